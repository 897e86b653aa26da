/*
 * Supplies sub-speciality rows for a spinner-style view, with the closed view and the drop-down
 * rows drawn by one method. With a SearchOfTrainer, the row whose id equals the search's
 * sub-specialty id is kept as the selection and an empty name is shown as the localized "all"
 * label; without one, the name is shown as given. add inserts at an index and redraws.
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
import com.bravonia.halapro.Model.SubSpeciality;
import com.bravonia.halapro.R;

import java.util.ArrayList;
import java.util.Objects;

public class SubSpecialitiesAdapter extends ArrayAdapter<SubSpeciality> {
    private ArrayList<SubSpeciality> subSpecialities;
    private SubSpeciality subSpecialitySelected;
    private SearchOfTrainer searchOfTrainer;

    public SubSpecialitiesAdapter(Context context, ArrayList<SubSpeciality> subSpecialities) {
        super(context, R.layout.layout_list_item_simple_text, subSpecialities);
        this.subSpecialities = subSpecialities;
    }

    public SubSpecialitiesAdapter(Context context, ArrayList<SubSpeciality> subSpecialities, SearchOfTrainer searchOfTrainer) {
        super(context, R.layout.layout_list_item_simple_text, subSpecialities);
        this.subSpecialities = subSpecialities;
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
     * Reuses the recycled row if there is one; the name goes into android.R.id.text1, the text
     * view of the shared simple-text layout.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = Objects.requireNonNull(inflater).inflate(R.layout.layout_list_item_simple_text, parent, false);
        }

        TextView textViewName = convertView.findViewById(android.R.id.text1);

        final SubSpeciality patternListItem = Objects.requireNonNull(getItem(position));
        if (searchOfTrainer != null) {
            // This check runs before the text is set and only for rows actually drawn, so
            // getSubSpecialitySelected stays null until the matching row appears and keeps its
            // last match after that. Example: a search sub-specialty with id 7 selects the row
            // whose item has id 7 once that row is rendered.
            if (searchOfTrainer.getSubSpecialty() != null && searchOfTrainer.getSubSpecialty().getId() == patternListItem.getId()) {
                subSpecialitySelected = patternListItem;
            }
        }

        if (searchOfTrainer != null) {
            if (patternListItem != null && !patternListItem.getName().isEmpty()) {
                textViewName.setText(patternListItem.getName());
            } else {
                textViewName.setText(getContext().getString(R.string.all));
            }
        } else {
            textViewName.setText(patternListItem.getName());
        }
        return convertView;
    }

    /**
     * Inserts into the list the ArrayAdapter was built on, then redraws; e.g. add(0, item) puts
     * the entry in first place.
     */
    public void add(int index, SubSpeciality object) {
        subSpecialities.add(index, object);
        notifyDataSetChanged();
    }

    public SubSpeciality getSubSpecialitySelected() {
        return subSpecialitySelected;
    }
}
