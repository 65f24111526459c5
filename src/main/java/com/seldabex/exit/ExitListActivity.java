/*
 * Builds the exit screen from the promoted-app list kept statically in TapToStartActivity.AdData.
 * The app names fill a plain list in the same order as that list, so a row's position indexes
 * straight back into it to find the package. A tap starts the store's market: link and falls back
 * to the web store page when no activity handles that scheme.
 */
package com.seldabex.exit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seldabex.bluetooth.hacker.mchack.R;
import com.seldabex.bluetooth.hacker.mchack.TapToStartActivity;

import java.util.ArrayList;

/**
 * Lists the promoted apps that home published by name; a tap opens one in the store and Exit
 * closes this screen, which ends the app as home is already closed.
 */
public class ExitListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_list);

		// Read once at creation, so apps published later do not appear here, and an empty list
		// gives an empty screen with only the Exit button working.
		final ArrayList<TapToStartActivity.AdData> apps = TapToStartActivity.AdData.getArrAdData();
		ArrayList<String> names = new ArrayList<String>();
		for (TapToStartActivity.AdData app : apps) {
			names.add(app.getApp_name());
		}

		ListView list = (ListView) findViewById(R.id.exit_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position matches an index in apps because names was filled from apps in the
				// same order.
				String packagename = apps.get(position).getPackage_name();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + packagename)));
				} catch (ActivityNotFoundException anfe) {
					// Reached only when the market: intent resolved to no activity, for example on
					// a device without the store app.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
				}
			}
		});

		findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
