/*
 * Holds one day row's checkbox and background layout, looked up once when the row is inflated so
 * DaysAdapter can restyle them on every bind without searching the view again.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.AppointmentsAvailableFragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class AppointmentsAvailableHolder extends RecyclerView.ViewHolder {

    CheckBox day;
    RelativeLayout layAvailableTrainingDays;

    public AppointmentsAvailableHolder(View itemView) {
        super(itemView);
        day = itemView.findViewById(R.id.day_Textview_Weekdays);
        layAvailableTrainingDays = itemView.findViewById(R.id.layAvailableTrainingDays);
    }
}
