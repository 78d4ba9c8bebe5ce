/*
 * Downloads the PDF named by the "pdf" extra and shows it in a horizontally swiping PDFView, with
 * a progress dialog tinted to the current book's theme while the download runs. onCreate binds the
 * views, ourTheme subscribes to the book's "bookCover" node, and pdfLoad starts RetrivePdfStream.
 * The task reads the whole body in the background, sends percentages to the dialog that
 * progressBarDialog builds, and onPostExecute loads the bytes into the viewer and closes the
 * dialog. The fields progressBar, tvPercentage and dialog are shared between the theme callback
 * and the task, and the callback reads asyncTask, so pdfLoad must have assigned it before the
 * first snapshot arrives.
 */
package com.welmenix.lesoni;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PagesActivity extends LsnBase
{
    private PDFView pdfView;
    private String pdfUrl;
    private ImageView arrowRight,arrowLeft;
    private String nav_content;
    private ImageView bookIcon;
    private TextView toolBarText;
    private MaterialToolbar toolbar;
    /**
     * The running download. The theme callback checks its status to decide whether to open the
     * dialog, and onDestroy cancels it.
     */
    private AsyncTask<String,Integer,InputStream> asyncTask;
    private  ProgressBar progressBar;
    private  TextView tvPercentage;
    private ImageButton cancelDialog;
    private TextView titleDialog;
    /**
     * The one progress dialog on screen. progressBarDialog dismisses any earlier one before
     * replacing it, and onPostExecute dismisses it when the download ends.
     */
    private AlertDialog dialog;
    private AdView adView;
    private ArrayList<LsnModel> arrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pages);
         toolbar=findViewById(R.id.toolBar);
         pdfView=findViewById(R.id.pdf);
         toolBarText=findViewById(R.id.titleTxt_pages);
         bookIcon=findViewById(R.id.currentBookIcPgs);
         adView=findViewById(R.id.pgsAds);
        arrowRight=findViewById(R.id.arrow_right);
        arrowLeft=findViewById(R.id.arrow_left);
        setSupportActionBar(toolbar);
        nav_content=getIntent().getStringExtra("nav_c");

        // ourTheme is subscribed before pdfLoad runs, but its callback dereferences asyncTask.
        // This order depends on the first snapshot being delivered after pdfLoad has returned.
        ourTheme();
        pdfLoad();
        bannerAd(adView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        inAppReview(this);
    }
    void ourTheme()
    {
        // The theme is read from the key held in ContentsActivity.nav, not from an extra.
        // The listener runs once on load and again on every change to the node.
        DatabaseReference ref= FirebaseDatabase.getInstance().getReference().child("bookCover").child(ContentsActivity.nav);
        listen(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot)
            {
                LsnModel model=snapshot.getValue(LsnModel.class);

                // Setting the status bar colour needs API 21. Adding the system-bar flag and
                // clearing the translucent one lets the window paint that colour itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    Window w=getWindow();
                    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // Color.parseColor accepts strings such as "#3F51B5" and throws
                    // IllegalArgumentException on any other format, so every colour in the node
                    // must be in that form.
                    w.setStatusBarColor(Color.parseColor(model.getStatusBarColor()));

                }
                toolbar.setBackgroundColor(Color.parseColor(model.getToolBarColor()));
                toolBarText.setTextColor(Color.parseColor(model.getToolBarTxtColor()));
                Glide.with(PagesActivity.this).load(model.getBookCoverImg()).into(bookIcon);
                backArrow(model.getToolBarTxtColor());
                // progressBar and tvPercentage are first assigned here. Download progress reaches
                // the screen only after this callback has run, and no dialog opens once the
                // download has finished.
                if (asyncTask.getStatus() != AsyncTask.Status.FINISHED)
                    progressBarDialog(model.getToolBarColor());


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    void pdfLoad()
    {
        pdfUrl=getIntent().getStringExtra("pdf");

        // An empty URL makes the URL constructor throw inside doInBackground, which then returns
        // null. The message below is shown while that task is already running.
        asyncTask=new RetrivePdfStream().execute(pdfUrl);
        if(pdfUrl.isEmpty())
        {
            nullMsgDlg(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onPostExecute from running after the activity is destroyed, because
        // AsyncTask calls onCancelled instead. The true argument also interrupts a blocking read.
        if(asyncTask!=null)
            asyncTask.cancel(true);

    }
    /**
     * An inner class, so the task writes straight to the activity's viewer, arrows and dialog
     * fields.
     */
    class RetrivePdfStream extends AsyncTask<String, Integer, InputStream>
    {
        @Override
        protected InputStream doInBackground(String... strings)
        {
            HttpURLConnection urlConnection=null;
            InputStream stream=null;
            try
            {
                urlConnection = (HttpURLConnection) new URL(strings[0]).openConnection();
                //For any slow connection
                urlConnection.setConnectTimeout(25000);
                urlConnection.setReadTimeout(25000);
                // Any status other than 200 skips the read and returns null.
                if(urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
                {
                    // This is -1 when the server sends no Content-Length, which sends the read
                    // into the indeterminate branch below.
                    int contentLength = urlConnection.getContentLength();

                    try (BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
                         ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {

                        byte[] buffer = new byte[4096];
                        int read;
                        long downloaded = 0;

                        if (contentLength <= 0)
                        {
                            // -1 is a sentinel that tells onProgressUpdate to switch to an
                            // indeterminate bar. This branch publishes no further values.
                            publishProgress(-1);
                            while ((read = bufferedInputStream.read(buffer)) != -1)
                                byteArrayOutputStream.write(buffer, 0, read);
                        } else
                            {
                            while ((read = bufferedInputStream.read(buffer)) != -1)
                            {
                                downloaded += read;
                                // downloaded is a long so the multiplication by 100 cannot
                                // overflow on large files. For a 10000-byte body, reads of 4096,
                                // 4096 and 1808 bytes publish 40, 81 and 100.
                                int progress = (int) ((downloaded * 100) / contentLength);
                                publishProgress(progress);
                                byteArrayOutputStream.write(buffer, 0, read);
                            }
                        }

                        // The body is copied into memory and returned as a new stream, so
                        // disconnecting in finally does not cut off the viewer.
                        stream=new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

                    }

                }


            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A timeout, malformed URL or I/O error yields null rather than a partly read
                // stream.
                stream=null;
            }

            finally {
                // This runs on every path, including after an exception.
                if(urlConnection!=null)
                    urlConnection.disconnect();
            }
            return stream;
        }
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);

            // Progress published before the theme callback has built the dialog is not shown.
            if (progressBar == null)
                return;
            int p = values[0];
            if (p == -1)
            {
                if (!progressBar.isIndeterminate())
                    progressBar.setIndeterminate(true);
                tvPercentage.setText("Downloading...");
            } else {
                if (progressBar.isIndeterminate())
                    progressBar.setIndeterminate(false);
                progressBar.setProgress(p);
                tvPercentage.setText(p + "%");
            }
        }

        @Override
        protected void onPostExecute(InputStream inputStream)
        {
            try
            {
               // Any exception thrown while the viewer is being configured is caught, so the
               // dialog below is still dismissed.
               pdfView.fromStream(inputStream)
                        .spacing(15)
                        .swipeHorizontal(true)
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount)
                            {
                                // Page 0 shows only the right arrow and the last page shows only
                                // the left arrow. A one-page document takes the first branch and
                                // shows neither.
                                if(pdfView.getCurrentPage()==0)
                                {
                                    arrowRight.setVisibility(pdfView.getPageCount()>1 ? View.VISIBLE : View.INVISIBLE);
                                    arrowLeft.setVisibility(View.INVISIBLE);
                                }
                                else if(pdfView.getCurrentPage()==pdfView.getPageCount()-1)
                                    {
                                    arrowLeft.setVisibility(View.VISIBLE);
                                    arrowRight.setVisibility(View.INVISIBLE);
                                    }
                                else
                                    {
                                    arrowRight.setVisibility(View.VISIBLE);
                                    arrowLeft.setVisibility(View.VISIBLE);
                                    }
                            }
                        }).load();

                // Snap and fling make each swipe settle on exactly one page.
                pdfView.setPageSnap(true);
                pdfView.setPageFling(true);

            }
            catch(Exception e)
            {
               e.printStackTrace();
            }
            // The dialog may never have been built if the theme snapshot did not arrive before the
            // download finished.
            if(dialog!=null && dialog.isShowing())
                dialog.dismiss();
        }


    }

    /**
     * Builds the download-progress dialog tinted with the given colour. It is called again each
     * time the theme node changes during the download, and the new dialog replaces the old one.
     */
    void progressBarDialog(String color)
    {
        if (dialog != null)
            dialog.dismiss();
        // The parent is null because the dialog supplies the window that the view is attached to.
        View view=LayoutInflater.from(this).inflate(R.layout.dialog_progress_horizontal,null);
        progressBar=view.findViewById(R.id.progress_bar);
        tvPercentage =view.findViewById(R.id.tv_percent);
        cancelDialog=view.findViewById(R.id.cancelDialod);
        titleDialog=view.findViewById(R.id.dialog_title);

        progressBar.setMax(100);
        progressBar.setProgress(0);
        tvPercentage.setText("0"+"%");

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setView(view);
        // Back presses and outside taps do not close the dialog. Only the cancel button or the end
        // of the download does.
        builder.setCancelable(false);
        dialog=builder.create();

        // A transparent window background lets the inflated layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        if(dialog.getWindow()!=null)
        {
            // The width is set after show so the window exists, at 90% of the screen: 1080 px
            // gives 972. The height is left as it is.
            dialog.getWindow().setLayout((int)(getResources().getDisplayMetrics().widthPixels*0.9), dialog.getWindow().getAttributes().height);
        }
        titleDialog.setTextColor(Color.parseColor(color));
        cancelDialog.setColorFilter(Color.parseColor(color));
        // mutate gives this bar its own drawable state, so the tint does not spread to other bars
        // that share the same resource.
        progressBar.getProgressDrawable().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Finishing leads to onDestroy, which cancels the running download.
                finish();

            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu,menu);

        // Subscribes to the same node as ourTheme, so the overflow icon is re-tinted whenever the
        // book's theme changes.
        DatabaseReference ref= FirebaseDatabase.getInstance().getReference().child("bookCover").child(ContentsActivity.nav);
        listen(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot)
            {
                LsnModel model=snapshot.getValue(LsnModel.class);
                Drawable drawable=menu.findItem(R.id.more).getIcon();
                // MULTIPLY scales each icon pixel by the colour, so white pixels take the text
                // colour exactly and darker ones stay darker.
                drawable.setColorFilter(Color.parseColor(model.getToolBarTxtColor()), PorterDuff.Mode.MULTIPLY);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    }
