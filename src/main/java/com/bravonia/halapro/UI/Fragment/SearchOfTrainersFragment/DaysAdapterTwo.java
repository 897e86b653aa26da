/*
 * Shows weekdays as tappable tiles and tracks which of them are chosen. Selection is kept in three
 * lists: selectedDates holds adapter positions, daysIdActive holds day ids and daysActive holds
 * the TrainingTime items. A bind paints a tile from selectedDates, then forces it selected when
 * the item is checked or its id is in the search's day list; a tap flips the tile and updates all
 * three lists. Callers read the choice through getDaysIdActive and getDaysActive, and setCheck
 * marks items whose ids appear in daysActive before a redraw.
 */
package com.bravonia.halapro.UI.Fragment.SearchOfTrainersFragment;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.Model.TrainingTime;
import com.bravonia.halapro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DaysAdapterTwo extends RecyclerView.Adapter<AppoimentsAvailableHolderTwo> {
    /**
     * Read once per adapter; it picks setBackgroundDrawable below API 16 (Jelly Bean), where
     * setBackground does not exist, and setBackground otherwise.
     */
    final int sdk = android.os.Build.VERSION.SDK_INT;
    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<TrainingTime> arrayListItem;
    /**
     * Selected TrainingTime items; empty unless the third constructor passes a list in, in which
     * case that caller's list is kept and changed in place.
     */
    private List<TrainingTime> daysActive;
    /**
     * Ids of selected days, returned live by getDaysIdActive.
     */
    private List<Integer> daysIdActive;
    /**
     * Adapter positions, not ids, of tiles painted selected; a tap decides between select and
     * deselect by looking up the tapped position here.
     */
    private List<Integer> selectedDates;
    private boolean isRemoveMargin;
    private SearchOfTrainer searchOfTrainer;

    public DaysAdapterTwo(Context context, ArrayList<TrainingTime> arrayListItem) {
        this.context = context;
        this.arrayListItem = arrayListItem;
        this.layoutInflater = LayoutInflater.from(context);
        daysActive = new ArrayList<>();
        daysIdActive = new ArrayList<>();
        selectedDates = new ArrayList<>();
        isRemoveMargin = false;
    }

    /**
     * With a search given, bind pre-selects any day whose id is in searchOfTrainer's day list.
     */
    public DaysAdapterTwo(Context context, ArrayList<TrainingTime> arrayListItem, SearchOfTrainer searchOfTrainer) {
        this.context = context;
        this.arrayListItem = arrayListItem;
        this.layoutInflater = LayoutInflater.from(context);
        daysActive = new ArrayList<>();
        daysIdActive = new ArrayList<>();
        selectedDates = new ArrayList<>();
        isRemoveMargin = false;
        this.searchOfTrainer = searchOfTrainer;
    }

    /**
     * Takes an existing selection; setCheck then marks the matching items and fills daysIdActive
     * from it.
     */
    public DaysAdapterTwo(Context context, ArrayList<TrainingTime> arrayListItem, List<TrainingTime> daysActive) {
        this.context = context;
        this.arrayListItem = arrayListItem;
        this.layoutInflater = LayoutInflater.from(context);
        this.daysActive = daysActive;
        daysIdActive = new ArrayList<>();
        selectedDates = new ArrayList<>();
        isRemoveMargin = false;
    }

    @NonNull
    @Override
    public AppoimentsAvailableHolderTwo onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.available_days_single_item_new, parent, false);
        AppoimentsAvailableHolderTwo holder = new AppoimentsAvailableHolderTwo(view);



        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final AppoimentsAvailableHolderTwo holder, final int position) {
        TrainingTime patternListItem = arrayListItem.get(position);
        holder.day.setText(patternListItem.getName());
        // The holder may have shown another day, so each bind starts from this day's own state.
        boolean selected = selectedDates.contains(position);
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            holder.day.setBackgroundDrawable(ContextCompat.getDrawable(context, selected ? R.drawable.pink_corner_draw_extended : R.drawable.white_corner_draw_extended));
        } else {
            holder.day.setBackground(ContextCompat.getDrawable(context, selected ? R.drawable.pink_corner_draw_extended : R.drawable.white_corner_draw_extended));
        }
        holder.day.setTextColor(ContextCompat.getColor(context, selected ? R.color.mdtp_white : R.color.textViewColor));

        // A checked item overrides the colours set just above and its position is recorded, so the
        // next tap on it deselects.
        if (patternListItem.isCheck()) {
            if (!selectedDates.contains(position)) selectedDates.add(position);
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.day.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
            } else {
                holder.day.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
            }
        }

        // The day id is looked for in the search's day list. On a match, the tile is painted
        // selected and both its position and id are recorded.
        if (searchOfTrainer != null && searchOfTrainer.getDayList().contains(patternListItem.getId())) {
            if (!selectedDates.contains(position)) selectedDates.add(position);
            if (!daysIdActive.contains(patternListItem.getId())) daysIdActive.add(patternListItem.getId());
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.day.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
            } else {
                holder.day.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
            }
        }
        // The listener captures this bind's position and item. Example: with selectedDates [0, 3],
        // tapping position 3 turns the tile white, removes its id and item and drops 3, leaving
        // [0]; tapping position 5 turns it pink and appends 5, its id and its item.
        holder.day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected yet a tap can only select, so this branch skips the lookup
                // loop and does the same as the select branch below.
                if (selectedDates.size() > 0) {
                    boolean check = false;
                    for (int j = 0; j < selectedDates.size(); j++) {
                        if (selectedDates.get(j).equals(position)) {
                            check = true;
                        }
                    }

                    if (check) {
                        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                            holder.day.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.white_corner_draw_extended));
                            holder.day.setTextColor(ContextCompat.getColor(context, R.color.pinkColor));
                        } else {
                            holder.day.setBackground(ContextCompat.getDrawable(context, R.drawable.white_corner_draw_extended));
                            holder.day.setTextColor(ContextCompat.getColor(context, R.color.pinkColor));
                        }

                        try {
                            // Boxing the id makes this List.remove(Object), which removes the
                            // value rather than the entry at that index; e.g. id 5 is removed as a
                            // value, not as the sixth entry.
                            daysIdActive.remove(Integer.valueOf(patternListItem.getId()));
                            daysActive.remove(patternListItem);
                            // Clearing the flag keeps the next bind from selecting the tile again
                            // through the isCheck branch.
                            patternListItem.setCheck(false);

                            // Removes only the first matching position, and the loop stops at once
                            // because the removal shifts later entries.
                            for (int i = 0; i < selectedDates.size(); i++) {
                                if (selectedDates.get(i).equals(position)) {
                                    selectedDates.remove(i);
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                            holder.day.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                            holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
                        } else {
                            holder.day.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                            holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
                        }

                        try {
                            daysIdActive.add(patternListItem.getId());
                            daysActive.add(patternListItem);
                            selectedDates.add(position);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        holder.day.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                        holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
                    } else {
                        holder.day.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                        holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
                    }

                    try {
                        daysIdActive.add(patternListItem.getId());
                        daysActive.add(patternListItem);
                        selectedDates.add(position);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    /**
     * Appends, then sorts the whole list by ascending id, so items end up in id order whatever
     * order they arrive in; e.g. ids 3, 1, 2 become 1, 2, 3. A null list is ignored.
     */
    public void addAll(List<TrainingTime> itemList) {
        if (itemList == null) return;
        arrayListItem.addAll(itemList);

        Collections.sort(arrayListItem, new Comparator<TrainingTime>() {
            @Override
            public int compare(TrainingTime o1, TrainingTime o2) {
                return o1.getId()-o2.getId();
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Integer> getDaysIdActive() {
        return daysIdActive;
    }

    public List<TrainingTime> getDaysActive() {
        return daysActive;
    }

    public void setRemoveMargin(boolean removeMargin) {
        isRemoveMargin = removeMargin;
    }

    /**
     * For each item in daysActive, every item in the adapter's list with the same id gets its
     * check flag set and its id appended to daysIdActive. Matching is by id, not object identity,
     * and the redraw then paints those tiles through the isCheck branch of onBindViewHolder.
     */
    public void setCheck() {
        for (TrainingTime trainingTime : daysActive) {
            int index = 0;
            for (TrainingTime trainingTime1 : arrayListItem) {
                if (trainingTime1.getId() == trainingTime.getId()) {
                    daysIdActive.add(trainingTime1.getId());
                    arrayListItem.get(index).setCheck(true);
                }
                index++;
            }
        }
        notifyDataSetChanged();
    }
}
