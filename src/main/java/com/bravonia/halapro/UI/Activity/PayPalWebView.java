/*
 * Loads the page address saved under the Paper key "PayPalUrl" into the screen's WebView.
 * JavaScript and DOM storage are turned on so the page's scripts and web storage can run.
 */
package com.bravonia.halapro.UI.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravonia.halapro.R;

import io.paperdb.Paper;

/**
 * Shows the PayPal page that PayPalFragment.open_cct stored (Paper "PayPalUrl").
 */
public class PayPalWebView extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pal_web_view);
        WebView webView = findViewById(R.id.payPal_WebView_PayPalWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Paper has to be initialised before book() is read. If the key is absent, read returns
        // the empty-string default.
        Paper.init(this);
        webView.loadUrl(Paper.book().read("PayPalUrl", ""));
    }
}
