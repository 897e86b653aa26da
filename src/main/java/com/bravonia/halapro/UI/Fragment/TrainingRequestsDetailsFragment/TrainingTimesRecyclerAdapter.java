/*
 * Lists training times by name and shows a row's main layout when that time's id is also in the
 * active list. The default visibility of that layout is taken from the first inflated row. Each
 * bind resets the row to it, then scans the active list for a matching id.
 */
package com.bravonia.halapro.UI.Fragment.TrainingRequestsDetailsFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.TrainingTime;
import com.bravonia.halapro.R;

import java.util.ArrayList;
import java.util.List;

public class TrainingTimesRecyclerAdapter extends RecyclerView.Adapter<TrainingTimesViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<TrainingTime> arrayListItem;
    private ArrayList<TrainingTime> trainingTimeListActive;
    private int parentWidth = 0;
    private int layMainDefaultVisibility;

    public TrainingTimesRecyclerAdapter(Context context, List<TrainingTime> arrayList) {
        this.context = context;
        this.arrayListItem = new ArrayList<>();
        this.arrayListItem.addAll(arrayList);
        layoutInflater = LayoutInflater.from(context);
        this.trainingTimeListActive = new ArrayList<>();
    }

    @NonNull
    @Override
    public TrainingTimesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_list_item_training_times, parent, false);
        TrainingTimesViewHolder holder = new TrainingTimesViewHolder(view);
        // This records the visibility that layMain has straight from the layout file. It is saved
        // again for every holder created, but each time it comes from a fresh inflation of the
        // same layout.
        layMainDefaultVisibility = holder.layMain.getVisibility();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TrainingTimesViewHolder holder, int position) {
        TrainingTime trainingTime = arrayListItem.get(position);
        holder.day.setText(trainingTime.getName());
        // The reset is needed because rows are recycled. Without it, a row that was once made
        // VISIBLE would stay visible when it is bound to a time that is not active.
        holder.layMain.setVisibility(layMainDefaultVisibility);
        // This is a linear search, so each bind costs time in proportion to the size of the active
        // list.
        for (TrainingTime trainingTimeActive : trainingTimeListActive) {
            if (trainingTimeActive.getId() == trainingTime.getId()) {
                // Visibility is only ever set to VISIBLE here. A row without a match keeps
                // the visibility layMain has when the layout is inflated.
                holder.layMain.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    /**
     * The given items are appended to the active list, not swapped in, and nothing is notified.
     * Rows already on screen only show the change the next time they are bound.
     */
    public void setTrainingTimeListActive(List<TrainingTime> list) {
        trainingTimeListActive.addAll(list);
    }

    public void addAll(List<TrainingTime> list) {
        arrayListItem.addAll(list);
        notifyDataSetChanged();
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }
}
