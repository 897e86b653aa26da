/*
 * Shows each webinar speciality as a grid cell with a localized name and an icon loaded from the
 * network, and opens the search results for that speciality when the cell is tapped. The list
 * passed to the constructor is read by position on each bind, and its size is the item count, so
 * it must not be null. Each bind picks the name language, starts a Glide load, styles the cell by
 * its position and sets a click listener. That listener records navigation flags with Paper, then
 * asks the hosting ContentActivity to switch fragments.
 */
package com.bravonia.halapro.UI.Fragment.OnlineCourses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.WebinarSpecialitiesModel;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.OnlineCourses.OnlineSearchResult.OnlineSearchResultFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Objects;

public class ExploreCourseAdapter extends RecyclerView.Adapter<ExploreCourseAdapter.ViewHolder> {
    private Context context;
    private ArrayList<WebinarSpecialitiesModel> arrayListItem;

    public ExploreCourseAdapter(Context context, ArrayList<WebinarSpecialitiesModel> arrayListItem) {
        this.context = context;
        this.arrayListItem = arrayListItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_explore_course, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // The English name is shown only when the app-wide default language equals the EN
        // constant; any other language falls back to getName().
        final WebinarSpecialitiesModel myListData = arrayListItem.get(position);
        if (ConstantsOfApp.DEFAULT_LANGUAGE.equals(ConstantsOfApp.EN)) {
            viewHolder.txtSpecializationName.setText(myListData.getName_en());
        } else {
            viewHolder.txtSpecializationName.setText(myListData.getName());
        }


        // The same default drawable serves as the placeholder while loading and as the fallback
        // when the load fails; the URL is the icon path appended to the English base image URL.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_img_person_default);
        options.error(R.drawable.ic_img_person_default);
        Glide.with(context).setDefaultRequestOptions(options).load(ConstantsOfApp.baseImageUrlEn.
                concat(myListData.getIcon())).into(viewHolder.imgSpecialization);


        // Cells are styled in a repeating cycle of six positions: 0 gets the pink background with
        // its own text colour, 1, 3 and 5 get the yellow pair, and 2 and 4 the orange pair. For
        // example, position 7 gives 7 % 6 = 1, so yellow. Every non-negative position matches one
        // branch, so a recycled holder always has both its background and its text colour
        // overwritten.
        if (position % 6 == 0) {
            viewHolder.imgSpecialization.setBackground(ContextCompat
                    .getDrawable(context, R.drawable.explore_icon_pink_draw));
            viewHolder.txtSpecializationName.setTextColor(Color.parseColor("#822d85"));
        } else if (position % 6 == 1) {
            viewHolder.imgSpecialization.setBackground(ContextCompat
                    .getDrawable(context, R.drawable.explore_icon_yellow_draw));
            viewHolder.txtSpecializationName.setTextColor(Color.parseColor("#FF9800"));
        } else if (position % 6 == 2) {
            viewHolder.imgSpecialization.setBackground(ContextCompat
                    .getDrawable(context, R.drawable.explore_icon_orange_draw));
            viewHolder.txtSpecializationName.setTextColor(Color.parseColor("#FF5722"));
        } else if (position % 6 == 3) {
            viewHolder.imgSpecialization.setBackground(ContextCompat
                    .getDrawable(context, R.drawable.explore_icon_yellow_draw));
            viewHolder.txtSpecializationName.setTextColor(Color.parseColor("#FF9800"));
        } else if (position % 6 == 4) {
            viewHolder.imgSpecialization.setBackground(ContextCompat
                    .getDrawable(context, R.drawable.explore_icon_orange_draw));
            viewHolder.txtSpecializationName.setTextColor(Color.parseColor("#FF5722"));
        } else if (position % 6 == 5) {
            viewHolder.imgSpecialization.setBackground(ContextCompat
                    .getDrawable(context, R.drawable.explore_icon_yellow_draw));
            viewHolder.txtSpecializationName.setTextColor(Color.parseColor("#FF9800"));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Paper is initialised before writing, then "Navigation" is set to "back" and
                // "Back" to "online". This overwrites the "home" value that the fragment writes
                // when its view is created.
                Paper.init(context);
                Paper.book().write("Navigation", "back");
                Paper.book().write("Back", "online");
                // The context must be the hosting ContentActivity: a null context throws from
                // requireNonNull, and any other type fails the cast. The results fragment gets an
                // empty first argument and the speciality id as text, which is the reverse of the
                // text search, where the typed text goes first and the second argument is empty.
                Objects.requireNonNull((ContentActivity) context)
                        .LoadCategoryFragment(OnlineSearchResultFragment
                                .newInstance("", myListData.getId() + ""));
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }


    /**
     * Looks up the name and icon views once per inflated cell, so each bind only sets their
     * contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtSpecializationName;
        ImageView imgSpecialization;

        public ViewHolder(View itemView) {
            super(itemView);

            txtSpecializationName = itemView.findViewById(R.id.txtSpecializationName);
            imgSpecialization = itemView.findViewById(R.id.imgSpecialization);
        }
    }
}
