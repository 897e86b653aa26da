/*
 * Drives the trainee's wallet screens: a paged history of financial operations, withdrawals,
 * balance top-ups and payment of dues, each as an asynchronous call on the shared API client.
 * Every method first reads the stored authorization token and returns without doing anything when
 * it is empty. Results flow back through an optional OnSuccessfulListener as true or false. The
 * history and top-up paths also write fresh cash figures into the cached Person through
 * ConstantsOfApp.GetPerson and UpdatePerson. Progress-dialog handling differs per method.
 */
package com.bravonia.halapro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.PayPalPaymentHalaPro;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.FinancialProcessesRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.RegisterRetrofitResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.Dialog.WithdrawBalanceDialogActivity;
import com.bravonia.halapro.UI.Fragment.FinancialLogsTraineeFragment.FinancialLogsFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.io.IOException;

import io.paperdb.Paper;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinancialLogsTraineeFragmentPresenter {
    /**
     * page is passed as is to the server. The returned operations go to the fragment's adapter
     * through addAll, and four cash totals from the same response refresh the cached person and
     * the two labels.
     */
    public void GetFinancialProcessesByPagination(final Context context, final FinancialLogsFragment financialLogsFragment, final int page, final boolean isViewProgressBar, final OnSuccessfulListener onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty()) {
            return;
        }

        // isViewProgressBar only decides whether the dialog is shown. DismissProgressDialog runs
        // at the end of both callbacks either way.
        if (isViewProgressBar) ConstantsOfApp.ShowProgressDialog(context);
        ConstantsOfApp.halaProAPI.GetFinancialProcessesByPagination(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY, page).enqueue(new Callback<FinancialProcessesRetrofitResponse>() {
            @Override
            public void onResponse(Call<FinancialProcessesRetrofitResponse> call, Response<FinancialProcessesRetrofitResponse> response) {
                if (response.isSuccessful()) {

                    financialLogsFragment.operationsDetailsRecyclerAdapter.addAll(response.body().getOperationHalaPro());

                    // The cached person is read, four cash fields are overwritten from the
                    // response, and the object is stored back with UpdatePerson. The labels are
                    // then filled from a fresh GetPerson, so they show the values as read back
                    // from the cache.
                    Person person = ConstantsOfApp.GetPerson();
                    person.setAvailableCash(response.body().getAvailableCash());
                    person.setTotalCash(response.body().getTotalCash());
                    person.setNonPaid(response.body().getNonPaid());
                    person.setPendingCash(response.body().getPendingCash());
                    ConstantsOfApp.UpdatePerson(person);
                    financialLogsFragment.availableCash.setText(String.valueOf(ConstantsOfApp.GetPerson().getAvailableCash()));
                    financialLogsFragment.totalCash.setText(String.valueOf((ConstantsOfApp.GetPerson().getTotalCash())));

                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(true);
                } else {
                    // response.message() is the HTTP reason phrase, not a message from the
                    // response body.
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }


                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<FinancialProcessesRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Reads the email and amount straight from the dialog's fields, checks them locally, then
     * sends the withdrawal. No progress dialog is shown at any point. Every local rejection
     * reports false to the listener, so the caller learns the outcome even when no request is
     * made.
     */
    public void WithdrawBalance(final Context context, WithdrawBalanceDialogActivity withdrawBalanceDialogActivity, final OnSuccessfulListener onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty()) {
            return;
        }

        String email = withdrawBalanceDialogActivity.email.getText().toString();
        String value = withdrawBalanceDialogActivity.amount.getText().toString();
        // Both fields are checked before returning, so an empty email and an empty amount get
        // their errors shown together.
        boolean isFinish = true;

        if (email.isEmpty()) {
            isFinish = false;
            withdrawBalanceDialogActivity.email.setError(context.getString(R.string.the_field_should_not_be_left_empty));
        }
        if (value.isEmpty()) {
            isFinish = false;
            withdrawBalanceDialogActivity.amount.setError(context.getString(R.string.the_field_should_not_be_left_empty));
        }

        if (!isFinish) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
            return;
        }


        // Withdrawals below 30 are rejected before calling the server
        double valueDouble;
        try {
            // Unparseable text counts as 0, so it falls into the minimum check below. For example,
            // "abc" becomes 0 and is rejected, "29.99" is rejected, and "30" or "30.5" go through.
            valueDouble = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            valueDouble = 0;
        }
        if (valueDouble < 30) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
            Toast.makeText(context, R.string.the_balance_must_be_at_least_30, Toast.LENGTH_SHORT).show();
            return;
        }


        // The currency is the fixed string USD here, not ConstantsOfApp.DEFAULT_CURRENCY as in the
        // other calls.
        ConstantsOfApp.halaProAPI.WithdrawBalance(authorizationToken, "USD", email, valueDouble).enqueue(new Callback<RegisterRetrofitResponse>() {
            @Override
            public void onResponse(Call<RegisterRetrofitResponse> call, Response<RegisterRetrofitResponse> response) {
                // A 2xx response still carries a status flag in its body, and the listener gets
                // that flag, so an accepted HTTP call can still report false. No toast is shown in
                // either case.
                if (response.isSuccessful()) {
                    if (!response.body().getStatus()) {
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    } else {
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true);
                    }

                } else if (response.body() != null && response.body().getMessage() != null) {
                    Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                } else {
                    try {

                        // The error body may hold an errors object with per-field arrays, a
                        // message string, both or neither, and each part is applied only if
                        // present. For {"errors":{"value":["too high"]},"message":"Invalid"}, the
                        // amount field shows "too high", the email field gets null, and "Invalid"
                        // is toasted.
                        JSONObject mainObject = new JSONObject(response.errorBody().string());
                        if (mainObject.has("errors")) {
                            JSONObject errorsObject = mainObject.getJSONObject("errors");

                            String emailError = null, valueError = null;

                            if (errorsObject.has("email")) {
                                emailError = errorsObject.getJSONArray("email").get(0).toString();
                            }
                            if (errorsObject.has("value")) {
                                valueError = errorsObject.getJSONArray("value").get(0).toString();
                            }

                            SetErrorToEditTextWithdrawBalanceDialogActivity(withdrawBalanceDialogActivity, emailError, valueError);
                        }
                        if (mainObject.has("message")) {
                            String message = mainObject.getString("message");
                            Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException | JSONException e) {
                        // When the body cannot be read or is not JSON, the HTTP reason phrase is
                        // toasted instead.
                        Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                        Log.e("Financialment", "e.getMessage: " + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        // Every outcome of this branch, parsed or not, reports false.
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

            }
        });

    }

    /**
     * Credits the balance by the amount of a PayPal payment. The amount string is parsed with
     * Double.parseDouble after the dialog is shown, so a non-numeric amount throws
     * NumberFormatException here and never reaches the server. An empty string goes as the last
     * API argument; AddBalanceNew sends a stored order id in that position.
     */
    public void AddBalance(final Context context, PayPalPaymentHalaPro payPalPaymentHalaPro, final boolean isHideShowProgressDialog, final OnSuccessfulListener onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty()) {
            return;
        }

        ConstantsOfApp.ShowProgressDialog(context);

        double value = Double.parseDouble(payPalPaymentHalaPro.getAmount());

        ConstantsOfApp.halaProAPI.AddBalance(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY, value, "").enqueue(new Callback<RegisterRetrofitResponse>() {
            @Override
            public void onResponse(Call<RegisterRetrofitResponse> call, Response<RegisterRetrofitResponse> response) {
                // A false status is handled only when a listener is present. In that case it
                // reports false, dismisses the dialog, toasts the server message and returns.
                if (response.isSuccessful()) {
                    if (!response.body().getStatus()) {
                        if (onSuccessfulListener != null) {
                            onSuccessfulListener.OnSuccessful(false);
                            ConstantsOfApp.DismissProgressDialog();
                            Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    // The available cash from the response replaces the cached value and is saved
                    // with UpdatePerson; the other cash fields keep their cached values. This
                    // happens only when a listener is given. With isHideShowProgressDialog false,
                    // the dialog is not dismissed anywhere in this method after success.
                    if (onSuccessfulListener != null) {
                        Person person = ConstantsOfApp.GetPerson();
                        person.setAvailableCash(response.body().getAvailableCash());
                        ConstantsOfApp.UpdatePerson(person);

                        Log.e("ContentActivity", "person.getAvailableCash(): " + person.getAvailableCash());
                        Log.e("ContentActivity", "response.body().getAvailableCash: " + response.body().getAvailableCash());

                        onSuccessfulListener.OnSuccessful(true);
                        if (isHideShowProgressDialog)
                            ConstantsOfApp.DismissProgressDialog();
                    }
                } else {
                    try {
                        // The raw error body is only logged; the user sees the HTTP reason phrase.
                        Log.e("AddBalance", "response.errorBody().string: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("AddBalance", "AddBalance", e);
                    }
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                    ConstantsOfApp.DismissProgressDialog();
                }

            }

            @Override
            public void onFailure(Call<RegisterRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });

    }

    /**
     * Follows the same flow as AddBalance, but the amount arrives as a plain string. The last
     * argument is the order id stored in Paper under OrderId, or an empty string when none was
     * saved. The same parse rule and listener-presence rules apply, including the cached
     * available-cash update.
     */
    public void AddBalanceNew(final Context context, String balanceAmount, final boolean isHideShowProgressDialog, final OnSuccessfulListener onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty()) {
            return;
        }

        ConstantsOfApp.ShowProgressDialog(context);

        double value = Double.parseDouble(balanceAmount);

        ConstantsOfApp.halaProAPI.AddBalance(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY, value, Paper.book().read("OrderId", "")).enqueue(new Callback<RegisterRetrofitResponse>() {
            @Override
            public void onResponse(Call<RegisterRetrofitResponse> call, Response<RegisterRetrofitResponse> response) {
                if (response.isSuccessful()) {
                    if (!response.body().getStatus()) {
                        if (onSuccessfulListener != null) {
                            onSuccessfulListener.OnSuccessful(false);
                            ConstantsOfApp.DismissProgressDialog();
                            Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    if (onSuccessfulListener != null) {
                        Person person = ConstantsOfApp.GetPerson();
                        person.setAvailableCash(response.body().getAvailableCash());
                        ConstantsOfApp.UpdatePerson(person);

                        Log.e("ContentActivity", "person.getAvailableCash(): " + person.getAvailableCash());
                        Log.e("ContentActivity", "response.body().getAvailableCash: " + response.body().getAvailableCash());

                        onSuccessfulListener.OnSuccessful(true);
                        if (isHideShowProgressDialog)
                            ConstantsOfApp.DismissProgressDialog();
                    }
                } else {
                    try {
                        Log.e("AddBalance", "response.errorBody().string: " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("AddBalance", "AddBalance", e);
                    }
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                    ConstantsOfApp.DismissProgressDialog();
                }

            }

            @Override
            public void onFailure(Call<RegisterRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);
                ConstantsOfApp.DismissProgressDialog();
            }
        });

    }

    /**
     * Pays outstanding dues of the given amount. The dialog is shown before the request and
     * dismissed at the end of each callback.
     */
    public void PayDues(final Context context, double value, final OnSuccessfulListener onSuccessfulListener) {

        String authorizationToken = ConstantsOfApp.GetAuthorizationToken();
        if (authorizationToken.isEmpty()) {
            return;
        }

        ConstantsOfApp.ShowProgressDialog(context);
        ConstantsOfApp.halaProAPI.PayDues(authorizationToken, ConstantsOfApp.DEFAULT_CURRENCY, value).enqueue(new Callback<RegisterRetrofitResponse>() {
            @Override
            public void onResponse(Call<RegisterRetrofitResponse> call, Response<RegisterRetrofitResponse> response) {
                if (response.isSuccessful()) {


                    // The listener gets the body's status flag directly, before the toast is
                    // shown.
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(response.body().getStatus());

                    String message = response.body().getMessage();
                    // An absent or empty server message is replaced by a local string chosen by
                    // status. For example, status true with message "" toasts the
                    // successful-payment text, and status false with a null message toasts the
                    // generic problem text.
                    if (message == null || message.isEmpty())
                        message = response.body().getStatus() ? context.getString(R.string.your_payment_has_been_successfully_paid) : context.getString(R.string.there_is_a_problem);

                    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(context, "" + response.message(), Toast.LENGTH_SHORT).show();
                    if (onSuccessfulListener != null)
                        onSuccessfulListener.OnSuccessful(false);
                }


                ConstantsOfApp.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<RegisterRetrofitResponse> call, Throwable t) {
                Toast.makeText(context, R.string.there_is_a_problem_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                t.printStackTrace();

                if (onSuccessfulListener != null)
                    onSuccessfulListener.OnSuccessful(false);

                ConstantsOfApp.DismissProgressDialog();
            }
        });
    }

    /**
     * Applies both messages unconditionally. A null argument clears any error the field was
     * showing, since EditText.setError(null) removes the error.
     */
    public void SetErrorToEditTextWithdrawBalanceDialogActivity(WithdrawBalanceDialogActivity withdrawBalanceDialogActivity, String emailError, String valueError) {
        withdrawBalanceDialogActivity.email.setError(emailError);
        withdrawBalanceDialogActivity.amount.setError(valueError);

    }

}
