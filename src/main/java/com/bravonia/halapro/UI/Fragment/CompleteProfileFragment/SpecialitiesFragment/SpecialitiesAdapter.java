/*
 * Renders each speciality as a title above a three-column staggered grid of its sub-specialities.
 * Each row's SubSpecialitiesAdapter gets a back reference, its row position, the speciality id and
 * the one specialitiesAdded list. CheckUserSubSpecialities marks matching sub-specialities as
 * checked and seeds that list. It only matches against specialities already loaded, so it has to
 * run after addAll. Entries are compared as strings, so a pair is stored once however many times
 * it is found.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.SpecialitiesFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bravonia.halapro.Model.Speciality;
import com.bravonia.halapro.Model.SubSpeciality;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.SpecialitiesFragment.SubSpecialities.SubSpecialitiesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The specialities, each with its sub-specialities as toggles. Every checked sub-speciality is
 * kept in specialitiesAdded as the text of a {specialty_id, sub_id} map, shared with each row's
 * SubSpecialitiesAdapter; GetSpecialities hands that list to the presenter.
 */
public class SpecialitiesAdapter extends RecyclerView.Adapter<SpecialitiesAdapter.SpecialityViewHolder> {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final ArrayList<Speciality> arrayListItem;
    /**
     * Holds HashMap.toString() texts such as {specialty_id=3, sub_id=7}. Two entries only match
     * when they were built from the same keys and values.
     */
    private final ArrayList<String> specialitiesAdded = new ArrayList<>();

    public SpecialitiesAdapter(Context context, ArrayList<Speciality> arrayListItem) {
        this.context = context;
        this.arrayListItem = arrayListItem;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SpecialityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SpecialityViewHolder(layoutInflater.inflate(R.layout.layout_list_item_speciality, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialityViewHolder holder, int position) {
        Speciality speciality = arrayListItem.get(position);
        holder.title.setText(speciality.getName());

        // A new sub-adapter is created on every bind, so the checked state has to live in the
        // SubSpeciality objects and the shared list rather than in the sub-adapter.
        SubSpecialitiesAdapter subSpecialitiesAdapter = new SubSpecialitiesAdapter(context, speciality.getSubSpecialities());
        subSpecialitiesAdapter.setSpecialitiesAdapter(this);
        subSpecialitiesAdapter.setPositionSpecialitiesAdapter(position);
        subSpecialitiesAdapter.setSpecialtyId(speciality.getId());
        subSpecialitiesAdapter.setSpecialitiesAdded(specialitiesAdded);
        // Three spans in a vertical staggered grid let the sub-speciality items flow across rows.
        holder.subSpecialities.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
        holder.subSpecialities.setAdapter(subSpecialitiesAdapter);
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    public ArrayList<Speciality> getArrayListItem() {
        return arrayListItem;
    }

    /**
     * Appends to the existing list rather than replacing it, then rebinds every row.
     */
    public void addAll(List<Speciality> specialities) {
        if (specialities == null || specialities.isEmpty()) return;
        arrayListItem.addAll(specialities);
        notifyDataSetChanged();
    }

    /**
     * Checks the sub-specialities the user already has (user_sub_specialties of each speciality).
     */
    public void CheckUserSubSpecialities(List<Speciality> userSpecialities) {
        if (userSpecialities == null) return;
        for (Speciality userSpeciality : userSpecialities) {
            for (Speciality speciality : arrayListItem) {
                // Matching goes speciality by id, then sub-speciality by id, across four nested
                // loops. The work grows with the product of all four list sizes.
                if (speciality.getId() != userSpeciality.getId()) continue;
                for (SubSpeciality subSpeciality : speciality.getSubSpecialities()) {
                    for (SubSpeciality userSubSpeciality : userSpeciality.getUserSubSpecialties()) {
                        if (subSpeciality.getId() != userSubSpeciality.getId()) continue;
                        subSpeciality.setChecked(true);
                        HashMap<String, Integer> added = new HashMap<>();
                        added.put("specialty_id", speciality.getId());
                        added.put("sub_id", subSpeciality.getId());
                        // For example, a user speciality 3 that lists sub 7 checks sub 7 under
                        // speciality 3 and adds its text once, even if the user lists it twice.
                        if (!specialitiesAdded.contains(added.toString()))
                            specialitiesAdded.add(added.toString());
                    }
                }
            }
        }
        // A full refresh rebinds every row, so the newly built sub-adapters pick up the checked
        // flags.
        notifyDataSetChanged();
    }

    /**
     * The checked pairs; the list's text is the sub_specialties JSON array the presenter sends.
     */
    public List<String> GetSpecialities() {
        // Returns the live list, not a copy, so toggles made after this call still show up in it.
        return specialitiesAdded;
    }

    static class SpecialityViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView subSpecialities;

        SpecialityViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_TextView_SpecialityViewHolder);
            subSpecialities = itemView.findViewById(R.id.sub_specialities_RecyclerView_SpecialityViewHolder);
        }
    }
}
