/*
 * Shows the home screen: a banner ad, buttons to open the device list, rate the app and share it,
 * and, when a network is up, a grid of up to two promoted apps. onCreate starts AdDataFetch, which
 * posts the package name to staticlink off the UI thread. getAdData parses the JSON "data" array
 * into arrAdData, two distinct entries are drawn at random into arraydata, and onPostExecute hands
 * them to showAd. Tapping a grid cell asks for confirmation in gotoAppStore before opening the
 * store page. The static mContext is set in onCreate and again by every ShareApp call.
 */
package com.seldabex.bluetooth.hacker.mchack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seldabex.exit.ExitListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	/**
	 * Raw body of the ad request; it stays null when the request throws, and getAdData treats that
	 * as no data.
	 */
	String response;
	/**
	 * Base of the web store link; ShareApp appends the package name to it.
	 */
	public static String rate_url = "https://play.google.com/store/apps/details?id=";

	/**
	 * Ad endpoint; a "staticlink" system property replaces the default when set.
	 */
	String staticlink = System.getProperty("staticlink", "https://ads.example/HomePageStatic/homepagestatic.php");

	/**
	 * Every entry parsed from the response, in server order.
	 */
	ArrayList<TapToStartActivity.AdData> arrAdData = new ArrayList<TapToStartActivity.AdData>();
	/**
	 * The up to two entries chosen for display; doInBackground replaces it with a new list.
	 */
	ArrayList<TapToStartActivity.AdData> arraydata = new ArrayList<TapToStartActivity.AdData>();

	/**
	 * Keeps a grid cell's views in the cell's tag, so recycled cells skip findViewById.
	 */
	static class RecordHolder {
		ImageView appIcon;
		TextView appName;
	}

	/**
	 * Holder of the cell most recently bound in GridViewAdapter.getView; all cells share this one
	 * field, so it only refers to the right cell during that call.
	 */
	RecordHolder recordHolder;

	GridView gridView;

	DisplayImageOptions image_loader_options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Used by showAd, gotoAppStore and getAdData for inflation, dialogs and the package name.
	 */
	static Context mContext;

	/**
	 * Indices into arrAdData already drawn, so the same ad is never picked twice.
	 */
	ArrayList<Integer> rands;

	/**
	 * Back opens the exit list screen and finishes this one.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), ExitListActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mContext = this;

		// The loader singleton must be initialised before GridViewAdapter calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		// One placeholder serves for loading, an empty URI and failure; RGB_565 stores two bytes
		// per pixel, half of ARGB_8888.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading)
				.showImageForEmptyUri(R.drawable.exit_sample_loading)
				.showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		RelativeLayout button_layout = (RelativeLayout) findViewById(R.id.button_layout);
		ImageView share = (ImageView) findViewById(R.id.share);

		// Finishing here means back from the device list does not return to this screen.
		button_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						Bluetooth_ListView.class));
				finish();
			}
		});

		ImageView rate = (ImageView) findViewById(R.id.rate);
		rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String appPackageName = MainActivity.this.getPackageName();
				// The market: scheme opens the store app; if nothing handles it, the web page
				// opens instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ appPackageName)));
				}

			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShareApp(mContext);
			}
		});

		// Offline, no fetch runs, so the ad grid stays hidden.
		if (isOnline()) {

			new AdDataFetch().execute();
		}

	}

	/**
	 * Returns true only when an active network exists and reports connected-or-connecting,
	 * available and connected; with no active network it returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Inflates the ad layout into static_lay and binds data to its grid; an empty list leaves the
	 * container untouched. Each call adds one more inflated layout.
	 */
	private void showAd(final ArrayList<TapToStartActivity.AdData> data) {
		if (data.size() > 0) {
			final RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.static_lay);
			rLayout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View addlayout = inflater.inflate(R.layout.static_layout, null);
			rLayout.addView(addlayout);

			gridView = (GridView) addlayout.findViewById(R.id.gridView1);
			GridViewAdapter gridadapter = new GridViewAdapter(mContext,
					R.layout.static_listitem, data);
			gridView.setAdapter(gridadapter);
			// position indexes data, the list the adapter shows, so a tap maps to the entry in
			// that cell.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					gotoAppStore(data.get(position).getApp_name(),
							data.get(position).getPackage_name());
				}
			});
		}
	}

	/**
	 * setCancelable(false) means only the two buttons close the dialog. "Yes" opens packagename's
	 * store page with the same market-then-web fallback as the rate button, and "No" just
	 * dismisses it.
	 */
	private void gotoAppStore(final String appname, final String packagename) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle(appname);
		alertDialog.setCancelable(false);
		alertDialog
				.setMessage("Are you sure you want to open " + appname
						+ " in Play Store?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							public void onClick(
									final DialogInterface dialog,
									final int id) {
								dialog.dismiss();
								try {
									mContext.startActivity(new Intent(
											Intent.ACTION_VIEW, Uri
													.parse(("market://details?id=" + packagename))));

								} catch (ActivityNotFoundException anfe) {
									mContext.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("https://play.google.com/store/apps/details?id="
													+ packagename)));
								}

							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {
								dialog.dismiss();
							}
						});

		AlertDialog alrt = alertDialog.create();
		alrt.show();

	}

	/**
	 * Network and parsing run on a worker thread; only onPostExecute touches views.
	 */
	private class AdDataFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			getAdData();

			if (arrAdData.size() > 0) {
				Random rand = new Random();

				arraydata = new ArrayList<TapToStartActivity.AdData>(2);
				rands = new ArrayList<Integer>(2);

				// With five parsed ads count is 2, so two distinct indices are drawn. With one ad
				// count is 1, and that ad is taken.
				int count = Math.min(2, arrAdData.size());
				int i = 0;
				// A repeated index does not advance i, so the loop ends once count distinct
				// indices are collected; since count never exceeds the list size, enough distinct
				// values exist.
				while (i < count) {
					int n = rand.nextInt(arrAdData.size());
					// pick again until an ad not chosen yet comes up
					if (rands.contains(n)) {
						continue;
					}
					rands.add(n);

					arraydata.add(arrAdData.get(n));
					i++;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A failed fetch or an empty "data" array leaves arraydata empty, so no grid is shown.
			if (arraydata.size() > 0) {
				showAd(arraydata);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	@SuppressLint("NewApi")
	private void getAdData() {
		DefaultHttpClient httpClient = new DefaultHttpClient();

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		HttpPost httppost = new HttpPost(staticlink);

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

			// The server receives the app's own package name as the form field "packagename".
			nameValuePairs.add(new BasicNameValuePair("packagename", mContext
					.getPackageName()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			try {
				HttpResponse httpResponse = httpClient.execute(httppost);

				response = EntityUtils.toString(httpResponse.getEntity());

			} catch (Exception e) {
				e.toString();
			}

			// A failed request leaves response null, so parsing is skipped.
			if (response == null) {
				return;
			}

			Log.i("Response : ", response);

			// Expects an object whose "data" array holds objects with app_name, package_name and
			// app_icon strings. A missing key throws JSONException, which ends the loop but keeps
			// the entries already added.
			JSONObject jsonObject = new JSONObject(response);

			JSONArray jsonArray = jsonObject.getJSONArray("data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject data_object = jsonArray.getJSONObject(i);

				String appname = data_object.getString("app_name");
				String packagename = data_object.getString("package_name");
				String icon = data_object.getString("app_icon");

				TapToStartActivity.AdData adData = new TapToStartActivity.AdData();
				adData.setApp_name(appname);
				adData.setPackage_name(packagename);
				adData.setApp_icon(icon);

				arrAdData.add(adData);

				// Stores the same list in AdData's static field, so code reading
				// AdData.getArrAdData sees these entries.
				TapToStartActivity.AdData
						.setArrAdData(arrAdData);
			}
		} catch (JSONException e) {

		} catch (IOException e) {

		}

	}

	/**
	 * Each cell shows an ad's app name and its icon, loaded asynchronously from app_icon.
	 */
	private class GridViewAdapter extends ArrayAdapter<TapToStartActivity.AdData> {

		Context context;
		int layoutResourceId;
		ArrayList<TapToStartActivity.AdData> data = new ArrayList<TapToStartActivity.AdData>();

		public GridViewAdapter(Context context, int layoutResourceId,
                               ArrayList<TapToStartActivity.AdData> arraydata) {
			super(context, layoutResourceId, arraydata);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = arraydata;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			// A new cell is inflated and gets its holder as a tag; a recycled cell reuses the tag
			// it already has.
			if (view == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				view = inflater.inflate(layoutResourceId, parent, false);

				recordHolder = new RecordHolder();

				recordHolder.appIcon = (ImageView) view
						.findViewById(R.id.appicon);
				recordHolder.appName = (TextView) view
						.findViewById(R.id.appname);

				view.setTag(recordHolder);

			} else {
				recordHolder = (RecordHolder) view.getTag();
			}
			TapToStartActivity.AdData adData = data.get(position);

			// The icon URL loads asynchronously; the placeholder shows while it loads or if it
			// fails.
			imageLoader.displayImage(adData.getApp_icon(),
					recordHolder.appIcon, image_loader_options);

			recordHolder.appName.setText(adData.getApp_name());

			// Reads Aller_Rg.ttf from assets on every bind.
			Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
					"Aller_Rg.ttf");
			recordHolder.appName.setTypeface(myTypeface);

			// The one-argument setTextSize uses scaled pixels, so this is 18sp.
			recordHolder.appName.setTextSize(18);

			return view;
		}
	}

	/**
	 * Opens a chooser that shares the app name as the subject and the web store link as the text.
	 * It is static so callers can pass their own context, which then replaces mContext. Exceptions
	 * are printed rather than thrown.
	 */
	public static void ShareApp(Context act) {

		try {

			mContext = act;
			String app_name = mContext.getResources().getString(R.string.app_name)
					+ " :";

			String playstoreaddress = rate_url + mContext.getPackageName();

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, app_name + "\n");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, playstoreaddress);
			mContext.startActivity(Intent.createChooser(sharingIntent,
					"Share via"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
