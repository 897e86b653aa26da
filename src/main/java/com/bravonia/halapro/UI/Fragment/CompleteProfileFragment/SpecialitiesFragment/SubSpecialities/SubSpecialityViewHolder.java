/*
 * Holds the row's name text view, found once by id, so the adapter can set its text, colours and
 * click listener on every bind without searching again.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.SpecialitiesFragment.SubSpecialities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class SubSpecialityViewHolder extends RecyclerView.ViewHolder {

    TextView subItemName;

    public SubSpecialityViewHolder(View itemView) {
        super(itemView);
        subItemName = itemView.findViewById(R.id.txtSubItemName);
    }
}
