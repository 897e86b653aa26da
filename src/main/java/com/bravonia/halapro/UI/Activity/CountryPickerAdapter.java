/*
 * Shows a searchable list of countries, each row with its name and a circular icon loaded by
 * Glide. Two lists are kept: countryList is the full set that the filter searches, and
 * countryListFilterable is what rows are bound from and counted. getFilter builds a new shown list
 * and swaps it in. Tapping a row notifies the shared static listener and stores the country and
 * its name through Paper.
 */
package com.bravonia.halapro.UI.Activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.R;
import com.bravonia.halapro.interfaces.OnCountrySelectedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class CountryPickerAdapter extends RecyclerView.Adapter<CountryPickerAdapter.MyViewHolder> implements Filterable {

    private List<Country> countryList;
    private List<Country> countryListFilterable;
    Country countrySelected;
    /**
     * When true, a country with an empty name is labelled with the "all" string instead of being
     * shown blank.
     */
    private Boolean IsAll ;
    /**
     * Static, so one listener is shared by every instance; it must be set before any row is
     * tapped.
     */
    private static OnCountrySelectedListener listener;
    private Activity context;
    private SearchOfTrainer searchOfTrainer;



    public static void setListener(OnCountrySelectedListener listener) {
        CountryPickerAdapter.listener = listener;
    }

    public CountryPickerAdapter(Boolean isAll, Activity context, SearchOfTrainer searchOfTrainer, List<Country> countryList, List<Country> countryListFilterable) {
        IsAll=isAll;
        this.context = context;
        this.countryList = countryList;
        this.countryListFilterable = countryListFilterable;
        this.searchOfTrainer = searchOfTrainer;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_picker_dialog_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Country country = countryListFilterable.get(position);
        Paper.init(context);
        if(IsAll){
            holder.name.setText(country.getName().isEmpty()?
                    context.getString(R.string.all) : country.getName());}
        else{
            holder.name.setText(country.getName());
        }
        Glide.with(context).load(country.getIconUrl())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called first; then the country and its name are written under
                // the keys "Country" and "Country name".
                listener.onSelected(country);
                Paper.book().write("Country", countryListFilterable.get(position));
                Paper.book().write("Country name", countryListFilterable.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return countryListFilterable.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Empty text restores the full list object itself rather than a copy. Otherwise a
                // new list of name matches is built; for example, "ger" keeps any country whose
                // name contains "ger" in any letter case.
                String charString = constraint.toString();
                List<Country> result;
                if (charString.isEmpty()) {
                    result = countryList;
                } else {
                    List<Country> filteredList = new ArrayList<>();
                    for (Country row : countryList) {

                        // match on the country name, case-insensitive or exact
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getName().contains(constraint)) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list and redraws every row; the full list is left untouched
                // for the next search.
                countryListFilterable = (ArrayList<Country>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.country_name);
            thumbnail = view.findViewById(R.id.country_pic);
        }
    }

    /**
     * Inserts into the shown list only. After addAll or an empty search that list is the full list
     * itself, so the insert then reaches both.
     */
    public void add(int position, Country item) {
        countryListFilterable.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * Both fields now point to the same given list, so later searches filter over these items.
     */
    public void addAll(List<Country> items) {
        this.countryListFilterable = items;
        this.countryList=items;
        notifyDataSetChanged();
    }



}
