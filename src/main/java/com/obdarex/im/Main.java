/*
 * Builds the app's main menu as a list from main_menu_array, each row showing the string and an
 * icon chosen by its index, and starts the screen chosen by the tapped position. Most positions
 * start another activity directly. Position 2 picks a random test through RandomGenerator and
 * XMLHelper. Position 4 generates a question set on a worker thread and then, through the Handler,
 * starts the game. The question, option and correct arrays are written by that worker and read by
 * the handler, and pd is shown before the thread starts and dismissed by the handler.
 */
package com.obdarex.im;

import android.app.Application;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Main extends ListActivity {
	Application app;
	
	private MyMainListItemAdapter m_adapter;
	private ArrayList<MyMainListItem> m_items = null;
	private ProgressDialog pd;
	
	private String[] questions, optionA, optionB, optionC, optionD;
	private int[] correct;
			
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTheme(this);
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentApiVersion < Build.VERSION_CODES.HONEYCOMB)
        	requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        setContentView(R.layout.mylisting);
        if (currentApiVersion < Build.VERSION_CODES.HONEYCOMB)
        	setFeatureDrawableResource(Window.FEATURE_RIGHT_ICON, R.drawable.icon_win);
        
        m_items = new ArrayList<MyMainListItem>();
        this.m_adapter = new MyMainListItemAdapter(this, R.layout.row_main, m_items);
        setListAdapter(this.m_adapter);
        
        String[] mainMenu = getResources().getStringArray(R.array.main_menu_array);
        for (int i=0; i<mainMenu.length; i++) {
            MyMainListItem o = new MyMainListItem();
            o.setTopText(mainMenu[i]);
            // The row index is stored, and getSrcIcon later returns the drawable resource id the
            // adapter sets on the icon.
            o.setSrcIcon(i);
            m_items.add(o);
        }
        		
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		
		lv.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
				          int position, long id) {    			
    			Intent myIntent;
    			// Positions 0 and 5 both open TypesActivity and differ only in the "task" extra
    			// ("write" or "audio").
    			switch (position) {
    			    case 0:
    			    	myIntent = new Intent();
    			    	myIntent.setClassName("com.obdarex.im", "com.obdarex.im.TypesActivity");
    			    	myIntent.putExtra("task", "write");
    			        startActivity(myIntent);
    			    	break;
    			    case 1:
    			    	myIntent = new Intent();
    			    	myIntent.setClassName("com.obdarex.im", "com.obdarex.im.Readings");
    			        startActivity(myIntent);
    			    	break;
    			    case 2:
    			    	// RandomGenerator picks rg.type and rg.test, and XMLHelper supplies that
    			    	// test's questions. The extras match those used when opening a test
    			    	// elsewhere: start at question 0 with a zeroed ten-entry answer array.
    			    	RandomGenerator rg = new RandomGenerator(getApplicationContext());
    			    	XMLHelper xh = new XMLHelper(getApplicationContext(), rg.type, rg.test);
    	    			myIntent = new Intent();
    	    			myIntent.setClassName("com.obdarex.im", "com.obdarex.im.MySheet1");
    	    			myIntent.putExtra("type", rg.type);
    	    			myIntent.putExtra("test", rg.test);
    	    			myIntent.putExtra("testName", rg.test+". "+xh.getTestName());
    	    			myIntent.putExtra("question", 0);
    	    			myIntent.putExtra("q", xh.getQ());
    	    			myIntent.putExtra("a", xh.getA());
    	    			myIntent.putExtra("b", xh.getB());
    	    			myIntent.putExtra("c", xh.getC());
    	    			myIntent.putExtra("d", xh.getD());
    	    			myIntent.putExtra("correct", xh.getCorrect());
    	    		    myIntent.putExtra("answer", new int[10]);
    	    			startActivity(myIntent);
    			    	break;
    			    case 3:
    			    	myIntent = new Intent();
    			    	myIntent.setClassName("com.obdarex.im", "com.obdarex.im.ScoresMenuActivity");
    			        startActivity(myIntent);
    			    	break;
    			    case 4:
    			    	showInfoAndRun();
    			    	break;
    			    case 5:
    			    	myIntent = new Intent();
    			    	myIntent.setClassName("com.obdarex.im", "com.obdarex.im.TypesActivity");
    			    	myIntent.putExtra("task", "audio");
    			        startActivity(myIntent);
    			    	break;
    			    case 6:
    			    	myIntent = new Intent();
    			    	myIntent.setClassName("com.obdarex.im", "com.obdarex.im.UserSettingsActivity");
    			        startActivity(myIntent);
    			        // Opening settings also finishes Main, so pressing back in settings does
    			        // not return to this menu.
    			        finish();
    			    	break;
    			    case 7:
    			    	myIntent = new Intent();
    			    	myIntent.setClassName("com.obdarex.im", "com.obdarex.im.Help");
    			    	myIntent.putExtra("content", "about");
    			        startActivity(myIntent);
    			    	break;
    			    case 8:
    			    	// Position 8 closes the menu; positions past 8 do nothing.
    			    	finish();
    			    	break;
    			    default:
    			        break;
    			}
    		}
    	});
    }
	
	public void showInfoAndRun() {
		// The dialog is indeterminate and cannot be cancelled, so it stays up until the handler
		// dismisses it.
		pd = ProgressDialog.show(this, "", "Loading, please wait...", true, false);
		new Thread(new Runnable() {
		      @Override
		      public void run() {
		    	  // Generation runs off the UI thread. The fields are all assigned before the
		    	  // message is sent, and the handler reads them only after the message arrives.
		    	  MilGenerator milgenerator = new MilGenerator(getApplicationContext());
		    	  questions = milgenerator.q;
		    	  optionA = milgenerator.a;
		    	  optionB = milgenerator.b;
		    	  optionC = milgenerator.c;
		    	  optionD = milgenerator.d;
		    	  correct = milgenerator.correct;
		    	  // The message's what value is 0, and handleMessage does not check it.
		    	  handler.sendEmptyMessage(0);
		      }
	    }).start();
	}
	
	/**
	 * Created with the thread that constructs Main, so handleMessage runs there. The dialog is
	 * dismissed and GameMillionaireActivity started from that thread, at question 0, with the
	 * generated arrays.
	 */
	private Handler handler = new Handler() {
		@Override
	    public void handleMessage(Message msg) {
	    	  pd.dismiss();
	    	  Intent myIntent = new Intent();
	    	  myIntent.setClassName("com.obdarex.im", "com.obdarex.im.GameMillionaireActivity");
	    	  // Here "type" carries the app name string, not the integer test type used in the
	    	  // MySheet1 intents.
	    	  myIntent.putExtra("type", getString(R.string.app_name));
	    	  myIntent.putExtra("question", 0);
	    	  myIntent.putExtra("q", questions);
	    	  myIntent.putExtra("a", optionA);
	    	  myIntent.putExtra("b", optionB);
	    	  myIntent.putExtra("c", optionC);
	    	  myIntent.putExtra("d", optionD);
	    	  myIntent.putExtra("correct", correct);
	    	  startActivity(myIntent);
		}
    };

	/**
	 * Renders each main-menu entry as a row with an icon and one line of text.
	 */
	private class MyMainListItemAdapter extends ArrayAdapter<MyMainListItem> {

        private ArrayList<MyMainListItem> items;

        public MyMainListItemAdapter(Context context, int textViewResourceId, ArrayList<MyMainListItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A recycled row is reused; otherwise row_main is inflated with no parent, and the
                // icon and text are set for the current position either way.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.row_main, null);
                }
                MyMainListItem o = items.get(position);
                if (o != null) {
                        ImageView icon = (ImageView) v.findViewById(R.id.icon);
                        TextView tt = (TextView) v.findViewById(R.id.toptext);
                        // Views missing from the row layout are skipped, leaving them unset.
                        if (icon != null) {
                        	icon.setImageResource(o.getSrcIcon());
                        }
                        if (tt != null) {
                            tt.setText(o.getTopText());                            }
                }
                return v;
        }
	}
}
