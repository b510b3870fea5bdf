/*
 * Lists the reading lessons, each with an icon, title and description, and opens the chosen lesson
 * in Help. onCreate attaches an adapter over m_items and then fills the list from two string
 * arrays read with the same index. A click listener maps list positions 0 to 2 onto fixed Help
 * content keys.
 */
package com.obdarex.im;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Readings extends ListActivity {
	

    /**
     * Adapter that fills R.layout.row_types with each item's icon, title and description, reusing
     * recycled row views.
     */
    private class MyReadingsListItemAdapter extends ArrayAdapter<MyReadingsListItem> {

        private ArrayList<MyReadingsListItem> items;

        public MyReadingsListItemAdapter(Context context, int textViewResourceId,
                                ArrayList<MyReadingsListItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.row_types, null);
                }
                MyReadingsListItem o = items.get(position);
                if (o != null) {
                	ImageView icon = (ImageView) v.findViewById(R.id.icon);
                    TextView tt = (TextView) v.findViewById(R.id.toptext);
                    TextView bt = (TextView) v.findViewById(R.id.bottomtext);
                    
                    if (icon != null) icon.setImageResource(o.getSrcIcon());
                    if (tt != null) tt.setText(o.getTopText());                            
                    if(bt != null) bt.setText(o.getBottomText());
                }
                return v;
        }
    }

    /**
     * Backing rows, filled in onCreate after the adapter is attached.
     */
    private ArrayList<MyReadingsListItem> m_items = null;
    private MyReadingsListItemAdapter m_adapter;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
                  
            Utils.setTheme(this);            
            
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            
            // Below Honeycomb the right title icon is requested before setContentView and given
            // its drawable after it.
            if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB){
            	requestWindowFeature(Window.FEATURE_RIGHT_ICON);
            }
            
            setContentView(R.layout.mylisting_ad);
            
            if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB){
            	getWindow().setFeatureDrawableResource(Window.FEATURE_RIGHT_ICON, R.drawable.icon_win);
            }

            m_items = new ArrayList<MyReadingsListItem>();
            
            
            this.m_adapter = new MyReadingsListItemAdapter(this, R.layout.row_types, m_items);
            setListAdapter(this.m_adapter);
            
            String[] readingsMenu = getResources().getStringArray(R.array.read_menu_array);            
            // Descriptions are read with the same index as the titles, so this array needs at
            // least as many entries.
            String[] readingsMenuDescription = getResources().getStringArray(R.array.readings_description_menu_array);
            
            for (int i=0; i<readingsMenu.length; i++) {
            	
            	MyReadingsListItem o = new MyReadingsListItem();
                                
                o.setTopText(readingsMenu[i]);
            	o.setBottomText(readingsMenuDescription[i]);
            	// The row index is stored as the icon value, and getView uses getSrcIcon's result
            	// as a drawable resource id.
            	o.setSrcIcon(i);
            	m_items.add(o);
            }
            
            ListView lv = getListView();
            lv.setTextFilterEnabled(true);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) 
                    {
                    	Intent myIntent = new Intent();
                    	// Positions 0 to 2 map to the lesson keys that MyListing uses for its
                    	// reading prompts; any other position opens nothing.
                    	switch(position) {
                    		case (0):
                        		myIntent.setClassName("com.obdarex.im", "com.obdarex.im.Help");	 
                        		myIntent.putExtra("content", "christmas_postman");  
                        		startActivity(myIntent);                    		
                    			break;
                    		case (1):
                        		myIntent.setClassName("com.obdarex.im", "com.obdarex.im.Help");	 
                        		myIntent.putExtra("content", "save_our_animals");  
                        		startActivity(myIntent);
                    			break;
                    		case (2):
                        		myIntent.setClassName("com.obdarex.im", "com.obdarex.im.Help");	 
                        		myIntent.putExtra("content", "it_never_gets_you_anywhere");  
                        		startActivity(myIntent);
                    			break;
                    			
                    	}

                    }
            });
    }
}
