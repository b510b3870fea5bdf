/*
 * Shows a question and its answer, both passed as HTML in the launching intent, and offers two
 * actions on the question's plain text: speaking it aloud and opening a translation page for it.
 * onCreate strips the tags into q2txt, which both audio and translate read. The TextToSpeech
 * engine created at the end of onCreate is set to US English in onInit once it reports success,
 * and it is released in onDestroy.
 */
package com.obdarex.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import java.util.Locale;

public class Description extends Activity implements OnInitListener {
	String questionHtml, answer, q2txt;
	
	private TextToSpeech mTts;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        Utils.setTheme(this);
        // The right-icon feature must be requested before setContentView, while its drawable can
        // only be set after the content view exists, so the two version checks sit on either side
        // of it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        	this.requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        setContentView(R.layout.description);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        	this.setFeatureDrawableResource(Window.FEATURE_RIGHT_ICON, R.drawable.icon_win);
        questionHtml = getIntent().getExtras().getString("q");
        answer = getIntent().getExtras().getString("answer");
        // The non-greedy pattern removes each tag on its own, so "<b>1.</b> Go <i>home</i>"
        // becomes "1. Go home".
        q2txt = questionHtml.replaceAll("\\<.*?>","");
        // Drops the first two characters and trims, so "1. Go home" becomes "Go home"; stripped
        // text shorter than two characters throws here.
        q2txt = q2txt.substring(2).trim();
        
		TextView qText = (TextView) this.findViewById(R.id.question);
		TextView aText = (TextView) this.findViewById(R.id.answer);
		qText.setText(Html.fromHtml(questionHtml),BufferType.SPANNABLE);
		aText.setText(Html.fromHtml(answer),BufferType.SPANNABLE);
		
		mTts = new TextToSpeech(this, this);
    }
    
    public void audio(View target) {
    	mTts.speak(q2txt, TextToSpeech.QUEUE_FLUSH, null);
    }
    
    public void translate(View target) {
		String language = Locale.getDefault().getLanguage().substring(0, 2);
		SharedPreferences mprefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		int lang = mprefs.getInt("lang", 0);
		// A stored "lang" above 0 indexes Const.getLanguages(); the default 0 keeps the device
		// locale's two-letter code as the target language.
		if (lang > 0)
			language = Const.getLanguages()[lang];
		
		Intent myIntent = new Intent();
		// Help loads any content starting with "http" as a URL in its WebView.
		myIntent.setClassName("com.obdarex.im", "com.obdarex.im.Help");
    	// The text is percent-encoded to fit the query string.
    	myIntent.putExtra("content", "http://translate.google.com/m?hl=en&sl=en&tl="+language+"&ie=UTF-8&prev=_m&q="+Uri.encode(q2txt));
    	startActivity(myIntent);
    }

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS)
			mTts.setLanguage(Locale.US);
	}
	
	@Override
    public void onDestroy() {
        // The engine may be null if the activity is destroyed before onCreate reached its
        // construction.
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }
        super.onDestroy();
    }
}
