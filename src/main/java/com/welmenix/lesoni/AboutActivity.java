/*
 * Shows an about screen whose cover image, description and colors all come from the last entry
 * under the bookCover node in Firebase. It also loads an interstitial ad that is shown when the
 * user backs out. onCreate binds the views, then starts the theme fetch and the ad load; both
 * finish asynchronously, so the layout first appears unthemed. The options menu registers its own
 * listener on the same node to tint the overflow icon and back arrow, so the two listeners apply
 * the same last entry independently of each other.
 */
package com.welmenix.lesoni;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class AboutActivity extends LsnBase {
    private MaterialToolbar toolbar;
    private ImageView imageIcon;
    private TextView devName;
    private TextView descrpt;
    private TextView toolBarTxt;
    /**
     * Null until onAdLoaded runs, and set back to null on a load failure; showInstatiatedAd checks
     * it, so a back press before loading completes shows no ad.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar=findViewById(R.id.toolBarAbt);
        imageIcon=findViewById(R.id.book_ic_abt);
        descrpt=findViewById(R.id.abt_dscrpt);
        toolBarTxt=findViewById(R.id.titleTxt_pages);
        devName=findViewById(R.id.dev_mame);
        setSupportActionBar(toolbar);
        fetchAbout();
        interstitial();
    }

    @Override
    public void onBackPressed() {
     // The ad is shown before super.onBackPressed finishes the activity; if no ad has loaded, the
     // press only logs and the screen closes.
     showInstatiatedAd();
        super.onBackPressed();
    }

    void interstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }

    void showInstatiatedAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    void fetchAbout(){
        ArrayList<LsnModel> arrayList = new ArrayList<>();
        DatabaseReference query = FirebaseDatabase.getInstance().getReference().child("bookCover");
        // The listener fires once with the current data and again on every change under bookCover,
        // so the screen is rethemed live.
        listen(query, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Cleared on each callback so the list holds only the children of the current
                // snapshot.
                arrayList.clear();
                for (DataSnapshot data:snapshot.getChildren()){
                    LsnModel model=data.getValue(LsnModel.class);
                    arrayList.add(model);
                }
                // Children arrive in snapshot order, so this is the entry that sorts last; with
                // keys book1 to book3 it is book3. An empty bookCover makes this get(-1), which
                // throws.
                LsnModel model=arrayList.get(arrayList.size()-1);
                // Coloring the status bar needs API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
                // added and translucency cleared, or setStatusBarColor has no visible effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = AboutActivity.this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException on anything else, so every color field must use
                    // such a form.
                    window.setStatusBarColor(Color.parseColor(model.getStatusBarColor()));
                }
                Glide.with(AboutActivity.this).load(model.getBookCoverImg()).into(imageIcon);
                // The description is stored as HTML markup and shown as styled text.
                descrpt.setText(Html.fromHtml(model.getBookCoverTxt()));
                toolbar.setBackgroundColor(Color.parseColor(model.getToolBarColor()));
                toolBarTxt.setTextColor(Color.parseColor(model.getToolBarTxtColor()));
                // The developer name reuses the toolbar background color, not the toolbar text
                // color.
                devName.setTextColor(Color.parseColor(model.getToolBarColor()));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        // The abt item stays in the menu but cannot be tapped on this screen.
        menu.findItem(R.id.abt).setEnabled(false);
        ArrayList<LsnModel> arrayList = new ArrayList<>();
        DatabaseReference query = FirebaseDatabase.getInstance().getReference().child("bookCover");
        listen(query, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                arrayList.clear();
                for (DataSnapshot data:snapshot.getChildren()){
                    LsnModel model=data.getValue(LsnModel.class);
                    arrayList.add(model);
                }
                LsnModel model=arrayList.get(arrayList.size()-1);
                // MULTIPLY multiplies each icon pixel by the color. A white icon therefore takes
                // the color exactly, so "#FF0000" turns it red, while dark pixels stay dark.
                menu.findItem(R.id.more).getIcon().setColorFilter(Color.parseColor(model.getToolBarTxtColor()),PorterDuff.Mode.MULTIPLY);
                backArrow(model.getToolBarTxtColor());
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
