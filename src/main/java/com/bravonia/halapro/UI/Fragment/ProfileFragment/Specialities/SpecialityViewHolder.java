/*
 * Holds the views of one speciality row: the title text and the nested RecyclerView that the
 * speciality adapter fills with a grid of sub-specialities on each bind.
 */
package com.bravonia.halapro.UI.Fragment.ProfileFragment.Specialities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class SpecialityViewHolder extends RecyclerView.ViewHolder
{
    TextView titleSpeciality;
    RecyclerView subSpecialityRecycler;

    public SpecialityViewHolder(View itemView)
    {
        super(itemView);

        subSpecialityRecycler = itemView.findViewById(R.id.sub_speciality_RecyclerView_SkillsCategoryViewHolder);
        titleSpeciality = itemView.findViewById(R.id.title_speciality_TextView_SkillsCategoryViewHolder);
    }
}
