/*
 * Supplies the rows of a qualification spinner. Each row, in both the closed and the drop-down
 * view, is a fresh copy of the given layout whose text is the entry's English name. Position 0 is
 * disabled as a prompt.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravonia.halapro.Model.RetrofitResponse.GetQualificationResponse;
import com.bravonia.halapro.R;

import java.util.List;

public class QualificationSpinnerAdapter extends ArrayAdapter {

    private final Context mContext;
    private final int mResource;
    private final LayoutInflater mInflater;
    private final List< GetQualificationResponse.QualificationModel> items;

    /**
     * The items must be QualificationModel entries; the raw list is assigned without a check. The
     * layout must contain txtSpinnerItemName.
     */
    public QualificationSpinnerAdapter(Context context, int resource, List items) {
        super(context, resource, 0, items);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;

        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused, so each row
        // reflects its current item.
        @SuppressLint("ViewHolder") View view = mInflater.inflate(mResource, parent, false);

        TextView timeTextView = view.findViewById(R.id.txtSpinnerItemName);
        final  GetQualificationResponse.QualificationModel qualificationModel = items.get(position);

        Log.e(
                "SpinnerItems",
                "" + qualificationModel.getName_en()
        );
        // Only the English name is shown, whatever the device language.
        timeTextView.setText(qualificationModel.getName_en());

        return view;
    }

    // The first entry acts as a non-selectable prompt
    @Override
    public boolean isEnabled(int position) {

        return (position != 0);
    }
}
