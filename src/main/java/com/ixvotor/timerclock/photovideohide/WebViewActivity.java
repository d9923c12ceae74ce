package com.ixvotor.timerclock.photovideohide;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

public class WebViewActivity extends Activity {
	WebView wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 getWindow().addFlags(
		 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_webview);
		wb = (WebView) findViewById(R.id.webView1);
		
		String s = getIntent().getStringExtra("name");
		Toast.makeText(getApplicationContext(), s, 2000).show();
		
		wb.getSettings().setJavaScriptEnabled(true);
		wb.loadData(s, "text/html", "UTF-8");

	}
}
