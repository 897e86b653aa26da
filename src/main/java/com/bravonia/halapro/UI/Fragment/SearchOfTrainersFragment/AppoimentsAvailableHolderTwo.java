/*
 * Holds one weekday tile for the days adapter: the day text, which the adapter colours and makes
 * clickable to toggle selection, and the layout around it.
 */
package com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class AppoimentsAvailableHolderTwo extends RecyclerView.ViewHolder
{
    TextView day;
    RelativeLayout layAvailableTrainingDays;


    public AppoimentsAvailableHolderTwo(View itemView)
    {
        super(itemView);
        day = itemView.findViewById(R.id.day_Textview_Weekdaysnew);
        layAvailableTrainingDays = itemView.findViewById(R.id.layAvailableTrainingDaysNew);
    }
}
