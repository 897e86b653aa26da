/*
 * Shows each most-searched entry as one title line in a RecyclerView, using the English name when
 * the app's default language equals the EN constant and the other name otherwise. The adapter
 * keeps the list it is given and reads it on every bind and count.
 */
package com.bravonia.halapro.UI.Fragment.StudentHomePageFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.RetrofitResponse.MostSearchedResponse;
import com.bravonia.halapro.R;

import java.util.ArrayList;

public class AdapterMostSearched extends RecyclerView.Adapter<AdapterMostSearched.ViewHolder>{

    private Context context;
    private ArrayList<MostSearchedResponse.MostSearchedModel> arrayListItem;

    public AdapterMostSearched(Context context, ArrayList<MostSearchedResponse.MostSearchedModel> arrayListItem) {
        this.context = context;
        this.arrayListItem = arrayListItem;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the sub-speciality profile item layout. Passing the parent with false keeps the
        // item's layout params without attaching it, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_sub_speciality_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MostSearchedResponse.MostSearchedModel dataItem = arrayListItem.get(position);

        // The language is checked on every bind, so rows bound after DEFAULT_LANGUAGE changes pick
        // up the other name field.
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equals(ConstantsOfApp.EN)) {
                // Concatenating with an empty string means a null name shows as the word "null"
                // instead of reaching setText as null.
                holder.title.setText("" + dataItem.getName_en());
        } else {
                holder.title.setText("" + dataItem.getName());
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the stored list.
        return arrayListItem.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title_sub_speciality_TextView_SubSpecialityViewHolder);
        }
    }
}
