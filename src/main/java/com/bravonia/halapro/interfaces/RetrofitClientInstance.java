/*
 * Supplies lazily built Retrofit clients with lenient Gson conversion, each cached in a static
 * field for the life of the process: one for the app backend and one for PayPal. Each takes its
 * base URL from the halapro.server system property when it is set and falls back to a fixed URL
 * otherwise. The property is read only when a client is first built, so it must be set before the
 * first get call. The class also builds a Basic authorization header from the PayPal client
 * credentials.
 */
package com.bravonia.halapro.interfaces;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {

    private static Retrofit retrofit;

    private static Retrofit retrofit2_2;

    private static final String BASE_URL = "https://api.example/";
    private static final String TEST_BASE_URL = "http://test-server.example:9090/";
    private static final String PAYPAL_BASE_URL = "https://api.paypal.com/";
    private static final String PAYPAL_BASE_URL_TEST = "https://api.sandbox.paypal.com/";

    /** System property naming the one server that answers for the app's backend and PayPal (the stub server in runs here). */
    public static final String SERVER_SETTING = "halapro.server";

    private static final String USERNAME_PAYPAL = "YOUR_PAYPAL_CLIENT_ID";
    private static final String PASSWORD_PAYPAL = "YOUR_PAYPAL_CLIENT_SECRET";

    /**
     * Joins the two credentials as user:password, encodes them as UTF-8 and then as Base64 without
     * line breaks, and prefixes the scheme name, which is the form HTTP Basic authentication
     * expects.
     */
    public static String getAuthToken() {

        byte[] bytes = new byte[0];
        try {
            bytes = (USERNAME_PAYPAL + ":" + PASSWORD_PAYPAL).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "Basic " + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static Retrofit getRetrofitInstance() {

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The Gson above is created on every call but is used only while the cache is empty; later
        // calls return the first instance unchanged.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(SERVER_SETTING, BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }

    /**
     * Separate cached Retrofit for PayPal, built on the live PayPal base URL unless the server setting names another.
     */
    public static Retrofit getPaypalRetrofitInstance() {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        if (retrofit2_2 == null) {
            retrofit2_2 = new Retrofit.Builder()
                    .baseUrl(System.getProperty(SERVER_SETTING, PAYPAL_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit2_2;
    }
}
