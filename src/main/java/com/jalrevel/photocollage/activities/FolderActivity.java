/*
 * Lists the images in the app's folder on external storage in a grid, newest first, and opens a
 * full-screen dialog for a tapped image with share, delete and home actions. onCreate makes sure
 * the folder exists, reads and sorts its files, fills the parallel FilePathStrings and
 * FileNameStrings arrays and hands them to Adapter; grid positions index straight into those
 * arrays. Deleting a file finishes this activity and starts it again with the same intent, so the
 * lists are rebuilt from the folder. A static my_work_activity reference lets other screens finish
 * this one, and ads show only when Constants allow them.
 */
package com.jalrevel.photocollage.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalrevel.photocollage.R;
import com.jalrevel.photocollage.adapters.Adapter;
import com.jalrevel.photocollage.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Comparator;

@SuppressLint("NewApi")
public class FolderActivity extends AppCompatActivity  {

	GridView gvimage;
	LinearLayout linearAdsBanner;
	AdView mAdView;
	/**
	 * Static so the static SetTEXTNOFAV can reach it; it holds the panel of the instance that last
	 * ran onCreate.
	 */
	static LinearLayout txt_nofav;
	InterstitialAd mInterstitialAd;
	Adapter adapter;

	/**
	 * Starts as an empty array so the length check and the path arrays work even when the folder
	 * is never read.
	 */
	private File[] listFile = new File[0];

	File destination;

	private String[] FilePathStrings = new String[0];
	private String[] FileNameStrings = new String[0];

	public static Activity my_work_activity;

	/**
	 * Requests an interstitial in the background; showAds displays it later only once it has
	 * loaded.
	 */
	void loadFullScreenAds() throws Exception
	{
		mInterstitialAd = new InterstitialAd(FolderActivity.this);
		mInterstitialAd.setAdUnitId(Constants.ADS_ADMOB_FULLSCREEN_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The whole setup sits in one try. Without storage or a readable folder the lists stay
		// empty, so the grid is set up with the no-images panel shown.
		try {
			super.onCreate(savedInstanceState);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_folder);
			
			// Inside the outer try, so an exception here skips the rest of setup, including the
			// grid and its adapter.
			loadFullScreenAds();
			
			my_work_activity = FolderActivity.this;

			linearAdsBanner = (LinearLayout) findViewById(R.id.linearAds);
			txt_nofav = (LinearLayout) findViewById(R.id.ll_nofav);

			String extstorage = Environment.getExternalStorageState();

			if (!extstorage.equals(android.os.Environment.MEDIA_MOUNTED)) {
				Toast.makeText(FolderActivity.this, "Error! No SDCARD Found!",
						Toast.LENGTH_LONG).show();
			} else {
				// The folder path is the external storage root plus the directory string resource;
				// mkdirs creates it on first use and simply returns false when it already exists.
				destination = new File(Environment.getExternalStorageDirectory().getPath()
				+ getString(R.string.directory));
				destination.mkdirs();
			}

			// destination is null when storage is not mounted.
			if (destination != null && destination.isDirectory()) {

				// listFiles() returns null if the directory cannot be read.
				listFile = destination.listFiles();
				if (listFile == null) {
					listFile = new File[0];
				}

				// sort images by last modified
				java.util.Arrays.sort(listFile, new Comparator<File>() {
					// Compares lastModified in reverse, so a file stamped 2000 sorts before one
					// stamped 1000; equal times return 0 and keep their order, since Arrays.sort
					// on objects is stable.
					public int compare(File o1, File o2) {
						if (o1.lastModified() > o2.lastModified()) {
							return -1;
						} else if (o1.lastModified() < o2.lastModified()) {
							return 1;
						} else {
							return 0;
						}
					}
				});

				// Filled in sorted order, so index i in both arrays and grid position i refer to
				// the same file.
				FilePathStrings = new String[listFile.length];
				FileNameStrings = new String[listFile.length];
				for (int i = 0; i < listFile.length; i++) {
					FilePathStrings[i] = listFile[i].getAbsolutePath();
					FileNameStrings[i] = listFile[i].getName();
				}
			}

			// An empty or unreadable folder still continues and builds the adapter with zero-length
			// arrays.
			if (listFile.length == 0) {
				SetTEXTNOFAV();
			}

			gvimage = (GridView) findViewById(R.id.gridviewimage);

			if (isOnline() && Constants.ADS_STATUS) {
				if (Constants.ADS_TYPE.equals("admob")) {
					try {
						addBannnerAds();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			adapter = new Adapter(FolderActivity.this,
					FilePathStrings, FileNameStrings);

			gvimage.setAdapter(adapter);

			gvimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					zoomImage(position);

				}

			});
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Reads the file twice: first only its bounds, then its pixels at a power-of-two sample size
	 * that keeps both sides at or above 390 after the last halving.
	 */
	public Bitmap decodeFile(File f) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// A failed bounds decode leaves outWidth at -1, so scale stays 1.
			FileInputStream stream = new FileInputStream(f);
			BitmapFactory.decodeStream(stream, null, o);
			stream.close();

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE=390;
			int width_tmp=o.outWidth, height_tmp=o.outHeight;
			// For a 1600x1200 image, 800 and 600 both reach 390 so scale becomes 2; then 400
			// passes but 300 does not, so the loop stops and the image decodes at about 800x600.
			int scale=1;
			while(true){
				if(width_tmp/scale/2<REQUIRED_SIZE || height_tmp/scale/2<REQUIRED_SIZE)
					break;
				scale*=2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;
			stream = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();
			return bitmap;
		} catch (IOException e) {
			e.toString();
		}
		// Only IOException is caught, such as a missing file; the method then returns null and the
		// ImageView is left without an image.
		return null;
	}

	/**
	 * Shows the tapped file full screen; position comes from the grid and indexes FilePathStrings,
	 * which the share and delete handlers read again when pressed.
	 */
	private void zoomImage(final int position) {
		try {
			
			final Dialog localDialog = new Dialog(FolderActivity.this);
			localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			localDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			localDialog.setContentView(R.layout.activity_zoom);

			ImageView imageView1 = (ImageView) localDialog
					.findViewById(R.id.imageView1);
			imageView1.setImageBitmap(decodeFile(new File(
					FilePathStrings[position])));
			localDialog
					.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {

						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(FilePathStrings[position])));
						startActivity(Intent.createChooser(intent, "Share image using"));
					} catch (Exception e) {
						e.toString();
					}
				}
			});

			localDialog
					.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showAlertDialog(position);
						}
					});

			localDialog
					.findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					localDialog.dismiss();
					// Home closes the dialog and this activity together, returning to the screen
					// below.
					finish();
				}
			});

			localDialog.show();
			// The size is set after show so the dialog fills the screen rather than keeping its
			// default width.
			localDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Asks before deleting; only the yes button touches the file, and no just closes the dialog.
	 */
	private void showAlertDialog(final int position) {
		try {
			final Dialog localDialog = new Dialog(FolderActivity.this);
			localDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			localDialog.setContentView(R.layout.dailog);
			final TextView txtmsg = (TextView) localDialog
					.findViewById(R.id.txtmsg);
			txtmsg.setText("Do you want to delete image?");
			Button btyes = (Button) localDialog.findViewById(R.id.btyesss);
			Button btno = (Button) localDialog.findViewById(R.id.btnooo);

			btyes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					localDialog.dismiss();
					File file = new File(FilePathStrings[position]);
					file.delete();
					adapter.notifyDataSetChanged();
					gvimage.setAdapter(adapter);

					// Restarting with the same intent rereads the folder in a fresh onCreate,
					// because the path arrays still hold the deleted file.
					Intent intent = getIntent();
					FolderActivity.this.finish();
					FolderActivity.this.startActivity(intent);

				}
			});
			btno.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					localDialog.dismiss();
				}
			});

			localDialog.show();
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Shows a loaded interstitial, if there is one, then finishes this activity.
	 */
	protected void BackScreen() 
	{

		try {
			showAds();
		} catch (Exception e) {
			e.printStackTrace();
		}
		FolderActivity.this.finish();
	}

	public static void SetTEXTNOFAV() {
		txt_nofav.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		BackScreen();
		// Runs after BackScreen has already called finish on this activity.
		super.onBackPressed();
	}

	private boolean isOnline() {
		try {

			ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			// With no active network getActiveNetworkInfo returns null, and the
			// NullPointerException that follows is caught and reported as offline.
			return mgr.getActiveNetworkInfo().isConnectedOrConnecting();
		} catch (Exception e) {
			return false;
		}

	}

	void addBannnerAds() {
		if (isOnline()) {
			// Adds the banner only when the container is empty, so repeated calls do not stack
			// several AdViews.
			if (linearAdsBanner.getChildCount() <= 0) {
				mAdView = new AdView(FolderActivity.this);
				mAdView.setAdSize(AdSize.SMART_BANNER);

				mAdView.setAdUnitId(Constants.ADS_ADMOB_BANNER_ID);
				AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("YOUR_TEST_DEVICE_ID")
						.build();
				linearAdsBanner.addView(mAdView);
				mAdView.loadAd(adRequest);
			}
		}
	}
	
	/**
	 * Shows nothing unless ads are on, the type is admob and the interstitial requested in
	 * loadFullScreenAds has finished loading.
	 */
	public void showAds()
	{

		if (!Constants.ADS_STATUS)
			return;

		if (Constants.ADS_TYPE.equals("admob")) {
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} 
		} 
		
		
	}
	
}
