/*
 * Feeds a two-column grid of trainer ratings and drives its paging. A null entry in the list marks
 * a progress row: AddProgressBar appends one, and addAll removes it before appending a new page. A
 * scroll listener calls the load-more listener when the last visible item is near the end and then
 * sets loading. Loading blocks further calls until addAll clears it. Each rating card shows its
 * text and value directly and fetches the student's name and photo separately.
 */
package com.bravonia.halapro.UI.Fragment.TrainerRatingsFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RatingHalaPro;
import com.bravonia.halapro.Presenter.ProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.ProgressBarViewHolder;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class TrainerRatingsRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * View types: getItemViewType maps null entries to the progress type, and the fragment sizes
     * the grid spans by these values.
     */
    public static final int ITEM_TYPE_PROGRESS_BAR = 0;
    public static final int ITEM_TYPE_LIST_ITEM = 1;

    /**
     * Held as static fields, so every instance of this adapter shares them; only onScrolled writes
     * and reads them.
     */
    private static int lastVisibleItem, totalItemCount;

    private Context context;
    private ArrayList<RatingHalaPro> arrayListItem;

    private LayoutInflater layoutInflater;

    /**
     * True while a page is being requested. The scroll listener or setLoading sets it, and only
     * addAll clears it, through setLoaded.
     */
    private boolean loading;

    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Fragment page and scroll delta recorded when load-more last fired, used by the scroll
     * listener to skip repeat triggers.
     */
    private int currentPage = 0, previousDy = 0;

    /**
     * Index of the progress row last added by AddProgressBar, which addAll removes.
     */
    private int positionProgress;

    /**
     * Keeps the caller's list itself rather than a copy, and hooks paging onto the given
     * recycler's scrolling.
     */
    public TrainerRatingsRecyclerAdapter(final Context context, ArrayList<RatingHalaPro> arrayListItem, RecyclerView recyclerView, final TrainerRatingsFragment trainerRatingsFragment) {
        this.context = context;
        this.arrayListItem = arrayListItem;

        this.layoutInflater = LayoutInflater.from(this.context);

        positionProgress = 0;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so this cast also covers the grid.
                // It is read here because the fragment sets its grid after creating this adapter.
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Skips the scroll when no page has loaded since the last load-more and this
                // scroll is no faster downward than that one. Example: if load-more fired on page
                // 2 with dy 30, a later dy of 20 on page 2 is skipped and dy 40 goes on. Once the
                // page is 3, any scroll goes on.
                if (currentPage == trainerRatingsFragment.getCurrentPage() && previousDy >= dy)
                    return;

                if (linearLayoutManager == null) return;

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Request the next page when within 5 items of the end
                if (loading == false && totalItemCount <= (lastVisibleItem + 5)) {
                    if (onLoadMoreListener != null) {

                        currentPage = trainerRatingsFragment.getCurrentPage();

                        previousDy = dy;

                        onLoadMoreListener.onLoadMore();
                    }

                    // Set even without a listener, so no further request is tried until addAll
                    // calls setLoaded.
                    loading = true;
                }

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return arrayListItem.get(position) != null ? ITEM_TYPE_LIST_ITEM : ITEM_TYPE_PROGRESS_BAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == ITEM_TYPE_LIST_ITEM) {
            View view = layoutInflater.inflate(R.layout.layout_list_item_trainer_ratings, parent, false);
            viewHolder = new TrainerRatingsViewHolder(view);
        } else {
            View progressBarView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_progressbar, parent, false);
            viewHolder = new ProgressBarViewHolder(progressBarView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewGroup.MarginLayoutParams paramsMain = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        int marginListItem = (int) context.getResources().getDimension(R.dimen.MarginListItem);
        int marginBetweenItemListSmall = (int) context.getResources().getDimension(R.dimen.MarginBetweenItemListSmall);

        int strokeViewWidth = (int) context.getResources().getDimension(R.dimen.ViewTransparentStrokeWidth);

        // Even positions get an end margin and odd ones a start margin, which leaves a gap between
        // the two grid columns. Every row, progress rows included, also gets MarginListItem above
        // and the stroke width below.
        if (holder.getAdapterPosition() % 2 == 0) {
            paramsMain.setMargins(0, marginListItem, 0, strokeViewWidth);
            paramsMain.setMarginEnd(marginBetweenItemListSmall);
        } else {
            paramsMain.setMargins(0, marginListItem, 0, strokeViewWidth);
            paramsMain.setMarginStart(marginBetweenItemListSmall);
        }

        holder.itemView.setLayoutParams(paramsMain);

        if (holder instanceof TrainerRatingsViewHolder) {
            final TrainerRatingsViewHolder trainerRatingsViewHolder = (TrainerRatingsViewHolder) holder;
            RatingHalaPro ratingHalaPro = arrayListItem.get(position);

            trainerRatingsViewHolder.studentNote.setText(ratingHalaPro.getText());
            trainerRatingsViewHolder.studentRating.setRating((float) ConstantsOfApp.GetNumberDouble(ratingHalaPro.getValue(), 2));

            trainerRatingsViewHolder.studentRatingNumber.setText(String.valueOf(ConstantsOfApp.GetNumberDouble(ratingHalaPro.getValue(), 2)));

            // The default person image shows while the photo loads and when loading fails.
            final RequestOptions error = new RequestOptions();
            error.placeholder(R.drawable.ic_img_person_default);
            error.error(R.drawable.ic_img_person_default);

            // The student's name and photo are not part of the rating, so each bind fetches the
            // user by student_id and fills the holder when the result arrives, unless the holder
            // shows another rating by then. Until then a recycled card shows neither.
            Glide.with(context).clear(trainerRatingsViewHolder.studentPhoto);
            trainerRatingsViewHolder.studentPhoto.setImageResource(R.drawable.ic_img_person_default);
            trainerRatingsViewHolder.studentName.setText("");
            new ProfileFragmentPresenter().GetUser(context, ratingHalaPro.getStudent_id(), false, new OnSuccessfulListener<Person>() {
                @Override
                public void OnSuccessful(boolean status, Person person) {
                    if (status && person != null && trainerRatingsViewHolder.getAdapterPosition() == position) {
                        Glide.with(context).setDefaultRequestOptions(error).load(person.getPhotoUrl()).into(trainerRatingsViewHolder.studentPhoto);
                        trainerRatingsViewHolder.studentName.setText(person.getFirstName().concat(" ").concat(person.getLastName()));
                    }
                }
            });
        } else {
            // Progress rows have nothing to bind.
            ProgressBarViewHolder progressBarViewHolder = (ProgressBarViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    public void setLoaded() {
        loading = false;
    }

    public void setLoading() {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * If loading is set and the list is not empty, the entry at positionProgress, the progress
     * row, is removed first; the first page, requested on an empty list, skips this. Example: 10
     * ratings plus a progress row at 10 make 11, index 10 is removed, then 10 new ratings go in
     * from index 10. A null or empty page only removes the row and clears loading.
     */
    public void addAll(List<RatingHalaPro> arrayList) {
        int startedIndex = arrayListItem.size();

        if (isLoading() && startedIndex > 0) {
            arrayListItem.remove(positionProgress);
            notifyItemRemoved(positionProgress);
        }

        if (arrayList != null && arrayList.size() > 0) {
            arrayListItem.addAll(arrayList);
            // The start of the inserted range equals the list size before the new items were
            // added.
            notifyItemRangeInserted(arrayListItem.size() - arrayList.size(), arrayList.size());
        }

        setLoaded();
    }

    /**
     * Appends a null entry, which shows as a progress row, and records its index. Example: with 10
     * ratings, it goes to index 10.
     */
    public  void AddProgressBar() {
        arrayListItem.add(null);
        notifyItemInserted(positionProgress = arrayListItem.size() - 1);
    }
}
