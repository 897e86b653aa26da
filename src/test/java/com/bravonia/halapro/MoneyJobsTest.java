/*
 * Drives the money screens end to end under Robolectric against StubServer. Accounts are created
 * and funded through direct server calls; the app is then started, logged in and steered through
 * the navigation drawer to the financial log, the PayPal approval dialog, the withdrawal dialog
 * activity and the dues button. Orders go through the app's own PayPal Retrofit client.
 * StubServer.payPalPaid is a shared static flag that decides whether an order reads back as paid,
 * and the @After hook clears it after each test. Assertions check both what the screens show and
 * what the server reports afterwards.
 */
package com.bravonia.halapro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Amount;
import com.bravonia.halapro.Model.OrderPaypalRequest;
import com.bravonia.halapro.Model.PurchaseUnit;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.Dialog.AmountWithdrawnAccountSuccessfullyDialogActivity;
import com.bravonia.halapro.UI.Activity.Dialog.WithdrawBalanceDialogActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.AmountAddedSuccessfullyFragment;
import com.bravonia.halapro.UI.Fragment.FinancialLogsTraineeFragment.FinancialLogsFragment;
import com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment.PaymentMethodsFragment;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** The financial log, a PayPal top-up against the stand-in, a withdrawal and a trainer paying dues. */
public class MoneyJobsTest extends AppTestCase {

    /**
     * Runs after every test, even a failing one, so a test stopped mid-payment cannot leave the
     * next test's orders paid.
     */
    @After
    public void payPalUnpaidAgain() {
        StubServer.payPalPaid = false;
    }

    /** A top-up as a paid approval leaves it: the order is created and read back approved at the stand-in, then added. */
    private static void paidTopUp(String authorization, String usd) throws IOException {
        // Uses the same PayPal client as the screens, so order creation and capture follow the
        // app's own request path.
        HalaProAPI payPal = RetrofitClientInstance.getPaypalRetrofitInstance().create(HalaProAPI.class);
        String order = payPal.GetPayPalOrderResponse(RetrofitClientInstance.getAuthToken(),
                new OrderPaypalRequest("CAPTURE", List.of(new PurchaseUnit(new Amount("USD", usd))))).execute().body().getId();
        // The flag is raised only around the capture call, so this order reads back as approved.
        // It is lowered straight after, so later orders in the same test start out unpaid.
        StubServer.payPalPaid = true;
        payPal.GetCaptureOrder(RetrofitClientInstance.getAuthToken(), order).execute();
        StubServer.payPalPaid = false;
        // The order id is sent as transaction_id. The top-up test shows that a second add-balance
        // with the same id is refused.
        assertTrue(server("POST", "api/profile/add-balance", authorization, "value", usd, "transaction_id", order)
                .get("status").getAsBoolean());
    }

    private static FinancialLogsFragment openLog(ContentActivity activity) {
        NavigationView navigation = view(activity, R.id.navigation_NavigationView_ContentActivity);
        // performIdentifierAction runs the drawer item as a tap would, without opening the drawer.
        navigation.getMenu().performIdentifierAction(R.id.nav_financial_log, 0);
        FinancialLogsFragment log = waitForScreen(activity, FinancialLogsFragment.class);
        // The balance text is empty until the fragment's server reply fills it, so a non-empty
        // text marks the load as done.
        waitUntil("the balance", () -> log.availableCash.getText().length() > 0);
        return log;
    }

    /** The operations list, laid out as the screen shows it. */
    private static RecyclerView operations(ContentActivity activity) {
        RecyclerView list = view(activity, R.id.operations_details_RecyclerView_ApplyOfRequestFragment);
        // Measures at a fixed 1080 px width and up to 20000 px height, then lays out, so the
        // RecyclerView binds its rows without a real window and getChildAt returns filled rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static JsonObject me(String authorization) {
        return server("GET", "api/profile/user", authorization).getAsJsonObject("user");
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the queued intent. Building the target from that intent
        // carries its extras over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void logShowsTheBalanceAndPagesTheOperations() throws IOException {
        String email = uniqueEmail("trainee");
        String authorization = completedAccount(false, email);
        // Top-ups of 1 to 11 USD give 1+2+…+11 = 66, the balance asserted below. Eleven operations
        // are one more than the ten rows of the first page.
        for (int i = 1; i <= 11; i++)
            paidTopUp(authorization, String.valueOf(i));
        ContentActivity activity = startApp();
        logIn(activity, email);
        FinancialLogsFragment log = openLog(activity);

        assertEquals("66.0", log.availableCash.getText().toString());
        assertEquals("66.0", log.totalCash.getText().toString());
        RecyclerView list = operations(activity);
        assertEquals(10, list.getAdapter().getItemCount());
        // The first row is the newest operation, the 11 USD top-up. subList(1, 3) skips the row's
        // first visible text.
        assertEquals(List.of("11.0 USD", "Balance top-up"), visibleTexts(list.getChildAt(0)).subList(1, 3));

        List<String> changes = changesOf(list);
        // Advancing the main looper by two seconds lets delayed work run. The page counter
        // reaching 3 is then taken as page 2 having loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("page 2", () -> FinancialLogsFragment.getCurrentPage() == 3);
        assertEquals(11, list.getAdapter().getItemCount());
        // The progress row goes and the 11th operation is added in its place.
        assertEquals(List.of("+10,1", "-10,1", "+10,1"), changes);
    }

    /** PayPal hands the payer back to the app: the approval page navigates in the dialog's web view. */
    private static void returnFromPayPal(WebView web) {
        // The cast exposes OkHttp's dispatcher, so the wait below can tell when the app's order
        // read has finished.
        OkHttpClient payPal = (OkHttpClient) RetrofitClientInstance.getPaypalRetrofitInstance().callFactory();
        // Calls the dialog's WebViewClient directly with a redirect to the return URL carrying the
        // order id saved under OrderId, as if the approval page had navigated there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(SERVER + "paypal-return?token=" + Paper.book().read("OrderId")); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        // idle then runs the main-thread callbacks that the response queued.
        waitUntil("the order read", () -> payPal.dispatcher().runningCallsCount() == 0);
        idle();
    }

    @Test
    public void topUpThroughTheApprovalDialogCreditsOnlyAPaidOrderOnce() {
        String email = uniqueEmail("trainee");
        String authorization = completedAccount(false, email);
        ContentActivity activity = startApp();
        logIn(activity, email);
        openLog(activity);
        click(activity, R.id.add_balance_LinearLayout_ApplyOfRequestFragment);
        waitForScreen(activity, PaymentMethodsFragment.class);

        click(activity, R.id.pay_now_LinearLayout_PayPalFragment);
        EditText amount = view(activity, R.id.amount_EditText_PayPalFragment);
        // An empty amount is rejected before any order is made. The error is cleared so that the
        // next check sees a freshly set error.
        assertEquals(activity.getString(R.string.the_field_should_not_be_left_empty), amount.getError().toString());
        amount.setError(null);
        // A lone "." is refused with the same message.
        type(activity, R.id.amount_EditText_PayPalFragment, ".");
        click(activity, R.id.pay_now_LinearLayout_PayPalFragment);
        assertEquals(activity.getString(R.string.the_field_should_not_be_left_empty), amount.getError().toString());

        type(activity, R.id.amount_EditText_PayPalFragment, "25");
        click(activity, R.id.pay_now_LinearLayout_PayPalFragment);
        waitUntil("the approval dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.webView) != null));
        // The approval dialog is found among all shown dialogs as the one that holds a webView.
        Dialog approval = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.webView) != null).findFirst().get();
        WebView web = approval.findViewById(R.id.webView);
        // The dialog loads the checkout URL for the order id that the app stored under OrderId.
        assertEquals(SERVER + "checkoutnow?token=" + Paper.book().read("OrderId"), shadowOf(web).getLastLoadedUrl());

        // The first return happens while the order is unpaid. Neither the server nor the cached
        // person is credited, and the dialog stays open.
        returnFromPayPal(web);
        assertEquals(0.0, me(authorization).get("available_cash").getAsDouble(), 0.001);
        assertEquals(0.0, ConstantsOfApp.GetPerson().getAvailableCash(), 0.001);
        assertTrue(approval.isShowing());

        // The second return, after payment, credits 25 on both sides and closes the dialog.
        // Repeating add-balance with the same order id then reports status false.
        StubServer.payPalPaid = true;
        returnFromPayPal(web);
        waitForScreen(activity, AmountAddedSuccessfullyFragment.class);
        assertFalse(approval.isShowing());
        assertEquals(25.0, me(authorization).get("available_cash").getAsDouble(), 0.001);
        assertEquals(25.0, ConstantsOfApp.GetPerson().getAvailableCash(), 0.001);
        assertFalse(server("POST", "api/profile/add-balance", authorization, "value", "25",
                "transaction_id", Paper.book().read("OrderId")).get("status").getAsBoolean());
    }

    @Test
    public void withdrawalOfAtLeast30LowersTheBalanceInTheLog() throws IOException {
        String email = uniqueEmail("trainee");
        String authorization = completedAccount(false, email);
        paidTopUp(authorization, "50");
        ContentActivity activity = startApp();
        logIn(activity, email);
        openLog(activity);
        click(activity, R.id.withdraw_balance_LinearLayout_ApplyOfRequestFragment);

        WithdrawBalanceDialogActivity withdraw = next(activity, WithdrawBalanceDialogActivity.class);
        type(withdraw, R.id.email_EditText_WithdrawBalanceDialogActivity, "me@example.com");
        type(withdraw, R.id.amount_EditText_WithdrawBalanceDialogActivity, "20");
        click(withdraw, R.id.withdraw_Button_WithdrawBalanceDialogActivity);
        // An amount of 20 is under the minimum, so only a toast appears and the dialog stays open.
        assertEquals(activity.getString(R.string.the_balance_must_be_at_least_30), ShadowToast.getTextOfLatestToast());

        type(withdraw, R.id.amount_EditText_WithdrawBalanceDialogActivity, "40");
        click(withdraw, R.id.withdraw_Button_WithdrawBalanceDialogActivity);
        // isFinishing becoming true marks the dialog closing itself after the withdrawal call.
        waitUntil("the withdrawal", withdraw::isFinishing);
        AmountWithdrawnAccountSuccessfullyDialogActivity done = next(withdraw, AmountWithdrawnAccountSuccessfullyDialogActivity.class);
        assertEquals("40.0 USD", ((TextView) view(done, R.id.number_TextView_AmountWithdrawnAccountSuccessfullyDialogActivity)).getText().toString());

        FinancialLogsFragment log = openLog(activity);
        // 50 topped up minus 40 withdrawn leaves 10. The log is reopened so it reloads the
        // balance.
        assertEquals("10.0", log.availableCash.getText().toString());
        RecyclerView list = operations(activity);
        assertTrue(visibleTexts(list.getChildAt(0)).contains("Withdrawal to me@example.com"));
    }

    @Test
    public void trainerPaysTheDuesOfACashTrainingFromTheLog() throws IOException {
        String email = uniqueEmail("trainer");
        // The trainer is given sub-specialty 23, training type 1 and an online price of 40. The
        // trainee's cash request below uses the same sub_id and type, one hour long.
        String trainer = completedAccount(true, email, "sub_specialties", "[23]", "training_type", "[1]", "online_price", "40");
        String trainee = completedAccount(false, uniqueEmail("trainee"));
        paidTopUp(trainer, "20");
        server("POST", "api/request/create/" + me(trainer).get("id").getAsInt(), trainee,
                "type", "1", "hour_no", "1", "sub_id", "23", "payment_method", "cash");
        String request = server("GET", "api/request/all", trainer).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // Both sides accept and then both confirm, in this order, before the dues are checked.
        server("POST", "api/request/accept/teacher/" + request, trainer);
        server("POST", "api/request/accept/student/" + request, trainee);
        server("POST", "api/request/confirm/teacher/" + request, trainer);
        server("POST", "api/request/confirm/student/" + request, trainee);

        ContentActivity activity = startApp();
        // Logging in as a trainer first needs the trainer account type picked on this screen.
        waitForScreen(activity, AccountTypeFragment.class);
        click(activity, R.id.trainer_LinearLayout_AccountTypeActivity);
        logIn(activity, email);
        FinancialLogsFragment log = openLog(activity);
        assertEquals(View.VISIBLE, view(activity, R.id.due_amounts_LinearLayout_ApplyOfRequestFragment).getVisibility());
        // The completed cash request leaves 4.0 unpaid, so the dues button is shown.
        assertEquals(4.0, me(trainer).get("nonPaid").getAsDouble(), 0.001);
        // The toast count is taken before the click, so only a toast shown after it counts.
        int toasts = ShadowToast.shownToastCount();
        click(activity, R.id.due_amounts_LinearLayout_ApplyOfRequestFragment);
        waitUntil("the payment", () -> ShadowToast.shownToastCount() > toasts && me(trainer).get("nonPaid").getAsDouble() == 0);

        // 20 topped up minus the 4.0 in dues leaves 16, and nonPaid drops to 0.
        assertEquals(16.0, me(trainer).get("available_cash").getAsDouble(), 0.001);
        assertEquals("Your payment has been successfully paid.", ShadowToast.getTextOfLatestToast());
        // The open log shows the new balance without being reopened.
        assertEquals("16.0", log.availableCash.getText().toString());
    }
}
