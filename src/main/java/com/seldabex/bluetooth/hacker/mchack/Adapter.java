/*
 * Binds a list of NetworkModel entries to rows of the item layout for a ListView. Each row shows
 * the entry's name and address, and an empty list shows a single "No Data" row. getView inflates a
 * row once, stores a second Adapter instance in the row's tag to hold its two TextViews, and
 * reuses them when the row is recycled. Tapping a row calls startPairing on the hosting activity
 * with that row's position, so the activity passed in must be a Bluetooth_ListView.
 */
package com.seldabex.bluetooth.hacker.mchack;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter extends BaseAdapter implements OnClickListener{
	
	 private Activity activity;
	   private ArrayList networks;
	   /**
	    * Static, so all instances share it. Every constructor reassigns it, including the holder
	    * instances that getView creates.
	    */
	   private static LayoutInflater inflater=null;
	    public Resources resources;
	    /**
	     * Overwritten on each bind, so it only ever holds the entry most recently drawn.
	     */
	    NetworkModel selectedNetwork = null;
	    int lastPosition = 0;
	    /**
	     * Set only on the instances used as row tags; on the adapter attached to the list these
	     * stay null.
	     */
	    TextView primaryText,secondaryText;

	    public Adapter(Activity a, ArrayList d,Resources resources) {
	       activity = a;
	       networks = d;
	 	   this.resources = resources;
	       inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        }

	        public int getCount() {
	        	// An empty list reports one row so the "No Data" text has somewhere to appear:
	        	// size 0 gives 1, size 3 gives 3.
	        	if (networks.size()<=0)return 1;
	        	return networks.size();
	        }

	        public Object getItem(int position) {
	        	return position;
	        }

	        public long getItemId(int position) {
	            return position;
	        }
	     
		    @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	            View vi=convertView;
	            Adapter holder;
	            
	            if(convertView==null)
	            {
	            	vi = inflater.inflate(R.layout.item, null);
	            	
	                
	                // This instance only carries the row's TextViews; its constructor fetches the
	                // inflater again as a side effect.
	                holder = new Adapter(activity,networks,resources);
	                holder.primaryText = (TextView)vi.findViewById(R.id.text); 
	                holder.secondaryText = (TextView)vi.findViewById(R.id.text1);
	                vi.setTag(holder);
	            
	            }
	            else{
	              
	            	holder = (Adapter)vi.getTag();
	            }
	            if(networks.size()<=0){
	            	holder.primaryText.setText("No Data");
	            	
	            }
	            else{
	            	selectedNetwork= (NetworkModel)networks.get( position );
	            	if(selectedNetwork!=null){
	            		
	            		// The replacement is written into the model, so the entry keeps "Unknown"
	            		// for later binds.
	            		if(selectedNetwork.getName() == null){
	            			selectedNetwork.setName("Unknown");
	            		}
	            		
	            		// A name over 17 characters becomes its first 14 plus "...", so a
	            		// 20-character name turns into 17 characters. That result is not over 17,
	            		// so a rebind does not cut it again.
	            		if(selectedNetwork.getName().length()>17){
	            			selectedNetwork.setName(selectedNetwork.getName().substring(0, 14) + "...");
	            		}
	            		
	            		holder.primaryText.setText(selectedNetwork.getName());
	            		holder.secondaryText.setText(selectedNetwork.getAddress());
	            		// A new listener is attached on each bind so a recycled row reports the
	            		// position it now shows.
	            		vi.setOnClickListener(new RowClickListener(this, position));
	            	}
	            }
	           
	            return vi;
	        }

	        /**
	         * Only logs; rows are given RowClickListener instead of this adapter.
	         */
	        @Override
	        public void onClick(View v) {
	            Log.v("CustomAdapter", "=====Row button clicked=====");
	        }
	     
	        public static class ViewHolder{
	            public   TextView primaryText,secondaryText1;
	           
	            }
	        
	        /**
	         * The cast fails with ClassCastException if the adapter was built with any activity
	         * other than Bluetooth_ListView.
	         */
	        private class RowClickListener implements OnClickListener{

	      	  Adapter owner;
	      	  private      int position;
	      	  RowClickListener(Adapter owner, int position) {
	      	  		this.owner = owner;
	      	  		this.position = position;
	      	  	}

	      	  	public void onClick(View v)
	      	  	{
	      	  		((Bluetooth_ListView) owner.activity).startPairing(position);
	      	  	}
	        }
}
