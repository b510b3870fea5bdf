/*
 * Lets the user search the bundled tests, either by test name or by the question text in each
 * test's XML asset, and then opens the results screen. Typing more than two characters enables the
 * go button. search reads the option widgets and starts a BackgroundAsyncTask, which scans types 0
 * to 4 and shows its progress in a blocking dialog. Each match becomes a string type|test|html,
 * with hits wrapped in <b> tags by getHighlightedText. onPostExecute passes the array to
 * SearchResults, or shows a toast when nothing matched.
 */
package com.obdarex.im;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Search extends Activity {
	
	SharedPreferences preferences;
	EditText searchBox;
	Button goButton;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 
	    Utils.setTheme(this);
	    // The right-hand title icon must be requested before setContentView and its drawable set
	    // after it, hence the split; on Honeycomb and later neither step runs.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
	    	requestWindowFeature(Window.FEATURE_RIGHT_ICON);
	    }
		setContentView(R.layout.search);
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
	    	getWindow().setFeatureDrawableResource(Window.FEATURE_RIGHT_ICON, R.drawable.icon_win);
	    }
		preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);

		searchBox = (EditText) findViewById (R.id.search_box);
		goButton = (Button) findViewById (R.id.go_button);
		
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable edit) {
				// More than two characters are needed before a search can start, which also keeps
				// the search string non-empty for the highlighting loop.
				if (edit.length()>2){
					goButton.setEnabled(true);
				}
				else{
					goButton.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
	}
	
	public void search (View v){
		String searchWord = searchBox.getText().toString();
		RadioButton rb_themes = (RadioButton) findViewById (R.id.search_theme);
		CheckBox cb_whole = (CheckBox) findViewById (R.id.search_whole_words);
		CheckBox cb_case = (CheckBox) findViewById (R.id.search_case_sensitive);
		
		// The option states are read on the UI thread and copied into the task; doInBackground
		// works only from these copies.
		BackgroundAsyncTask backgroundAsyncTask = new BackgroundAsyncTask(searchWord, rb_themes.isChecked(), cb_whole.isChecked(), cb_case.isChecked());
        backgroundAsyncTask.execute();
	}
	/**
	 * resultsList is created at the start of whichever search method runs, filled on the
	 * background thread, and read by onProgressUpdate and onPostExecute on the UI thread.
	 */
	private class BackgroundAsyncTask extends AsyncTask<Void, Integer, Void> {

		ProgressDialog pd;
		List <String> resultsList;
		int progress = 0;
		String searchStr;
		boolean searchThemes;
		boolean wholeWords;
		boolean caseSensitive;
		
		public BackgroundAsyncTask (String searchWord, boolean isThemes, boolean wholeWords, boolean caseSensitive){
			this.searchStr = searchWord;
			this.searchThemes = isThemes;
			this.wholeWords = wholeWords;
			this.caseSensitive = caseSensitive;
		}
		protected void onPreExecute() {
			pd = new ProgressDialog(Search.this);
			pd.setMessage("Please, wait...");
			pd.setIndeterminate(true);
			pd.setCancelable(false);
			pd.show();        
		}
	
		@Override
	    protected Void doInBackground(Void... params) {
			if (searchThemes)
				searchThemes();
			else
				searchFile();
			return null;
		}
		
		protected void onProgressUpdate(Integer... values) {
			// The values argument is ignored; the message comes from the progress field and the
			// current resultsList size, and the count line is left out while nothing has matched.
			String text = "searching: " + progress + " %";
			if (resultsList != null){
				if (resultsList.size()==1)
					text += "\n found " + resultsList.size() + " match so far";
				if (resultsList.size()>1)
					text += "\n found " + resultsList.size() + " matches so far";
			}
			pd.setMessage(text);
		}
		
		protected void onPostExecute(Void result) {
			pd.dismiss();
			// resultsList cannot be null here because both search paths assign it first.
			if (resultsList.size()==0)
				Toast.makeText(Search.this,"Sorry, no results for '" + searchStr + "'...", Toast.LENGTH_LONG).show();
			else {				
				String [] list = resultsList.toArray(new String[resultsList.size()]); 
				
				Intent myIntent = new Intent();
				// Each entry keeps the type|test|html format, and SearchResults splits on the bars
				// to recover type and test.
				myIntent.setClassName("com.obdarex.im", "com.obdarex.im.SearchResults");
				myIntent.putExtra("search", searchStr);
				myIntent.putExtra("list", list);
				startActivity(myIntent);
				
			}
		}
		
		/**
		 * Matches against test names, not file content; names from index 1 upward are checked, and
		 * a hit becomes type|test|highlighted name/type label.
		 */
		private void searchThemes() {
			resultsList = new ArrayList<String>();
			// size totals the name array lengths of all five types and is the percentage
			// denominator; with size 200, the fiftieth test checked gives progress 50*100/200 =
			// 25.
			int size = 0;
			for (int type=0; type<5; type++){
				size += Const.getTestNamesLang(type).length;
			}
			String [] typeNames = getResources().getStringArray(R.array.types_menu_array);
			
			int i = 0;
			for (int type=0; type<5; type++){
				for (int test=1; test<Const.getTestNamesLang(type).length; test++){
					String text = Const.getTestNamesLang(type)[test];
					int index;
					if (caseSensitive)
						index = text.indexOf(searchStr);
					else
						index = text.toLowerCase().indexOf(searchStr.toLowerCase());
					if (index>-1){
							String result = getHighlightedText(text, searchStr);
							// A hit found by plain indexOf can still fail the whole-word check,
							// leaving no <b> tag, in which case the test is skipped.
							if (result.indexOf("<b>")>-1){
								result += "/"+typeNames[type];
								String item = type + "|" + test + "|" + result;
								resultsList.add(item);
							}								
						}
					i++;
					progress = i*100/size;
					publishProgress();
				}
			}
		}
		
		/**
		 * Reads each test's XML asset, at type/test.xml such as 2/7.xml; the raw file only decides
		 * whether the test is a candidate, and getResult rebuilds the shown text from the parsed
		 * questions.
		 */
		private void searchFile() {
			resultsList = new ArrayList<String>();
			AssetManager assetManager = getAssets();
			InputStream input = null;
			int size = 0;
			for (int type=0; type<5; type++){
				size += Const.getTestNamesLang(type).length;
			}
			String [] typeNames = getResources().getStringArray(R.array.types_menu_array);
			int i = 0;
			try {
				for (int type=0; type<5; type++){
					for (int test=1; test<Const.getTestNamesLang(type).length; test++){
						input = assetManager.open(type+"/"+test+".xml");
						int bufferSize = input.available();
						byte[] buffer = new byte[bufferSize];
						input.read(buffer);
						input.close();
						String text = new String(buffer);
						int index;
						if (caseSensitive)
							index = text.indexOf(searchStr);
						else
							index = text.toLowerCase().indexOf(searchStr.toLowerCase());
						if (index>-1){
							String result = getResult(type, test);
							// As in searchThemes, a test whose hits all fail the whole-word check
							// is dropped; the italic line names the test and its type.
							if (result.indexOf("<b>")>-1){
								result += "<br>" + "<i>(test: ";
								result += Const.getTestNamesLang(type)[test];
								result += "/"+typeNames[type];
								result += ")</i>";								
								String item = type + "|" + test + "|" + result;
								resultsList.add(item);
							}								
						}
						i++;
						progress = i*100/size;
						publishProgress();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (input != null)
						input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Rebuilds the first ten questions as Qn: question<br />{a, b, c, d}<br /> and keeps those
		 * where getHighlightedText marks a hit, so each array needs at least ten entries; d is
		 * omitted when getD returns null.
		 */
		private String getResult(int type, int test) {
			XMLHelper xh = new XMLHelper(getApplicationContext(), type, test);
			String result = " ";
			String [] q = xh.getQ();
			String [] a = xh.getA();
			String [] b = xh.getB();
			String [] c = xh.getC();
			String [] d = xh.getD();
			for (int i=0; i<10; i++){
				String question = "Q"+(i+1)+": ";
				question += q[i] + "<br />";
				question += "{" + a[i] + ", " + b[i] + ", " + c[i];
				if (d!=null)
					question += ", " + d[i];
				question += "}<br />";
				// This prefilter always ignores case; getHighlightedText then applies the case and
				// whole-word options.
				if (question.toLowerCase().indexOf(searchStr.toLowerCase())>=0){
					if (getHighlightedText(question, searchStr).indexOf("<b>")>-1){
						result += getHighlightedText(question, searchStr);
					}
				}				
			}
			return result;
		}
		
		/**
		 * Copies text into hl, wrapping each accepted occurrence in <b></b>; rejected hits stay as
		 * plain text. For text 'cat concat', search 'cat' and whole words on, the hit at 0 passes,
		 * giving <b>cat</b> and start 3. The hit at 7 has 'n' before it and fails, so from moves
		 * to 10. The next search returns -1, and ' concat' is appended. from always advances by
		 * searchStr.length(), so the loop ends only for a non-empty search string.
		 */
		private String getHighlightedText (String text, String searchStr){
			String hl = "";
			// start: first character not yet copied to hl; from: position to continue searching at
			int start = 0;
			int from = 0;
			int index = 0;
			while (index>-1){
				boolean wholeWordCheck = true;
				if (caseSensitive)
					index = text.indexOf(searchStr, from);
				else
					index = text.toLowerCase().indexOf(searchStr.toLowerCase(), from);
				//If searching for whole words, check to see if current search string is whole word:
				if (wholeWords && index>-1){
					// Defaulting both neighbours to a space treats the start and end of text as
					// word boundaries; only letters, not digits or punctuation, break a whole
					// word.
					char pre = ' ', post = ' ';
					if (index>0)
						pre = text.charAt(index-1);
					if (searchStr.length()+index<text.length())
						post = text.charAt(searchStr.length()+index);
					if (Character.isLetter(pre) || Character.isLetter(post)){
						Log.d("fail",""+pre+searchStr+post);
						Log.d("question", text);
						wholeWordCheck = false;
					}
				}
				if (index>-1){
					if (wholeWordCheck){
						Log.d("text", text);
						Log.d ("start,index",""+start+","+index);
						hl += text.substring(start, index);
						hl += "<b>";
						hl += text.substring(index, searchStr.length()+index);
						hl += "</b>";
						start = index + searchStr.length();
					}
					from = index + searchStr.length();
				}
				else{
					hl += text.substring(start, text.length());
				}
			}
			return hl;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
