/*
 * Gives activities that extend this class a shared base that listens to Realtime Database nodes
 * and turns their values into UI: toolbar icon tints from the last book cover, an offline dialog
 * driven by .info/connected, banner ad requests, update checks and message dialogs. Every remote
 * listener goes through listen, which keeps one per listener class and detaches them all in
 * onDestroy. The ad connection dialog keeps its views in fields, so dialogConnection must run
 * before any visibility method. showAdDialog, its ad listener and the retry button cycle through
 * dialogConnection and those visibility methods.
 */
package com.welmenix.lesoni;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base activity that supplies the options menu, connectivity and message dialogs, banner loading,
 * Play update and review flows, and preference helpers. Several helpers keep listening to database
 * nodes, so their callbacks run again on every remote change until the screen is destroyed.
 */
public class LsnBase extends AppCompatActivity {
    /**
     * Books read from the bookCover node, in the order the snapshot lists its children; the
     * all-books dialog shows this same list.
     */
    private ArrayList<LsnModel> arrayList;
    /**
     * The last child of bookCover, whose colours tint the menu icons and the offline dialog
     * button; it is null until the first bookCover snapshot arrives.
     */
    private LsnModel newestBook;
    /**
     * The connection dialog most recently built by dialogConnection; each call replaces it, so the
     * ad listener and the retry button always act on the newest one.
     */
    AlertDialog alertDialog;
    /**
     * Root of the connection dialog's layout, assigned while dialogConnection builds the dialog so
     * that the lookups after it read from the new layout.
     */
    View view;
    /**
     * These views come from the connection layout and are null until dialogConnection runs, so the
     * three visibility methods must be called after it.
     */
    TextView connection_error_ttl, connection_error_txt;
    Button connection_error_lang, connection_error_try, connection_error_exit;
    ProgressBar connecting_progressBar;
    ImageView connected_done;
    /**
     * Swahili and English texts that the language button swaps between in the connection dialog.
     */
    String errorSwa = "Ili kuendelea kutumia app hii hakikisha simu imeungwanishwa na intaneti";
    String errorEng = "To continue using the app make sure you have active internet connection";
    /**
     * The database listeners this screen has attached, by the listener's class, so one attached
     * again from the same place replaces the earlier one; onDestroy removes them all.
     */
    private final HashMap<Class<?>, Pair<DatabaseReference, ValueEventListener>> listeners = new HashMap<>();

    /**
     * put returns the pair it displaced, which is detached before the new listener is attached, so
     * at most one listener per class is live. For example, a second call to bannerAd creates the
     * same anonymous class as the first, so the first banner listener is removed.
     */
    void listen(DatabaseReference ref, ValueEventListener listener) {
        Pair<DatabaseReference, ValueEventListener> old = listeners.put(listener.getClass(), Pair.create(ref, listener));
        if (old != null)
            old.first.removeEventListener(old.second);
        ref.addValueEventListener(listener);
    }

    @Override
    protected void onDestroy() {
        // Detaches every listener still held, so no callback keeps firing against this activity's
        // views and dialogs after it is gone.
        for (Pair<DatabaseReference, ValueEventListener> pair : listeners.values())
            pair.first.removeEventListener(pair.second);
        listeners.clear();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Recreated on every menu creation; listen() replaces the listener of an earlier menu, so
        // only the new one fills this list.
        arrayList=new ArrayList<>();

        DatabaseReference db= FirebaseDatabase.getInstance().getReference().child("bookCover");
         listen(db, new ValueEventListener() {
             @Override
             public void onDataChange(@NonNull DataSnapshot snapshot) {
                 // Clears first because this callback runs on every change to bookCover; without
                 // it each update would append the whole node again.
                 arrayList.clear();
                 for (DataSnapshot data:snapshot.getChildren()){
                     LsnModel lsnModel=data.getValue(LsnModel.class);
                     arrayList.add(lsnModel);
                 }
                 // The last child in the snapshot is taken as the newest book.
                 newestBook=arrayList.get(arrayList.size()-1);

                 // The captured menu is the one passed to this call, so the tint goes to the icons
                 // of the menu that registered this listener.
                 Drawable moreIco = menu.findItem(R.id.more).getIcon();
                 Drawable allBooksIco= menu.findItem(R.id.all_books).getIcon();
                 Drawable home2= menu.findItem(R.id.home2).getIcon();

                 // MULTIPLY multiplies each icon pixel by the given colour, so white parts take
                 // the colour exactly and black parts stay black; for example, a white icon tinted
                 // with #1E88E5 becomes #1E88E5. Color.parseColor accepts #RRGGBB or #AARRGGBB
                 // strings.
                 moreIco.setColorFilter(Color.parseColor(newestBook.getToolBarTxtColor()), PorterDuff.Mode.MULTIPLY);
                 allBooksIco.setColorFilter(Color.parseColor(newestBook.getToolBarTxtColor()), PorterDuff.Mode.MULTIPLY);
                 home2.setColorFilter(Color.parseColor(newestBook.getToolBarTxtColor()), PorterDuff.Mode.MULTIPLY);


             }

             @Override
             public void onCancelled(@NonNull DatabaseError error) {

             }
         });


        // Starts watching connectivity each time the menu is built; listen swaps out the earlier
        // connectivity listener.
        internetConnectionStatus();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds one offline dialog and ties it to the .info/connected node, which reports whether
     * this client is connected. The dialog is dismissed while the value is true and shown whenever
     * it turns false, so it reappears on each disconnect.
     */
    void internetConnectionStatus(){
         AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(LsnBase.this);
            builder.setTitle("No internet connection!");
            builder.setMessage("Ili kuendelea kutumia app ya lesoni, hakikisha simu imeunganishwa na intaneti");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
           AlertDialog dialog = builder.create();

           // .info/connected is a special Realtime Database path that the client library keeps up
           // to date itself rather than reading from stored data.
           DatabaseReference connectedRef=FirebaseDatabase.getInstance().getReference(".info/connected");
                   listen(connectedRef, new ValueEventListener() {
                       @Override
                       public void onDataChange(@NonNull DataSnapshot snapshot) {
                           // Dismissing a dialog that is not showing has no visible effect, so a
                           // first value of true passes quietly.
                           if (snapshot.getValue(Boolean.class)){
                               dialog.dismiss();
                                   }else {
                               try {
                                   dialog.show();
                                   // getButton returns a button only after show(). newestBook
                                   // may still be null if bookCover has not arrived yet, or its
                                   // colour may fail to parse, so the catch falls back to black.
                                   dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(newestBook.getToolBarColor()));
                                    }catch (Exception e){
                                   dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                                   }
                                   }
                       }

                       @Override
                       public void onCancelled(@NonNull DatabaseError error) {

                       }
                   });




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each branch handles one menu id; every path still returns the superclass result.
        int id = item.getItemId();
        if (id == R.id.rt) {
            //rating action

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(LsnBase.this);
            builder.setMessage("Thanks for taking this action, we will highly appreciate the five-star rating");
            builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Setting the package to the Play Store app opens the listing there instead of
                    // offering a browser chooser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns the button only after show(); the colour comes from the static
            // toolbar colour held by BooksActivity.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(BooksActivity.toolBarColorStatic));


        }else if (id == R.id.abt) {
            Intent aboutIntent=new Intent(LsnBase.this,AboutActivity.class);
            startActivity(aboutIntent);
            //about us action
        }else if (id == R.id.shr) {
            //share book action
            Intent shareIntent = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain");
                // The text carries a store link built from this app's package name, and
                // ACTION_SEND lets the user pick any app that accepts plain text.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Lesoni," +"\n" + "Get this application book by opening the link below" + "\n"+ "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(shareIntent);
        }else if (id == R.id.all_books) {

            allBooksDialog();
        }else if (id == android.R.id.home) {
            // The action bar up arrow, enabled by backArrow, behaves like the back button.
            this.onBackPressed();
        }else if(id == R.id.home2){
            Intent myIntent = new Intent(LsnBase.this, BooksActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task and starts BooksActivity
            // as its only one, so back from there leaves the app.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(myIntent);

            // Applies the fade pair to the transition just started.
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

        }



        return super.onOptionsItemSelected(item);

    }

    /**
     * Shows the books collected by the bookCover listener in a two-column grid. arrayList is
     * created in onCreateOptionsMenu; this method is reached from a menu item, so the menu and the
     * list already exist.
     */
    void allBooksDialog(){


        AlertDialog.Builder builder= new AlertDialog.Builder(LsnBase.this);

        View dialogView = LayoutInflater.from(LsnBase.this).inflate(R.layout.dialog_allbooks,null);
        RecyclerView recBookDialog;
        RecBooksDialogAdapter adapter;

        recBookDialog=dialogView.findViewById(R.id.recBookDialog);
        adapter= new RecBooksDialogAdapter();
        adapter.setBooksList(arrayList);
        recBookDialog.setAdapter(adapter);
        recBookDialog.setLayoutManager(new GridLayoutManager(this,2));
        builder.setView(dialogView);

        AlertDialog dialog=builder.create();
        // The transparent window background lets the dialog layout's own background and shape show
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Loads a banner into the given view each time the collapsibleBanner flag changes, so flipping
     * the flag remotely reloads the ad in the chosen form.
     */
    void bannerAd(AdView adView){
        listen(FirebaseDatabase.getInstance().getReference().child("z ads").child("collapsibleBanner"),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        boolean boolAd=snapshot.getValue(boolean.class);
                        if (boolAd){
                            Bundle extras = new Bundle();
                            // The collapsible extra with value bottom asks AdMob for a collapsible
                            // banner anchored at the bottom; the extras reach the AdMob adapter
                            // through addNetworkExtrasBundle.
                            extras.putString("collapsible", "bottom");

                            AdRequest adRequest1 = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();

                            adView.loadAd(adRequest1);

                        }else {
                            // With the flag false, an ordinary banner request without extras is
                            // sent.
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }


    /**
     * Shows the action bar up arrow tinted with the given colour string; the action bar must
     * exist, and the string must be one Color.parseColor accepts.
     */
    void backArrow(String tbtxtColor){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_back_arrow);
        // MULTIPLY tints the arrow the same way as the menu icons, so a white arrow takes the
        // toolbar text colour.
        upArrow.setColorFilter(Color.parseColor(tbtxtColor), PorterDuff.Mode.MULTIPLY);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

    }

    /**
     * Reads the updates node and, when its showUpdate flag is set, asks Play whether an update
     * exists. The full-screen flow starts only when an update is available and an immediate update
     * is allowed. Because the listener stays attached, a remote change to the node runs the check
     * again.
     */
    void inAppUpdate(Activity activity){
        listen(FirebaseDatabase.getInstance().getReference().child("updates"),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        LsnModel update=snapshot.getValue(LsnModel.class);
                        boolean show=update.isShowUpdate();
                        if (show){
                            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
                            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {


                                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                        // AppUpdateOptions for IMMEDIATE makes Play run the
                                        // blocking update screen over the given activity.
                                        appUpdateManager.startUpdateFlow(appUpdateInfo, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
                                        .addOnCompleteListener(new OnCompleteListener<Integer>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Integer> task) {

                                                // With mustUpdate set, a user who cancels the update
                                                // has the activity closed, since the flow then
                                                // reports RESULT_CANCELED. Without mustUpdate,
                                                // cancelling just returns to the app.
                                                if (update.isMustUpdate()){
                                                    if(task.isSuccessful() && task.getResult()==Activity.RESULT_CANCELED){
                                                        finish();
                                                    }
                                                }

                                            }
                                        });


                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Requests review info first, since launchReviewFlow needs it; when that request fails nothing
     * is shown. Play decides whether the review card actually appears, so a completed flow does
     * not mean the user rated.
     */
    void inAppReview(Activity activity) {
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished; the result is ignored.
                });
            }
        });
    }

    /**
     * Opens the connection dialog in its connecting state and starts an ad load; the ad listener
     * then moves the dialog to connected or to error. The finally block attaches the listener even
     * if building the dialog throws.
     */
    void showAdDialog(AdView adView,Context context,String txtColorr){


        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            dialogConnection(adView,context,txtColorr);
            // visibilityConnecting needs the views that dialogConnection has just looked up, so
            // these two calls must stay in this order.
            visibilityConnecting();
            adView.loadAd(adRequest);
        }finally {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // On failure the current dialog is closed and a fresh one is built in error
                    // state; its retry button calls showAdDialog again, which repeats the cycle
                    // with a new dialog and a new load.
                    alertDialog.dismiss();
                    dialogConnection(adView,context,txtColorr);
                    visibilityConnectionError();
                    super.onAdFailedToLoad(adError);
                }

                @Override
                public void onAdLoaded() {

                    // On success the dialog shows the done mark, becomes cancellable, and is
                    // dismissed about one second later from a separate thread.
                    visibilityConnected();
                    // dialogConnection made the dialog non-cancellable; this lets the back button
                    // close it once the ad is in.
                    alertDialog.setCancelable(true);
                    Thread dismissThread=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }finally {
                                alertDialog.dismiss();
                            }

                        }
                    });
                    dismissThread.start();
                    super.onAdLoaded();
                }
            });
        }
    }

     /**
      * Inflates the connection layout, shows it as a non-cancellable dialog, stores the dialog and
      * its views in fields, and wires the language, exit and retry buttons. Each call replaces
      * those fields, so earlier dialogs are no longer reachable through them.
      */
     void dialogConnection(AdView adView,Context context,String txtColor){
        AlertDialog.Builder dialog=new AlertDialog.Builder(context)
                .setView(view=getLayoutInflater().inflate(R.layout.dialog_connection,null));
        alertDialog= dialog.create();
        alertDialog.show();
        alertDialog.setCancelable(false);


        connection_error_ttl=view.findViewById(R.id.connection_error_ttl);
        connection_error_txt=view.findViewById(R.id.connection_error_txt);
        connection_error_lang=view.findViewById(R.id.connection_error_lang);
        connection_error_try=view.findViewById(R.id.connection_error_try);
        connection_error_exit=view.findViewById(R.id.connection_error_exit);
        connecting_progressBar=view.findViewById(R.id.connecting_progress);
        connected_done=view.findViewById(R.id.connected_done);
        // All accent elements share the caller's colour, which must be a string Color.parseColor
        // accepts.
        connected_done.setColorFilter(Color.parseColor(txtColor));
        connection_error_ttl.setTextColor(Color.parseColor(txtColor));
        connection_error_lang.setTextColor(Color.parseColor(txtColor));
        connection_error_exit.setTextColor(Color.parseColor(txtColor));
        connection_error_try.setTextColor(Color.parseColor(txtColor));

        connection_error_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label names the language the button switches to: the label SWA shows the
                // Swahili text and relabels the button ENG, and any other label shows English and
                // relabels it SWA.
                if (connection_error_lang.getText().equals("SWA")){
                    connection_error_txt.setText(errorSwa);
                    connection_error_lang.setText("ENG");
                }else {
                    connection_error_txt.setText(errorEng);
                    connection_error_lang.setText("SWA");
                }
            }
        });

        connection_error_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit closes this activity, not only the dialog.
                finish();
            }
        });



        connection_error_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The old dialog is dismissed before showAdDialog builds its replacement, so only
                // one connection dialog is on screen during a retry.
                alertDialog.dismiss();
                showAdDialog(adView,context,txtColor);
            }
        });

    }

     /**
      * Error state: the message and the three buttons are visible, while the spinner and the done
      * mark are hidden. INVISIBLE keeps their space, so the dialog keeps its size between states.
      */
     void visibilityConnectionError(){
        connection_error_ttl.setText("Connection error");
        connection_error_txt.setVisibility(View.VISIBLE);
        connection_error_txt.setText("To continue using the app make sure you have an active internet connection");
        connection_error_lang.setVisibility(View.VISIBLE);
        connection_error_try.setVisibility(View.VISIBLE);
        connection_error_exit.setVisibility(View.VISIBLE);
        connecting_progressBar.setVisibility(View.INVISIBLE);
        connected_done.setVisibility(View.INVISIBLE);
    }
     /**
      * Connecting state: only the title and the spinner are visible, and the hidden message is set
      * to the English text.
      */
     void visibilityConnecting(){
        connection_error_ttl.setText("Connecting");
        connection_error_txt.setVisibility(View.INVISIBLE);
        connection_error_txt.setText(errorEng);
        connection_error_lang.setVisibility(View.INVISIBLE);
        connection_error_try.setVisibility(View.INVISIBLE);
        connection_error_exit.setVisibility(View.INVISIBLE);
        connected_done.setVisibility(View.INVISIBLE);
        connecting_progressBar.setVisibility(View.VISIBLE);
    }
     /**
      * Connected state: only the title and the done mark remain visible.
      */
     void visibilityConnected(){
        connection_error_ttl.setText("Connected");
        connection_error_txt.setVisibility(View.INVISIBLE);
         connection_error_lang.setVisibility(View.INVISIBLE);
         connection_error_try.setVisibility(View.INVISIBLE);
         connection_error_exit.setVisibility(View.INVISIBLE);
         connecting_progressBar.setVisibility(View.INVISIBLE);
         connected_done.setVisibility(View.VISIBLE);
    }

    /**
     * Stores a string in this activity's own preferences file, which getPreferences names after
     * the activity class, so a value saved from one activity is not seen by getState called with
     * another. commit writes synchronously before returning.
     */
    public static void saveState(Activity activity,String keyName,String keyValue) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(keyName, keyValue);
        editor.commit();

    }
    /**
     * Returns null when the key has never been saved for this activity.
     */
    public static String getState(Activity activity,String keyName) {
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        return prefs.getString(keyName, null);
    }

    /**
     * Watches message/normalMsg and, on each change, builds a bilingual dialog from its eng, swa,
     * img and show fields; the dialog appears only when show is true.
     */
    void normaMsg(Context context){
        DatabaseReference messageReference = FirebaseDatabase.getInstance().getReference().child("message").child("normalMsg");
        listen(messageReference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                LsnModel lsnModel = snapshot.getValue(LsnModel.class);
                String messageEng= lsnModel.getEng();
                String messageSwa = lsnModel.getSwa();
                String img=lsnModel.getImg();
                Boolean show=lsnModel.isShow();


                AlertDialog.Builder builder =
                        new AlertDialog.Builder(context);
                View view = getLayoutInflater().inflate
                        (R.layout.normal_msg, null);

                // The views below are filled even when show is false; they then belong to a dialog
                // that is never displayed.
                if (show){
                    builder.setView(view).create().show();
                }
                TextView message=view.findViewById(R.id.msgNmg);
                final Button lang=view.findViewById(R.id.langS);
                ImageView imgMsg=view.findViewById(R.id.msgImg);
                TextView inf=view.findViewById(R.id.inf);



                // Html.fromHtml renders the stored text as HTML, so the database text may contain
                // tags such as bold or line breaks. Swahili is shown first.
                message.setText(Html.fromHtml(messageSwa));
                inf.setText("Taarifa");
                inf.setTextColor(Color.parseColor(BooksActivity.toolBarColorStatic));
                lang.setTextColor(Color.parseColor(BooksActivity.toolBarColorStatic));
                inf.setBackgroundColor(Color.parseColor("#ffffff"));

                lang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle rule as the connection dialog: the label ENG switches to
                        // English and relabels the button SWA, and any other label goes back to
                        // Swahili.
                        if (lang.getText().equals("ENG")){
                            message.setText(Html.fromHtml(messageEng));
                            inf.setText("Informtion");
                            lang.setText("SWA");
                        }else{

                            message.setText(Html.fromHtml(messageSwa));
                            inf.setText("Taarifa");
                            lang.setText("ENG");
                        }

                    }
                });



                // An empty img string hides the image area; a non-empty one is loaded by Glide.
                if (img.isEmpty()){
                    imgMsg.setVisibility(View.GONE);
                }


                // Glide is given the application context, so the load follows the application's
                // lifecycle rather than this activity's.
                Glide.with(getApplicationContext()).load(img)
                        .into(imgMsg);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });



    }

    /**
     * Works like normaMsg, but for message/nullMsg and without an image or a show flag: a dialog
     * appears on the first snapshot and again on every later change to the node.
     */
    void nullMsgDlg(Context context){

        DatabaseReference nullMsgReference = FirebaseDatabase.getInstance().getReference().child("message").child("nullMsg");
        listen(nullMsgReference, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                LsnModel lsnModel = snapshot.getValue(LsnModel.class);
               String messageEng= lsnModel.getEng();
               String messageSwa = lsnModel.getSwa();
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(context);
                View view = getLayoutInflater().inflate
                        (R.layout.null_msg, null);
                // The dialog is created and shown before its views are filled; the text set
                // afterwards appears in the open dialog.
                builder.setView(view).create().show();
                TextView message=view.findViewById(R.id.msgNmg);
                final Button langS=view.findViewById(R.id.langSw);
                langS.setTextColor(Color.parseColor(BooksActivity.toolBarColorStatic));
                message.setText(Html.fromHtml(messageSwa));
                langS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (langS.getText().equals("ENG")){
                            message.setText(Html.fromHtml(messageEng));
                            langS.setText("SWA");
                        }else{
                            message.setText(Html.fromHtml(messageSwa));
                            langS.setText("ENG");
                        }
                    }
                });

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

}
