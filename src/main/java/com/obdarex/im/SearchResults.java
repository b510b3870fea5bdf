/*
 * Shows the matches handed over by Search and lets the user launch a matching test. onCreate
 * splits each type|test|html entry and keeps the html in a MyResultsListItem, which the adapter
 * renders through Html.fromHtml. A tap re-splits the same entry and opens a confirmation dialog
 * that starts MySheet1 with the test's data from XMLHelper.
 */
package com.obdarex.im;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchResults extends ListActivity {

	private ArrayList<MyResultsListItem> m_items = null;
    private MyResultsListItemAdapter m_adapter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        // getExtras() returns null when the activity starts without extras, so this needs to be
        // launched with both the list and search extras.
        final String [] list = getIntent().getExtras().getStringArray("list");
        final String searchStr = getIntent().getExtras().getString("search");
        final String [] typeNames = getResources().getStringArray(R.array.types_menu_array);
        
        new Utils(this);
        
        m_items = new ArrayList<MyResultsListItem>();
        // The adapter wraps m_items itself, so the items added below are the ones it shows.
        this.m_adapter = new MyResultsListItemAdapter(this, R.layout.row_search_results, m_items);
        setListAdapter(this.m_adapter);
        
        for (int i=0; i<list.length; i++){
	        MyResultsListItem o_item = new MyResultsListItem();
        	// split takes a regular expression, so the bar must be escaped; item[2] is the html
        	// part.
        	String [] item = list[i].split("\\|");
        	int type = Integer.valueOf(item[0]);
			int test = Integer.valueOf(item[1]);
			String result = item[2];
			o_item.setText(result);
			m_items.add(o_item);
        }
        setTitle (list.length + " match(es) for '" + searchStr + "'");

        //fast scroll
 		ListView lv = getListView();
 		lv.setFastScrollEnabled(true);

 		//list listener
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are added in list order, so position indexes list directly; the title reads
				// like typeName/test #7.
				String [] item = list[position].split("\\|");
				int type = Integer.valueOf(item[0]);
				int test = Integer.valueOf(item[1]);
				String title = typeNames[type]+"/"+"test #" + test;
				getDialog(test, type, title).show();
			}
		});
	}
	
	/**
	 * Builds the dialog but does not show it. The XMLHelper is created only once Run is pressed,
	 * and the dialog can be closed only by its two buttons.
	 */
	public AlertDialog getDialog(final int test, final int type, String title) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage("Run this test?");
		builder.setCancelable(false);
		builder.setPositiveButton("Run", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				XMLHelper xh = new XMLHelper (getApplicationContext(), type, test);
				Intent myIntent = new Intent();
				myIntent.setClassName("com.obdarex.im", "com.obdarex.im.MySheet1");
				myIntent.putExtra("type", type);
				myIntent.putExtra("test", test);
				myIntent.putExtra("testName", test+". "+ xh.getTestName());
				// The sheet starts at question 0 with an answer array of ten zeros, one slot per
				// question.
				myIntent.putExtra("question", 0);
				myIntent.putExtra("q", xh.getQ());
				myIntent.putExtra("a", xh.getA());
				myIntent.putExtra("b", xh.getB());
				myIntent.putExtra("c", xh.getC());
				myIntent.putExtra("d", xh.getD());
				myIntent.putExtra("correct", xh.getCorrect());
				myIntent.putExtra("answer", new int[10]);
				// Only type 4 tests carry the key and correctAnswer extras.
				if (type==4){
					myIntent.putExtra("key", xh.getKey());
					myIntent.putExtra("correctAnswer", xh.getAnswer());
				}
				startActivity(myIntent);
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		return alert;
	}
	
	class MyResultsListItemAdapter extends ArrayAdapter<MyResultsListItem> {

        private ArrayList<MyResultsListItem> items;

        public MyResultsListItemAdapter(Context context, int textViewResourceId, ArrayList<MyResultsListItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	                // Reuses the row view when the list supplies one and inflates
	                // row_search_results otherwise; the stored html is rendered so the <b>, <br>
	                // and <i> tags from Search show as formatting.
	                View v = convertView;
	                if (v == null) {
	                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    v = vi.inflate(R.layout.row_search_results, null);
	                }
	                MyResultsListItem o = items.get(position);
	                if (o != null) {
	                        TextView tt = (TextView) v.findViewById(R.id.text);
	                        if (tt != null) {
	                            tt.setText(Html.fromHtml(o.getText()));                            
	                        }
	                }
	                return v;
	        }
	}    
}
