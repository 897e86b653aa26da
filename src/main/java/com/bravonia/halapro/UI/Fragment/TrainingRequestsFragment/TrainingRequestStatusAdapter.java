/*
 * Supplies the rows of a list or spinner of training request statuses, showing each status's title
 * as plain text. The closed view and the drop-down rows are both built by the same method, which
 * reuses a recycled view when one is given.
 */
package com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravonia.halapro.Model.TrainingRequestStatus;
import com.bravonia.halapro.R;

import java.util.ArrayList;
import java.util.Objects;

public class TrainingRequestStatusAdapter extends ArrayAdapter<TrainingRequestStatus> {
    public TrainingRequestStatusAdapter(Context context, ArrayList<TrainingRequestStatus> saList) {
        // The layout passed here is not used by the overridden getView and getDropDownView,
        // because getCustomView inflates its own layout.
        super(context, R.layout.layout_list_item_code_phone, saList);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup
            parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view. Passing false keeps it
            // unattached while still giving it layout params from the parent.
            convertView = Objects.requireNonNull(inflater).inflate(R.layout.layout_list_item_simple_text, parent, false);
        }
        TextView simpleText = convertView.findViewById(android.R.id.text1);
        // requireNonNull throws a NullPointerException at once if the list holds a null status at
        // this position.
        TrainingRequestStatus trainingRequestStatus = Objects.requireNonNull(this.getItem(position));
        // The width is forced to MATCH_PARENT on each call, recycled views included, so every row
        // fills the width of its parent.
        convertView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        simpleText.setText(trainingRequestStatus.getTitle());
        return convertView;
    }
}
