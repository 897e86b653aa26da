/*
 * Shows a profile's specialities as a vertical list in which each row carries its own nested grid
 * of sub-specialities. Each bind gives the row's inner RecyclerView a fresh
 * SubSpecialitiesProfileRecyclerAdapter on a three-column staggered grid and fills it with that
 * speciality's sub-specialities. The backing list is shared with the caller and replaced through
 * clear and addAll, each of which redraws the whole list.
 */
package com.bravonia.halapro.UI.Fragment.ProfileFragment.Specialities;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bravonia.halapro.Model.Speciality;
import com.bravonia.halapro.Model.SubSpeciality;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.ProfileFragment.Specialities.SubSpecialities.SubSpecialitiesProfileRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpecialitiesProfileRecyclerAdapter extends RecyclerView.Adapter<SpecialityViewHolder>
{
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The caller's list, kept by reference rather than copied, so clear and addAll below empty and
     * refill the caller's own list too.
     */
    private ArrayList<Speciality> arrayListItem;

    public SpecialitiesProfileRecyclerAdapter(Context context, ArrayList<Speciality> arrayListItem)
    {
        this.context = context;
        this.arrayListItem = arrayListItem;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SpecialityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = layoutInflater.inflate(R.layout.layout_list_item_speciality_profile, parent, false);
        SpecialityViewHolder holder = new SpecialityViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final SpecialityViewHolder holder, final int position)
    {
        Speciality patternListItem = arrayListItem.get(position);
        // A new inner adapter over a new empty list is made on every bind, so a recycled row never
        // keeps the sub-items of the speciality it showed before.
        SubSpecialitiesProfileRecyclerAdapter subSpecialitiesProfileRecyclerAdapter = new SubSpecialitiesProfileRecyclerAdapter(context, new ArrayList<>());

        // Three columns laid out vertically; the layout manager is also made anew each bind
        // because a RecyclerView layout manager can be attached to only one RecyclerView.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL);
        holder.subSpecialityRecycler.setLayoutManager(gridLayoutManager);
        holder.subSpecialityRecycler.setAdapter(subSpecialitiesProfileRecyclerAdapter);

        String nameSpeciality = patternListItem.getName();
        Log.e("nameSpeciality", String.valueOf(nameSpeciality));
        // A null or empty name sets the text to empty on purpose, so a reused row does not keep
        // the previous title.
        if (nameSpeciality!=null&& !nameSpeciality.isEmpty())
        {
            holder.titleSpeciality.setText(nameSpeciality);
        }
        else
        {
            holder.titleSpeciality.setText("");
        }
        List<SubSpeciality> subSpecialityList = arrayListItem.get(position).getUserSubSpecialties();
        subSpecialitiesProfileRecyclerAdapter.addAll(subSpecialityList);

        if (arrayListItem.get(position).getIconUrl().isEmpty())
        {
        }
    }

    @Override
    public int getItemCount()
    {
        return arrayListItem.size();
    }

    public void clear()
    {
        if (arrayListItem == null) return;
        arrayListItem.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<Speciality> itemList)
    {
        arrayListItem.clear();
        arrayListItem.addAll(itemList);
        notifyDataSetChanged();
    }
}
