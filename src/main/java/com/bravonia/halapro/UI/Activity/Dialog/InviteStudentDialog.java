/*
 * Collects an email address and a description to invite a student to the webinar passed in the
 * "webinarObj" extra. The send button runs validation, then calls InviteStudentPresenter, passing
 * this activity both as context and as the dialog itself. A reported failure, and a success with a
 * non-null result, both store a status message in Paper under "Response", open
 * DialogSuccessWebinar and close this screen. The close icon just finishes.
 */
package com.bravonia.halapro.UI.Activity.Dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.bravonia.halapro.Model.InviteStudentModel;
import com.bravonia.halapro.Model.RetrofitResponse.SearchResultWebinarModel;
import com.bravonia.halapro.Presenter.InviteStudentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.CircleImageView;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import io.paperdb.Paper;

public class InviteStudentDialog extends AppCompatActivity {
    public EditText edtEmail, edtDescription;
    /**
     * Stays null when the extra is absent; otherwise holds the deserialized webinar object.
     */
    public SearchResultWebinarModel list;
    public Button buttonSend;
    private InviteStudentPresenter inviteStudentPresenter;
    private CircleImageView imgClose;

    static boolean validEmail(String candidate) {
        boolean valid = false;
        String regex = "(([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)(\\s*(;|,)\\s*|\\s*$))+";
        if (candidate.matches(regex))
            valid = true;
        return valid;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_students);
        inviteStudentPresenter = new InviteStudentPresenter();
        imgClose = findViewById(R.id.imgClose);

        edtDescription = findViewById(R.id.edtDescription);
        edtEmail = findViewById(R.id.edtEmail);
        buttonSend = findViewById(R.id.buttonSend);

        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("webinarObj") != null) {
                list = (SearchResultWebinarModel) getIntent().getSerializableExtra("webinarObj");
            }
        }

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation()) {
                    inviteStudentPresenter.GetInviteStudent(InviteStudentDialog.this, InviteStudentDialog.this, true,
                            new OnSuccessfulListener<InviteStudentModel>() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful, InviteStudentModel inviteStudentModel) {
                                    // Paper is initialised here because this screen does not do it
                                    // in onCreate.
                                    Paper.init(getApplicationContext());
                                    // A success with a null model matches neither branch, so
                                    // nothing is written and the dialog stays open.
                                    if (isSuccessful && inviteStudentModel != null) {
                                        Paper.book().write("Response", "Webinar invitation sent successfully");
                                        Intent intent = new Intent(InviteStudentDialog.this, DialogSuccessWebinar.class);
                                        startActivity(intent);
                                        InviteStudentDialog.this.finish();
                                        Log.e("isSuccessful", "" + inviteStudentModel);
                                    } else if (!isSuccessful) {
                                        // A failure opens the same result screen; only the stored
                                        // message differs.
                                        Paper.book().write("Response", "Webinar invitation sent failed");
                                        Intent intent = new Intent(InviteStudentDialog.this, DialogSuccessWebinar.class);
                                        startActivity(intent);
                                        InviteStudentDialog.this.finish();
                                    }
                                }
                            });
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteStudentDialog.this.finish();
            }
        });
    }

    /**
     * Checks run in the order description, empty email, email format. The first failure sets its
     * field error and returns false, so at most one error is shown per tap.
     */
    public Boolean validation() {
        if (edtDescription.getText().toString().equals("")) {
            edtDescription.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        } else if (edtEmail.getText().toString().equals("")) {
            edtEmail.setError(getString(R.string.the_field_should_not_be_left_empty));
            return false;
        } else if (!validEmail(edtEmail.getText().toString())) {
            edtEmail.setError(getString(R.string.your_email_is_invalid));
            return false;
        }
        return true;
    }
}
