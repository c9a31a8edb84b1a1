// Stand-in for the Tencent X5 browser engine (com.tencent.smtt, TBS SDK), whose core is fetched at run time and
// can't run here: only the members the app calls.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/** The page callbacks of an X5 WebView; by default the WebView loads every link itself. */
public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }
}
