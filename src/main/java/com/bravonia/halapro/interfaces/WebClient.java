/*
 * WebView client that logs the current URL and stops every navigation from loading, plus a
 * JavaScript bridge that logs URLs reported by page scripts.
 */
package com.bravonia.halapro.interfaces;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebClient extends WebViewClient {
    public static class MyJavaScriptInterface {
        // Called from JavaScript when the page URL changes
        @JavascriptInterface
        public void onUrlChange(String data) {
            Log.d("LOG","current_url: "+data);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.e("LOG","previous_url: "+view.getUrl());
        // Returning true tells the WebView the app handled the request, so the view stays on its
        // current page.
        return true;
    }

}
