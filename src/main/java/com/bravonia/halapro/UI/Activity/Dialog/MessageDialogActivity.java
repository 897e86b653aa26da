/*
 * Shows a confirm dialog whose title, body and optional button labels come from intent extras, and
 * reports the user's choice to a listener kept in a static field. onCreate reads the extras, fills
 * the views and wires the buttons. Missing extras, or an empty title or body, report false and
 * close the dialog at once. OK reports true and cancel reports false, each after finish has been
 * requested. The caller must set the listener before each launch, and onDestroy clears it only
 * when this dialog closes for good and no newer listener has replaced it.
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
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

public class MessageDialogActivity extends AppCompatActivity implements View.OnClickListener {

    private Button ok, cancel;

    private LinearLayout confirmMessageLayout;
    private TextView confirmMessageTitle;
    private TextView confirmMessage;
    private ProgressBar confirmProgressBar;
    private TextView waiting;
    private String titleMessage;
    private String bodyMessage;
    private String okButtonTitle;
    private String cancelButtonTitle;

    /**
     * Static, so it is shared by every instance. onDestroy clears it when this dialog closes for
     * good, so it has to be set before each launch.
     */
    private static OnSuccessfulListener onSuccessfulListener;
    // The listener this dialog was opened for; a newer dialog's listener is not cleared.
    private OnSuccessfulListener openedFor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before anything can finish the dialog, so onDestroy can tell whether the static
        // listener still belongs to this dialog.
        openedFor = onSuccessfulListener;
        setContentView(R.layout.confirm_message_dialog_layout);
        // A tap outside finishes the dialog without calling the listener, so the caller then gets
        // no result at all.
        setFinishOnTouchOutside(true);

        InitialView();

        // Missing extras already finished the dialog; the messages were never read
        if (isFinishing())
            return;

        SetParameter();

        SetAction();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field stops it from holding on to the caller after this dialog is
        // gone. A rotation recreates the dialog, which still needs it.
        if (isFinishing() && onSuccessfulListener == openedFor)
            onSuccessfulListener = null;
        super.onDestroy();
    }

    private void InitialView() {
        ok = findViewById(R.id.ok_Button_ConfirmMessageDialogActivity);
        cancel = findViewById(R.id.cancel_Button_ConfirmMessageDialogActivity);

        confirmMessageLayout = findViewById(R.id.confirm_message_LinearLayout_ConfirmMessageDialogActivity);

        confirmMessageTitle = findViewById(R.id.confirm_delivery_TextView_ConfirmMessageDialogActivity);
        confirmMessage = findViewById(R.id.are_you_sure_you_have_delivered_this_request_TextView_ConfirmMessageDialogActivity);

        confirmProgressBar = findViewById(R.id.confirm_ProgressBar_ConfirmMessageDialogActivity);
        waiting = findViewById(R.id.waiting_TextView_ConfirmMessageDialogActivity);


        // The caller still hears false here, even though the fields below stay null.
        if (getIntent() == null || getIntent().getExtras() == null) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
            finish();
            return;
        }

        // getString returns the empty default when a key is absent or holds null, so every field
        // here is non-null and emptiness is the only missing-value test later on.
        titleMessage = getIntent().getExtras().getString("TitleMessage", "");

        bodyMessage = getIntent().getExtras().getString("BodyMessage", "");

        okButtonTitle = getIntent().getExtras().getString("OkButtonTitle", "");
        cancelButtonTitle = getIntent().getExtras().getString("CancelButtonTitle", "");
    }

    private void SetParameter() {
        // Title and body are required: for example, extras with only TitleMessage give an empty
        // body, so the caller gets false and the dialog closes.
        if (titleMessage.isEmpty() || bodyMessage.isEmpty()) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
            finish();
            return;
        }

        OnWork(false);

        // Right-to-left only when the app's default language matches the AR constant, ignoring
        // case; any other value gives left-to-right.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR))
            ViewCompat.setLayoutDirection(confirmMessageLayout, View.LAYOUT_DIRECTION_RTL);
        else
            ViewCompat.setLayoutDirection(confirmMessageLayout, View.LAYOUT_DIRECTION_LTR);

        confirmMessageTitle.setText(titleMessage);

        confirmMessage.setText(bodyMessage);

        // An empty button title keeps the label from the layout.
        if (!okButtonTitle.isEmpty())
            ok.setText(okButtonTitle);

        if (!cancelButtonTitle.isEmpty())
            cancel.setText(cancelButtonTitle);

    }

    private void SetAction() {
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ok.getId()) {
            // finish only schedules the close, so the static listener is still set when the next
            // line reads it, and onDestroy runs afterwards.
            finish();
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(true);
        } else if (view.getId() == cancel.getId()) {
            finish();
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
        }
    }

    /**
     * true shows the progress bar and waiting text and disables both buttons, so no second choice
     * can be made; false reverses all of it.
     */
    public void OnWork(boolean onWork) {
        if (onWork) {
            confirmProgressBar.setVisibility(View.VISIBLE);
            waiting.setVisibility(View.VISIBLE);
        } else {
            confirmProgressBar.setVisibility(View.GONE);
            waiting.setVisibility(View.GONE);
        }
        ok.setEnabled(!onWork);
        cancel.setEnabled(!onWork);
    }

    /**
     * Must be called before startActivity, since onCreate copies the current value; calling it
     * again while a dialog is open also redirects that dialog's result.
     */
    public static void setOnSuccessfulListener(OnSuccessfulListener onSuccessfulListener) {
        MessageDialogActivity.onSuccessfulListener = onSuccessfulListener;
    }
}
