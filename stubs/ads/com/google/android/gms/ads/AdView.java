// Stand-in for the Google Mobile Ads SDK's AdView: a plain grey strip with the word "Ad", no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.GRAY);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	/**
	 * Does nothing here; the SDK's loadAd requests an ad over the network.
	 */
	public void loadAd(AdRequest request) {
	}
}
