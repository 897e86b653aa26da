/*
 * Asks the user to confirm a training request and, on OK, sends the confirmation through
 * TrainingRequestsFragmentPresenter. The request's id, status, confirmation flag, list position
 * and whether the user is the trainer all arrive as intent extras read in SetParameter. The
 * trainer flag only picks the title and question text. Rating toggles the waiting state, showing
 * the progress bar and locking both buttons while the request is in flight. The activity finishes
 * only when the presenter reports success.
 */
package com.bravonia.halapro.UI.Activity.Dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Training;
import com.bravonia.halapro.Presenter.TrainingRequestsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

public class ConfirmMessageDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView confirmMessage, confirmMessageTitle, waiting;
    private LinearLayout confirmMessageLayout;
    private Button ok, cancel;
    private ProgressBar confirmProgressBar;
    private int trainingId;
    private String trainingStatus;
    private boolean isConfirmed;
    private boolean isTrainer;
    /**
     * List position forwarded to the presenter; -1 when the caller did not supply one.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_message_dialog_layout);
        setFinishOnTouchOutside(true);

        // Closes any progress dialog held by ConstantsOfApp before this dialog is shown.
        ConstantsOfApp.DismissProgressDialog();

        InitialView();

        SetParameter();

        SetAction();
    }

    private void InitialView() {
        ok = findViewById(R.id.ok_Button_ConfirmMessageDialogActivity);
        cancel = findViewById(R.id.cancel_Button_ConfirmMessageDialogActivity);
        confirmMessageLayout =
                findViewById(R.id.confirm_message_LinearLayout_ConfirmMessageDialogActivity);
        confirmMessageTitle =
                findViewById(R.id.confirm_delivery_TextView_ConfirmMessageDialogActivity);
        confirmMessage =
                findViewById(R.id.are_you_sure_you_have_delivered_this_request_TextView_ConfirmMessageDialogActivity);
        confirmProgressBar = findViewById(R.id.confirm_ProgressBar_ConfirmMessageDialogActivity);
        waiting = findViewById(R.id.waiting_TextView_ConfirmMessageDialogActivity);
    }

    private void SetParameter() {
        // Begins with the waiting views hidden and both buttons enabled.
        Rating(false);
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            ViewCompat.setLayoutDirection(confirmMessageLayout, ViewCompat.LAYOUT_DIRECTION_RTL);
        } else {
            ViewCompat.setLayoutDirection(confirmMessageLayout, ViewCompat.LAYOUT_DIRECTION_LTR);
        }

        // getExtras() is dereferenced directly, so the launching intent has to carry extras. A
        // missing id yields 0, and a missing training status yields null.
        trainingId = getIntent().getExtras().getInt("id");
        trainingStatus = getIntent().getExtras().getString("training");
        isConfirmed = getIntent().getExtras().getBoolean("isConfirmed");
        position = getIntent().getExtras().getInt("position", -1);
        isTrainer = getIntent().getExtras().getBoolean("isTrainer", false);
        // Trainers are asked whether they completed the request, other users whether they received
        // it.
        if (isTrainer) {
            confirmMessageTitle.setText(R.string.complete_the_request);
            confirmMessage.setText(R.string.are_you_sure_you_have_completed_this_request);
        } else {
            confirmMessageTitle.setText(R.string.confirm_delivery);
            confirmMessage.setText(R.string.are_you_sure_you_have_received_the_request);
        }
    }

    private void SetAction() {
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ok.getId()) {
            // A new Training is built from the extras with only id, status and confirmation flag
            // set; position travels to the presenter separately.
            Training training = new Training();
            training.setId(trainingId);
            training.setStatus(trainingStatus);
            training.setIsConfirmed(isConfirmed);

            // لتأكيد طلب التدريب يتم إرساله إلى الباك ليتم تحديث حالته
            Rating(true);
            TrainingRequestsFragmentPresenter presenter = new TrainingRequestsFragmentPresenter();
            presenter.ConfirmRequest(this, training, position, false, new OnSuccessfulListener() {
                @Override
                public void OnSuccessful(boolean isSuccessful) {
                    if (isSuccessful) {
                        finish();
                    }
                    // Runs after either outcome, so after a failure both buttons are enabled again
                    // for a retry or cancel.
                    Rating(false);
                }
            });
        } else if (v.getId() == cancel.getId()) {
            finish();
        }
    }

    /**
     * true shows the progress bar and waiting text and disables OK and Cancel; false hides both
     * views and enables the buttons again.
     */
    public void Rating(boolean is) {
        if (is) {
            confirmProgressBar.setVisibility(View.VISIBLE);
            waiting.setVisibility(View.VISIBLE);
        } else {
            confirmProgressBar.setVisibility(View.GONE);
            waiting.setVisibility(View.GONE);
        }
        ok.setEnabled(!is);
        cancel.setEnabled(!is);
    }
}
