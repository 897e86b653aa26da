/*
 * Lists sub-speciality names and narrows them to those containing a typed query, reporting taps
 * through the OnClickListener given at construction. The constructor keeps the passed list as the
 * displayed one and takes a copy as the full set. Every filter pass reads only that copy and then
 * replaces the contents of the displayed list, so earlier narrowing never limits a later query.
 */
package com.bravonia.halapro.UI.Fragment.OnlineCourses;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.RetrofitResponse.SubSpecialityResponse;
import com.bravonia.halapro.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ExampleViewHolder> implements Filterable {
        private List<SubSpecialityResponse.SubSpecialityModel> exampleList;
        private List<SubSpecialityResponse.SubSpecialityModel> exampleListFull;
    OnClickListener onClickListener;
        FilterAdapter(List<SubSpecialityResponse.SubSpecialityModel> exampleList,OnClickListener onClickListener) {
            this.exampleList = exampleList;
            // Copying needs a non-null list. Items added to the passed list after construction are
            // not in the copy, so the next filter pass drops them.
            exampleListFull = new ArrayList<>(exampleList);
            this.onClickListener=onClickListener;
        }

        @NonNull
        @Override
        public ExampleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                    adapter_search_online_item, parent, false);
            return new ExampleViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ExampleViewHolder holder, final int position) {
            final SubSpecialityResponse.SubSpecialityModel currentItem = exampleList.get(position);

            holder.txtName.setText(currentItem.getText());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time; publishResults calls
                    // notifyDataSetChanged, which rebinds every row, so the position matches the
                    // filtered list.
                    onClickListener.OnClik(position,currentItem);
                }
            });
        }

        @Override
        public int getItemCount() {
            return exampleList.size();
        }

        @Override
        public Filter getFilter() {
            return exampleFilter;
        }

        private Filter exampleFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<SubSpecialityResponse.SubSpecialityModel> filteredList = new ArrayList<>();
                // A null or empty query restores the full copy. Otherwise the query is lower-cased
                // and trimmed and matched as a substring of each lower-cased name, so "  Card"
                // becomes "card", which keeps "Cardiology" and drops "Neurology".
                if (charSequence == null || charSequence.length() == 0) {
                    filteredList.addAll(exampleListFull);
                } else {
                    String filterPattern = charSequence.toString().toLowerCase().trim();
                    for (SubSpecialityResponse.SubSpecialityModel model : exampleListFull) {
                        if (model.getText().toLowerCase().contains(filterPattern)) {
                            filteredList.add(model);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs performFiltering off the main thread and publishResults on it, so
                // the displayed list is rewritten only here, on the thread where RecyclerView
                // reads it. The list passed to the constructor is changed itself; no new list is
                // created.
                exampleList.clear();
                exampleList.addAll((List) results.values);
                notifyDataSetChanged();
            }
        };

        class ExampleViewHolder extends RecyclerView.ViewHolder {
            TextView txtName;

            ExampleViewHolder(View itemView) {
                super(itemView);
                txtName = itemView.findViewById(R.id.txtName);
            }
        }
    }
