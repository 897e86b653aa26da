package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.SplashActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.LoginFragment;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.paperdb.Paper;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * Runs the app as Robolectric hosts it, against the stub server started once per JVM: the app reads
 * the server's address from the "halapro.server" setting before its first request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String SERVER;

    static {
        // What Retrofit reads to answer on the main looper, as it does on a device.
        System.setProperty("java.vm.name", "Dalvik");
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
        // What the platform does for an installed app: the SDK's init provider runs, storage starts empty;
        // and the server starts afresh.
        StubServer.reset();
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.bravonia.halapro.FacebookInitProvider");
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.deleteAll();
        Paper.init(RuntimeEnvironment.getApplication());
        ContentActivity.isVisitor = false;
        ContentActivity.isTrainer = false;
        ConstantsOfApp.DEFAULT_LANGUAGE = ConstantsOfApp.EN;
        ConstantsOfApp.DEFAULT_CURRENCY = "USD";
    }

    /** Lets the app's requests still running answer within the test, so none lands in the next one. */
    @After
    public void settle() {
        OkHttpClient client = (OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory();
        long end = System.currentTimeMillis() + 10_000;
        do {
            idle();
        } while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end);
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

    /** Taps a date field, chooses the day in the picker that opens (month zero-based) and taps its OK. */
    protected static void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog picker = openPicker(activity, DatePickerDialog.class);
        assertFalse("the picker does not offer that day", picker.isOutOfRange(year, month, day));
        picker.onDayOfMonthSelected(year, month, day); // what tapping that day in the month does
        confirm(picker);
    }

    /** Taps a time field, sets the picker's clock that opens and taps its OK. */
    protected static void pickTime(Activity activity, int field, int hour, int minute) {
        click(activity, field);
        TimePickerDialog picker = openPicker(activity, TimePickerDialog.class);
        ((RadialPickerLayout) picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(hour, minute));
        confirm(picker);
    }

    private static <T extends android.app.DialogFragment> T openPicker(Activity activity, Class<T> type) {
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments())
            if (type.isInstance(fragment) && ((android.app.DialogFragment) fragment).getDialog().isShowing())
                return type.cast(fragment);
        throw new AssertionError("no " + type.getSimpleName() + " open");
    }

    private static void confirm(android.app.DialogFragment picker) {
        assertTrue(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick());
        idle();
    }

    /**
     * With the first ten rows come, scrolls down the list a step at a time, as a person does, and
     * checks that the eleventh row is added where the progress row was, as RecyclerView needs to hear it.
     */
    protected void assertTheEleventhRowComesInThePlaceOfTheProgressRow(RecyclerView list) {
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        List<String> changes = changesOf(list);
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
        }
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(List.of("+10,1", "-10,1", "+10,1"), changes.subList(0, 3));
    }

    /** What the list's adapter reports from now on: "+start,count" for rows added, "-" removed, "~" changed. */
    protected static List<String> changesOf(RecyclerView list) {
        List<String> changes = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                changes.add("+" + start + "," + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                changes.add("-" + start + "," + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                changes.add("~" + start + "," + count);
            }
        });
        return changes;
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

    protected static final String PASSWORD = "secret1";

    /**
     * Signs up an account on the stub server, activates it and completes its profile with the
     * fields given (e.g. "sub_specialties", "[11]"); returns the "Bearer ..." authorization.
     * Log in through the app with its e-mail and {@link #PASSWORD}.
     */
    protected static String completedAccount(boolean trainer, String email, String... profile) {
        server("POST", "api/register", null, "first_name", trainer ? "Omar" : "Sara", "last_name", "Ali", "email", email,
                "password", PASSWORD, "password_confirmation", PASSWORD, "mobile", "5" + System.nanoTime() % 100000000,
                "type", trainer ? "2" : "1");
        server("GET", "api/activate/" + server("GET", "stub/codes?email=" + email, null).get("activation_code").getAsString(), null);
        String authorization = "Bearer " + server("POST", "api/login", null, "username", email, "password", PASSWORD)
                .get("access_token").getAsString();
        String[] fields = Arrays.copyOf(profile, profile.length + 2);
        fields[profile.length] = "is_profile_completed";
        fields[profile.length + 1] = "1";
        server("POST", "api/profile/complete", authorization, fields);
        return authorization;
    }

    /**
     * Logs in through the app's screens, from the account type screen a new install shows: the
     * account's role, then the login screen.
     */
    protected static void logIn(ContentActivity activity, String email) {
        waitForScreen(activity, AccountTypeFragment.class);
        boolean trainer = server("POST", "api/login", null, "username", email, "password", PASSWORD)
                .getAsJsonObject("user").get("type").getAsInt() == 2;
        click(activity, trainer ? R.id.trainer_LinearLayout_AccountTypeActivity : R.id.trainee_LinearLayout_AccountTypeActivity);
        click(activity, R.id.txtLoginNow);
        waitForScreen(activity, LoginFragment.class);
        type(activity, R.id.email_EditText_LoginFragment, email);
        type(activity, R.id.password_EditText_LoginFragment, PASSWORD);
        click(activity, R.id.ImageNavigationArrow);
        waitUntil("login", () -> ConstantsOfApp.GetPerson() != null && !ConstantsOfApp.GetAuthorizationToken().isEmpty()
                && !(screen(activity) instanceof LoginFragment));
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
