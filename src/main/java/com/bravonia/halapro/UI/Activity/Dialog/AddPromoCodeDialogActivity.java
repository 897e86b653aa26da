/*
 * Collects a promo code in a dialog-styled screen and checks it with the backend for the teacher
 * and hour count passed in the launching intent. onCreate finds the views, reads the extras and
 * sets the layout direction, then hooks up the buttons. The save click validates the text, shows
 * the waiting indicator and hands the code to SubmitRequestPresenter. A valid code is pushed into
 * the static SubmitRequestFragment instance and the screen closes. Otherwise the server message,
 * or a fallback string, is shown as the field error, and CompletingCheckPromoCode switches the
 * waiting state and the save button throughout.
 */
package com.bravonia.halapro.UI.Activity.Dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.PromoCodeRetrofitResponse;
import com.bravonia.halapro.Presenter.SubmitRequestPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.CircleImageView;
import com.bravonia.halapro.UI.Fragment.SubmitRequestFragment.SubmitRequestFragment;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import io.paperdb.Paper;

public class AddPromoCodeDialogActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra keys the caller must use when starting this screen; both are read as ints in
     * SetParameter and forwarded unchanged to the promo-code check.
     */
    public static final String ARG_TEACHER_ID = "teacher_id";
    public static final String ARG_HOUR_NO = "hour_no";
    public EditText promoCodeEditText;
    private Button save;
    private CircleImageView imgClose;
    private RelativeLayout promoCodeLayout;
    private TextView completingWithdrawal;
    private ProgressBar completingWithdrawalProgressBar;
    /**
     * Stays 0 when the intent has no extras at all, and becomes -1 when extras exist but lack the
     * key.
     */
    private int teacher_id;
    private int hour_no;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_promo_code_dialog_layout);
        setFinishOnTouchOutside(true);
        // Paper has to be initialised before the close handler writes to its book.
        Paper.init(this);

        InitialView();

        SetParameter();

        SetAction();
    }

    private void InitialView() {
        promoCodeEditText = findViewById(R.id.promoCode_EditText_AddPromoCodeDialogActivity);
        save = findViewById(R.id.save_Button_AddPromoCodeDialogActivity);
        imgClose = findViewById(R.id.addPromoDialogImgClose);
        promoCodeLayout = findViewById(R.id.promoCode_LinearLayout_AddPromoCodeDialogActivity);
        completingWithdrawal = findViewById(R.id.completing_withdrawal_TextView_AddPromoCodeDialogActivity);
        completingWithdrawalProgressBar = findViewById(R.id.completing_withdrawal_ProgressBar_AddPromoCodeDialogActivity);
    }

    private void SetParameter() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            teacher_id = intent.getExtras().getInt(ARG_TEACHER_ID, -1);
            hour_no = intent.getExtras().getInt(ARG_HOUR_NO, -1);
        }
        // Arabic as the default language mirrors the promo row right to left; every other value
        // uses left to right.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            ViewCompat.setLayoutDirection(promoCodeLayout, ViewCompat.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(promoCodeLayout, ViewCompat.LAYOUT_DIRECTION_LTR);
        }

        // Resets the amount shared by the withdrawal success dialog to 0, so that dialog shows 0
        // until something sets it again.
        AmountWithdrawnAccountSuccessfullyDialogActivity.setAmount(0);

        // Starts with the waiting indicator hidden and save enabled.
        CompletingCheckPromoCode(false);
    }

    private void SetAction() {
        save.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == save.getId()) {
            ConstantsOfApp.hideKeyboard(this);

            // An empty field stops here with an inline error and no request is sent; whitespace
            // alone counts as non-empty and is sent as typed.
            if (promoCodeEditText.getText().toString().isEmpty()) {
                promoCodeEditText.setError(getString(R.string.the_field_should_not_be_left_empty));
                return;
            }

            // Save is disabled while the check runs, so a second tap cannot start another request.
            CompletingCheckPromoCode(true);
            // عند الضغط على كود الخصم يتم إرساله إلى الباك ليتحقق منه
            SubmitRequestPresenter requestPresenter = new SubmitRequestPresenter();
            requestPresenter.CheckPromoCode(this, promoCodeEditText.getText().toString(), teacher_id, hour_no, new OnSuccessfulListener<PromoCodeRetrofitResponse>() {
                @Override
                public void OnSuccessful(boolean isSuccessful, PromoCodeRetrofitResponse promoCodeRetrofitResponse) {
                    // The waiting state is cleared on every result before branching, so a rejected
                    // code leaves save usable for a retry.
                    CompletingCheckPromoCode(false);
                    if (isSuccessful && promoCodeRetrofitResponse.getStatus()) {
                        // في حال صحيح يتم تمرير كود الخصم إلى صفحة الطلب
                        SubmitRequestFragment.submitRequestFragment.setPromoCode(promoCodeRetrofitResponse.getPromoCode());
                        finish();
                    } else {
                        // A blank server message falls back to the local incorrect-coupon string.
                        promoCodeEditText.setError(
                                promoCodeRetrofitResponse.getMessage().isEmpty() ?
                                        getString(R.string.coupon_discount_is_incorrect) :
                                        promoCodeRetrofitResponse.getMessage());
                    }
                }
            });
        }

        if (v.getId() == imgClose.getId()) {
            finish();
            // finish() does not end this method, so the flag is still written to Paper under
            // "dialog_click" after the close is requested.
            Paper.book().write("dialog_click", true);
        }
    }

    /**
     * true shows the progress bar and its label and disables save; false hides both and enables
     * save again.
     */
    public void CompletingCheckPromoCode(boolean is) {
        if (is) {
            completingWithdrawalProgressBar.setVisibility(View.VISIBLE);
            completingWithdrawal.setVisibility(View.VISIBLE);
        } else {
            completingWithdrawalProgressBar.setVisibility(View.GONE);
            completingWithdrawal.setVisibility(View.GONE);
        }
        save.setEnabled(!is);
    }
}
