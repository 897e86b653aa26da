package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.SplashActivity;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.paperdb.Paper;
import stubserver.StubServer;

/**
 * Runs the app as Robolectric hosts it, against the stub server started once per JVM: the app reads
 * the server's address from the "halapro.server" setting before its first request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String SERVER;

    static {
        try {
            SERVER = StubServer.start(0);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty(RetrofitClientInstance.SERVER_SETTING, SERVER);
    }

    private static int accounts;

    @Before
    public void freshInstall() {
        // What the platform does for an installed app: the SDK's init provider runs, storage starts empty.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.bravonia.halapro.FacebookInitProvider");
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.deleteAll();
        Paper.init(RuntimeEnvironment.getApplication());
        ContentActivity.isVisitor = false;
        ContentActivity.isTrainer = false;
        ConstantsOfApp.DEFAULT_LANGUAGE = ConstantsOfApp.EN;
    }

    /** The launcher as a person opens it: SplashActivity, then the ContentActivity it starts. */
    protected static ContentActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, next).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background requests answer: runs the main looper until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Fragment screen(Activity activity) {
        return ((ContentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Waits until ContentActivity shows a screen of the given class, and returns it. */
    protected static <T extends Fragment> T waitForScreen(Activity activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(screen(activity)) && screen(activity).isResumed());
        return type.cast(screen(activity));
    }

    protected static <T extends View> T view(Activity activity, int id) {
        T found = activity.findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), found != null);
        return found;
    }

    protected static void click(Activity activity, int id) {
        assertTrue(view(activity, id).performClick());
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        TextView field = view(activity, id);
        field.setText(text);
    }

    /** The texts a person sees on the screen, in order. */
    protected static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    protected static String uniqueEmail(String who) {
        return who + (++accounts) + "." + System.nanoTime() + "@example.com";
    }

    /** A call to the stub server from outside the app, for what a test sets up or reads back. */
    protected static JsonObject server(String method, String path, String authorization, String... fields) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (authorization != null)
                connection.setRequestProperty("Authorization", authorization);
            if (fields.length > 0) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < fields.length; i += 2)
                    body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"))
                            .append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
