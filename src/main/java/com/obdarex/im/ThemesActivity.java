/*
 * Lists the tests of one test type, chosen by the type extra, with each test's score, colour and
 * icon, and launches the test the user picks. onCreate builds MyListItem rows from the type's test
 * names and from Utils scores. It keeps only the rows that match the filter extra and hands them
 * to MyListItemAdapter, which draws each row. A tap opens the test at once or, for some test
 * numbers, first shows getDialogRead to offer a lesson; both paths build the test set with
 * XMLHelper and pick the screen from the task extra. showMenu relaunches this screen with a new
 * filter, or opens help or search.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ThemesActivity extends ListActivity {

	/**
	 * This is the same list object the adapter wraps, so the rows added in onCreate are the rows
	 * drawn, and a click position maps straight to an index here.
	 */
	private ArrayList<MyListItem> m_items = null;
	private MyListItemAdapter m_adapter;
	/**
	 * Test type index from the launching intent; it indexes types_menu_array and is passed on to
	 * Utils, XMLHelper and relaunches.
	 */
	int type;
	/**
	 * Task extra from the launching intent, compared with "audio" and "hangman"; it must be
	 * non-null, since equalsIgnoreCase is called on it.
	 */
	String task;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // getExtras() must not be null here, so this screen has to be started with at least the
	    // type and task extras.
	    type = getIntent().getExtras().getInt("type");
	    task = getIntent().getExtras().getString("task");
	    
	    setContentView(R.layout.activity_themes);
	    
	    ((TextView) findViewById(R.id.title_main)).setText(getResources().getStringArray(R.array.types_menu_array)[type].toUpperCase());
	    
	    String[] testnames = Const.getTestNamesLang(type);
	    
	    m_items = new ArrayList<MyListItem>();
	    this.m_adapter = new MyListItemAdapter(this, R.layout.activity_themes_list_item, m_items);
	    setListAdapter(this.m_adapter);
	    
	    Utils u = new Utils(this);
	    MyListItem listItem;
	    
	    // The filter extra defaults to 0 when absent, so a launch without it shows every test.
	    Bundle bundle = getIntent().getExtras();
	    // 0 = all, -1 = not yet completed, 10 = passed, 6 = not passed
        int filter = bundle.getInt("filter", 0);
	    
	    // Name index 0 is the instructions entry, so row i is test i+1, with name index i+1; that
	    // number is what Utils and XMLHelper take.
	    for (int i = 0; i < testnames.length - 1; i++) {
	    	listItem = new MyListItem();
	    	listItem.setTestName(testnames[i+1]);
	    	listItem.setTestNumber(i+1);
	    	listItem.setTestScore(u.getScore(type, i+1));
	    	listItem.setTextColor(u.getTextColor(type, i+1));
	    	listItem.setIconSrc(u.getImageScoreSrc(type, i+1));
	    	
	    	// A filter value other than the four handled adds no rows and leaves the list empty.
	    	// For example, a score of 7 is kept by filter 10 and dropped by filter 6, while a
	    	// score of -1 is kept only by filter -1.
	    	if (filter == 0) {
	    		m_items.add(listItem);
	    	} else if (filter == -1) {
	    		if (u.getScoreInt(type, i+1) == -1) {
	    			m_items.add(listItem);
	    		}
	    	} else if (filter == 10) {
	    		if (u.getScoreInt(type, i+1) >= 7) {
	    			m_items.add(listItem);
	    		}
	    	} else if (filter == 6) {
	    		if (u.getScoreInt(type, i+1) >= 0 && u.getScoreInt(type, i+1) < 7) {
	    			m_items.add(listItem);
	    		}
	    	}
	    }
	    
	    final ListView listView = this.getListView();
	    listView.setTextFilterEnabled(true);
	    listView.setFastScrollEnabled(true);
	    listView.setSmoothScrollbarEnabled (true);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// position indexes the filtered m_items, not the full test list, so the test
	    		// number is read from the row rather than derived from position.
	    		int testnumber = m_items.get(position).getTestNumber();
	    		// Tests 59-62, 65-67 and 68-72 first offer a lesson, and each group names its own
	    		// help content key; 63, 64 and every other number go straight to the test.
	    		if(testnumber == 59) {
    				getDialogRead("christmas_postman", 59).show();
	    		} else if(testnumber == 60) {
	    			getDialogRead("christmas_postman", 60).show();
	    		} else if(testnumber == 61) {
	    			getDialogRead("christmas_postman", 61).show();
	    		} else if(testnumber == 62) {
	    			getDialogRead("christmas_postman", 62).show();
	    		} else if(testnumber == 65) {
	    			getDialogRead("save_our_animals", 65).show();
	    		} else if(testnumber == 66) {
	    			getDialogRead("save_our_animals", 66).show();
	    		} else if(testnumber == 67) {
	    			getDialogRead("save_our_animals", 67).show();
	    		} else if(testnumber == 68) {
	    			getDialogRead("it_never_gets_you_anywhere", 68).show();
	    		} else if(testnumber == 69) {
	    			getDialogRead("it_never_gets_you_anywhere", 69).show();
	    		} else if(testnumber == 70) {
	    			getDialogRead("it_never_gets_you_anywhere", 70).show();
	    		} else if(testnumber == 71) {
	    			getDialogRead("it_never_gets_you_anywhere", 71).show();
	    		} else if(testnumber == 72) {
	    			getDialogRead("it_never_gets_you_anywhere", 72).show();
				} else {
		    		// XMLHelper loads the test set for this type and test number, which is passed
		    		// whole as the testset extra.
		    		XMLHelper helper = new XMLHelper(getApplicationContext(), type, testnumber);
		    		
		    		Intent intent = new Intent();
		    		// TestSheetActivity is used unless task is "audio" or "hangman", with case
		    		// ignored.
		    		intent.setClass(ThemesActivity.this, TestSheetActivity.class);
	    			if(task.equalsIgnoreCase("audio")) {
	    				intent.setClass(ThemesActivity.this, SpokenTestActivity.class);
	    			}
	    			if(task.equalsIgnoreCase("hangman")) {
	    				intent.setClass(ThemesActivity.this, GameHangmanActivity.class);
	    			} 
	    			intent.putExtra("testset", helper.getTestSet());
	    			startActivity(intent);
	    			// finish() takes this list off the back stack, so leaving the test does not
	    			// return here.
	    			finish();
				}
	    	}
		});
	}
	
	/**
	 * Draws MyListItem rows into activity_themes_list_item views and reuses recycled views.
	 */
	private class MyListItemAdapter extends ArrayAdapter<MyListItem> {

        private ArrayList<MyListItem> items;

        public MyListItemAdapter(Context context, int textViewResourceId, ArrayList<MyListItem> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A view is inflated only when none is recycled; a recycled view still holds the
                // previous row's text and colour, so each field below is overwritten.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.activity_themes_list_item, null);
                }
                MyListItem listItem = items.get(position);
                if (listItem != null) {
                	        
                	TextView testnumber = (TextView) v.findViewById(R.id.test_number);
                    if (testnumber != null) {
                    	testnumber.setText(listItem.getTestNumber()+"");
                    }
                    
                    TextView toptext = (TextView) v.findViewById(R.id.toptext);
                    if (toptext != null) {
                          // This drops the first run of digits and then one more character, so "3
                          // Colours" becomes " Colours" and then "Colours"; a name with nothing
                          // after its digits would make substring(1) throw.
                          toptext.setText(listItem.getTestName().replaceFirst("\\d+", "").substring(1));
                    }
                    
                    TextView bottomtext = (TextView) v.findViewById(R.id.bottomtext);
                    if (bottomtext != null) {
                          bottomtext.setText(Html.fromHtml(listItem.getTestScore()));
                          bottomtext.setTextColor(listItem.getTextColor());
                    }
                    
                    ImageView icon = (ImageView) v.findViewById(R.id.icon);
                    if (icon != null) {
                          icon.setImageResource(listItem.getIconSrc());
                    }
                    
                    // Odd rows get a faint white tint (alpha 0x11) and even rows full
                    // transparency; the even case must be set too, or a recycled odd row would
                    // keep its tint.
                    if (position % 2 == 1) {
                    	v.setBackgroundColor(0x11FFFFFF);
                    } else {
                    	v.setBackgroundColor(0x00FFFFFF);
                    }
                }
                return v;
        }

	}
	
	/**
	 * Builds a non-cancellable message dialog whose OK button closes it; the caller must call
	 * show().
	 */
	public AlertDialog getDialog(String message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(message);
    	builder.setCancelable(false);
    	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		@Override
            public void onClick(DialogInterface dialog, int id) {
    			dialog.cancel();
    		}
		});
		return builder.create();
    }
	
	/**
	 * Builds the lesson prompt for a test. The positive button opens HelpActivity with extra as
	 * the content key, and the negative button starts the test exactly as a direct tap does. The
	 * dialog is non-cancellable, so back cannot close it without a choice.
	 */
	public AlertDialog getDialogRead(String extra, int test) {
		// Final copies let the anonymous listeners capture the arguments.
		final int pieceOfTest = test;
		final String extraText = extra;
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("Please, read following lesson before you take this test!");
    	builder.setCancelable(false);
    	builder.setPositiveButton("Read the lesson", new DialogInterface.OnClickListener() {
    		@Override
            public void onClick(DialogInterface dialog, int id) {
    			Intent intent = new Intent();
				intent.setClass(ThemesActivity.this, HelpActivity.class);
				intent.putExtra("content", extraText);
				intent.putExtra("task", task);
				startActivity(intent);
				finish();
    		}
		});
    	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    		@Override
            public void onClick(DialogInterface dialog, int id) {
	    		XMLHelper helper = new XMLHelper(getApplicationContext(), type, pieceOfTest);
	    		
	    		Intent intent = new Intent();
	    		intent.setClass(ThemesActivity.this, TestSheetActivity.class);
    			if(task.equalsIgnoreCase("audio")) {
    				intent.setClass(ThemesActivity.this, SpokenTestActivity.class);
    			}
    			if(task.equalsIgnoreCase("hangman")) {
    				intent.setClass(ThemesActivity.this, GameHangmanActivity.class);
    			} 
    			intent.putExtra("testset", helper.getTestSet());
    			startActivity(intent);
    			finish();
    		}
		});
		return builder.create();
    }
	
    /**
     * Offers list filters, instructions and search. A filter choice relaunches this screen with
     * the same type and task and a new filter, then finishes this one so only one copy stays on
     * the stack.
     */
    public void showMenu(View view) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	CharSequence[] menuitems = {"Show all tests", "Passed tests", "Not passed tests", "Not yet completed", "INSTRUCTIONS", "Search..."};
    	builder.setItems(menuitems, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) {
    	        Intent intent = new Intent();
				intent.setClass(ThemesActivity.this, ThemesActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("task", task);
    	        switch (which){
    	        	case 0:
    	        		intent.putExtra("filter", 0);
    	        		break;
    	        	case 1:
    	        		intent.putExtra("filter", 10);
        	        	break;
    	        	case 2:
    	        		intent.putExtra("filter", 6);
        	        	break;
    	        	case 3:
    	        		intent.putExtra("filter", -1);
        	        	break;
    	        	// Instructions open HelpActivity with a content key per type, where types 0-2
    	        	// share one, and return before finish(), so this list stays underneath.
    	        	case 4:
    	        		intent.setClass(ThemesActivity.this, HelpActivity.class);
    	        		if (type <= 2) {
    	        			intent.putExtra("content", "abcd");
    	        		}
    	        		if (type == 3) {
    	        			intent.putExtra("content", "idioms");
    	        		}
    	        		if (type == 4) {
    	        			intent.putExtra("content", "errors");
    	        		}
    	        		startActivity(intent);
    	        		return;
    	        	case 5:
    	        		intent.putExtra("task", task);
    	        		intent.setClass(ThemesActivity.this, Search.class);
    	        		break;
    	        }
    	        startActivity(intent);
				finish();
    	    }
    	});
    	AlertDialog alert = builder.create();
    	alert.show();
	}
}
