/*
 * Shows the list of tests for the test type given in the launching intent, each row with the test
 * name and its stored score, and opens the chosen test. onCreate reads the "type", "task" and
 * optional "filter" extras, builds MyListItem rows from Const.getTestNamesLang and the scores from
 * Utils, and keeps only the rows that match the filter. A click on row 0 opens Help with
 * instructions, certain test numbers first show a reading prompt, and any other test is loaded
 * through XMLHelper and started in MySheet1 or SpokenTestActivity. The options menu restarts this
 * activity with a different filter value and finishes the current instance.
 */
package com.obdarex.im;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyListing extends ListActivity {
    
    /**
     * Test type index from the intent; it indexes R.array.types_menu_array for titles and selects
     * the instruction content and the extra type-4 data.
     */
    int type;
    /**
     * Mode string from the intent; only "audio" is checked, and it is passed on unchanged when the
     * menu relaunches the list.
     */
    String task;

    /**
     * Row adapter that puts the item's name on top and its score text, in the item's colour,
     * underneath.
     */
    private class MyListItemAdapter extends ArrayAdapter<MyListItem> {

        /**
         * Same list object handed to the superclass, so getView reads exactly the rows
         * ArrayAdapter counts.
         */
        private ArrayList<MyListItem> items;

        public MyListItemAdapter(Context context, int textViewResourceId, ArrayList<MyListItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when the list supplies one; a new row is inflated only
                // when convertView is null.
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.row, null);
                }
                MyListItem o = items.get(position);
                if (o != null) {
                        TextView tt = (TextView) v.findViewById(R.id.toptext);
                        TextView bt = (TextView) v.findViewById(R.id.bottomtext); 
                        // The null checks let a row layout that lacks one of the text views still
                        // render.
                        if (tt != null) tt.setText(o.getTestName());                          
                        if(bt != null)  {
                        	bt.setText(o.getTestScore());
                        	bt.setTextColor(o.getTextColor());
                        }
                }
                return v;
        }
    }
    
    /**
     * Backing rows for the adapter; they are filled in onCreate after the adapter is attached.
     */
    private ArrayList<MyListItem> m_items = null;
    private MyListItemAdapter m_adapter;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // getExtras() must be non-null here; a missing "type" reads as 0.
            type = getIntent().getExtras().getInt("type");
            task = getIntent().getExtras().getString("task");
            
            Utils.setTheme(this);
            
            
            // Below Honeycomb the right title icon has to be requested before setContentView and
            // given its drawable after it, which is why the check is split around the layout call.
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB){
            	requestWindowFeature(Window.FEATURE_RIGHT_ICON);
            }
            
            setContentView(R.layout.mylisting);
            
            if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB){
            	 getWindow().setFeatureDrawableResource(
        	                Window.FEATURE_RIGHT_ICON, R.drawable.icon_win);
            }
            
            setTitle("Themes/"+getResources().getStringArray(R.array.types_menu_array)[type]+"/Test Your English II");
            
            // Index i in this array becomes the test number; entry 0 is the instructions row.
            String[] listingMenu = Const.getTestNamesLang(type); 
                  
            m_items = new ArrayList<MyListItem>();
            
            this.m_adapter = new MyListItemAdapter(this, R.layout.row, m_items);
            setListAdapter(this.m_adapter);
            
            Utils s = new Utils(this);
            // Filter values: 0 lists all, -1 lists tests not yet taken, 7 lists scores below 7,
            // and 10 lists scores below 10; any other value lists nothing.
            int filter = getIntent().getExtras().getInt("filter", 0);
            
            // The filtering hint appears only on the unfiltered list.
            if ((filter==0)) {
            	Utils U = new Utils(getApplicationContext());
            	U.showToast(getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("largeFont", false), "Press MENU for filtering", Toast.LENGTH_LONG);
            }
            
            for (int i=0; i<listingMenu.length; i++) {
            	
            	MyListItem o = new MyListItem();
            	o.setTestName(listingMenu[i]); 
            	o.setTestNumber(i);
            	// Row 0 shows a fixed gray caption instead of a score.
            	if (i==0) {
            		o.setTestScore("instructions for \""+getResources().getStringArray(R.array.types_menu_array)[type]+"\" tests");
            		o.setTextColor(Color.GRAY);
            	}
            	if (i>0) {
            		o.setTestScore(s.getScore(type, i));
            		o.setTextColor(s.getTextColor(type, i));
            	}
            	// A getScoreInt result of -1 is treated as not taken, and filters 7 and 10 require
            	// a score of 0 or more; a score of 5 passes both filters, while 8 passes only
            	// filter 10.
            	if (filter==0)
            		m_items.add(o);
            	else if ((filter==-1) && (s.getScoreInt(type, i)==-1))
            		m_items.add(o);
            	else if ((filter==7) && (s.getScoreInt(type, i)>=0) && (s.getScoreInt(type, i)<7))
            		m_items.add(o);
            	else if ((filter==10) && (s.getScoreInt(type, i)>=0) && (s.getScoreInt(type, i)<10))
            		m_items.add(o);
            }
            
            ListView lv = getListView();
            lv.setTextFilterEnabled(true);
            lv.setFastScrollEnabled(true);
            lv.setSmoothScrollbarEnabled(true);
            
            
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                            
                            // The item's stored test number is used instead of the position,
                            // because filtering drops rows and shifts positions.
                            int testNumber = m_items.get(position).getTestNumber();
                            //show dialog if you havent done you task
                            
                            if (testNumber==0) {
                            	Intent myIntent = new Intent();
	                    		myIntent.setClassName("com.obdarex.im", "com.obdarex.im.Help");
	                    		// Types 0 to 2 share the "abcd" instructions; types 3 and 4 have
	                    		// their own.
	                    		if (type<=2)
	                    			myIntent.putExtra("content", "abcd");
	                    		if (type==3)
	                    			myIntent.putExtra("content", "idioms");	 
	                    		if (type==4)
	                    			myIntent.putExtra("content", "errors");	                    							                    						                    			
	                    		startActivity(myIntent);
                            } else if ((testNumber==59) || (testNumber==60) || (testNumber==61) || (testNumber==62))  {
                            	getDialogRead("christmas_postman").show();
                            } else if ((testNumber==65) || (testNumber==66) || (testNumber==67)) {
                            	getDialogRead("save_our_animals").show();
                            } else if ((testNumber==68) || (testNumber==69) || (testNumber==70)  || (testNumber==71) || (testNumber==72)) {
                            	getDialogRead("it_never_gets_you_anywhere").show();                            	                       	
                            } else {
	                            // XMLHelper loads the data for this type and test number, and its
	                            // arrays are copied into the extras the test screen reads.
	                            XMLHelper xh = new XMLHelper(getApplicationContext(), type, testNumber);
	                    		
	                            Intent myIntent = new Intent();                            		
	                            myIntent.setClassName("com.obdarex.im", "com.obdarex.im.MySheet1");
	                            // task must not be null here. With "audio", SpokenTestActivity
	                            // opens instead of MySheet1 and reads the test set.
	                            if (task.equalsIgnoreCase("audio")) {
	                            	myIntent.setClassName("com.obdarex.im", "com.obdarex.im.SpokenTestActivity");
	                            	myIntent.putExtra("testset", xh.getTestSet());
	                            }
	                    		myIntent.putExtra("type", type);  
	                    		myIntent.putExtra("test", testNumber);  
	                    		myIntent.putExtra("testName", testNumber+". "+xh.getTestName());
	                    		// Question 0 starts at the first question, and "answer" is a fresh
	                    		// array of 10 that the test screen fills, one slot per question.
	                    		myIntent.putExtra("question", 0);    	
	                    		myIntent.putExtra("q", xh.getQ());
	                    		myIntent.putExtra("a", xh.getA());
	                    		myIntent.putExtra("b", xh.getB());
	                    		myIntent.putExtra("c", xh.getC());
	                    		myIntent.putExtra("d", xh.getD());
	                    		myIntent.putExtra("correct", xh.getCorrect());
	                    		myIntent.putExtra("answer", new int[10]);
	                    		
	                    		// Type 4 tests also carry key and correctAnswer, which MySheet1
	                    		// reads for its entry step.
	                    		if (type==4) {
	                    			myIntent.putExtra("key", xh.getKey());
	                    			myIntent.putExtra("correctAnswer", xh.getAnswer());
	                    		}
	                    		startActivity(myIntent);
	                    		// Finishing removes the list from the back stack while the test
	                    		// runs.
	                    		finish();
                    		}
                    }
            });
    }

    
	/**
	 * One-button message dialog; because it is not cancelable, OK is the only way to close it.
	 */
	public AlertDialog getDialog(String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(txt);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		return alert;
	}
	
	/**
	 * Prompt before reading-based tests: "Read the lesson" opens Help with the given content key,
	 * and Cancel has an empty handler, so the dialog just closes.
	 */
	public AlertDialog getDialogRead(final String extra) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Please, read following lesson before you take this test!");
		builder.setCancelable(false);
		builder.setPositiveButton("Read the lesson", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent myIntent = new Intent();
        		myIntent.setClassName("com.obdarex.im", "com.obdarex.im.Help");	 
        		myIntent.putExtra("content", extra);  
        		startActivity(myIntent);
			}
		});
		
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		AlertDialog alert = builder.create();
		return alert;
	}	
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mylisting_menu, menu);
        return true;
    } 
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The relaunch carries type and task so the new instance shows the same tests with only
    	// the filter changed.
    	Intent myIntent = new Intent();
    	myIntent.setClassName("com.obdarex.im", "com.obdarex.im.MyListing");
		myIntent.putExtra("type", type); 
		myIntent.putExtra("task", task);
		// Each filter entry starts a new MyListing and finishes this one, so Back does not return
		// to the previous filter.
		switch (item.getItemId()) {
    	    case (R.id.all_tests):
    	    	myIntent.putExtra("filter", 0);
    	    	startActivity(myIntent);
    	    	finish();
    	    	return true;
    	    case (R.id.below_10):
    	    	myIntent.putExtra("filter", 10);
    	    	startActivity(myIntent);
    	    	finish();
    	        return true;
    	    case (R.id.below_7):
    	    	myIntent.putExtra("filter", 7);
    	    	startActivity(myIntent);
    	    	finish();
    	        return true;
    	    case (R.id.not_yet):
    	    	myIntent.putExtra("filter", -1);
    	    	startActivity(myIntent);
    	    	finish();
    	        return true;            		
    	    default:
    	        return super.onOptionsItemSelected(item);
    	}
    }          

}
