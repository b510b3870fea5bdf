/*
 * Lists the questions the user answered wrongly, as returned by Utils.readIncorrect, and reopens
 * the matching test at that question when an entry is tapped. onCreate turns each Incorrect into
 * an IncorrectItem holding display text plus the type, test and question indices. m_items is
 * shared by the adapter and the click listener, so a list position maps straight to its item. Rows
 * appear in the TreeSet's iteration order.
 */
package com.obdarex.im;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class Incorrects extends ListActivity {
	private IncorrectItemAdapter m_adapter;
	private ArrayList<IncorrectItem> m_items = null;
		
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
        
		Utils u = new Utils(this.getApplicationContext());
		SharedPreferences mprefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		boolean largeFont = mprefs.getBoolean("largeFont", false);
		u.showToast(largeFont, "Tip: Repeat a test and score high to clear this list!", Toast.LENGTH_LONG);
        
        // The adapter wraps m_items itself, so items added below in onCreate, before the list is
        // first drawn, show up without a separate refresh.
        m_items = new ArrayList<IncorrectItem>();
        this.m_adapter = new IncorrectItemAdapter(this, R.layout.row, m_items);
        setListAdapter(this.m_adapter);
        
        TreeSet <Incorrect> ts = Utils.readIncorrect(this);
        String[] typesMenu = getResources().getStringArray(R.array.types_menu_array);
        Iterator<Incorrect> itr = ts.iterator();
		while (itr.hasNext()) {
			Incorrect incorrect = itr.next();
            IncorrectItem o = new IncorrectItem();
            // type indexes both types_menu_array and Const's test-name array for that type. Type 1
            // and test 3, for example, give the first array's entry 1, a slash, then test name 3.
            String testName = typesMenu[incorrect.type]+"/"+Const.getTestNamesLang(incorrect.type)[incorrect.test];
            o.setTestName(testName);
            // The question index is stored 0-based and shown 1-based, so index 4 reads "Question
            // #5".
            o.setTestQuestion("Question #"+String.valueOf(incorrect.question+1));
            o.type = incorrect.type;
            o.test = incorrect.test;
            o.question = incorrect.question;
            m_items.add(o);
		}
		
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setFastScrollEnabled(true);
		lv.setSmoothScrollbarEnabled(true);
		
		lv.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
				          int position, long id) {
    			// XMLHelper is loaded for the tapped item's type and test. Unlike a fresh start,
    			// the intent opens the test at the stored question index, still with an empty
    			// ten-entry answer array.
    			XMLHelper xh = new XMLHelper(getApplicationContext(), m_items.get(position).type, m_items.get(position).test);
    			Intent myIntent = new Intent();
    			myIntent.setClassName("com.obdarex.im", "com.obdarex.im.MySheet1");
    			myIntent.putExtra("type", m_items.get(position).type);
    			myIntent.putExtra("test", m_items.get(position).test);
    			myIntent.putExtra("testName", "Retest: "+String.valueOf(m_items.get(position).test)+". "+xh.getTestName());
    			myIntent.putExtra("question", m_items.get(position).question);
    			myIntent.putExtra("q", xh.getQ());
    			myIntent.putExtra("a", xh.getA());
    			myIntent.putExtra("b", xh.getB());
    			myIntent.putExtra("c", xh.getC());
    			myIntent.putExtra("d", xh.getD());
    			myIntent.putExtra("correct", xh.getCorrect());
    			myIntent.putExtra("answer", new int[10]);
    			// Only type 4 also passes the key and correctAnswer values from XMLHelper.
    			if (m_items.get(position).type == 4) {
    				myIntent.putExtra("key", xh.getKey());
        			myIntent.putExtra("correctAnswer", xh.getAnswer());
    			}
    			startActivity(myIntent);
    		}
    	});
    }
	
	/**
	 * Renders each IncorrectItem as a two-line row, with the test name on top and the question
	 * label below.
	 */
	private class IncorrectItemAdapter extends ArrayAdapter<IncorrectItem> {

        private ArrayList<IncorrectItem> items;

        public IncorrectItemAdapter(Context context, int textViewResourceId, ArrayList<IncorrectItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A recycled row is reused as is. A new one is inflated with no parent, and its
                // text is overwritten for the current position either way.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.row, null);
                }
                IncorrectItem o = items.get(position);
                if (o != null) {
                        TextView tt = (TextView) v.findViewById(R.id.toptext);
                        TextView bt = (TextView) v.findViewById(R.id.bottomtext);
                        // Lookups that find no matching view are skipped, leaving that line unset.
                        if (tt != null) {
                            tt.setText(o.getTestName());                            }
                        if(bt != null){
                              bt.setText(o.getTestQuestion());
                        }
                }
                return v;
        }
	}
}
