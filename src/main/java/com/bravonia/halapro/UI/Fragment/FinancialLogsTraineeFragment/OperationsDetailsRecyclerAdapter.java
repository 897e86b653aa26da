/*
 * Shows a list of financial operations with one row per operation and loads more pages as the user
 * nears the end. A null entry in the caller's list stands for a progress-bar row. When the user
 * scrolls within five rows of the end, the scroll listener asks the load-more listener for the
 * next page and sets the loading flag. The caller then adds a placeholder with AddProgressBar and
 * hands the page to addAll. addAll drops the placeholder, appends the rows and clears the flag so
 * the next page can be requested.
 */
package com.bravonia.halapro.UI.Fragment.FinancialLogsTraineeFragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.OperationHalaPro;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.ProgressBarViewHolder;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OperationsDetailsRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType returns VIEW_ITEM for a non-null entry and VIEW_PROG for a null placeholder,
     * and onCreateViewHolder picks the row layout from that value.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private static int lastVisibleItem,
            totalItemCount;
    /**
     * The flag is true from the moment a load-more fires until setLoaded or addAll clears it,
     * which keeps onLoadMore from firing again while a page is being fetched.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<OperationHalaPro> arrayListItem;
    /**
     * Index at which AddProgressBar last put the null placeholder, read by addAll to find and
     * remove it.
     */
    private int positionProgress;
    /**
     * Page number and scroll delta saved when load-more last fired, used to skip later scroll
     * events that request the same page without scrolling further.
     */
    private int currentPage = 0, previousDy = 0;

    public OperationsDetailsRecyclerAdapter(Context context, ArrayList<OperationHalaPro> arrayListItem, RecyclerView recyclerView) {
        this.context = context;
        this.arrayListItem = arrayListItem;
        this.layoutInflater = LayoutInflater.from(context);
        positionProgress=0;
        // The RecyclerView must already use a LinearLayoutManager, or have none; with none the
        // value is null and the listener returns early.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // Skip when the same page is already requested and the scroll did not go further down
                if (currentPage == FinancialLogsFragment.getCurrentPage()
                        && previousDy >= dy) return;
                if (linearLayoutManager == null) return;

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With 20 rows, this fires once the last visible position reaches 15, since 20 <=
                // 15 + 5.
                if (loading == false && totalItemCount<=(lastVisibleItem+5)) {
                    if (onLoadMoreListener != null) {
                        currentPage = FinancialLogsFragment.getCurrentPage();
                        previousDy = dy;
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so no further request
                    // is tried until setLoaded is called.
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return arrayListItem.get(position) != null ? VIEW_ITEM : VIEW_PROG;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = layoutInflater.inflate(R.layout.layout_list_item_operations_details, parent, false);
            vh = new OperationsDetailsViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_progressbar, parent, false);
            vh = new ProgressBarViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OperationsDetailsViewHolder) {
            OperationsDetailsViewHolder operationsHolder = ((OperationsDetailsViewHolder) holder);
            // The row is read at the holder's current adapter position, not at the bound position.
            OperationHalaPro operationHalaPro = ((OperationHalaPro) arrayListItem.get(holder.getAdapterPosition()));
             operationsHolder.date
                    .setText( ConstantsOfApp.GetDateFromTimestamp(operationHalaPro.getCreatedAt()));
            Log.e("CurrencyValue",operationHalaPro.getCurrencyValue().toString());
                operationsHolder.price
                        .setText(String.valueOf(ConstantsOfApp.GetNumberDouble(operationHalaPro.getCurrencyValue().doubleValue())).concat(" ").concat(ConstantsOfApp.getCurrency(context)));
           operationsHolder.description
                    .setText(operationHalaPro.getDescription());
       // Rows alternate background by position, with even rows white and odd rows light_hash.
       if(position%2==0)
            operationsHolder.trainer_requests_CardView
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.mdtp_white));
        else
            operationsHolder.trainer_requests_CardView
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.light_hash));

        } else {
            final ProgressBarViewHolder progressBarHolder = ((ProgressBarViewHolder) holder);
        }

    }


    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    /**
     * Must be set before the user scrolls near the end, or that trigger only sets the loading
     * flag.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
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

    /**
     * The list is the caller's own object, stored by reference in the constructor, so clearing it
     * also empties the caller's list.
     */
    public void clear() {
        if (arrayListItem.size() > 0) {
            arrayListItem.clear();
            notifyItemRangeRemoved(0, arrayListItem.size());
            notifyDataSetChanged();
        }
    }

    public void addAll(List<OperationHalaPro> items) {
        int prev = arrayListItem.size();
        // Remove the progress bar placeholder before appending the new page
        if (isLoading() && arrayListItem.size() > 0) {
            if (positionProgress < arrayListItem.size()) {
                arrayListItem.remove(positionProgress);
                notifyItemRemoved(positionProgress);
            } else if (arrayListItem.get(prev - 1) == null) {
                arrayListItem.remove(prev - 1);
                notifyItemRemoved(prev - 1);
            }
        }

        if (items != null && items.size() > 0) {
            arrayListItem.addAll(items);
            // The new rows follow the rows that stay. For example, with 10 rows and 5 items added,
            // positions 10 to 14 are inserted.
            notifyItemRangeInserted(arrayListItem.size() - items.size(), items.size());
        }

        // The flag is cleared even when the page is empty or null, so a later scroll near the end
        // can request again.
        setLoaded();
    }

    /**
     * With 10 rows, the null goes in at index 10 and positionProgress becomes 10.
     */
    public void AddProgressBar() {
        arrayListItem.add(null);
        positionProgress = arrayListItem.size() - 1;
        notifyItemInserted(positionProgress);

    }
}
