/*
 * Adds speech to TestSheetActivity by overriding showQuestion. The engine is created only after
 * super.onCreate has already shown the first question, so that question is spoken from onInit once
 * the engine is ready. Every later question is spoken from showQuestion.
 */
package com.obdarex.im;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;

import java.util.Locale;

/**
 * The test sheet with each question read aloud in US English when it shows.
 */
public class SpokenTestActivity extends TestSheetActivity implements OnInitListener {
	private TextToSpeech mTts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTts = new TextToSpeech(this, this);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			mTts.setLanguage(Locale.US);
			speak();
		}
	}

	@Override
	void showQuestion() {
		super.showQuestion();
		// mTts is still null during the first showQuestion, because super.onCreate calls it before
		// mTts is assigned.
		if (mTts != null)
			speak();
	}

	/** The braces are not read and the gap is read as "blank". */
	private void speak() {
		mTts.speak(getQuestion().getQuestion().replaceAll("[{}]", "").replace(".........", "blank"),
				TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
	public void onDestroy() {
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
		super.onDestroy();
	}
}
