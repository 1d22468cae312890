/*
 * Shows a finished image whose path arrives as the "imagePath" intent extra, and offers share,
 * open-folder and home buttons. onCreate reads the path and builds the view in setview, then
 * starts BitmapWorkerTask, which loads a screen-sized bitmap off the main thread and puts it into
 * img_final, or shows a toast when loading fails. The folder and home buttons first finish other
 * screens through the static activity references held by FolderActivity, CollageActivity and
 * MirrorNewActivity. A static share_image_activity reference exposes this screen to others and is
 * cleared in onDestroy only if it still points here.
 */
package com.jalrevel.photocollage.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalrevel.photocollage.R;
import com.jalrevel.photocollage.bitmap.BitmapLoader;
import com.jalrevel.photocollage.collagelib.CollageActivity;
import com.jalrevel.photocollage.utils.Constants;

import java.io.File;

import mehdi.sakout.fancybuttons.FancyButton;

public class FinalActivity extends Activity {
    public static Activity share_image_activity;
    String imageSaveLocation;
    InterstitialAd mInterstitialAd;
    FancyButton rel_folder;
    FancyButton rel_home;
    FancyButton rel_share_moreoption;
    ImageView img_final;
    private Bitmap previewBitmap;
    private String imagePath;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without extras imagePath stays null and reaches both the loader and shareImage
        // unchanged; shareImage would then throw from new File(null), which its catch swallows.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            imagePath = bundle.getString("imagePath");
        }
        setview();

        // Started after setview so img_final already exists when onPostExecute sets the image.
        new BitmapWorkerTask().execute();
    }

    private void setview() {
        // The interstitial is requested before showAds runs, and showAds shows it only once
        // isLoaded reports true, so a request still in flight shows nothing here.
        if (Constants.ADS_TYPE.equals("admob")) {
            try {
                loadFullScreenAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showAds();
        setContentView(R.layout.activity_final);
        // Static handle that other screens can use to finish this one. onDestroy clears it.
        share_image_activity = this;
        img_final = (ImageView) findViewById(R.id.share_image);
        if (previewBitmap != null) {
            img_final.setImageBitmap(previewBitmap);
        }
        rel_share_moreoption = (FancyButton) findViewById(R.id.share);
        rel_folder = (FancyButton) findViewById(R.id.folder_folder);
        rel_home = (FancyButton) findViewById(R.id.home);
        rel_share_moreoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage("all");
            }
        });
        rel_folder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                MyWorkScreen();
            }
        });
        rel_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeScreen();
            }
        });
    }

    /**
     * The type argument is not read; every call sends a plain ACTION_SEND with a file Uri built
     * from imagePath and no chooser. A null path or no app to handle the intent ends in the catch,
     * which only prints the stack trace.
     */
    void shareImage(String type) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            File media = new File(imagePath);
            Uri uri = Uri.fromFile(media);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(share);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void loadFullScreenAds() throws Exception {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constants.ADS_ADMOB_FULLSCREEN_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @SuppressLint("WrongConstant")
    protected void ShareMoreProcess() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.parse(imageSaveLocation);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "Echo Mirror Magic");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Created by Echo Mirror Magic App");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/" + getPackageName());
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Echo Mirror Magic"));
    }

    /**
     * Returns at once when ADS_STATUS is off; otherwise shows the interstitial only if one was
     * created and has finished loading.
     */
    public void showAds() {
        if (!Constants.ADS_STATUS)
            return;
        if (Constants.ADS_TYPE.equals("admob")) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Finishes any open folder, collage and mirror screens through their static references, so an
     * older folder screen does not stay below the new one, then opens FolderActivity and closes
     * this screen.
     */
    protected void MyWorkScreen() {

        if (FolderActivity.my_work_activity != null) {
            FolderActivity.my_work_activity.finish();
        }
        if (CollageActivity.collageact != null) {
            CollageActivity.collageact.finish();
        }
        if (MirrorNewActivity.mirroract != null) {
            MirrorNewActivity.mirroract.finish();
        }
        startActivity(new Intent(FinalActivity.this, FolderActivity.class));
        finish();
    }

    /**
     * Same cleanup as MyWorkScreen but starts nothing, so the user lands on whatever screen is
     * left below these in the task.
     */
    protected void HomeScreen() {
        if (FolderActivity.my_work_activity != null) {
            FolderActivity.my_work_activity.finish();
        }
        if (CollageActivity.collageact != null) {
            CollageActivity.collageact.finish();
        }
        if (MirrorNewActivity.mirroract != null) {
            MirrorNewActivity.mirroract.finish();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points to this instance, so a newer FinalActivity that
        // already replaced the reference keeps it.
        if (share_image_activity == this) {
            share_image_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; HomeScreen then also finishes the collage,
        // mirror and folder screens.
        super.onBackPressed();
        HomeScreen();
    }

    private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
        BitmapLoader bitmapLoader = new BitmapLoader();
        /**
         * Read when the task is created; the screen's pixel width and height are the size the
         * loader is asked for.
         */
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        public BitmapWorkerTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Any exception from the loader becomes a null result, which onPostExecute turns
                // into the not-found toast.
                return bitmapLoader.load(getApplicationContext(), new int[]{metrics.widthPixels, metrics.heightPixels}, imagePath);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                img_final.setImageBitmap(result);
                // A separate immutable ARGB_8888 copy is kept in previewBitmap, which setview
                // draws whenever it is not null.
                previewBitmap = result.copy(Bitmap.Config.ARGB_8888, false);
            } else {
                Toast.makeText(FinalActivity.this, FinalActivity.this.getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();

            }
        }


    }
}
