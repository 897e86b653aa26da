/*
 * Lets a user top up their balance through PayPal. The typed amount is checked, saved in Paper
 * under Amount and CurrentCode, and sent to PayPal through Retrofit as a CAPTURE order with one
 * purchase unit. The reply's approval link opens in a WebView inside a dialog, and the first
 * navigation away from that page requests capture of the order. An APPROVED capture calls the
 * balance presenter, which loads AmountAddedSuccessfullyFragment on success. A static isLoading
 * flag blocks a second submission until a failure path or the balance step clears it. InitialView
 * must run before SetParameter and SetAction because both use the views it finds, and SetAction
 * must run before any Pay Now tap.
 */
package com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Amount;
import com.bravonia.halapro.Model.CaptureOrder;
import com.bravonia.halapro.Model.OrderPaypalRequest;
import com.bravonia.halapro.Model.PayPalOrderResponse;
import com.bravonia.halapro.Model.PurchaseUnit;
import com.bravonia.halapro.Presenter.FinancialLogsTraineeFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.PayPalWebView;
import com.bravonia.halapro.UI.CustomView.FragmentHalaPro;
import com.bravonia.halapro.UI.Fragment.AmountAddedSuccessfullyFragment;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.google.gson.Gson;

import io.paperdb.Paper;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayPalFragment extends FragmentHalaPro implements View.OnClickListener {
        private static final String ARG_PARAM1 = "param1";
        private static final String ARG_PARAM2 = "param2";
        /**
         * The flag is static, so every instance shares it. It is true from the start of a Pay Now
         * tap until validation fails, the order or capture request fails, or the balance callback
         * resets it. Constructing a new fragment also resets it.
         */
        private static boolean isLoading;
        private static final String TAG="PayPalFragment";
        /**
         * This is the currency code sent with the order; onClick sets it to the usd string right
         * before use.
         */
        private String currentCode;

        private View payPalView;
        private EditText amount, emailPaypal;
        private ImageView increaseAmount, decreaseAmount;
        private LinearLayout payNow;
        private LinearLayout mainLayout;
        private TextView balanceDollar, currency;
        private String clientToken;

        /**
         * Holds the decimal text of the last submitted amount, such as "12.5"; successPage sends
         * it to the balance presenter after capture.
         */
        private String Amount;
        /**
         * The WebView lives inside dialog rather than payPalView, so it can only be seen while the
         * dialog is shown.
         */
        private WebView webView;
        private Dialog dialog;

        private HalaProAPI halaProAPIService;
        ProgressDialog progressDialog;

        /**
         * The title and token are set at construction. isLoading is cleared too, which releases
         * any block left over from an earlier instance.
         */
        public PayPalFragment() {
                // Required empty public constructor
                setTitleResourcesIdHalaProFragment(R.string.pay_pal);
                this.clientToken = "YOUR_BRAINTREE_TOKENIZATION_KEY";
                isLoading=false;
        }

        /**
         * Takes a fragment from the no-argument factory and stores both strings in its arguments
         * bundle under ARG_PARAM1 and ARG_PARAM2.
         */
        public static PayPalFragment newInstance(String param1, String param2) {
                PayPalFragment fragment = newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_PARAM1, param1);
                args.putString(ARG_PARAM2, param2);
                fragment.setArguments(args);
                return fragment;
        }

        public static PayPalFragment newInstance() {
                PayPalFragment fragment = new PayPalFragment();
                return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
                InitialView(inflater, container);
                SetParameter();
                SetAction();
                return payPalView;
        }

        /**
         * The ProgressDialog is built once here and reused: onClick shows it, and the order,
         * failure and back-key paths dismiss it.
         */
        private void InitialView(LayoutInflater inflater, ViewGroup container) {
                payPalView = inflater.inflate(R.layout.layout_frament_paypal_new, container, false);
                amount = payPalView.findViewById(R.id.amount_EditText_PayPalFragment);
                mainLayout = payPalView.findViewById(R.id.mainLayout);
                emailPaypal = payPalView.findViewById(R.id.emailPaypal);
                balanceDollar = payPalView.findViewById(R.id.balance_dollar_EditText_PayPalFragment);
                currency = payPalView.findViewById(R.id.currency_EditText_PayPalFragment);
                payNow = payPalView.findViewById(R.id.pay_now_LinearLayout_PayPalFragment);
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage("Please wait..");
                progressDialog.setTitle("Loading");
                progressDialog.setCancelable(false);
        }

        /**
         * This runs after InitialView because it writes to the currency view found there; the
         * currency label shows ConstantsOfApp.DEFAULT_CURRENCY.
         */
        private void SetParameter() {
                StartServicePayPal();
                currency.setText(ConstantsOfApp.DEFAULT_CURRENCY);
                getContentActivity().ShowToolbar();
        }

        private void SetAction() {
                // The dialog and its WebView are created once per view. onClick and the order
                // callback both rely on them existing, so this must run before any Pay Now tap.
                dialog = new Dialog(getContext(), R.style.DialogTheme);
                dialog.setContentView(R.layout.activity_main);
                dialog.setCancelable(false);
                payNow.setOnClickListener(this);
                webView = dialog.findViewById(R.id.webView);
                WebSettings webSettings = webView.getSettings();
                // JavaScript, content access and DOM storage are switched on for the approval page
                // loaded into this WebView.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowContentAccess(true);
                webSettings.setDomStorageEnabled(true);

                amount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        // Recomputes the balance preview on every edit. Empty or unparsable text,
                        // such as a lone minus sign, counts as 0. The number then goes through
                        // ConstantsOfApp.GetBalanceWithUSD before GetBalanceText formats it.
                        @Override
                        public void afterTextChanged(Editable editable) {
                                double amountDouble;
                                if (amount.getText().toString().isEmpty()) {
                                        amountDouble = 0;
                                } else {
                                        try {
                                                amountDouble = Double.parseDouble(amount.getText().toString());
                                        } catch (NumberFormatException e) {
                                                amountDouble = 0;
                                        }

                                }
                                balanceDollar.setText(GetBalanceText(ConstantsOfApp.GetBalanceWithUSD(amountDouble)));
                        }
                });

                emailPaypal.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {


                        }
                });
        }

        /**
         * Both dialogs are dismissed before the fragment is destroyed, since a dialog still
         * showing at that point leaks its window.
         */
        @Override
        public void onDestroy() {
                if (dialog != null) {
                        dialog.dismiss();
                }
                if (progressDialog != null) {
                        progressDialog.dismiss();
                }
                super.onDestroy();
        }

        @Override
        public void onClick(View view) {
                // The back-key handler is set again on every click and replaces the previous one.
                // A back press is consumed on key-down. On key-up, the WebView steps back through
                // its history if it can; otherwise both dialogs close and the event is reported as
                // unhandled. Every other key returns false.
                webView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if ((keyCode != KeyEvent.KEYCODE_BACK) || (event.getAction() != KeyEvent.ACTION_UP)) {
                                        return keyCode == KeyEvent.KEYCODE_BACK;
                                }
                                if (webView.canGoBack()) {

                                        webView.goBack();
                                        mainLayout.setVisibility(View.VISIBLE);

                                        return true;
                                }
                                mainLayout.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                                progressDialog.dismiss();
                                return false;
                        }

                });
                if (view == payNow) {
                        // The static flag turns away a second tap while an order is in flight and
                        // shows a short toast.
                        if (isLoading) {
                                Toast.makeText(getContext(), R.string.wait_a_little_please, Toast.LENGTH_SHORT).show();
                                return;
                        }
                        ConstantsOfApp.hideKeyboard(getActivity());
                        boolean validate = true;
                        // The flag is set before validation, so every early return below must
                        // clear it again and close the progress dialog.
                        isLoading = true;
                        progressDialog.show();

                        if (amount.getText().toString().isEmpty()) {
                                amount.setError(getString(R.string.the_field_should_not_be_left_empty));
                                validate = false;
                        }
                        // Text such as a lone decimal point is refused like an empty field.
                        double typedAmount = 0;
                        // Empty text also fails this parse, so an empty field gets the same error
                        // set twice. Text such as "12." parses as 12.0.
                        try {
                                typedAmount = Double.parseDouble(amount.getText().toString());
                        } catch (NumberFormatException e) {
                                amount.setError(getString(R.string.the_field_should_not_be_left_empty));
                                validate = false;
                        }

                        if (!validate) {
                                progressDialog.dismiss();
                                isLoading = false;
                                return;
                        }

                        Double amountDouble;
                        // The typed value goes through ConstantsOfApp.GetNumberDouble with 2 as
                        // its second argument. The BigDecimal is built from Double.toString, so
                        // its text keeps only the digits the double shows: 12.5 becomes "12.5",
                        // not "12.50".
                        amountDouble = ConstantsOfApp.GetNumberDouble(typedAmount,2);
                        BigDecimal bigDecimal = new BigDecimal(amountDouble.toString());
                        Log.e(TAG, "amount.getText().toString(): " + amount.getText().toString());
                        Log.e(TAG, "amount: " + amountDouble);
                        Log.e(TAG, "bigDecimal.toString: " + bigDecimal.toString());
                        Log.e(TAG, "bigDecimal.doubleValue: " + bigDecimal.doubleValue());
                        // Each of these three checks logs the code that matches
                        // ConstantsOfApp.DEFAULT_CURRENCY; the result is replaced below before it
                        // is used.
                        if (ConstantsOfApp.DEFAULT_CURRENCY.equals(getString(R.string.usd)))
                        {
                                currentCode=getString(R.string.usd);
                                Log.e("CurrencyCode", "" + currentCode);
                        }
                        if (ConstantsOfApp.DEFAULT_CURRENCY.equals(getString(R.string.aed)))
                        {
                                currentCode=ConstantsOfApp.AED;
                                Log.e("CurrencyCode", "" + currentCode);
                        }
                        if (ConstantsOfApp.DEFAULT_CURRENCY.equals(getString(R.string.sar))) {
                                currentCode=ConstantsOfApp.SAR;
                                Log.e("CurrencyCode", "" + currentCode);
                        }
                        // The order is always created in USD, whatever the default currency
                        currentCode=getString(R.string.usd);

                        // Paper must be initialised with a context before book() is used. The
                        // amount and code are saved under Amount and CurrentCode, and the same
                        // decimal text also goes to the Amount field for successPage.
                        Paper.init(getContext());
                        Amount="" + bigDecimal;
                        Paper.book().write("Amount", "" + bigDecimal);
                        Paper.book().write("CurrentCode", currentCode);
                        createPaypalOrder(currentCode, "" + bigDecimal);
                }
        }

        /**
         * The context must be a ContentActivity, otherwise the cast throws ClassCastException. The
         * amount is passed to the new fragment, and LoadFragment receives false as its second
         * argument.
         */
        public static void StartAmountAddedSuccessfullyFragment(Context context, String amount) {
                AmountAddedSuccessfullyFragment fragment = AmountAddedSuccessfullyFragment.newInstance(amount);
                ((ContentActivity) context).LoadFragment(fragment, false);
        }

        public static void setIsLoading(boolean isLoading) {
                PayPalFragment.isLoading = isLoading;
        }

        /**
         * Joins the balance_will_be_added text, the number and the default currency with single
         * spaces; for example, 45.0 with AED gives that text followed by " 45.0 AED".
         */
        public String GetBalanceText(double balance) {
                return getString(R.string.balance_will_be_added).concat(" ").concat(String.valueOf(balance)).concat(" ").concat(ConstantsOfApp.DEFAULT_CURRENCY);
        }

        /**
         * Saves the URL under PayPalUrl in Paper before starting PayPalWebView, so the key is
         * written before that activity opens.
         */
        public void open_cct(String url) {
                Paper.init(getContext());
                Paper.book().write("PayPalUrl", url);
                startActivity(new Intent(getContext(), PayPalWebView.class));

        }

        public void StartServicePayPal() {
        }

        /**
         * Builds the JSON body: one purchase unit wrapping an Amount made of the code and the
         * decimal text, with intent CAPTURE, for example {USD, "12.5"}. A new Retrofit service
         * from the PayPal instance sends it with the auth token from RetrofitClientInstance.
         */
        private void createPaypalOrder(String currentCode, String amount) {
                Amount amountObj = new Amount(currentCode, amount);
                List<PurchaseUnit> purchaseUnitsList = new java.util.ArrayList<>();
                PurchaseUnit purchaseUnit = new PurchaseUnit(amountObj);
                purchaseUnitsList.add(purchaseUnit);
                OrderPaypalRequest orderPaypalRequest = new OrderPaypalRequest("CAPTURE", purchaseUnitsList);
                Log.e("InputJson", new Gson().toJson(orderPaypalRequest));

                 halaProAPIService = RetrofitClientInstance.getPaypalRetrofitInstance().create(HalaProAPI.class);
                Call<com.bravonia.halapro.Model.PayPalOrderResponse> call = halaProAPIService.GetPayPalOrderResponse(RetrofitClientInstance.getAuthToken(), orderPaypalRequest);


                call.enqueue(new Callback<PayPalOrderResponse>() {
                        @Override
                        public void onResponse(Call<com.bravonia.halapro.Model.PayPalOrderResponse> call, Response<com.bravonia.halapro.Model.PayPalOrderResponse> response) {
                                try {
                                        Log.e("InputJson", new Gson().toJson(response.code()));
                                        // A null body, as Retrofit gives for an error status,
                                        // hides the spinner and shows a connection toast.
                                        if (response.body() != null) {

                                                // The order id is saved under OrderId in Paper and
                                                // is captured by the WebViewClient below for the
                                                // capture call.
                                                String order_id = response.body().getId();
                                                Paper.init(getContext());
                                                Paper.book().write("OrderId",order_id);
                                                // Index 1 of the reply's links list is read as the
                                                // approval URL, so the reply must hold at least two
                                                // links. Any exception in this block is caught and
                                                // its trace printed.
                                                String approveLink = response.body().getLinks().get(1).getHref();
                                                Log.e("url", approveLink);
                                                if (approveLink != null) {
                                                        progressDialog.dismiss();
                                                       // The form is hidden while the WebView inside the
                                                       // dialog loads the approval page.
                                                       webView.setVisibility(View.VISIBLE);
                                                        mainLayout.setVisibility(View.GONE);
                                                        webView.loadUrl(approveLink);
                                                        dialog.show();
                                                        webView.setWebViewClient(new WebViewClient() {
                                                                // Any navigation away from the approval page triggers the capture
                                                                @Override
                                                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                                                        captureOrder(order_id);
                                                                        return false;
                                                                }
                                                        });
                                                }
                                        } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(getContext(), getString(R.string.there_is_a_problem_connecting_to_the_Internet), Toast.LENGTH_SHORT).show();
                                        }
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }

                        }

                        // A network failure restores the form, closes the spinner and clears
                        // isLoading, so Pay Now can be tapped again.
                        @Override
                        public void onFailure(Call<com.bravonia.halapro.Model.PayPalOrderResponse> call, Throwable t) {
                              webView.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                progressDialog.dismiss();
                                setIsLoading(false);

                        }
                });

        }


        /**
         * Sends the order id with the auth token to the capture endpoint. Only a reply whose
         * status is exactly APPROVED goes on to successPage; a null body is only logged.
         */
        private void captureOrder(String orderUid) {

                halaProAPIService = RetrofitClientInstance.getPaypalRetrofitInstance().create(HalaProAPI.class);
                retrofit2.Call<CaptureOrder> call = halaProAPIService.GetCaptureOrder(RetrofitClientInstance.getAuthToken(), orderUid);
                call.enqueue(new Callback<CaptureOrder>() {
                        @Override
                        public void onResponse(Call<CaptureOrder> call, Response<CaptureOrder> response) {
                                if(response.body()!=null){

                                        String reference=response.body().getPurchase_units().get(0).getReference_id();
                                        String result=response.body().getStatus();
                                        String paymentUid=response.body().getId();
                                        if(result.equals("APPROVED")){
                                                Log.e("CaptureOrder","Approved");
                                                successPage();
                                        }

                                }else {
                                        Log.e("CaptureOrder","get capture null");

                                }
                        }
                        @Override
                        public void onFailure(Call<CaptureOrder> call, Throwable t) {
                                // On failure the dialog closes, the form returns, isLoading is
                                // cleared and a connection toast appears.
                                Log.e("CaptureOrder","capture  failed");
                                dialog.dismiss();
                                mainLayout.setVisibility(View.VISIBLE);
                                setIsLoading(false);
                                Toast.makeText(getContext(), getString(R.string.there_is_a_problem_connecting_to_the_Internet), Toast.LENGTH_SHORT).show();
                        }
                });

        }



        /**
         * Credits the stored Amount text through
         * FinancialLogsTraineeFragmentPresenter.AddBalanceNew. On success the dialog closes and
         * AmountAddedSuccessfullyFragment replaces this screen. In every case the callback clears
         * isLoading and dismisses the shared progress dialog. The finally block makes the WebView
         * visible again whether or not the call throws.
         */
        private void successPage() {
                try {

                        FinancialLogsTraineeFragmentPresenter financialLogsTraineeFragmentPresenter = new FinancialLogsTraineeFragmentPresenter();
                        financialLogsTraineeFragmentPresenter.AddBalanceNew(getContext(), Amount, true, new OnSuccessfulListener() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful) {

                                        if (isSuccessful) {
                                                Log.e("Add balance ","success");
                                                dialog.dismiss();
                                                getContentActivity().LoadFragment(AmountAddedSuccessfullyFragment.newInstance(), false);

                                        }
                                        setIsLoading(false);
                                        ConstantsOfApp.DismissProgressDialog();
                                }
                        });
                } catch (Exception ex) {
                        // An exception thrown while starting the presenter call shows a generic
                        // failure toast.
                        ConstantsOfApp.showToast(getActivity(), getString(R.string.an_extremely_unlikely_failure_occurred), true);
                        ex.printStackTrace();
                } finally {
                        webView.setVisibility(View.VISIBLE);
                        ConstantsOfApp.DismissProgressDialog();
                }
        }


}
