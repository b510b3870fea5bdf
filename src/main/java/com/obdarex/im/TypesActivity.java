/*
 * Shows the list of test types, each with a name, description and icon, and opens ThemesActivity
 * for the tapped type with the task passed on. onCreate reads the task extra, fills
 * MyTypesListItem rows from two string arrays and binds them through MyTypesListItemAdapter. A tap
 * flashes the row during a timed animation, and the next screen is launched from the animation's
 * first repeat callback. When the app is not the full version, a banner ad is requested and shown
 * once it loads.
 */
package com.obdarex.im;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TypesActivity extends ListActivity {
	
	private ArrayList<MyTypesListItem> m_items = null;
	private MyTypesListItemAdapter m_adapter;
	/**
	 * Task extra from the launching intent; it is forwarded unchanged to ThemesActivity and
	 * Search, and it must be non-null for the checks in onCreate.
	 */
	String task;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    task = getIntent().getExtras().getString("task");
	    
	    setContentView(R.layout.activity_types);
	    
	    m_items = new ArrayList<MyTypesListItem>();
	    this.m_adapter = new MyTypesListItemAdapter(this, R.layout.activity_types_list_item, m_items);
	    setListAdapter(this.m_adapter);
	    
	    String[] typesnames = getResources().getStringArray(R.array.types_menu_array);
	    // Parallel to typesnames: index i of both arrays describes one type, so this array needs
	    // at least as many entries.
	    String[] descriptionsnames = getResources().getStringArray(R.array.types_description_menu_array);
	    MyTypesListItem listItem;
	    for (int i = 0; i < typesnames.length; i++) {
	    	listItem = new MyTypesListItem();
	    	listItem.setTopText(typesnames[i].toUpperCase());
	    	listItem.setBottomText(descriptionsnames[i]);
	    	listItem.setSrcIcon(i);
	    	// audio and hangman tasks stop before the fifth type
	    	if((task.equalsIgnoreCase("audio") && i == 4) ||
	    			(task.equalsIgnoreCase("hangman") && i == 4)) {
	    		// break ends the loop rather than skipping one entry, so no type from index 4 on
	    		// is added for those tasks.
	    		break;
	    	}
	    	m_items.add(listItem);
	    }
	    
	    final ListView listView = getListView();
	    listView.setTextFilterEnabled(true);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		            // The list view's tag acts as a busy flag, so a tap while a row is animating
		            // is ignored until onAnimationEnd clears it.
		            if (listView.getTag() != null) return;
		            listView.setTag("itemClicked");
		            // Alpha from 1.0 to 1.0 changes nothing on screen, so the animation serves
		            // only as a timer. A 500 ms duration with two repeats runs three times, about
		            // 1500 ms in all, and fires onAnimationRepeat at about 500 and 1000 ms.
		            Animation animation = new AlphaAnimation(1.0f, 1.0f);
		            animation.setDuration(500);
		            animation.setRepeatCount(2);
		            // Highlight colour by row position, so position must stay below the five
		            // entries.
		            final int[] colors = {0xFFD32F2F, 0xFF3F51B5, 0xFFFFC107, 0xFFCDDC39, 0xFFD32F2F};
		            animation.setAnimationListener(new Animation.AnimationListener() {
		            	public void onAnimationStart(Animation animation) {
		            		view.setBackgroundColor(colors[position]);
		            		TextView toptext = (TextView) view.findViewById(R.id.toptext);
		            		toptext.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
		            	}
		            	public void onAnimationEnd(Animation mAnimation) {
		            		view.setBackgroundColor(Color.TRANSPARENT);
		            		TextView toptext = (TextView) view.findViewById(R.id.toptext);
		            		toptext.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
		                    listView.setTag(null);
		            	}
		            	// onAnimationRepeat fires twice; this flag lets only the first call start
		            	// ThemesActivity, with the row position as the type.
		            	boolean isActionPerformed = false;
                        public void onAnimationRepeat(Animation animation) {
                        	if(isActionPerformed == false) {
                        		Intent intent = new Intent();
                    			intent.setClass(TypesActivity.this, ThemesActivity.class);
                    			intent.putExtra("type", position);
                    			intent.putExtra("task", task);
                    			startActivity(intent);
                    			finish();
                        	}
                        	isActionPerformed = true;
                        }
		            });
		            view.startAnimation(animation);
	        }
		});
	    
	    final AdView adView = (AdView) findViewById(R.id.adView);
	    // Full versions skip the ad request entirely.
	    if (!com.obdarex.im.util.Utils.isFullVersion(this)) {
	        adView.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
	                .addTestDevice("AF4EED34234D44CA1EE553D7EE45F9EB!").build());
	        adView.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	                super.onAdLoaded();
	                // The ad view is made visible only after an ad has loaded.
	                adView.setVisibility(View.VISIBLE);
	            }
	        });
	    }
	}
	
	/**
	 * Button handler that opens Search with the current task and closes this screen.
	 */
	public void search(View view) {
		Intent intent = new Intent();
		intent.putExtra("task", task);
		intent.setClass(TypesActivity.this, Search.class);
		startActivity(intent);
		finish();
	}
	
	private class MyTypesListItemAdapter extends ArrayAdapter<MyTypesListItem> {

        private ArrayList<MyTypesListItem> items;

        public MyTypesListItemAdapter(Context context, int textViewResourceId, ArrayList<MyTypesListItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A view is inflated only when there is no recycled view to reuse.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.activity_types_list_item, null);
                }
                MyTypesListItem listItem = items.get(position);
                if (listItem != null) {
                    
                    ImageView icon = (ImageView) v.findViewById(R.id.icon);
                    if (icon != null) {
                          icon.setImageResource(listItem.getSrcIcon());
                    }

                    TextView toptext = (TextView) v.findViewById(R.id.toptext);
                    if (toptext != null) {
                          toptext.setText(listItem.getTopText());
                    }
                    
                    TextView bottomtext = (TextView) v.findViewById(R.id.bottomtext);
                    if (bottomtext != null) {
                          bottomtext.setText(listItem.getBottomText());
                    }
                }
                return v;
        }

	}
}
