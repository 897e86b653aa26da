/*
 * Array adapter for spinners that draws both the closed spinner and its dropdown rows from the
 * same single-text layout, showing a name only for Subject items.
 */
package com.bravonia.halapro.UI.CustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravonia.halapro.Model.Subject;
import com.bravonia.halapro.R;

import java.util.List;
import java.util.Objects;

public class SpinnerAdapter<T> extends ArrayAdapter<T> {
    
    public SpinnerAdapter(Context context, List<T> arrayList) {
        super(context, R.layout.layout_list_item_simple_text, arrayList);
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses a recycled row when given one, inflating against parent without attaching so the
        // parent's layout parameters apply.
        if (convertView == null) {
            convertView = Objects.requireNonNull(inflater).inflate(R.layout.layout_list_item_simple_text, parent, false);
        }
        TextView titleTextView = convertView.findViewById(android.R.id.text1);
        // Items of any other type leave text1 as it is, so a recycled row keeps its previous text.
        if (getItem(position) instanceof Subject)
            titleTextView.setText(((Subject) Objects.requireNonNull(getItem(position))).getName());
        return convertView;
    }
}
