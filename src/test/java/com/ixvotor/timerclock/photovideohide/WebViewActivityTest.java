/*
 * Checks that WebViewActivity loads the HTML string from its "name" extra into its WebView as
 * text/html data, not as a URL.
 */
package com.ixvotor.timerclock.photovideohide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends AppTest {

    @Test
    public void loadsHtmlFromName() {
        String html = "<html><body>Hidden page</body></html>";
        WebViewActivity a = start(WebViewActivity.class, new Intent().putExtra("name", html));
        ShadowWebView.LoadData d = shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadData();
        assertEquals(html, d.data);
        assertEquals("text/html", d.mimeType);
    }
}
