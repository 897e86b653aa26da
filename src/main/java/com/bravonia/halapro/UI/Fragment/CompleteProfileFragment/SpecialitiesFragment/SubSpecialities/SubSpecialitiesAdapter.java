/*
 * Displays sub-specialities as tappable name chips and keeps three records of the selection in
 * step: each item's checked flag, the matching nested item in a parent SpecialitiesAdapter, and a
 * shared list of string keys built from the specialty id and the sub id. A tap toggles all three
 * and restyles that row. setCheckedForItem and setCheckedForAllItem make the same changes from
 * code and let notifyItemChanged restyle the row, while removeAll clears only the flags and keys.
 * specialitiesAdded and specialitiesAdapter must be set before any toggle, because those paths
 * dereference them without null checks.
 */
package com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.SpecialitiesFragment.SubSpecialities;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.SubSpeciality;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.SpecialitiesFragment.SpecialitiesAdapter;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubSpecialitiesAdapter extends RecyclerView.Adapter<SubSpecialityViewHolder> {
    /**
     * Scratch map reused by every toggle: it is cleared and refilled with specialty_id and sub_id,
     * and its toString() is the key stored in specialitiesAdded. getSubSpecialitiesAdded returns
     * this live map, so callers see the last checked pair, or an empty map after an uncheck.
     */
    private HashMap<String, Integer> subSpecialitiesAdded;
    private ArrayList<SubSpeciality> arrayListItem;
    private OnSuccessfulListener onSuccessfulListenerFromSubSpecialities;
    /**
     * The setter stores the caller's own list, so every add and remove made here is visible to its
     * owner; adds here skip keys that are already present.
     */
    private ArrayList<String> specialitiesAdded;
    private SpecialitiesAdapter specialitiesAdapter;
    /**
     * Row of the parent SpecialitiesAdapter whose nested sub-speciality list mirrors this
     * adapter's list, index for index.
     */
    private int positionSpecialitiesAdapter;
    private LayoutInflater layoutInflater;
    private Context context;
    private int specialtyId;
    /**
     * Read once so that each styling step can use setBackgroundDrawable below API 16 (JELLY_BEAN),
     * where setBackground does not exist.
     */
    final int sdk = android.os.Build.VERSION.SDK_INT;
    /**
     * Set from the tapped item's flag on each click, and left false after a check and true after
     * an uncheck; only the click handler reads it.
     */
    private Boolean checkFirst = true;

    /**
     * The items are copied into a new list, so later changes to the caller's list do not change
     * what is shown, but the SubSpeciality objects themselves are shared.
     */
    public SubSpecialitiesAdapter(Context context, @NonNull List<SubSpeciality> arrayListItem) {
        this.context = context;
        this.arrayListItem = new ArrayList<>();
        this.arrayListItem.addAll(arrayListItem);
        this.layoutInflater = LayoutInflater.from(this.context);
        this.subSpecialitiesAdded = new HashMap<>();
    }

    public SubSpecialitiesAdapter(Context context, @NonNull List<SubSpeciality> arrayListItem, OnSuccessfulListener onSuccessfulListenerFromSubSpecialities) {
        this.context = context;
        this.arrayListItem = new ArrayList<>();
        this.arrayListItem.addAll(arrayListItem);
        this.layoutInflater = LayoutInflater.from(this.context);
        this.subSpecialitiesAdded = new HashMap<>();
        this.onSuccessfulListenerFromSubSpecialities = onSuccessfulListenerFromSubSpecialities;
    }

    @NonNull
    @Override
    public SubSpecialityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_list_item_sub_speciality, parent, false);
        return new SubSpecialityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubSpecialityViewHolder holder, final int position) {
        final SubSpeciality subSpeciality = arrayListItem.get(position);
        holder.subItemName.setText(subSpeciality.getName());
        holder.subItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subSpecialitiesAdded.clear();
                subSpecialitiesAdded.put("specialty_id", specialtyId);
                subSpecialitiesAdded.put("sub_id", subSpeciality.getId());
                // The current flag picks the branch: an unchecked item becomes checked, and a
                // checked item becomes unchecked.
                if (subSpeciality.isChecked()) checkFirst = false;
                else checkFirst = true;
                if (checkFirst) { // the item should become checked
                    checkFirst = false;
                    if (specialitiesAdded.indexOf(subSpecialitiesAdded.toString()) < 0) // if not present yet
                        specialitiesAdded.add(subSpecialitiesAdded.toString());
                    // The parent's nested item at the same position gets the same flag, so the
                    // parent's copy of the list matches this one.
                    specialitiesAdapter.getArrayListItem().get(positionSpecialitiesAdapter)
                            .getSubSpecialities().get(position).setChecked(true);
                    arrayListItem.get(position).setChecked(true);
                    subSpeciality.setChecked(true);
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        holder.subItemName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw));
                    } else {
                        holder.subItemName.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw));

                    }
                    holder.subItemName.setTextColor(context.getResources().getColor(R.color.mdtp_white));
                } else {// the item should become unchecked
                    // The key is removed before the map is cleared, because the map must still
                    // hold this pair to build a string that matches the stored entry.
                    specialitiesAdded.remove(subSpecialitiesAdded.toString());
                    subSpecialitiesAdded.clear();
                    specialitiesAdapter.getArrayListItem().get(positionSpecialitiesAdapter)
                            .getSubSpecialities().get(position).setChecked(false);
                    arrayListItem.get(position).setChecked(false);
                    subSpeciality.setChecked(false);
                    checkFirst = true;
                    if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        holder.subItemName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.corner_draw));
                    } else {
                        holder.subItemName.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_draw));
                    }
                    holder.subItemName.setTextColor(context.getResources().getColor(R.color.mdtp_transparent_black));
                }
            }
        });

        // Rows are recycled, so every bind resets the background and text colour from the item's
        // flag; otherwise a reused row would keep the previous item's style.
        if (subSpeciality.isChecked()) {
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.subItemName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw));
            } else {
                holder.subItemName.setBackground(ContextCompat.getDrawable(context, R.drawable.pink_corner_draw));
            }
            holder.subItemName.setTextColor(context.getResources().getColor(R.color.mdtp_white));
        } else {
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.subItemName.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.corner_draw));
            } else {
                holder.subItemName.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_draw));
            }
            holder.subItemName.setTextColor(context.getResources().getColor(R.color.mdtp_transparent_black));
        }

    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    public HashMap<String, Integer> getSubSpecialitiesAdded() {
        return subSpecialitiesAdded;
    }

    /**
     * Unchecks every checked item on the main thread and drops its string from specialitiesAdded.
     * It calls no notify method, so rows keep their old style until they are rebound.
     */
    public void removeAll() {
        // Posting to the main looper lets this be called from any thread, and the loop runs after
        // the current main-thread message has finished.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                for (SubSpeciality subSpeciality : arrayListItem) {
                    if (subSpeciality.isChecked()) {
                        // A local map is used here, so the shared subSpecialitiesAdded keeps its
                        // contents; the parent adapter's nested items are not unchecked by this
                        // loop.
                        HashMap<String,Integer> subSpecialitiesAdded =new HashMap<>();
                        subSpecialitiesAdded.put("specialty_id", specialtyId);
                        subSpecialitiesAdded.put("sub_id", subSpeciality.getId());
                        specialitiesAdded.remove(subSpecialitiesAdded.toString());
                        arrayListItem.get(index).setChecked(false);
                    }
                    index++;
                }
            }
        });

    }

    /**
     * indexSpecialitiesAdapter picks the parent row and index picks the item in both lists; an
     * out-of-range index returns with no change. A check adds the key only if it is missing, and
     * an uncheck removes it and empties the shared map. notifyItemChanged makes the row rebind so
     * that onBindViewHolder applies the style.
     */
    public void setCheckedForItem(int indexSpecialitiesAdapter, int index, boolean checked) {
        if (index < 0 || index >= arrayListItem.size()) return;
        subSpecialitiesAdded.clear();
        subSpecialitiesAdded.put("specialty_id", specialtyId);
        subSpecialitiesAdded.put("sub_id", arrayListItem.get(index).getId());

        if (checked) {
            if (specialitiesAdded.indexOf(subSpecialitiesAdded.toString()) < 0) // if not present yet
                specialitiesAdded.add(subSpecialitiesAdded.toString());
        } else {
            specialitiesAdded.remove(subSpecialitiesAdded.toString());
            subSpecialitiesAdded.clear();

        }
        // The parent's nested list is indexed without its own range check, so it must be at least
        // as long as this list.
        specialitiesAdapter.getArrayListItem().get(indexSpecialitiesAdapter)
                .getSubSpecialities().get(index).setChecked(checked);
        arrayListItem.get(index).setChecked(checked);
        notifyItemChanged(index);
    }

    /**
     * A worker thread walks the list and posts one setCheckedForItem call per position to the main
     * looper, so every list and view change still happens on the main thread. With three items it
     * posts 0, 1 and 2 in that order. The catch covers only creating and starting the thread, not
     * the posted calls.
     */
    public void setCheckedForAllItem(final int index,final boolean checked) {
        try {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    int count = 0;
                    for (final SubSpeciality subSpeciality : arrayListItem) {
                        final int finalCount = count;
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                setCheckedForItem(index, finalCount, checked);
                            }
                        });
                        count++;
                    }

                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setSpecialitiesAdded(ArrayList<String> specialitiesAdded) {
        this.specialitiesAdded = specialitiesAdded;
    }

    /**
     * Swaps characters in the map's toString form, so {a=1} becomes [a:1]; every '=', '{' and '}'
     * is replaced, including any that appear inside keys.
     */
    public static String HashMapToJSONArray(HashMap<String, Integer> subSpecialitiesAdded) {
        return subSpecialitiesAdded.toString().replace("=", ":").replace("{", "[").replace("}", "]");
    }

    public void setSpecialtyId(int specialtyId) {
        this.specialtyId = specialtyId;
    }

    public void setSpecialitiesAdapter(SpecialitiesAdapter specialitiesAdapter) {
        this.specialitiesAdapter = specialitiesAdapter;
    }

    public void setPositionSpecialitiesAdapter(int positionSpecialitiesAdapter) {
        this.positionSpecialitiesAdapter = positionSpecialitiesAdapter;
    }

    public ArrayList<SubSpeciality> getArrayListItem() {
        return arrayListItem;
    }

    public void setOnSuccessfulListenerFromSubSpecialities(OnSuccessfulListener onSuccessfulListenerFromSubSpecialities) {
        this.onSuccessfulListenerFromSubSpecialities = onSuccessfulListenerFromSubSpecialities;
    }

    /**
     * Null or empty input returns without notifying. With 4 items and 2 added, the range notice is
     * (4, 2), and notifyDataSetChanged then rebinds every row.
     */
    public void addAll(List<SubSpeciality> models) {
        if (models == null || models.size() == 0) return;
        int startIndex = arrayListItem.size();
        arrayListItem.addAll(models);
        notifyItemRangeInserted(startIndex, models.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The argument is not read; every row is rebound, which restyles each one from its item's
     * current checked flag, for example after removeAll() has run.
     */
    public void removeAll(int specialitiesAdapterIndex) {
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
