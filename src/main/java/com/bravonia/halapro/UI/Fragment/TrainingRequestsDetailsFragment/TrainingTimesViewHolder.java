/*
 * Holds the views of one training-time row, which TrainingTimesRecyclerAdapter fills in.
 */
package com.bravonia.halapro.UI.Fragment.TrainingRequestsDetailsFragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class TrainingTimesViewHolder extends RecyclerView.ViewHolder {
    TextView day;
    LinearLayout layMain;

    public TrainingTimesViewHolder(View itemView) {
        super(itemView);
        day = itemView.findViewById(R.id.day_TextView_TrainingTimesViewHolder);
        // layMain is the layout whose visibility the adapter resets and switches on each bind.
        layMain = itemView.findViewById(R.id.layMain);
    }
}
