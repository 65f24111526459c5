/*
 * Binds NetworkModel entries to rows of the item2 layout, showing one name and address per row, or
 * a single "No Data" row when the list is empty. Unlike Adapter, it looks up the row's two
 * TextViews again on every bind and keeps them in adapter fields instead of a per-row holder. Row
 * taps go to a RowClickListener whose onClick does nothing, so selecting a row triggers no action.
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

public class Floder_Adapter extends BaseAdapter implements OnClickListener{
	
	 private Activity activity;
	   private ArrayList networks;
	   /**
	    * Static, so every Floder_Adapter shares it, and each constructor replaces it.
	    */
	   static LayoutInflater inflater=null;
	    Resources resources;
	    NetworkModel selectedNetwork = null;
	    int lastPosition = 0;
	    /**
	     * Each bind overwrites these with the TextViews of the row being drawn.
	     */
	    TextView primaryText,secondaryText;

	    public Floder_Adapter(Activity a, ArrayList d,Resources resources) {
	       activity = a;
	       networks = d;
	 	   this.resources = resources;
	       inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        }

	        public int getCount() {
	        	// An empty list reports one row so the "No Data" text can be shown: size 0 gives
	        	// 1, size 2 gives 2.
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
	            
	            if(convertView==null)
	            {
	            	vi = inflater.inflate(R.layout.item2, null);
	            	
	                
	                // The tag is a listener with no owner; getView reads it back but takes nothing
	                // from it.
	                RowClickListener holder = new RowClickListener(null, position);
	                vi.setTag(holder);
	            
	            }
	            else{
	              
	            	RowClickListener holder = (RowClickListener)vi.getTag();
	            }
	            // Held in adapter fields rather than per row, so they are looked up again in the
	            // row being bound, new or recycled.
	            primaryText = (TextView)vi.findViewById(R.id.text); 
	            secondaryText = (TextView)vi.findViewById(R.id.text1);
	            // In the empty case only the primary text is set and no click listener is
	            // attached.
	            if(networks.size()<=0){
	            	primaryText.setText("No Data");
	            	
	            }
	            else{
	            	selectedNetwork= (NetworkModel)networks.get( position );
	            	// Names over 17 characters are cut to 14 plus "...". The result, 17
	            	// characters, is stored back in the model, so later binds leave it as is.
	            	if(selectedNetwork.getName().length()>17){
            			selectedNetwork.setName(selectedNetwork.getName().substring(0, 14) + "...");
            		}
	            	primaryText.setText(selectedNetwork.getName());
	            	secondaryText.setText(selectedNetwork.getAddress());
	            	
	            	// A fresh listener per bind keeps the position in step with recycled rows,
	            	// though its onClick has no body.
	            	vi.setOnClickListener(new RowClickListener(this, position));
	            }
	           
	            return vi;
	        }

	        @Override
	        public void onClick(View v) {
	            Log.v("CustomAdapter", "=====Row button clicked=====");
	        }
	     
	        public static class ViewHolder{
	            TextView primaryText,secondaryText;
	           
	            }
	        
	        /**
	         * Holds an owner and a position, but its onClick ignores both.
	         */
	        private class RowClickListener implements OnClickListener{

	      	  Floder_Adapter owner;
	      	  private      int position;
	      	  RowClickListener(Floder_Adapter owner, int position) {
	      	  		this.owner = owner;
	      	  		this.position = position;
	      	  	}

	      	  	public void onClick(View v)
	      	  	{
	      	  	}
	        }
}
