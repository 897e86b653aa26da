/*
 * Holds the single text view that shows one sub-speciality's name; the sub-speciality adapter sets
 * its text on each bind.
 */
package com.bravonia.halapro.UI.Fragment.ProfileFragment.Specialities.SubSpecialities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class SubSpecialityViewHolder extends RecyclerView.ViewHolder
{
    TextView titleSubSpeciality;

    public SubSpecialityViewHolder(View itemView)
    {
        super(itemView);
        titleSubSpeciality = itemView.findViewById(R.id.title_sub_speciality_TextView_SubSpecialityViewHolder);
    }
}
