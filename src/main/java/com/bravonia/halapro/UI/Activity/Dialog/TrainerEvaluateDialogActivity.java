/*
 * Collects a star rating and optional text for a trainer and submits them through the
 * training-requests presenter. onCreate initialises Paper storage, reads the training id, status,
 * confirmation flag, teacher and list position from the intent extras, then wires the evaluate
 * button and the close image. Evaluate builds a Training from those values and sends it with the
 * rounded-down rating. The dialog shows a busy state until the callback and closes only when the
 * callback reports success. Closing through the close image records a flag in Paper storage.
 */
package com.bravonia.halapro.UI.Activity.Dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.Training;
import com.bravonia.halapro.Presenter.TrainingRequestsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.CircleImageView;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import io.paperdb.Paper;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class TrainerEvaluateDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private int trainingId;
    private MaterialRatingBar trainerEvaluate;
    private EditText evaluationText;
    private Button evaluate;
    private String trainingStatus;
    private boolean isConfirmed;
    private RelativeLayout trainerEvaluateLayout;
    private TextView waiting;
    private ProgressBar ratings;
    private Person person;
    private int position;
    private CircleImageView imgClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainer_evaluate_dialog_layout_new);
        setFinishOnTouchOutside(true);

        ConstantsOfApp.DismissProgressDialog();
        // Paper has to be initialised before the Paper.book() write that runs when the close image
        // is tapped.
        Paper.init(this);

        InitialView();

        SetParameter();

        SetAction();
    }

    private void InitialView() {
        trainerEvaluate = findViewById(R.id.trainer_evaluate_MaterialRatingBar_TrainerEvaluateDialogActivity);

        evaluationText = findViewById(R.id.evaluation_text_EditText_TrainerEvaluateDialogActivity);

        evaluate = findViewById(R.id.evaluate_Button_TrainerEvaluateDialogActivity);

        trainerEvaluateLayout = findViewById(R.id.trainer_evaluate_LinearLayout_TrainerEvaluateDialogActivity);

        waiting = findViewById(R.id.waiting_TextView_TrainerEvaluateDialogActivity);
        ratings = findViewById(R.id.ratings_ProgressBar_TrainerEvaluateDialogActivity);

        imgClose = findViewById(R.id.imgClose);
    }

    private void SetParameter() {
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR))
            ViewCompat.setLayoutDirection(trainerEvaluateLayout, View.LAYOUT_DIRECTION_RTL);
        else
            ViewCompat.setLayoutDirection(trainerEvaluateLayout, View.LAYOUT_DIRECTION_LTR);

        // Without extras only a toast is shown; the dialog stays open with trainingId 0, position
        // 0, a null teacher and a null status, and those values are what evaluate would send.
        if (getIntent() == null || getIntent().getExtras() == null) {
            Toast.makeText(this, R.string.there_is_a_problem, Toast.LENGTH_SHORT).show();
        } else {
            trainingId = getIntent().getExtras().getInt("id");
            trainingStatus = getIntent().getExtras().getString("training");

            isConfirmed = getIntent().getExtras().getBoolean("isConfirmed");

            person = (Person) getIntent().getExtras().getSerializable("teacher");

            // -1 when the key is absent; the value is passed on unchanged to the presenter.
            position = getIntent().getExtras().getInt("position", -1);

            if (person != null)
                ConstantsOfApp.isPhotoEmpty(person.getPhotoUrl());
        }

        Rating(false);
    }

    private void SetAction() {
        evaluate.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ConstantsOfApp.hideKeyboard(this);

        if (view.getId() == evaluate.getId()) {
            // A rating of zero means no star was picked, so nothing is sent.
            if (trainerEvaluate.getRating() == 0.0f) {
                Toast.makeText(this, R.string.you_should_rate_trainer, Toast.LENGTH_SHORT).show();
                return;
            }

            Rating(true);

            // The cast truncates, so a fractional rating such as 3.5 is sent as 3.
            int rate = (int) (trainerEvaluate.getRating());

            Training training = new Training();
            training.setId(trainingId);
            if (person != null)
                training.setTeacherId(person.getId());
            training.setStatus(trainingStatus);
            training.setIsConfirmed(isConfirmed);

            new TrainingRequestsFragmentPresenter().TeacherRating(TrainerEvaluateDialogActivity.this, training, evaluationText.getText().toString(), rate, position, new OnSuccessfulListener() {
                @Override
                public void OnSuccessful(boolean success) {
                    // The busy state ends on both outcomes; on failure the dialog stays open with
                    // the inputs enabled, so the user can try again.
                    Rating(false);
                    if (success)
                        finish();
                }
            });
        } else if (view == imgClose) {
            finish();
            // The flag is written only for this close image; a tap outside the dialog finishes it
            // without writing the flag.
            Paper.book().write("dialog_click", true);
        }
    }

    /**
     * true shows the progress bar and waiting text and disables the button and the text field; the
     * rating bar itself stays enabled.
     */
    public void Rating(boolean onWork) {
        if (onWork) {
            ratings.setVisibility(View.VISIBLE);
            waiting.setVisibility(View.VISIBLE);
        } else {
            ratings.setVisibility(View.GONE);
            waiting.setVisibility(View.GONE);
        }
        evaluate.setEnabled(!onWork);
        evaluationText.setEnabled(!onWork);
    }
}
