/*
 * Asks for an email and an amount and submits a balance withdrawal through the financial-logs
 * presenter, handing it this activity. While the request runs, every input and the back button are
 * disabled. On success it opens the withdrawal-success dialog, passes it the typed amount through
 * a static setter and closes. On failure it re-enables the inputs so the user can retry.
 */
package com.bravonia.halapro.UI.Activity.Dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Presenter.FinancialLogsTraineeFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.CircleImageView;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

public class WithdrawBalanceDialogActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Public, unlike the other views, so code holding this activity, such as the presenter it is
     * passed to, can reach these fields.
     */
    public EditText email, amount;
    private Button withdraw;
    private CircleImageView back;
    private RelativeLayout withdrawBalance;
    private ProgressBar completingWithdrawalProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_balance_dialog_layout_new);
        setFinishOnTouchOutside(true);

        InitialView();

        SetParameter();

        SetAction();
    }

    private void InitialView() {
        email = findViewById(R.id.email_EditText_WithdrawBalanceDialogActivity);

        amount = findViewById(R.id.amount_EditText_WithdrawBalanceDialogActivity);

        withdraw = findViewById(R.id.withdraw_Button_WithdrawBalanceDialogActivity);

        back = findViewById(R.id.back_Button_WithdrawBalanceDialogActivity);

        withdrawBalance = findViewById(R.id.withdraw_balance_LinearLayout_WithdrawBalanceDialogActivity);

        completingWithdrawalProgressBar = findViewById(R.id.completing_withdrawal_ProgressBar_WithdrawBalanceDialogActivity);
    }

    private void SetParameter() {
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR))
            ViewCompat.setLayoutDirection(withdrawBalance, View.LAYOUT_DIRECTION_RTL);
        else
            ViewCompat.setLayoutDirection(withdrawBalance, View.LAYOUT_DIRECTION_LTR);


        // Sets the success dialog's static amount to zero each time this dialog opens, so a value
        // from an earlier withdrawal is not carried over.
        AmountWithdrawnAccountSuccessfullyDialogActivity.setAmount(0.0);


        CompletingWithdrawal(false);
    }

    private void SetAction() {
        withdraw.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == withdraw.getId()) {
            ConstantsOfApp.hideKeyboard(this);

            // Disables the amount field before the request starts, so the text the callback parses
            // is what was in the field when the request began.
            CompletingWithdrawal(true);

            new FinancialLogsTraineeFragmentPresenter().WithdrawBalance(this, WithdrawBalanceDialogActivity.this, new OnSuccessfulListener() {
                @Override
                public void OnSuccessful(boolean success) {
                    if (success) {
                        double amountD = Double.parseDouble(amount.getText().toString());

                        // startActivity only queues the launch, so the amount set two lines later
                        // is already stored before the new activity is created.
                        startActivity(new Intent(WithdrawBalanceDialogActivity.this, AmountWithdrawnAccountSuccessfullyDialogActivity.class));

                        AmountWithdrawnAccountSuccessfullyDialogActivity.setAmount(amountD);

                        WithdrawBalanceDialogActivity.this.finish();
                    } else {
                        CompletingWithdrawal(false);
                    }
                }
            });
        } else if (view.getId() == back.getId()) {
            ConstantsOfApp.hideKeyboard(this);

            finish();
        }
    }

    /**
     * true shows the progress bar and disables back, withdraw and both text fields; false hides
     * the bar and enables them again.
     */
    public void CompletingWithdrawal(boolean onWork) {
        if (onWork) {
            completingWithdrawalProgressBar.setVisibility(View.VISIBLE);
        } else {
            completingWithdrawalProgressBar.setVisibility(View.GONE);
        }
        back.setEnabled(!onWork);
        withdraw.setEnabled(!onWork);
        amount.setEnabled(!onWork);
        email.setEnabled(!onWork);
    }
}
