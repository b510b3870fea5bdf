/*
 * Runs one ten-question multiple-choice test passed in the intent extras, one question at a time.
 * onCreate reads the question and option arrays, the correct indexes and the answer array, and
 * initQuestion fills the views for the current index. Tapping an option calls getAnswer with that
 * view, which records the choice, marks the right and wrong options and reveals the next button;
 * for type 4 a correct pick first opens a dialog asking for replacement text, which is checked
 * against key. next moves to the following question, or after index 9 saves the score through
 * Utils and starts Result with all the arrays.
 */
package com.obdarex.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Test Activity
 * 
 */
public class MySheet1 extends Activity {

	String testName;
	int question;
	/**
	 * Only entry is allocated here, with ten slots; the other arrays come from the intent extras.
	 */
	String[] q, a, b, c, d, key, entry = new String[10];
	/**
	 * correct holds each question's 0-based right option; answer is filled in place with the
	 * chosen option and handed to Result.
	 */
	int[] correct, answer;
	/**
	 * score counts correct picks; in type 4 a wrong entry takes the point back.
	 */
	int type, score=0;
	TextView testText, questionText, aText, bText, cText, dText;
	Button nextBT;
	String[] correctAnswer;
	/**
	 * Option views in a, b, c, d order, so a correct index maps straight to its view.
	 */
	List<TextView> abcd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.setTheme(this);
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;

		if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_RIGHT_ICON);
		}

		setContentView(R.layout.mysheet1);

		if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFeatureDrawableResource(Window.FEATURE_RIGHT_ICON,
					R.drawable.icon_win);
		}

		
		Bundle extras = getIntent().getExtras();
		type = extras.getInt("type"); 

		question = extras.getInt("question"); // start from 0
		q = extras.getStringArray("q");
		a = extras.getStringArray("a");
		b = extras.getStringArray("b");
		c = extras.getStringArray("c");
		d = extras.getStringArray("d");
		correct = extras.getIntArray("correct");
		answer = extras.getIntArray("answer");
		testName = extras.getString("testName");

		String[] typesMenu = getResources().getStringArray(R.array.types_menu_array);
		setTitle(typesMenu[type] + "/Test Your English II");

		
		testText = (TextView) findViewById(R.id.testname);
		testText.setText(testName);

		questionText = (TextView) findViewById(R.id.question);
		aText = (TextView) findViewById(R.id.a);
		bText = (TextView) findViewById(R.id.b);
		cText = (TextView) findViewById(R.id.c);
		dText = (TextView) findViewById(R.id.d);

		nextBT = (Button) findViewById(R.id.nextBT);

		initQuestion();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void initQuestion() {
		// Only type 4 loads key and correctAnswer; for other types they stay null and are still
		// passed to Result.
		if (type == 4) {
			key = getIntent().getExtras().getStringArray("key");
			correctAnswer = getIntent().getExtras().getStringArray("correctAnswer");
		}
		abcd = new ArrayList<TextView>();
		abcd.add(aText);
		abcd.add(bText);
		abcd.add(cText);
		
		// A null d array marks a three-option test: the list holds three views and dText is
		// hidden.
		if (d!=null) {
			abcd.add(dText);
		}
		
		for (int i = 0; i < abcd.size(); i++) {
			abcd.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_enabled));
			abcd.get(i).setTextColor(Utils.getColor(this));
			abcd.get(i).setEnabled(true);
			abcd.get(i).setVisibility(View.VISIBLE);
		}
		
		// The 1-based number is written into the array element itself, so question 0 shows as "1.
		// ..." and Result receives the numbered text.
		q[question] = (question + 1) + ". " + q[question];
		// Braces mark text to underline, so "{went}" becomes <u>went</u> rendered through
		// Html.fromHtml; otherwise dotted blanks are shown as underscores.
		if (q[question].contains("{")) {
			String txt = q[question].replace("{", "<u>").replace("}", "</u>");
			questionText.setText(Html.fromHtml(txt), TextView.BufferType.SPANNABLE);
		} else
			questionText.setText(q[question].replace(".........", "_________"));
				
		aText.setText("(a) " + a[question]);
		bText.setText("(b) " + b[question]);
		cText.setText("(c) " + c[question]);
		if (d!=null)	
			dText.setText("(d) " + d[question]);
		else 
			dText.setVisibility(View.GONE);

		for (int i = 0; i < abcd.size(); i++) {
			abcd.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_enabled));
			abcd.get(i).setTextColor(Utils.getColor(this));
			abcd.get(i).setEnabled(true);
			abcd.get(i).setVisibility(View.VISIBLE);
		}
	}

	public void getAnswer(View v) {
		
		// A visible next button means this question is already answered, so further taps are
		// ignored.
		if (nextBT.getVisibility()!=View.VISIBLE) {
			TextView btn;
			btn = (TextView) v;
			
			Animation anim2 = new AlphaAnimation(0.0f, 1.0f);
			anim2.setDuration(1000);
			anim2.setRepeatCount(0);
	
			// The tapped view is compared with the view at the correct index.
			if (btn.equals(abcd.get(correct[question]))) {
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_correct));
				btn.setTextColor(Color.BLACK);
				answer[question] = correct[question];	
				
				Utils U = new Utils(getApplicationContext());
			    U.showToast(getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("largeFont", false), "Correct!", Toast.LENGTH_SHORT);			
			    
				score++;
				// Types below 4 reveal next at once; type 4 first asks for the entry, and next
				// appears when the result dialog is closed.
				if (type < 4)
					nextBT.setVisibility(View.VISIBLE);
				else
					getEntryDialog().show();		
			} else {
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wrong));
				btn.setTextColor(Color.BLACK);
				abcd.get(correct[question]).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_correct));
				abcd.get(correct[question]).setTextColor(Color.argb(192, 0, 0, 0));
				abcd.get(correct[question]).startAnimation(anim2);
				
				// Maps the tapped view back to its option index; any view other than a, b or c
				// counts as d.
				if (btn.equals(abcd.get(0)))
					answer[question] = 0;
				else if (btn.equals(abcd.get(1)))
					answer[question] = 1;
				else if (btn.equals(abcd.get(2)))
					answer[question] = 2;
				else
					answer[question] = 3;											
					
				String s = "";
				switch (correct[question]) {
					case 0:
						s = "(a) is correct!";
						break;
					case 1:
						s = "(b) is correct!";
						break;
					case 2:
						s = "(c) is correct!";
						break;
					case 3:
						s = "(d) is correct!";
						break;
				}
				
				Utils U = new Utils(getApplicationContext());
			    U.showToast(getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("largeFont", false), s, Toast.LENGTH_LONG);			
				
				nextBT.setVisibility(View.VISIBLE);
			}
		}

	}
 
	/**
	 * In type 4 the option marked correct is the faulty part of the sentence, so the dialog asks
	 * for a replacement and compares it with key[question], ignoring case and outer spaces. A
	 * mismatch subtracts the point given in getAnswer, so the question scores 0 overall.
	 */
	public AlertDialog getEntryDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);

		builder.setView(input);

		builder.setTitle("Add your entry");
		 
		List<String> allAnswers = new ArrayList<String>();
		allAnswers.add(a[question]);
		allAnswers.add(b[question]);
		allAnswers.add(c[question]);
		if (d!=null)
			allAnswers.add(d[question]);		

		// correct indexes this list in the same a to d order as abcd.
		String incorrectEntry = allAnswers.get(correct[question]);		
		
		builder.setMessage("replace the incorrect <" + incorrectEntry + ">");

		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				String Entry = input.getText().toString();
				if (key[question].equalsIgnoreCase(Entry.trim())) {
						getDialogEntry1("Correct!","Both your answer and entry are correct!").show();					
				} else {
					getDialogEntry1("Incorrect entry!"," The correct answer is <"+ key[question] + ">.").show();
						score --;
				}
				// The untrimmed typed text is stored for Result.
				entry[question] = Entry;
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		return alert;

	}

	/**
	 * Its OK button closes the dialog and reveals next, so in type 4 the user can move on only
	 * after seeing the entry result.
	 */
	public AlertDialog getDialogEntry1(String title, String txt) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(txt);
		
		builder.setCancelable(false);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						nextBT.setVisibility(View.VISIBLE);
					}
				});

		AlertDialog alert = builder.create();
		return alert;
	}

	public void next(View v) {
		// A test name starting with "Retest" closes the screen without saving a score or showing
		// results.
		if (testName.startsWith("Retest")) {
			finish();
		} else {
			// Index 9 is the tenth and last question.
			if (question == 9) {
				int test = getIntent().getExtras().getInt("test");
				
				Utils settings = new Utils(this);
		    	// The score is saved under this type and the "test" extra, then shown as text such
		    	// as "Your score: 7/10".
		    	settings.setScore(type, test, score);
				
				Intent myIntent = new Intent();
				myIntent.setClassName("com.obdarex.im","com.obdarex.im.Result");
				myIntent.putExtra("score", "Your score: " + score + "/10");
				myIntent.putExtra("type", type);
				myIntent.putExtra("test", test);
				myIntent.putExtra("q", q);
				myIntent.putExtra("a", a);
				myIntent.putExtra("b", b);
				myIntent.putExtra("c", c);
				myIntent.putExtra("d", d);
				myIntent.putExtra("key", key);
				myIntent.putExtra("correctAnswer", correctAnswer);
				myIntent.putExtra("entry", entry);
				myIntent.putExtra("correct", correct);
				myIntent.putExtra("answer", answer);
				startActivity(myIntent);
				finish();
			} else {
				// Hiding next lets getAnswer accept a tap on the new question.
				nextBT.setVisibility(View.GONE);
				question++;
				initQuestion();
			}
		}
	}

}
