/*
 * Runs LinkedIn's OAuth sign-in inside a WebView and hands the member's details back to the
 * caller. onCreate needs the CLIENT_ID and REDIRECT_URI extras, sets a cancelled result by
 * default, and loads the authorisation page; handleUrl watches each navigation for the redirect.
 * Once the redirect arrives, the isSigningIn flag freezes the WebView callbacks and back
 * navigation. Meanwhile a background thread runs fetchUserDetails, making three blocking requests
 * in order: the token exchange, then the profile, then the e-mail. The result is posted back on
 * the UI thread.
 */
package com.bravonia.halapro.LinkedIn;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravonia.halapro.LinkedIn.Data.AccessTokenResponse;
import com.bravonia.halapro.LinkedIn.Data.LinkedInUserDetails;
import com.bravonia.halapro.LinkedIn.Data.UserEmailResponse;
import com.bravonia.halapro.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs a member in to LinkedIn through its OAuth 2.0 authorisation page in a WebView. When the
 * page redirects to REDIRECT_URI with a code and the expected state, the code is exchanged for an
 * access token, the member's name, picture and e-mail are read, and the activity answers
 * RESULT_OK with a LinkedInUserDetails under "key_linkedin_detail_data". Otherwise it answers
 * RESULT_CANCELED.
 */
public class LinkedInLoginActivity extends AppCompatActivity {

    public static final String KEY_LINKEDIN_DETAIL_DATA = "key_linkedin_detail_data";
    private static final String AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization";
    private static final String ACCESS_TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken";
    private static final String PROFILE_URL = "https://api.linkedin.com/v2/me?projection=(id,localizedFirstName,localizedLastName,profilePicture(displayImage~:playableStreams))";
    private static final String EMAIL_URL = "https://api.linkedin.com/v2/emailAddress?q=members&projection=(elements*(handle~))";

    /**
     * All are read from intent extras. A null stateValue disables the state check in handleUrl.
     */
    private String clientId, clientSecret, redirectUri, stateValue, scopeValue;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Set once the redirect is handled. From then on the progress bar stays visible, page errors
     * are ignored, and back cancels instead of navigating.
     */
    private boolean isSigningIn;
    /**
     * One client is reused for the three requests.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkedin_login);
        webView = findViewById(R.id.linkedin_WebView_LinkedInLoginActivity);
        progressBar = findViewById(R.id.linkedin_ProgressBar_LinkedInLoginActivity);

        Intent intent = getIntent();
        clientId = intent.getStringExtra("CLIENT_ID");
        clientSecret = intent.getStringExtra("CLIENT_SECRET");
        redirectUri = intent.getStringExtra("REDIRECT_URI");
        stateValue = intent.getStringExtra("STATE_VALUE");
        scopeValue = intent.getStringExtra("BOTH_EMAIL_USERDETAILS_SCOPE_VALUE");
        // Without a client id or redirect address no valid authorisation URL can be built, so the
        // activity cancels before the WebView is set up.
        if (clientId == null || redirectUri == null) {
            cancel();
            return;
        }
        // Set as the default result, so any other way of finishing reports a cancel.
        setResult(RESULT_CANCELED);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The WebResourceRequest overload is used from API 24; the string overload below
                // serves older devices, and both route to handleUrl.
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // While signing in, the bar stays up because the network work is still running.
                if (!isSigningIn) progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main page cancel the sign-in; errors loading images or
                // scripts are ignored.
                if (request.isForMainFrame() && !isSigningIn) {
                    Toast.makeText(LinkedInLoginActivity.this, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                    cancel();
                }
            }
        });
        // The scope is appended as given, unlike the other values, so it must already be
        // URL-encoded.
        webView.loadUrl(AUTHORIZATION_URL
                + "?response_type=code"
                + "&client_id=" + Uri.encode(clientId)
                + "&redirect_uri=" + Uri.encode(redirectUri)
                + "&state=" + Uri.encode(stateValue == null ? "" : stateValue)
                + "&scope=" + (scopeValue == null ? "" : scopeValue));
    }

    /**
     * Catches the redirect back to REDIRECT_URI. Any other address stays in the WebView.
     */
    private boolean handleUrl(String url) {
        if (url == null || !url.startsWith(redirectUri)) return false;
        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        String state = uri.getQueryParameter("state");
        // A missing code, such as when the member declines, or a state different from the one sent
        // cancels the sign-in. When no state was sent, any state is accepted.
        if (code == null || (stateValue != null && !stateValue.equals(state))) {
            cancel();
            return true;
        }
        isSigningIn = true;
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // OkHttp's execute blocks, and Android forbids network calls on the main thread. Any
        // exception leaves details null, which is reported as a failure.
        new Thread(() -> {
            LinkedInUserDetails details = null;
            try {
                details = fetchUserDetails(code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final LinkedInUserDetails result = details;
            // The toast, setResult and finish must run on the UI thread.
            runOnUiThread(() -> {
                if (result == null) {
                    Toast.makeText(this, R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
                    cancel();
                } else {
                    Intent data = new Intent();
                    data.putExtra(KEY_LINKEDIN_DETAIL_DATA, result);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }).start();
        return true;
    }

    private LinkedInUserDetails fetchUserDetails(String code) throws IOException {
        // Exchanges the one-time code for a token. A missing secret is sent as an empty value.
        FormBody tokenBody = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("code", code)
                .add("redirect_uri", redirectUri)
                .add("client_id", clientId)
                .add("client_secret", clientSecret == null ? "" : clientSecret)
                .build();
        // execute returns null on a failed response, and Gson turns null text into a null object,
        // so the check below also covers HTTP errors.
        AccessTokenResponse token = new Gson().fromJson(
                execute(new Request.Builder().url(ACCESS_TOKEN_URL).post(tokenBody).build()),
                AccessTokenResponse.class);
        if (token == null || token.getAccessToken() == null) return null;
        String authorization = "Bearer " + token.getAccessToken();

        JsonObject profile = new Gson().fromJson(
                execute(new Request.Builder().url(PROFILE_URL).header("Authorization", authorization).build()),
                JsonObject.class);
        // A profile without an id counts as a failed sign-in, since the id is required below.
        if (profile == null || !profile.has("id")) return null;

        String email = "";
        UserEmailResponse emailResponse = new Gson().fromJson(
                execute(new Request.Builder().url(EMAIL_URL).header("Authorization", authorization).build()),
                UserEmailResponse.class);
        // The e-mail is optional. Only the first element's address is used, and any missing piece
        // leaves it "".
        if (emailResponse != null && emailResponse.getElements() != null && !emailResponse.getElements().isEmpty()
                && emailResponse.getElements().get(0).getHandleData() != null
                && emailResponse.getElements().get(0).getHandleData().getEmailAddress() != null) {
            email = emailResponse.getElements().get(0).getHandleData().getEmailAddress();
        }

        return new LinkedInUserDetails(profile.get("id").getAsString(),
                stringOf(profile, "localizedFirstName"),
                stringOf(profile, "localizedLastName"),
                pictureOf(profile),
                email);
    }

    private String execute(Request request) throws IOException {
        try (Response response = okHttpClient.newCall(request).execute()) {
            // A non-2xx status or an empty body gives null. The response is closed by
            // try-with-resources either way.
            if (!response.isSuccessful() || response.body() == null) return null;
            return response.body().string();
        }
    }

    private static String stringOf(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A missing key or a JSON null gives "".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * The largest picture is the last element of profilePicture.displayImage~.elements.
     */
    private static String pictureOf(JsonObject profile) {
        try {
            JsonArray elements = profile.getAsJsonObject("profilePicture")
                    .getAsJsonObject("displayImage~").getAsJsonArray("elements");
            // Takes the first identifier of the last element. Any missing node or empty array
            // throws, and the catch turns that into "".
            return elements.get(elements.size() - 1).getAsJsonObject()
                    .getAsJsonArray("identifiers").get(0).getAsJsonObject()
                    .get("identifier").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Before the redirect, back steps through the WebView's history; during sign-in it cancels
        // instead.
        if (!isSigningIn && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        cancel();
    }
}
