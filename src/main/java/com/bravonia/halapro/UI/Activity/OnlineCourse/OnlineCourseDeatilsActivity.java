/*
 * Shows the online course details layout and sets up only its back button and layout direction.
 * onCreate inflates the layout, and InitialView then finds the views. SetParameter mirrors the
 * layout for the app language, and ClickListener wires the back button. Both of those need
 * InitialView to run first, or they act on null views.
 */
package com.bravonia.halapro.UI.Activity.OnlineCourse;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;

public class OnlineCourseDeatilsActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView imgBackButton;
    private RelativeLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_online_course_details);
        InitialView();
        SetParameter();
        ClickListener();

    }

    private void InitialView() {
        imgBackButton = findViewById(R.id.imgBackButton);
        mainLayout = findViewById(R.id.mainLayout);
    }

    private void SetParameter() {
        // Arabic gives RTL with the back icon unrotated; any other language gives LTR with the
        // icon turned 180 degrees, so one drawable points the correct way in both.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)) {
            ViewCompat.setLayoutDirection(mainLayout, ViewCompat.LAYOUT_DIRECTION_RTL);
            imgBackButton.setRotation(0);
        } else {
            ViewCompat.setLayoutDirection(mainLayout, ViewCompat.LAYOUT_DIRECTION_LTR);
            imgBackButton.setRotation(180);
        }
    }
    private void ClickListener() {
        imgBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity, because the activity listens only to the back button.
        if(v == imgBackButton){
            finish();
        }
    }
}
