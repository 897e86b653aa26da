/*
 * Binds a list of TrainingTime days to checkbox rows and tracks which days are switched on, both
 * as ids (daysIdActive) and as objects (daysActive). Items arrive through addAll, which keeps them
 * sorted by id. A row is shown checked when the item's own check flag is set, when its id is in
 * daysIdActive, or when the optional SearchOfTrainer lists it. setCheck turns daysActive into
 * flags and ids and is meant to run after the items are loaded. Toggling a checkbox repaints the
 * row pink or white and updates both lists, which callers read through the getters.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.AppointmentsAvailableFragment;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.SearchOfTrainer;
import com.bravonia.halapro.Model.TrainingTime;
import com.bravonia.halapro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DaysAdapter extends RecyclerView.Adapter<AppointmentsAvailableHolder> {
    /**
     * setBackground exists only from API 16 (JELLY_BEAN), so each styling branch falls back to
     * setBackgroundDrawable on older devices.
     */
    final int sdk = Build.VERSION.SDK_INT;


    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Rows in display order; the position passed to onBindViewHolder indexes this list.
     */
    private ArrayList<TrainingTime> arrayListItem;
    /**
     * Ids of the selected days, the list the fragment sends when saving; every toggle updates it
     * together with daysActive.
     */
    private List<Integer> daysIdActive;
    private List<TrainingTime> daysActive;
    private List<Integer> selectedDates;
    /**
     * When true, each bind sets the row's start margin to zero.
     */
    private boolean isRemoveMargin;
    /**
     * Optional; when set, its day list forces the matching rows to be checked.
     */
    private SearchOfTrainer searchOfTrainer;


    public DaysAdapter(Context context, ArrayList<TrainingTime> arrayListItem) {
        this.context = context;
        this.arrayListItem = arrayListItem;
        layoutInflater = LayoutInflater.from(context);
        daysActive = new ArrayList<>();
        daysIdActive = new ArrayList<>();
        selectedDates = new ArrayList<>();
        isRemoveMargin = false;
    }

    public DaysAdapter(Context context, ArrayList<TrainingTime> arrayListItem, SearchOfTrainer searchOfTrainer) {
        this.context = context;
        this.arrayListItem = arrayListItem;
        layoutInflater = LayoutInflater.from(context);
        daysActive = new ArrayList<>();
        daysIdActive = new ArrayList<>();
        selectedDates = new ArrayList<>();
        isRemoveMargin = false;
        this.searchOfTrainer = searchOfTrainer;
    }


    /**
     * Keeps the passed list itself as daysActive, so toggles add to and remove from the caller's
     * list, and setCheck later uses it to mark loaded items.
     */
    public DaysAdapter(Context context, ArrayList<TrainingTime> arrayListItem, List<TrainingTime> days) {
        this.context = context;
        this.arrayListItem = arrayListItem;
        layoutInflater = LayoutInflater.from(context);
        this.daysActive = days;
        daysIdActive = new ArrayList<>();
        selectedDates = new ArrayList<>();
        isRemoveMargin = false;
    }

    @Override
    public AppointmentsAvailableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = layoutInflater.inflate(R.layout.available_days_single_item, parent, false);
        return new AppointmentsAvailableHolder(v);
    }

    @Override
    public void onBindViewHolder(final AppointmentsAvailableHolder holder, final int position) {
        // setMarginStart targets the start side, which is the left in left-to-right layouts and
        // the right in right-to-left ones.
        if (isRemoveMargin) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            marginLayoutParams.setMarginStart(0);
            holder.itemView.setLayoutParams(marginLayoutParams);
        }
        final TrainingTime trainingTime = arrayListItem.get(position);
        holder.day.setText(trainingTime.getName());
        Log.e("DaysAdapter", ConstantsOfApp.getJson(trainingTime));

        // The listener is cleared before setChecked so a recycled row's old listener does not fire
        // and change the lists on behalf of a different day.
        holder.day.setOnCheckedChangeListener(null);
        // The item's own flag takes precedence; this branch leaves daysIdActive alone, since
        // setCheck adds the id whenever it sets the flag.
        if (trainingTime.isCheck()) {
            selectedDates.add(position);
            holder.day.setChecked(true);
            holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.layAvailableTrainingDays.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
            } else {
                holder.layAvailableTrainingDays.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
            }
        } else {
            // Otherwise the state comes from daysIdActive, so a user toggle survives the row
            // scrolling away and being bound again.
            boolean active = daysIdActive.contains(trainingTime.getId());
            holder.day.setChecked(active);
            holder.day.setTextColor(ContextCompat.getColor(context, active ? R.color.mdtp_white : R.color.textViewColor));
            int background = active ? R.drawable.pink_corner_draw_extended : R.drawable.white_corner_draw_extended;
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                holder.layAvailableTrainingDays.setBackgroundDrawable(ContextCompat.getDrawable(context, background));
            } else {
                holder.layAvailableTrainingDays.setBackground(ContextCompat.getDrawable(context, background));
            }
        }
        // The search list overrides earlier styling; the contains check adds the id and object
        // only once, however often the row is rebound.
        if (searchOfTrainer != null) {
            if (searchOfTrainer.getDayList().contains(trainingTime.getId())) {
                selectedDates.add(position);
                holder.day.setChecked(true);
                holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
                if (!daysIdActive.contains(trainingTime.getId())) {
                    daysIdActive.add(trainingTime.getId());
                    daysActive.add(trainingTime);
                }
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.layAvailableTrainingDays.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                } else {
                    holder.layAvailableTrainingDays.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                }
            }
        }
        // CompoundButton calls this only when the checked state really changes, so additions on
        // check and removals on uncheck alternate for each row.
        holder.day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.day.setTextColor(ContextCompat.getColor(context, R.color.mdtp_white));
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        holder.layAvailableTrainingDays.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                    } else {
                        holder.layAvailableTrainingDays.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw_extended));
                    }
                    daysIdActive.add(trainingTime.getId());
                    daysActive.add(trainingTime);

                } else {
                    holder.day.setTextColor(ContextCompat.getColor(context, R.color.textViewColor));
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        holder.layAvailableTrainingDays.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.white_corner_draw_extended));
                    } else {
                        holder.layAvailableTrainingDays.setBackground(ContextCompat.getDrawable(context, R.drawable.white_corner_draw_extended));
                    }
                    // The cast selects List.remove(Object); passing the plain int would remove by
                    // index, so id 3 would drop the fourth entry instead of the value 3.
                    daysIdActive.remove((Integer) trainingTime.getId());
                    daysActive.remove(trainingTime);
                    // Clearing the model flag makes a later bind take the daysIdActive branch and
                    // show the row unchecked instead of re-checking it from the flag.
                    trainingTime.setCheck(false);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    /**
     * Null input is ignored. The whole list is re-sorted by ascending id, so adding ids 3, 1 and 2
     * yields 1, 2 and 3, and every row is redrawn.
     */
    public void addAll(List<TrainingTime> listItem) {
        if (listItem == null) {
            return;
        }
        arrayListItem.addAll(listItem);

        Collections.sort(arrayListItem, new Comparator<TrainingTime>() {
            @Override
            public int compare(final TrainingTime object1, final TrainingTime object2) {
                return object1.getId() - object2.getId();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so the caller sees later toggles.
     */
    public List<Integer> getDaysIdActive() {
        return daysIdActive;
    }

    public List<TrainingTime> getDaysActive() {
        return daysActive;
    }

    /**
     * Affects only rows bound afterwards; rows already on screen keep their margin until they are
     * rebound.
     */
    public void setRemoveMargin(boolean removeMargin) {
        isRemoveMargin = removeMargin;
    }

    /**
     * For each active day, scans every item and, on an id match, flags that item as checked and
     * appends the id. For example, daysActive ids 2 and 5 against items 1 to 7 flag items 2 and 5,
     * and daysIdActive gains 2 and then 5.
     */
    public void setCheck() {
        int index = 0;
        for (TrainingTime trainingTime1 : daysActive) {
            // The index restarts for each active day so that it always equals the position of
            // trainingTime2 in arrayListItem.
            index = 0;
            for (TrainingTime trainingTime2 : arrayListItem) {

                if (trainingTime2.getId() == trainingTime1.getId()) {
                    daysIdActive.add(trainingTime2.getId());
                    arrayListItem.get(index).setCheck(true);
                }
                index++;
            }
        }
        // A full refresh lets onBindViewHolder pick up the new flags on every visible row.
        notifyDataSetChanged();
    }
}
