/*
 * Shows a banner ad, an interstitial that appears once it loads unless the user has already
 * pressed back, and a grid of fixed folder names. Each name in folderNames becomes a NetworkModel
 * with an empty address, and the list goes to Floder_Adapter. The hardware back key and the back
 * layout both clear adshowf and return to MainActivity.
 */
package com.seldabex.bluetooth.hacker.mchack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Result extends Activity{
		
	GridView gridView;
	/**
	 * Shown in this order; each becomes one NetworkModel with only its name set.
	 */
	static final String[] folderNames = new String[] {"Android", "cache","data", "DCIM", "Downloads", "Images","internal", "Music","Pictures","SD card", "System"};
	Object shortName; 
	static SharedPreferences prefs;
	/**
	 * Cleared on back, so an interstitial that finishes loading after the user leaves is not
	 * shown.
	 */
	boolean adshowf=true;
	Context context = this;
	ArrayList<NetworkModel> networkModels = new  ArrayList<NetworkModel>();

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		 super.onPause();
	}
	@Override
	public void onBackPressed() {
          adshowf=false;
          Intent i = new Intent(Result.this,MainActivity.class);
          startActivity(i);
          finish();
	}

	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		 
		interstitialAd = new InterstitialAd(Result.this);
		interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
		interstitialAd.setAdListener(new AdListener() {

			public void onAdLoaded() {
				if (adshowf) {
					interstitialAd.show();
				}
			}

			public void onAdFailedToLoad(int errorCode) {
			}

		});

		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest1);
			
		// Preferences file named after the package, kept in a static field.
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		String name = getIntent().getStringExtra("name");
		
		
		// A missing "name" extra falls back to "Device". Names over 15 characters keep their first
		// 15, so "Living room speaker" (19) gives "Living room spe".
		if (name == null) {
			name = "Device";
		}
		if (name.length() > 15) {
			shortName =	name.substring(0, 15);
		}

		RelativeLayout back  = (RelativeLayout)findViewById(R.id.back);
		gridView = (GridView) findViewById(R.id.list_main);
		
		for (String folderName : folderNames) {
			NetworkModel networkModel = new NetworkModel();
			networkModel.setName(folderName);
			networkModels.add(networkModel);
        }
		
		gridView.setAdapter(new Floder_Adapter(Result.this,networkModels,context.getResources()));
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		


	}


	
}
