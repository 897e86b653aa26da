package com.bravonia.halapro.UI.Activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.CaptureOrder;
import com.bravonia.halapro.Model.CaptureResponse;
import com.bravonia.halapro.Presenter.FinancialLogsTraineeFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment.PayPalFragment;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;

import io.paperdb.Paper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the PayPal approval page written by PayPalFragment (Paper "PayPalUrl", "OrderId", "Amount",
 * "CurrentCode"). When PayPal hands the buyer back (a PayerID in the address) or the user closes
 * the page, the order is read back; an approved order is captured, and only a COMPLETED order
 * credits the balance and opens AmountAddedSuccessfullyFragment in ContentActivity.
 */
public class PayPalWebView extends AppCompatActivity implements View.OnClickListener {

    private static final String COMPLETED = "COMPLETED";
    private static final String APPROVED = "APPROVED";

    private WebView webView;
    private Button close;
    private String orderId, amount;
    private HalaProAPI payPalAPI;
    private boolean isChecking;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pal_web_view);
        webView = findViewById(R.id.payPal_WebView_PayPalWebView);
        close = findViewById(R.id.close_Button_PayPalWebView);
        TextView amountText = findViewById(R.id.amount_TextView_PayPalWebView);

        Paper.init(this);
        String payPalUrl = Paper.book().read("PayPalUrl");
        orderId = Paper.book().read("OrderId");
        amount = Paper.book().read("Amount");
        String currentCode = Paper.book().read("CurrentCode");
        payPalAPI = RetrofitClientInstance.getPaypalRetrofitInstance().create(HalaProAPI.class);

        amountText.setText(ConstantsOfApp.GetValueWithoutNull(amount).concat(" ")
                .concat(ConstantsOfApp.GetValueWithoutNull(currentCode)));
        close.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(Uri.parse(url));
            }
        });
        if (ConstantsOfApp.GetValueWithoutNull(payPalUrl).isEmpty() || ConstantsOfApp.GetValueWithoutNull(orderId).isEmpty()) {
            PayPalFragment.setIsLoading(false);
            finish();
            return;
        }
        webView.loadUrl(payPalUrl);
    }

    private boolean handleUrl(Uri uri) {
        if (uri.getQueryParameter("PayerID") == null) return false;
        CheckOrder();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == close) CheckOrder();
    }

    @Override
    public void onBackPressed() {
        CheckOrder();
    }

    /**
     * Reads the order. COMPLETED is credited, APPROVED is captured first, anything else is unpaid.
     */
    private void CheckOrder() {
        if (isChecking) return;
        isChecking = true;
        close.setEnabled(false);
        ConstantsOfApp.ShowProgressDialog(this);
        payPalAPI.GetCaptureOrder(RetrofitClientInstance.getAuthToken(), orderId).enqueue(new Callback<CaptureOrder>() {
            @Override
            public void onResponse(@NonNull Call<CaptureOrder> call, @NonNull Response<CaptureOrder> response) {
                CaptureOrder order = response.body();
                if (order != null && COMPLETED.equals(order.getStatus())) {
                    AddBalance();
                } else if (order != null && APPROVED.equals(order.getStatus())) {
                    CaptureOrder();
                } else {
                    NotPaid(R.string.paypal_payment_not_completed);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CaptureOrder> call, @NonNull Throwable t) {
                t.printStackTrace();
                NotPaid(R.string.there_is_a_problem_connecting_to_the_Internet);
            }
        });
    }

    private void CaptureOrder() {
        payPalAPI.GetCapture(RetrofitClientInstance.getAuthToken(), orderId).enqueue(new Callback<CaptureResponse>() {
            @Override
            public void onResponse(@NonNull Call<CaptureResponse> call, @NonNull Response<CaptureResponse> response) {
                if (response.body() != null && COMPLETED.equals(response.body().getStatus()))
                    AddBalance();
                else
                    NotPaid(R.string.paypal_payment_not_completed);
            }

            @Override
            public void onFailure(@NonNull Call<CaptureResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                NotPaid(R.string.there_is_a_problem_connecting_to_the_Internet);
            }
        });
    }

    private void AddBalance() {
        new FinancialLogsTraineeFragmentPresenter().AddBalanceNew(this, amount, true, new OnSuccessfulListener() {
            @Override
            public void OnSuccessful(boolean isSuccessful) {
                PayPalFragment.setIsLoading(false);
                ConstantsOfApp.DismissProgressDialog();
                if (isSuccessful) {
                    ShowAmountAddedWhenHostResumes();
                    finish();
                } else {
                    isChecking = false;
                    close.setEnabled(true);
                }
            }
        });
    }

    /**
     * ContentActivity sits stopped behind this page, so the fragment is loaded once it resumes.
     */
    private void ShowAmountAddedWhenHostResumes() {
        final ContentActivity host = ConstantsOfApp.contentActivity;
        if (host == null) return;
        host.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event != Lifecycle.Event.ON_RESUME) return;
                source.getLifecycle().removeObserver(this);
                PayPalFragment.StartAmountAddedSuccessfullyFragment(host, amount);
            }
        });
    }

    /**
     * Nothing is credited: the order is unpaid, or it could not be read.
     */
    private void NotPaid(int messageId) {
        ConstantsOfApp.DismissProgressDialog();
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
        PayPalFragment.setIsLoading(false);
        finish();
    }
}
