/*
 * Lists the sub-specialities of one speciality as short text tiles inside a profile row. Each bind
 * shows the item's name, or an empty string when the name is null or empty, and also hands the
 * name to the profile screen through the static ProfileFragment.profileFragment reference when
 * that reference is set. addAll appends without clearing and redraws, and getAllSubSpeciality
 * returns the live backing list.
 */
package com.bravonia.halapro.UI.Fragment.ProfileFragment.Specialities.SubSpecialities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.SubSpeciality;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.ProfileFragment.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

public class SubSpecialitiesProfileRecyclerAdapter extends RecyclerView.Adapter<SubSpecialityViewHolder>
{
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<SubSpeciality> arrayListItem;

    public SubSpecialitiesProfileRecyclerAdapter(Context context, ArrayList<SubSpeciality> arrayListItem)
    {
        this.context = context;
        this.arrayListItem = arrayListItem;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SubSpecialityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = layoutInflater.inflate(R.layout.layout_list_item_sub_speciality_profile, parent, false);
        SubSpecialityViewHolder holder = new SubSpecialityViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubSpecialityViewHolder holder, int position)
    {
        SubSpeciality patternListItem = arrayListItem.get(position);
        String nameSpeciality = patternListItem.getName();
        if (nameSpeciality==null|| nameSpeciality.isEmpty())
        {
            nameSpeciality = "";
        }
        // Runs on every bind, not once per item, so a row scrolled back into view passes its name
        // again; the value sent is the unchecked getName() result, which may be null.
        if (ProfileFragment.profileFragment!=null)
        {
            ProfileFragment.profileFragment.AddNewSpecialtyMain(patternListItem.getName());
        }
        holder.titleSubSpeciality.setText(nameSpeciality);
    }

    @Override
    public int getItemCount()
    {
        return arrayListItem.size();
    }

    public void addAll(List<SubSpeciality> itemList)
    {
        arrayListItem.addAll(itemList);
        notifyDataSetChanged();
    }

    public ArrayList<SubSpeciality> getAllSubSpeciality()
    {
        // Returns the backing list itself, so a caller's changes alter what the adapter shows
        // without any notify call.
        return arrayListItem;
    }
}
