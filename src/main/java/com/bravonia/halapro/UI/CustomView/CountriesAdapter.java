/*
 * Adapts a list of Country objects to a spinner, showing each country's name in one text row in
 * both the closed view and the drop-down. getCustomView reuses or inflates the row. When a
 * SearchOfTrainer was given, it records as countrySelected any drawn item whose id matches that
 * search's country, so countrySelected stays null until the matching row has been rendered. add
 * inserts into the shared list and refreshes the view.
 */
package com.bravonia.halapro.UI.CustomView;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravonia.halapro.Model.Country;
import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.R;

import java.util.ArrayList;
import java.util.Objects;

public class CountriesAdapter extends ArrayAdapter<Country> {
    public static final String TAG = CountriesAdapter.class.getSimpleName();
    /**
     * The same list instance the ArrayAdapter was built with, so add and getCountries work on the
     * adapter's own data.
     */
    private ArrayList<Country> countries;
    private Country countrySelected;
    private SearchOfTrainer searchOfTrainer;

    public CountriesAdapter(Context context, ArrayList<Country> countries) {
        super(context, R.layout.layout_list_item_simple_text, countries);
        this.countries = countries;
    }

    public CountriesAdapter(Context context, ArrayList<Country> countries,SearchOfTrainer searchOfTrainer) {
        super(context, R.layout.layout_list_item_simple_text, countries);
        this.countries = countries;
        this.searchOfTrainer=searchOfTrainer;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = Objects.requireNonNull(inflater).inflate(R.layout.layout_list_item_simple_text, parent, false);
        TextView codeText = convertView.findViewById(android.R.id.text1);
        Country item = Objects.requireNonNull(getItem(position));
        // A match overwrites countrySelected each time such a row is drawn; nothing clears it when
        // no row matches.
        if (searchOfTrainer!=null && searchOfTrainer.getCountry() != null && searchOfTrainer.getCountry().getId() == item.getId())
            countrySelected = item;

        Log.e("SearchOfTrainer" , searchOfTrainer +"");
        // With a SearchOfTrainer, a country with an empty name shows the localized all label, so
        // an all-countries entry can be a Country with an empty name; without one, the name is
        // shown as it is.
        if(searchOfTrainer!=null){
            if (item != null && !item.getName().isEmpty())
                codeText.setText(item.getName());
            else
                codeText.setText(getContext().getString(R.string.all));
        }else
            codeText.setText(item.getName());

        return convertView;
    }

    /**
     * Inserts at the given position and shifts later items; for example, add(0, country) puts it
     * first and moves the others down by one.
     */
    public void add(int index, Country object) {
        countries.add(index, object);
        notifyDataSetChanged();
    }
    /**
     * Holds a value only after the matching row has been drawn at least once.
     */
    public Country getCountrySelected() {
        return countrySelected;
    }
    public ArrayList<Country> getCountries() {
        return countries;
    }


}
