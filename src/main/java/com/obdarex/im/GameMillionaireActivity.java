/*
 * Plays a fifteen-question quiz show. The question text, the four options and the index of the
 * correct option arrive as parallel Intent arrays, and question is the shared cursor into them.
 * initQuestion draws the current question and handles the milestones at 5, 10 and 15, getAnswer
 * grades a tap, and next advances the cursor and redraws. A visible nextBT marks the question as
 * answered and blocks further answers and lifelines until next hides it. Results are saved through
 * Utils.writeMillionaireScore as a level from 0 to 3.
 */
package com.obdarex.im;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Random;

public class GameMillionaireActivity extends Activity {
	String type;
	int question;
	String[] questions;
	String[] optionA;
	/**
	 * Index 0 to 3 of the right option for each question, also used as an index into abcd.
	 */
	int[] correct;

	String[] optionB;
	String[] optionC;
	String[] optionD;

	TextView questionText;
	TextView aText;
	TextView bText;
	TextView cText;
	TextView dText;
	Button nextBT;
	TextView[] abcd = new TextView[4];

	TextView score1;
	TextView score2;
	/**
	 * Value of each question, shown in score2 while that question is played; score1 holds the
	 * guaranteed amount.
	 */
	final String[] reward = { "$100", "$200", "$300", "$500", "$1000", "$2000",
			"$4000", "$8000", "$16000", "$32000", "$64000", "$125000",
			"$250000", "$500000", "$1000000" };

	/**
	 * Set on a win or a wrong answer, so next closes the screen instead of advancing.
	 */
	boolean finished = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		type = getIntent().getExtras().getString("type");
		question = getIntent().getExtras().getInt("question");
		questions = getIntent().getExtras().getStringArray("q");
		optionA = getIntent().getExtras().getStringArray("a");
		optionB = getIntent().getExtras().getStringArray("b");
		optionC = getIntent().getExtras().getStringArray("c");
		optionD = getIntent().getExtras().getStringArray("d");
		correct = getIntent().getExtras().getIntArray("correct");

		setContentView(R.layout.activity_game_millionaire);

		setTitle(type + "/millionaire");

		score1 = (TextView) findViewById(R.id.score1);
		score2 = (TextView) findViewById(R.id.score2);

		questionText = (TextView) findViewById(R.id.question);

		aText = (TextView) findViewById(R.id.a);
		bText = (TextView) findViewById(R.id.b);
		cText = (TextView) findViewById(R.id.c);
		dText = (TextView) findViewById(R.id.d);

		abcd[0] = aText;
		abcd[1] = bText;
		abcd[2] = cText;
		abcd[3] = dText;

		nextBT = (Button) findViewById(R.id.nextBT);

		initQuestion();
	}

	public String getScore() {


		return "";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	public void initQuestion() {

		// Reaching question 5 or 10 means the previous five were answered, so the guaranteed prize
		// is raised. At 15 all questions are answered and the method returns before reward[15]
		// would be read.
		if (question == 5) {
			score1.setText("$1000");
			Utils.showDialog(GameMillionaireActivity.this,
					"Congratulations! You achieved first guaranted prize $1000!");
		}
		if (question == 10) {
			score1.setText("$32000");
			Utils.showDialog(GameMillionaireActivity.this,
					"Congratulations! You achieved second guaranted prize $32000.!");
		}
		if (question == 15) {
			score1.setText("$1000000");
			Utils.showDialog(GameMillionaireActivity.this,
					"Congratulations! You won the game. Thanks for your playing!");
			score2.setText("WINNER!");
			finished = true;
			nextBT.setVisibility(View.VISIBLE);
			Utils u = new Utils(GameMillionaireActivity.this);
			u.writeMillionaireScore(3);

			return;
		}

		 score2.setText(reward[question]);

		questionText.setText(String.valueOf(question + 1) + ". "
				+ questions[question]);

		aText.setText("(A) " + optionA[question]);
		bText.setText("(B) " + optionB[question]);
		cText.setText("(C) " + optionC[question]);
		dText.setText("(D) " + optionD[question]);

		// reset options
		for (int i = 0; i < 4; i++) {
			// Restores every option's background, padding, enabled state and visibility, undoing
			// the previous question's colors and any fifty-fifty hiding.
			abcd[i].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_enabled));
			setPadding(abcd[i]);
			abcd[i].setEnabled(true);
			abcd[i].setVisibility(View.VISIBLE);
		}
		ScrollView scroll = (ScrollView) findViewById(R.id.scrollview);
		scroll.smoothScrollTo(0, 0);

		Log.e("correct", abcd[correct[question]].getText() + "");
	}

	public void getAnswer(View view) {

		if (nextBT.getVisibility() == View.VISIBLE)
			return;

		TextView tv = (TextView) view;

		Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
		animation1.setDuration(1000);
		animation1.setRepeatCount(0);

		// The tapped view is compared by identity with the option at the correct index.
		if (tv.equals(abcd[correct[question]])) {
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_correct));
			setPadding(tv);
		} else {
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_wrong));
			setPadding(tv);
			abcd[correct[question]].setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_correct));
			setPadding(abcd[correct[question]]);

			abcd[correct[question]].startAnimation(animation1);

			Utils.showDialog(GameMillionaireActivity.this,
					"Game over! Your prize is " + score1.getText() + ".");

			Utils u = new Utils(GameMillionaireActivity.this);
			// The score level follows the guaranteed tier reached: 0 below question 5, 1 for
			// questions 5 to 9, and 2 from 10; a full win writes 3 in initQuestion.
			if (question < 5)
				u.writeMillionaireScore(0);
			if (question >= 5 && question < 10)
				u.writeMillionaireScore(1);
			if (question >= 10)
				u.writeMillionaireScore(2);

			finished = true;
		}

		// Shown after either outcome; after a wrong answer finished is set, so next closes the
		// screen.
		nextBT.setVisibility(View.VISIBLE);

	}

	public void getFiftyFifty(View view) {

		if (nextBT.getVisibility() == View.VISIBLE)
			return;

		ImageView iv = (ImageView) view;
		iv.setImageResource(R.drawable.icon_mil_no_fifty);
		iv.setEnabled(false);

		// Keeps the correct option plus one random other option r, redrawing r until it differs
		// from the correct one, and hides the remaining two.
		int t = correct[question];
		int r = t;
		while (r == t)
			r = new Random().nextInt(4);

		for (int j = 0; j < 4; j++) {
			if (j != correct[question] && j != r) {
				abcd[j].setEnabled(false);
				abcd[j].setVisibility(View.INVISIBLE);
			} else {
				abcd[j].setEnabled(true);
			}
		}
	}

	public void getPhone(View view) {

		if (nextBT.getVisibility() == View.VISIBLE)
			return;

		int c = correct[question];

		// Every option appears once plus seven extra copies of the correct one, so the correct
		// option is picked 8 times in 11 (about 73%).
		int[] r = new int[] { 0, 1, 2, 3, c, c, c, c, c, c, c };
		int random = r[new Random().nextInt(r.length)];

		String s1 = "Mr. Wannabe Wise Guy recommends an answer ";
		String[] s2 = { "(a)", "(b)", "(c)", "(d)" };

		Utils.showDialog(this, s1 + s2[random] + "\nHe is 80% sure.");

		ImageView iv = (ImageView) view;
		iv.setImageResource(R.drawable.icon_mil_no_phone);
		iv.setEnabled(false);
		abcd[random].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_enabled_recommended));
		setPadding(abcd[random]);

	}

	public void getAudience(View view) {

		if (nextBT.getVisibility() == View.VISIBLE)
			return;

		int c = correct[question];

		// Nine extra copies of the correct option, so it is picked 10 times in 13 (about 77%).
		int[] r = new int[] { 0, 1, 2, 3, c, c, c, c, c, c, c, c, c };
		int random = r[new Random().nextInt(r.length)];

		String s1 = "The audience votes  ";
		String[] s2 = { "(a)", "(b)", "(c)", "(d)" };

		Utils.showDialog(this, s1 + s2[random]);

		ImageView iv = (ImageView) view;
		iv.setImageResource(R.drawable.icon_mil_no_audience);
		iv.setEnabled(false);

		abcd[random].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_enabled_recommended));
		setPadding(abcd[random]);

	}

	public void next(View view) {


		// view may be null, so this method can also be called from code.
		if (view != null)
			view.setBackgroundColor(0xFFE64A19);

		if (finished) {
			finish();
			return;
		}

		nextBT.setVisibility(View.GONE);

		question++;

		initQuestion();
	}

	private void setPadding(TextView tv) {
		// Converts 16 dp to pixels, for example 32 px at density 2.0. It is called after each
		// background change because a new background drawable can replace the view's padding.
		int dp = 16;

		float scale = getResources().getDisplayMetrics().density;
		int dpAsPixels = (int) (dp * scale);

		tv.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);

	}


}
