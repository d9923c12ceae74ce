/*
 * Displays the HTML string passed in the "name" extra in a WebView with JavaScript turned on, and
 * briefly toasts that same raw string.
 */
package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

public class WebViewActivity extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 getWindow().addFlags(
		 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.webView1);
		
		String html = getIntent().getStringExtra("name");
		Toast.makeText(getApplicationContext(), html, 2000).show();
		
		webView.getSettings().setJavaScriptEnabled(true);
		// loadData treats the string itself as the page content, not as a URL.
		webView.loadData(html, "text/html", "UTF-8");

	}
}
