package com.obdarex.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class HelpActivity extends Activity {
	private String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		setContentView(R.layout.activity_html);

		WebView webView = (WebView) findViewById(R.id.webview);
		content = intent.getExtras().getString("content");

		if (content.startsWith("http")) {
			webView.loadUrl(content);
		} else {
			// The base URL points at the same asset folder, so relative links and images in the
			// page resolve there.
			webView.loadDataWithBaseURL("file:///android_asset/6/",
					getData("6/" + content + ".html"), "text/html", "utf-8",
					null);

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url != null && url.startsWith("http://")) {
						view.getContext().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					} else if (url != null && url.startsWith("market://")) {
						try {
							view.getContext().startActivity(
									new Intent(Intent.ACTION_VIEW, Uri
											.parse(url)));
							return true;
						} catch (Exception e) {
							try {
								url = url
										.replace("market://details?id=",
												"https://play.google.com/store/apps/details?id=");
								view.getContext().startActivity(
										new Intent(Intent.ACTION_VIEW, Uri
												.parse(url)));
							} catch (Exception e1) {
								Toast.makeText(
										view.getContext(),
										"Could not open Android market, please install the market app.",
										Toast.LENGTH_LONG).show();
							}
							return true;
						}
					}
					return false;
				}
			});
		}

		AdView adView = (AdView) findViewById(R.id.adView);
		// The ad view is made visible only after an ad has loaded.
		if (!com.obdarex.im.util.Utils.isFullVersion(HelpActivity.this)) {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.addTestDevice("AF4EED34234D44CA1EE553D7EE45F9EB!").build();
			adView.loadAd(adRequest);

			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adView.setVisibility(View.VISIBLE);
				}
			});
		}

		// These three reading lessons reveal the menu button that opens showMenu and retitle the
		// page.
		switch (content) {
		case "save_our_animals":
			findViewById(R.id.menu).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title)).setText("READING LESSON");
			break;
		case "it_never_gets_you_anywhere":
			findViewById(R.id.menu).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title)).setText("READING LESSON");
			break;
		case "christmas_postman":
			findViewById(R.id.menu).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title)).setText("READING LESSON");
			break;
		}
	}

	/**
	 * Reads the whole asset as UTF-8 in 1024-char chunks. res stays empty if opening or reading
	 * throws, so the page then loads blank.
	 */
	public String getData(String name) {
		String res = "";
		try {
			InputStream is = getAssets().open(name);
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			Reader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
			res = writer.toString();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public void showMenu(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		// The list position which is zero-based and is added to each lesson's first test number,
		// so the third entry for save_our_animals opens test 67.
		switch (content) {
		case "save_our_animals":
			alert.setItems(new CharSequence[]{"Go to test 65", "Go to test 66", "Go to test 67"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					jumpTo(65 + which);
				}
			});
			break;
		case "it_never_gets_you_anywhere":
			alert.setItems(new CharSequence[]{"Go to test 68", "Go to test 69", "Go to test 70", "Go to test 71", "Go to test 72"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					jumpTo(68 + which);
				}
			});
			break;
		case "christmas_postman":
			alert.setItems(new CharSequence[]{"Go to test 59", "Go to test 60", "Go to test 61", "Go to test 62"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					jumpTo(59 + which);
				}
			});
			break;
		}

		alert.create();
		alert.show();
	}

	public void jumpTo(int testNo) {
		// The test screen defaults to TestSheetActivity, and a task extra of "audio" or "hangman"
		// (ignoring case) picks the spoken test or the hangman screen. The TestSet built by
		// XMLHelper is passed as "testset".
		XMLHelper xml = new XMLHelper(getApplicationContext(), 0, testNo);
		Intent intent = new Intent();
		intent.setClass(HelpActivity.this, TestSheetActivity.class);
		if (getIntent().getExtras().getString("task") != null
				&& getIntent().getExtras().getString("task")
						.equalsIgnoreCase("audio"))
			intent.setClass(HelpActivity.this, SpokenTestActivity.class);
		if (getIntent().getExtras().getString("task") != null
				&& getIntent().getExtras().getString("task")
						.equalsIgnoreCase("hangman"))
			intent.setClass(HelpActivity.this, GameHangmanActivity.class);
		intent.putExtra("testset", xml.getTestSet());
		startActivity(intent);
	}
}
