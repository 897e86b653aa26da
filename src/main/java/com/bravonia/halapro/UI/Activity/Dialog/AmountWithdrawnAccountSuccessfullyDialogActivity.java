/*
 * Shows a confirmation dialog with a withdrawn amount followed by the currency label, closing on
 * OK or a touch outside. The amount lives in a static field that callers fill through setAmount
 * before starting the activity, so every instance shares it and it keeps its last value between
 * launches.
 */
package com.bravonia.halapro.UI.Activity.Dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;

public class AmountWithdrawnAccountSuccessfullyDialogActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Defaults to 0; AddPromoCodeDialogActivity also resets it to 0 when that screen opens.
     */
    private static double amount;
    private Button ok;
    private TextView number;
    private LinearLayout amountWithdrawn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amount_withdrawn_account_successfully_dialog_layout);
        setFinishOnTouchOutside(true);
        InitialView();

        SetParameter();

        SetAction();
    }

    private void InitialView() {
        ok = findViewById(R.id.ok_Button_AmountWithdrawnAccountSuccessfullyDialogActivity);
        number = findViewById(R.id.number_TextView_AmountWithdrawnAccountSuccessfullyDialogActivity);
        amountWithdrawn = findViewById(R.id.amount_withdrawn_LinearLayout_AmountWithdrawnAccountSuccessfullyDialogActivity);
    }

    private void SetParameter() {
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            ViewCompat.setLayoutDirection(amountWithdrawn, ViewCompat.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(amountWithdrawn, ViewCompat.LAYOUT_DIRECTION_LTR);
        }
        // Built as the amount formatted by ConstantsOfApp, a single space, then the localized
        // currency string.
        number.setText(String.valueOf(ConstantsOfApp.GetNumberDouble(amount)).concat(" ")
                .concat(getString(R.string.currency)));

        // Closes the progress dialog held by ConstantsOfApp once this result screen is showing.
        ConstantsOfApp.DismissProgressDialog();
    }

    private void SetAction() {
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ok.getId()) {
            finish();
        }
    }

    /**
     * Has to be called before this activity starts, since SetParameter reads the field only once,
     * in onCreate.
     */
    public static void setAmount(double amount) {
        AmountWithdrawnAccountSuccessfullyDialogActivity.amount = amount;
    }
}
