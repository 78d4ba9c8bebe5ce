/*
 * Shows the contents list of one book and themes the screen from that book's own entry; both are
 * selected by the "nav" extra of the starting intent. onCreate stores nav in a static field before
 * calling fetching and ourTheme, because both build their database paths from it. fetching reads
 * the children of contents/nav into the RecyclerView. ourTheme and the options menu each listen to
 * the single node bookCover/nav and apply its colors and images.
 */
package com.welmenix.lesoni;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class ContentsActivity extends LsnBase {
    private MaterialToolbar toolbar;
    private RecyclerView recyclerView;
    private RecContentsAdapter adapter;
    private ImageView bookIcon;
    private String toolBarTextColor;
    private TextView toolBarText;
    /**
     * Static, so every instance shares it and other classes in the package can read it; each new
     * ContentsActivity overwrites it with its own extra.
     */
    protected static String nav;
    private RelativeLayout relativeLayout;
   private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents);
        toolbar=findViewById(R.id.toolBar);
        toolBarText=findViewById(R.id.titleTxt_toolb);
        bookIcon=findViewById(R.id.currentBookIcCont);
        recyclerView=findViewById(R.id.recy_contents);
        relativeLayout=findViewById(R.id.toolb);
        adView=findViewById(R.id.contsAds);
        adapter= new RecContentsAdapter();
        setSupportActionBar(toolbar);
        // Must be set before fetching and ourTheme, which both pass it to child(); the starting
        // intent is expected to supply it.
        nav=getIntent().getStringExtra("nav");
        fetching();
        ourTheme();
        bannerAd(adView);

    }

    void fetching(){
        ArrayList<LsnModel> arrayList=new ArrayList<>();
        // With nav "book2", this reads the node contents/book2.
        DatabaseReference query= FirebaseDatabase.getInstance().getReference().child("contents").child(nav);
        listen(query, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                arrayList.clear();
                for (DataSnapshot data:snapshot.getChildren()){
                    LsnModel model=data.getValue(LsnModel.class);
                    arrayList.add(model);
                    // These three calls run once per child, so N contents reset the adapter and
                    // layout manager N times. An empty node skips them entirely and leaves
                    // whatever adapter the view already had.
                    adapter.setContentsList(arrayList);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(ContentsActivity.this));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    void ourTheme(){
        // Reads one book's node directly rather than all books, so getValue maps the snapshot
        // itself to a single LsnModel.
        DatabaseReference reference=FirebaseDatabase.getInstance().getReference().child("bookCover").child(nav);
        listen(reference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                LsnModel model=snapshot.getValue(LsnModel.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = ContentsActivity.this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.parseColor(model.getStatusBarColor()));
                }
                toolbar.setBackgroundColor(Color.parseColor(model.getToolBarColor()));
                toolBarText.setTextColor(Color.parseColor(model.getToolBarTxtColor()));
                Glide.with(ContentsActivity.this).load(model.getBookCoverImg()).into(bookIcon);
                // Uses the application context, so the background request is not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext()).load(model.getBackgroundImg()).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        relativeLayout.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
                // The back arrow takes the toolbar text color, so it matches the title against the
                // toolbar background.
                backArrow(model.getToolBarTxtColor());
                toolBarTextColor=model.getToolBarTxtColor();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        DatabaseReference query= FirebaseDatabase.getInstance().getReference().child("bookCover").child(nav);
        listen(query, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                LsnModel model=snapshot.getValue(LsnModel.class);
                // Listens to the same node as ourTheme but separately, because the menu exists
                // only once this method runs. MULTIPLY tints the icon with the toolbar text color.
                menu.findItem(R.id.more).getIcon().setColorFilter(Color.parseColor(model.getToolBarTxtColor()),PorterDuff.Mode.MULTIPLY);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
