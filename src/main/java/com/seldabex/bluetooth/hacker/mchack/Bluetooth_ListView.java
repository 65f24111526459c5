/*
 * Runs a Bluetooth scan screen: it asks to turn Bluetooth on if it is off, starts discovery, and
 * adds each newly named device to networks, rebuilding the list's Adapter on every broadcast. A
 * scan ends through onScanFinished, which runs from the discovery-finished broadcast or a 7-second
 * timer. It closes the progress dialog and adds a sample entry if nothing was found. Tapping a row
 * calls startPairing, whose background thread raises pairingStep every 4 seconds and posts dialog
 * updates to the main-thread Handler. After the fourth step the Result screen opens with the
 * device name, and this activity finishes.
 */
package com.seldabex.bluetooth.hacker.mchack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Bluetooth_ListView extends Activity {
	BluetoothAdapter bluetoothAdapter;
	
	ProgressDialog scanDialog, connectDialog;
	ListView deviceList;
	Adapter deviceAdapter;
	StringBuilder logBuilder = new StringBuilder();
	Context context = this;
	/**
	 * Null until onCreate sets it. Broadcasts are handled on the main thread only after onCreate
	 * returns, so the receiver's Adapter always gets the assigned value.
	 */
	public Bluetooth_ListView activity = null;
	public ArrayList<NetworkModel> networks = new ArrayList<NetworkModel>();
	/**
	 * Written by the pairing thread and read by the UI updater; startPairing resets it to 0 for
	 * each attempt.
	 */
	int pairingStep = 0;
	/**
	 * Devices are deduplicated by name only, so two devices sharing a name, or two with no name,
	 * appear once.
	 */
	ArrayList<String> foundNames = new ArrayList<String>();
	BroadcastReceiver foundReceiver, finishedReceiver;
	/**
	 * Created on the main thread with the activity, so everything posted to it runs on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	Dialog ad_conform_dialog;
	Button btn_ad_yes,btn_ad_no;
	String ad_message,ad_header;
	TextView txt_ad_message;
	/**
	 * Back returns to MainActivity and finishes this screen, rather than simply popping it.
	 */
	@Override
	  public void onBackPressed()
	   {     
		   Intent i = new Intent(Bluetooth_ListView.this,MainActivity.class);
		   startActivity(i);
		   finish();
	   }
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_search);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		    
		    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// When Bluetooth is off, the confirm dialog appears instead of the scan dialog;
				// its yes button opens the scan dialog later.
				if (!bluetoothAdapter.isEnabled()) 
				{ 
					Bluetoothonoff();
				}
					else 
					 {
						    scanDialog = ProgressDialog.show(Bluetooth_ListView.this,"Scanning...","please wait...",false);
					}
				
				foundReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) 
					{
						String action = intent.getAction();
						// The filter already limits this receiver to ACTION_FOUND, and the check
						// keeps any other intent from adding an entry.
						if (BluetoothDevice.ACTION_FOUND.equals(action))
						{
					    	
							BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
							if(!foundNames.contains(device.getName()))
							{
								NetworkModel netw = new NetworkModel();
								netw.setName(device.getName());
								netw.setAddress(device.getAddress());
								networks.add(netw);
								foundNames.add(device.getName());
							}
						}
						// A new Adapter is built for each broadcast, so the list redraws with
						// every device found so far.
						deviceAdapter = new Adapter(activity, networks, Bluetooth_ListView.this.context.getResources());
						deviceList.setAdapter(deviceAdapter);
					}
				};
				// Both receivers are registered here and are unregistered together in onDestroy.
				registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
				registerReceiver(finishedReceiver = new BroadcastReceiver() {
					
					@Override
					public void onReceive(Context context, Intent intent) {
						onScanFinished();
					}
				}, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
				
				bluetoothAdapter.startDiscovery();
				// The timer and the finished broadcast can both reach onScanFinished; the
				// isShowing check and the non-empty foundNames make the second call add nothing.
				scheduleScanTimeout();
				
				activity = this;
				deviceList = (ListView) findViewById(R.id.list);
				
				RelativeLayout r1 =(RelativeLayout)findViewById(R.id.r1);
				r1.setOnClickListener(new OnClickListener() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) 
					{
						
						// Tapping r1 rescans. Each tap posts its own timeout, and devices already
						// in foundNames are not added again.
						scanDialog = ProgressDialog.show(context,"Scanning...","please wait...",false);
						bluetoothAdapter.startDiscovery();
						scheduleScanTimeout();
					}
				});
	}
	
	@SuppressWarnings("deprecation")
	private void onScanFinished()
	{
		try{
			// scanDialog is null if Bluetooth was off and yes was never pressed; failures while
			// dismissing are ignored.
			if (scanDialog != null && scanDialog.isShowing())
			{
				scanDialog.dismiss();
			}
		}catch (Exception ex) {}
		
		// Nothing found: list a sample device instead
		if(foundNames.isEmpty()&&!foundNames.contains("Samsung Galaxy S5"))
		{
			NetworkModel networkModel = new NetworkModel();
			networkModel.setName("Samsung Galaxy S5");
			networkModel.setAddress("G4:D3:4F:7H:2S:1D");
			networks.add(networkModel);
			foundNames.add("Samsung Galaxy S5");
			
			// Rebuilding the adapter makes the sample entry appear in place of the "No Data" row.
			deviceAdapter = new Adapter(activity, networks, context.getResources());
			deviceList.setAdapter(deviceAdapter);
		
		}
	}
	
	public void scheduleScanTimeout()
	{
		// 7000 ms means the scan dialog closes 7 seconds after each scan or enable request, even
		// if discovery is still running.
		handler.postDelayed(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				onScanFinished();
			}
		}, 7000);
	}
	
	@Override 
	protected void onDestroy()
	{
		unregisterReceiver(foundReceiver);
		unregisterReceiver(finishedReceiver);
		super.onDestroy();
	}
	
	public void startPairing(final int i)
	{
		// i is the tapped row's position; the "No Data" row gets no click listener, so it never
		// reaches here.
		final NetworkModel network = networks.get(i);
		// Non-cancelable and indeterminate; only the updater's final step dismisses it.
		connectDialog = ProgressDialog.show(context, "Please wait...", "Checking security...", true, false);
		pairingStep = 0;
		// The wait runs off the main thread so Thread.sleep does not freeze the UI.
		Thread t = new Thread(new PairingRunnable(this, network));
		t.start();
	}
	
	class PairingRunnable implements Runnable
	{
		final Bluetooth_ListView owner;
		private final      NetworkModel network;

		PairingRunnable(Bluetooth_ListView owner, NetworkModel network)
		{
			this.owner = owner;
			this.network = network;
		}

		public void run()
		{
			// Four passes of 4 seconds each, about 16 seconds, give steps 1 to 4. An exception
			// during sleep is ignored and the loop keeps going.
			while (owner.pairingStep < 4) 
			{
				try
				{
					Thread.sleep(4000L);
					owner.pairingStep++;
					// The updater reads pairingStep when it runs, not when it is posted, so it
					// shows the latest step.
					handler.post(new PairingUiUpdater(this, network));
				}
				catch(Exception ex){}
			}
		}

		// Shows the next step message; after the last step opens the result screen
		class PairingUiUpdater implements Runnable
		{
			PairingRunnable pairingRunnable;
			NetworkModel network;

			PairingUiUpdater(PairingRunnable pairingRunnable, NetworkModel network)
			{
				this.pairingRunnable = pairingRunnable;
				this.network = network;
			}

			public void run()
			{
				// If the dialog is gone, for example after the activity closed, the update does
				// nothing.
				if (pairingRunnable.owner.connectDialog == null || !pairingRunnable.owner.connectDialog.isShowing())
					return;
				if (pairingRunnable.owner.pairingStep == 1)
					pairingRunnable.owner.connectDialog.setMessage("Please wait....");
				else
				if (pairingRunnable.owner.pairingStep == 2)
					pairingRunnable.owner.connectDialog.setMessage("Pairing devices...");
				else
				if (pairingRunnable.owner.pairingStep == 3)
					pairingRunnable.owner.connectDialog.setMessage("Hacking phone...");
				else
				{
					// Reached at step 4, the last value the loop produces: it closes the dialog
					// and hands the device name to Result.
					pairingRunnable.owner.connectDialog.dismiss();
					// Skips opening Result if this activity is already finishing, such as after
					// Back was pressed.
					if (!((Activity)pairingRunnable.owner.context).isFinishing())
					{
						pairingRunnable.owner.context.startActivity(new Intent(pairingRunnable.owner.context, Result.class).putExtra("name", network.getName()));
						((Activity)pairingRunnable.owner.context).finish();
					}
				}
			}
		}
	}
	/**
	 * Builds a custom confirm dialog asking to switch Bluetooth on; yes enables the adapter and no
	 * returns to MainActivity.
	 */
	public void Bluetoothonoff() 
	{
		 ad_conform_dialog = new Dialog(Bluetooth_ListView.this,R.style.TransparentBackground);
		 ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        ad_conform_dialog.setContentView(R.layout.dialog_conform);
	        btn_ad_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
	        btn_ad_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
	        
	        txt_ad_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
     		   
			ad_message="We Require to Turn on Bluetooth to Hack Device";
			txt_ad_message.setText(ad_message);
      
		 
		   btn_ad_yes.setOnClickListener(new OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    			// This dialog closes only through onScanFinished, from the
		    			// discovery-finished broadcast or a timeout, so one is posted here.
		    			scanDialog = ProgressDialog.show(Bluetooth_ListView.this,"Scanning...","please wait...",false);
		    			// The yes handler turns Bluetooth on and shows the scan dialog; it does
		    			// not start discovery itself.
		    			bluetoothAdapter.enable();
		    			scheduleScanTimeout();
		    			ad_conform_dialog.dismiss();
		    				
		    		}
		    	});
		    	// Declining leaves this screen entirely and returns to MainActivity.
		    	btn_ad_no.setOnClickListener(new OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    		    Intent i = new Intent(Bluetooth_ListView.this,MainActivity.class);
		 		   startActivity(i);
		 		   finish();
		    			ad_conform_dialog.dismiss();
		    				
		    		}
		    	});
	   
	        ad_conform_dialog.show();
	}
	 
	
	
}
