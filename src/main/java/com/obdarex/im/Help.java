/*
 * Displays either a web page or a bundled HTML asset in a WebView, chosen by the "content" extra.
 * Values starting with "http" load as URLs; any other value names a file under the asset folder
 * 6/, whose text is read in full and has placeholder words replaced by colours and a font size
 * from the theme settings. For three particular asset names the options menu lists tests, and
 * choosing one uses jumpTo to build that test's first question through XMLHelper and start
 * MySheet1.
 */
package com.obdarex.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class Help extends Activity {
	String content;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setTheme(this);
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        Intent intent = getIntent();
        if (currentApiVersion < Build.VERSION_CODES.HONEYCOMB)
        	requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        setContentView(R.layout.html);
        if (currentApiVersion < Build.VERSION_CODES.HONEYCOMB)
        	setFeatureDrawableResource(Window.FEATURE_RIGHT_ICON, R.drawable.icon_win);

        WebView mWebView = (WebView) findViewById(R.id.webview);
        content = intent.getExtras().getString("content");
        if (content.startsWith("http"))
        	mWebView.loadUrl(content);
        else
        	mWebView.loadDataWithBaseURL("file:///android_asset/6/", getData("6/"+content+".html"), "text/html", "utf-8", null);
    }
    
    public String getData(String file) {
		String contentOfFile = "";
		// On an IOException the stack trace is printed and contentOfFile stays empty, so the
		// replacements still run and an empty page is shown.
		try {
			InputStream is = getAssets().open(file);
			Writer writer = new StringWriter();
		    char[] buffer = new char[1024];
		    Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		    int n;
		    // n is the count of characters actually read, so the last, partly filled chunk is
		    // written without stale buffer contents.
		    while ((n = reader.read(buffer)) != -1) {
		        writer.write(buffer, 0, n);
		    }
		    contentOfFile = writer.toString();
		    is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Defaults give a dark page with white text and lime highlights; the inverse theme
		// switches to white, black and green, and the large setting raises the font from 1.2em to
		// 1.5em.
		String bgclr = "black", fgclr = "white", fntsz = "1.2em", clrit = "lime";
		if (Utils.isInverse(this)) {
			bgclr = "white";
			fgclr = "black";
			clrit = "green";
		}
		if (Utils.isLarge(this))
			fntsz = "1.5em";
		
		// Plain text replacement of every occurrence, so these words are substituted anywhere in
		// the asset, not only in styles. None of the substituted values contains another
		// placeholder, so the order of the replacements does not change the result.
		return contentOfFile.replace("bgclr", bgclr).replace("fgclr", fgclr).replace("fntsz", fntsz).replace("clrit", clrit);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
    	MenuInflater inflater = getMenuInflater();
        // content is set in onCreate, which runs before the menu is built. Only these three asset
        // names add items; URLs and other names leave the menu empty.
        if (content.equals("christmas_postman"))
        	inflater.inflate(R.menu.christmas_postman_menu, menu);
        if (content.equals("save_our_animals"))
        	inflater.inflate(R.menu.save_our_animals_menu, menu);
        if (content.equals("it_never_gets_you_anywhere"))
        	inflater.inflate(R.menu.it_never_gets_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returned;
        // Handle item selection
        switch (item.getItemId()) {
            // Each go_to item opens the test whose number appears in its id through jumpTo;
            // unknown items fall through to the superclass.
            case R.id.go_to_59:
            	jumpTo(59);
                returned = true;
                break;
            case R.id.go_to_60:
            	jumpTo(60);
                returned = true;
                break;
            case R.id.go_to_61:
            	jumpTo(61);
                returned = true;
                break;
            case R.id.go_to_62:
            	jumpTo(62);
                returned = true;
                break;
            case R.id.go_to_68:
            	jumpTo(68);
                returned = true;
                break;
            case R.id.go_to_69:
            	jumpTo(69);
                returned = true;
                break;
            case R.id.go_to_70:
            	jumpTo(70);
                returned = true;
                break;
            case R.id.go_to_71:
            	jumpTo(71);
                returned = true;
                break;
            case R.id.go_to_72:
            	jumpTo(72);
                returned = true;
                break;
            case R.id.go_to_65:
            	jumpTo(65);
                returned = true;
                break;
            case R.id.go_to_66:
            	jumpTo(66);
                returned = true;
                break;
            case R.id.go_to_67:
            	jumpTo(67);
                returned = true;
                break;
            default:
                returned = super.onOptionsItemSelected(item);
                break;
        }
        return returned;
    }
    
    public void jumpTo(int test) {
    	// Type 0 is used both to load the test and as the "type" extra.
    	XMLHelper xh = new XMLHelper(getApplicationContext(), 0, test);
		
		Intent myIntent = new Intent();
		myIntent.setClassName("com.obdarex.im", "com.obdarex.im.MySheet1");
		myIntent.putExtra("type", 0);
		myIntent.putExtra("test", test);
		// Test 59 gives a title of "59. " followed by the name returned by XMLHelper.
		myIntent.putExtra("testName", test+". "+xh.getTestName());
		myIntent.putExtra("question", 0);
		myIntent.putExtra("q", xh.getQ());
		myIntent.putExtra("a", xh.getA());
		myIntent.putExtra("b", xh.getB());
		myIntent.putExtra("c", xh.getC());
		myIntent.putExtra("d", xh.getD());
		myIntent.putExtra("correct", xh.getCorrect());
	    // The test starts at question 0 with a fresh ten-entry answer array, all zeros.
	    myIntent.putExtra("answer", new int[10]);
		startActivity(myIntent);
    }
}
