/*
 * Spinner adapter over speciality models that draws the closed view and the dropdown rows with the
 * same layout. The page string picks the mode: "online_search" shows each item's English name and
 * leaves every row selectable. Any other value shows each item's display text and disables row 0,
 * the placeholder.
 */
package com.bravonia.halapro.UI.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravonia.halapro.Model.WebinarSpecialitiesModel;
import com.bravonia.halapro.R;

import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final List<WebinarSpecialitiesModel> items;
    private final int mResource;
    private final LayoutInflater mInflater;
    private final String page;

    /**
     * The list is raw, and createItemView reads each entry as a WebinarSpecialitiesModel, so it
     * must hold only those.
     */
    public CustomArrayAdapter(@NonNull Context context, @LayoutRes int resource,  List items,String page) {
        super(context, resource, 0, items);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.items = items;
        this.page = page;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent,page);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent,page);
    }

    @Override
    public boolean isEnabled(int position) {
        if(page.equals("online_search")){
            if(position == position){
            return true;
            }else{
               return false;
            }
        }else{
            // Row 0 holds the select-category placeholder, so it cannot be picked from the
            // dropdown.
            if(position == 0){
                return false;
            }else{
                return true;
            }
        }
    }

    private View createItemView(int position, View convertView, ViewGroup parent, String page){
        // A new row is inflated on every call, and convertView is not reused.
        final View view = mInflater.inflate(mResource, parent, false);

        TextView offTv = view.findViewById(R.id.txtSpinnerItemName);
        WebinarSpecialitiesModel offer = items.get(position);
        if(page.equals("online_search")){
            offTv.setText(offer.getName_en());
        }else{
            offTv.setText(offer.getText());
        }

        return view;
    }

}
