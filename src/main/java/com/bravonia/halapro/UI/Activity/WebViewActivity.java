/*
 * Opens a link passed as the "url" extra once camera, microphone and audio-settings permissions
 * are granted. onCreate sets the layout direction and back-arrow rotation from the default
 * language, then permissionCheck asks for the three permissions through Dexter. If any is refused,
 * it asks again through ActivityCompat, and onRequestPermissionsResult takes over. Once permitted,
 * loadWEbView clears cookies and saved HTTP auth and configures the WebView with JavaScript, DOM
 * storage, no cache and a same-origin rule for page permission requests. It then passes the URL to
 * an ACTION_VIEW intent and finishes.
 */
package com.bravonia.halapro.UI.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    ImageView imgBackButton;
    RelativeLayout mainLayout;
    /**
     * Kept in a field so the permission result callback can load the same URL later; empty means
     * nothing to load.
     */
    private String url = "";
    /**
     * Must match the code checked in onRequestPermissionsResult.
     */
    private static int PERMISSION_REQUEST_CODE = 200;
    private CookieManager cookieManager;

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        imgBackButton=findViewById(R.id.imgBackButton);
        mainLayout = findViewById(R.id.mainLayout);
        // Arabic mirrors the layout and leaves the back arrow as drawn; other languages rotate the
        // arrow 180 degrees so it points the other way.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            ViewCompat.setLayoutDirection(mainLayout, ViewCompat.LAYOUT_DIRECTION_RTL);
            imgBackButton.setRotation(0);
        } else {
            ViewCompat.setLayoutDirection(mainLayout, ViewCompat.LAYOUT_DIRECTION_LTR);
            imgBackButton.setRotation(180);
        }
        if (getIntent() != null) {
            // Any Serializable is accepted and turned into text with toString. A missing extra
            // skips the permission request and leaves the screen empty.
            if (getIntent().getSerializableExtra("url") != null) {
                url = getIntent().getSerializableExtra("url").toString();
                permissionCheck(url);
            }

        }
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    private void requestCameraPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAPTURE_AUDIO_OUTPUT,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        multiplePermissionsReport.areAllPermissionsGranted();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }
    /**
     * Requests CAMERA, RECORD_AUDIO and MODIFY_AUDIO_SETTINGS together; all three must be granted
     * for the link to load directly from this callback.
     */
    private void permissionCheck(final String url) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            try {
                                // A null or empty url loads nothing, and the screen stays open.
                                if (url != null && !url.equals("")) {
                                    loadWEbView(url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(WebViewActivity.this, "Unable to open link", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            // Any refusal triggers a second request through the platform API in
                            // the same order. In the result arrays, index 0 is CAMERA, 1 is
                            // RECORD_AUDIO and 2 is MODIFY_AUDIO_SETTINGS.
                            ActivityCompat.requestPermissions(
                                    WebViewActivity.this
                                    , new String[]{
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.RECORD_AUDIO,
                                            Manifest.permission.MODIFY_AUDIO_SETTINGS
                                    }
                                    , PERMISSION_REQUEST_CODE);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Skips any custom rationale and lets the system prompt appear.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }


    private void loadWEbView(String url) {
        Log.e("URL", url);
        // removeAllCookies with a null callback clears asynchronously without notifying; stored
        // HTTP auth usernames and passwords are wiped on the next line.
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookies(null);
        WebViewDatabase.getInstance(this).clearHttpAuthUsernamePassword();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebContentsDebuggingEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                cookieManager.setAcceptCookie(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps link navigation inside this WebView rather than handing it
                // to another app.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load the wide viewport is switched off, so the page lays out to
                // the WebView's own width.
                view.getSettings().setUseWideViewPort(false);
                Log.e("url", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only logged; nothing is shown to the user.
                Log.e("Code", "" + errorCode);
            }
        });

        // Parsed once, so every permission request from the page is compared with the origin of
        // the URL that was loaded.
        final Uri pageUri = Uri.parse(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(android.webkit.PermissionRequest request) {
                // Grants every resource the page asks for only on API 23 and above and only when
                // the requesting origin matches; everything else is denied.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                        && isSameOrigin(pageUri, request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                    Log.e("permission", "denied");
                }
            }
        });
        // Hands the URL to whichever app handles ACTION_VIEW for it and closes this activity. If
        // no app can, startActivity throws and both callers show the failure toast.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
        finish();
    }

    /**
     * Origins match when scheme and host are equal ignoring case and the ports are equal.
     * Uri.getPort returns -1 when no port is written, so a URI without a port and the same URI
     * with :443 do not match. A null expected scheme or host returns false, and a null origin
     * scheme or host fails equalsIgnoreCase.
     */
    private static boolean isSameOrigin(Uri expected, Uri origin) {
        if (expected == null || origin == null
                || expected.getScheme() == null || expected.getHost() == null) {
            return false;
        }
        return expected.getScheme().equalsIgnoreCase(origin.getScheme())
                && expected.getHost().equalsIgnoreCase(origin.getHost())
                && expected.getPort() == origin.getPort();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty result arrays
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 2 && permissions.length > 2) {
            // Only MODIFY_AUDIO_SETTINGS at index 2 and RECORD_AUDIO at index 1 gate the load; the
            // CAMERA result at index 0 is only logged.
            if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Log.e("Request 2", permissions[2]);
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Log.e("Request 1", permissions[1]);
                        Log.e("Request 0", permissions[0]);
                        if (url != null && !url.equals("")) {
                            loadWEbView(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Unable to open link", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // A refusal shows a toast naming which index failed and leaves the activity
                    // open with nothing loaded.
                    Toast.makeText(this, "Permission Denied 1", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Permission Denied 2", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
