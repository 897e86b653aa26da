/*
 * Feeds a spinner with webinar subspecialities, showing each item's getText in the
 * txtSpinnerItemName view of the given row layout. The first entry cannot be picked. The closed
 * view and the drop-down rows are built the same way, with a freshly inflated row each time.
 */
package com.bravonia.halapro.UI.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravonia.halapro.Model.WebinarSubSpecialitiesModel;
import com.bravonia.halapro.R;

import java.util.List;

public class WebinarSubcategoryAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    private final int mResource;
    private final LayoutInflater mInflater;
    private final List<WebinarSubSpecialitiesModel> items;

    /**
     * The raw list goes to ArrayAdapter, which keeps it for the item count, and is also kept as
     * typed items. Every element must be a WebinarSubSpecialitiesModel, or the cast in
     * items.get(position) fails.
     */
    public WebinarSubcategoryAdapter(Context context, int resource, List objects) {
        super(context, resource, 0, objects);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mResource = resource;
        this.items = objects;
    }

    /**
     * Entry 0 can still appear as the spinner's initial selection, but the drop-down will not let
     * it be picked.
     */
    @Override
    public boolean isEnabled(int position) {
        if (position == 0) {
            // Disable the first item from Spinner
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final View view;
        view = createItemView(position, convertView, parent);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = createItemView(position, convertView, parent);
        return view;
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new row from mResource.
        final View view = mInflater.inflate(mResource, parent, false);
        TextView txtSpinnerItemName = view.findViewById(R.id.txtSpinnerItemName);
        txtSpinnerItemName.setText(items.get(position).getText());
        return view;
    }
}
