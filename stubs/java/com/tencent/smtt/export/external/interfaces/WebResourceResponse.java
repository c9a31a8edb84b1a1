// Stand-in for the Tencent X5 browser engine (com.tencent.smtt, TBS SDK), whose core is fetched at run time and
// can't run here: only the members the app calls.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/** A response the app gives instead of loading a request; the system WebView's own. */
public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
