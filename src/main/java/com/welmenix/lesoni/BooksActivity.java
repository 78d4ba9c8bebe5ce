/*
 * Lists the last two books from the bookCover node and themes the screen from the last one. The
 * last book's toolbar color is cached both in saved state and in a shared static field. onCreate
 * forces light mode, restores the cached color, then calls fetching. Its listener rebuilds the
 * list, calls allBooksMain to fill the RecyclerView, and applies the status bar, toolbar, cover
 * and background. Ads are initialized in parallel, and the banner is requested only after
 * initialization completes.
 */
package com.welmenix.lesoni;

import android.graphics.Color;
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
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class BooksActivity extends LsnBase{
    private MaterialToolbar toolbar;
    private RecyclerView recyclerView;
    private RecBooksAdapter adapter;
    private ArrayList<LsnModel> arrayList;
    private ImageView bookIcon;
    private TextView toolBarText;
    private RelativeLayout relativeLayout;
    private AdView adView;
    /**
     * Static, so it outlives this activity and can be read from other classes in the package; it
     * holds a color string such as "#000000".
     */
    protected static String toolBarColorStatic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the app-wide default to light mode; doing this before super.onCreate lets this
        // activity be created in that mode without a recreate.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        toolbar=findViewById(R.id.toolBar);
        recyclerView=findViewById(R.id.recy_contents);
        bookIcon=findViewById(R.id.currentBookIc);
        toolBarText=findViewById(R.id.titleTxt_pages);
        relativeLayout=findViewById(R.id.rel);
        adView=findViewById(R.id.booksAds);
        setSupportActionBar(toolbar);
        adapter= new RecBooksAdapter();
        inAppUpdate(BooksActivity.this);
        // Falls back to black when nothing has been saved under tbColor, for example on first
        // launch before any fetch.
        if (getState(this,"tbColor")==null){
            toolBarColorStatic="#000000";
        }else {
            toolBarColorStatic=getState(this,"tbColor");
        }
        fetching();
        normaMsg(this);
        adInitialize();

    }

    void adInitialize(){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The banner is requested only after MobileAds has reported that initialization is
                // complete.
                bannerAd(adView);
            }
        });
    }

    void fetching(){
        arrayList=new ArrayList<>();
        DatabaseReference query = FirebaseDatabase.getInstance().getReference().child("bookCover");
        listen(query, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                arrayList.clear();
                for (DataSnapshot data:snapshot.getChildren()){
                    LsnModel model=data.getValue(LsnModel.class);
                    arrayList.add(model);
                }
                // Runs before the theme steps, so a bookCover with fewer than two children throws
                // here and the screen is never themed.
                allBooksMain();
                LsnModel model=arrayList.get(arrayList.size()-1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = BooksActivity.this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.parseColor(model.getStatusBarColor()));
                }
                toolBarColorStatic=model.getToolBarColor();
                // Persisted so that the next launch starts from the last known toolbar color
                // before the fetch returns.
                saveState(BooksActivity.this,"tbColor",toolBarColorStatic);
                toolbar.setBackgroundColor(Color.parseColor(toolBarColorStatic));
                toolBarText.setTextColor(Color.parseColor(model.getToolBarTxtColor()));
                Glide.with(BooksActivity.this).load(model.getBookCoverImg()).into(bookIcon);
                // Uses the application context, so the request is not bound to this activity's
                // lifecycle; the drawable becomes the layout background when it arrives.
                Glide.with(getApplicationContext()).load(model.getBackgroundImg()).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        relativeLayout.setBackground(resource);
                    }
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        menu.findItem(R.id.home2).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    void allBooksMain(){
        // Copy of the last two books, independent of later changes to arrayList
        ArrayList<LsnModel> list=new ArrayList<>(arrayList.subList(arrayList.size()-2,arrayList.size()));
        // With five books at indices 0 to 4, the adapter gets indices 3 and 4 in that order. With
        // fewer than two books the start index is negative and subList throws.
        adapter.setBooksList(list);
        recyclerView.setAdapter(adapter);
        // A new layout manager is attached on every data change, because this method runs from
        // each onDataChange.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
