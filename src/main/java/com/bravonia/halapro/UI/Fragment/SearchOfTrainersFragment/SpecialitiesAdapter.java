/*
 * Supplies speciality rows for a spinner-style view and draws the closed view and the drop-down
 * rows the same way. When built with a SearchOfTrainer, an empty name shows the localized "all"
 * label and the row whose id matches the search's speciality is remembered as the selection;
 * without one, names are shown as given. Inserts go straight into the backing list and are
 * followed by a redraw.
 */
package com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.Model.Speciality;
import com.bravonia.halapro.R;

import java.util.ArrayList;
import java.util.Objects;

public class SpecialitiesAdapter extends ArrayAdapter<Speciality> {
    private ArrayList<Speciality> specialities;
    private Speciality specialitySelected;
    private SearchOfTrainer searchOfTrainer;

    public SpecialitiesAdapter(Context context, ArrayList<Speciality> specialities) {
        super(context, R.layout.layout_list_item_simple_text, specialities);
        this.specialities = specialities;
    }
    public SpecialitiesAdapter(Context context, ArrayList<Speciality> specialities, SearchOfTrainer searchOfTrainer) {
        super(context, R.layout.layout_list_item_simple_text, specialities);
        this.specialities = specialities;
        this.searchOfTrainer = searchOfTrainer;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Reuses convertView when the list offers one and inflates the simple-text row only otherwise;
     * the name goes into android.R.id.text1 inside that layout.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = Objects.requireNonNull(inflater).inflate(R.layout.layout_list_item_simple_text, parent, false);
        }

        TextView textViewName = convertView.findViewById(android.R.id.text1);

        // requireNonNull throws a NullPointerException for a null item, so every row below works
        // on a non-null item.
        final Speciality patternListItem = Objects.requireNonNull(getItem(position));
        if (searchOfTrainer != null) {
            if (patternListItem != null && !patternListItem.getName().isEmpty()) {
                textViewName.setText(patternListItem.getName());
            } else {
                textViewName.setText(getContext().getString(R.string.all));
            }
        } else {
            textViewName.setText(patternListItem.getName());
        }
        if (searchOfTrainer != null) {
            // The selection is set as a side effect of drawing, so getSpecialitySelected stays
            // null until the matching row has been rendered, and no code here sets it back to
            // null.
            if (searchOfTrainer.getSpeciality() != null && searchOfTrainer.getSpeciality().getId() == patternListItem.getId()) {
                specialitySelected = patternListItem;
            }
        }
        return convertView;
    }

    /**
     * Inserts into the list also given to ArrayAdapter's constructor, so getItem and getCount see
     * the new entry; e.g. add(0, item) puts it at the top.
     */
    public void add(int index, Speciality object) {
        specialities.add(index, object);
        notifyDataSetChanged();
    }

    public Speciality getSpecialitySelected() {
        return specialitySelected;
    }

    public ArrayList<Speciality> getSpecialities() {
        return specialities;
    }
}
