/*
 * Shows a paged list of suggested trainers in which a null list entry stands for a loading row.
 * View type 1 inflates a trainer card and view type 0 inflates a progress bar. A scroll listener
 * attached to the given RecyclerView calls the load-more listener once the last visible position
 * is within five items of the end and no load is pending, and then marks loading. The caller is
 * expected to call AddProgressBar, fetch the next page, and pass it to addAll. addAll removes the
 * progress row, appends the page and clears the loading flag. The card buttons follow the same
 * chat, visitor and request flows as the other suggestion adapter.
 */
package com.bravonia.halapro.UI.Fragment.StudentHomePageFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.SuggestionResponse;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.Presenter.ProfileFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.SubmitRequestFragment.SubmitRequestFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment.TrainingRequestsFragment;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw Adapter type lets onCreateViewHolder return either the card holder or the progress
 * holder.
 */
public class AdapterStudentHomeSuggestionNew extends RecyclerView.Adapter {
    public static final String TAG = "TrainersRecyclerAdapter";

    private ArrayList<SuggestionResponse> arrayListItem;
    private Context context;
    private LayoutInflater layoutInflater;

    //loaded more data on scrolled
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * These are static, so all instances share them. Each is written just before it is read inside
     * the scroll listener.
     */
    private static int totalItemCount, lastVisibleItem;
    /**
     * Set by the scroll listener itself when it requests more, which blocks further requests until
     * setLoaded or addAll clears it.
     */
    private boolean loading;

    /**
     * currentPage and previousDy record the page and scroll delta at the last load trigger, and
     * are used to skip repeated triggers.
     */
    private int currentPage = 0, previousDy = 0;
    private int positionProgress;
    private boolean isTrainer;

    public AdapterStudentHomeSuggestionNew(Context context, ArrayList<SuggestionResponse> list, final RecyclerView recyclerView) {
        this.context = context;
        this.arrayListItem = list;
        this.isTrainer = isTrainer;
        layoutInflater = LayoutInflater.from(context);
        positionProgress = 0;
        // The RecyclerView must already have its layout manager when the adapter is built. Any
        // manager that is not a LinearLayoutManager makes this cast throw, while null is handled
        // in the listener.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // When the recorded page equals TrainingRequestsFragment.getCurrentPage(), events
                // whose dy is not larger than the recorded one are ignored. For example, with
                // previousDy 12, a dy of 8 returns here.
                if (currentPage == TrainingRequestsFragment.getCurrentPage()) {
                    if (previousDy >= dy) {
                        return;
                    }
                }

                if (linearLayoutManager == null) {
                    return;
                }

                // The manager's count includes a progress row if one is present.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


                // With 20 items, a load starts once the last visible position reaches 15, since 20
                // ≤ 15 + 5.
                if (!loading && totalItemCount <= (lastVisibleItem + 5)) {
                    if (onLoadMoreListener != null) {
                        // The page number stored here comes from StudentHomeScreenFragment.
                        AdapterStudentHomeSuggestionNew.this.currentPage = StudentHomeScreenFragment.getCurrentPage();
                        previousDy = dy;
                        onLoadMoreListener.onLoadMore();
                    }
                    // loading is set even when no listener is registered, so scrolling stays
                    // blocked until setLoaded or addAll runs.
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, as added by AddProgressBar, selects the progress row type.
        if (arrayListItem.get(position) != null)
            return 1;
        else return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.recommended_trainors_tutor_layout_single_item, parent, false);
            viewHolder = new ViewHolder(view);
        } else {
            // The progress row is inflated from the parent's context, while cards use the inflater
            // made from the constructor's context.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_progressbar, parent, false);
            viewHolder = new ProgressBarViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holder1;

            final SuggestionResponse myListData = arrayListItem.get(position);

            holder.TrainerName.setText(myListData.getFirst_name() + " " + myListData.getLast_name());
            holder.interview_currency.setText(ConstantsOfApp.getCurrency(context));
            holder.online_currency.setText(ConstantsOfApp.getCurrency(context));
            holder.about.setText(myListData.getDescription());

            if (myListData.getPhoto() != null) {
                // The photo value is passed as given, without the baseImageUrlEn prefix the other
                // suggestion adapter adds. When it is null, no image call is made for this row.
                ConstantsOfApp.SetImageToImageViewByGlide(holder.imgPerson, myListData.getPhoto(), ConstantsOfApp.IC_PERSON_DEFAULT, null);
            }

            holder.chat_with_trainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trainer's profile is fetched before the visitor check. The returned
                    // Person becomes the chat receiver.
                    new ProfileFragmentPresenter().GetUser(context, myListData.getId(), true, new OnSuccessfulListener<Person>() {
                        @Override
                        public void OnSuccessful(boolean isSuccessful, Person person) {
                            if (isSuccessful) {
                                if (ContentActivity.isVisitor) {
                                    // Only the positive dialog answer opens AccountTypeFragment.
                                    // Cancelling leaves the screen as it is.
                                    ConstantsOfApp.CreateMessageDialog(context, R.string.must_be_login_register_title, R.string.must_be_login_register_body, R.string.ok
                                            , R.string.cancel, new OnSuccessfulListener() {
                                                @Override
                                                public void OnSuccessful(boolean isSuccessful) {
                                                    if (isSuccessful) {

                                                        AccountTypeFragment accountTypeFragment = AccountTypeFragment.newInstance();
                                                        ((ContentActivity) context).LoadFragment(accountTypeFragment, true);
                                                    }
                                                }
                                            });
                                } else {
                                    Person receiverObj = person;
                                    Person senderObj = ConstantsOfApp.GetPerson();

                                    // MessagesFragment opens only for a successful creation with a
                                    // non-null Chat.
                                    ChatFragmentPresenter.createChat(context, receiverObj, senderObj, new OnSuccessfulListener<Chat>() {
                                        @Override
                                        public void OnSuccessful(boolean isSuccessful, Chat chatId) {
                                            if (isSuccessful) {
                                                if (chatId != null) {
                                                    ((ContentActivity) context).LoadFragment(MessagesFragment.newInstance(chatId), false);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });

                }
            });

            holder.select_trainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Selection checks the visitor flag immediately, with no profile request.
                    if (ContentActivity.isVisitor) {
                        ConstantsOfApp.CreateMessageDialog(context, R.string.must_be_login_register_title, R.string.must_be_login_register_body, R.string.ok
                                , R.string.cancel, new OnSuccessfulListener() {
                                    @Override
                                    public void OnSuccessful(boolean isSuccessful) {
                                        if (isSuccessful) {

                                            AccountTypeFragment accountTypeFragment = AccountTypeFragment.newInstance();
                                            ((ContentActivity) context).LoadFragment(accountTypeFragment, true);
                                        }
                                    }
                                });
                    } else {
                        SubmitRequestFragment submitRequestFragment = SubmitRequestFragment.newInstance(myListData);
                        ((ContentActivity) context).LoadFragment(submitRequestFragment, false);
                    }
                }
            });

            holder.layAddtoFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else if (holder1 instanceof ProgressBarViewHolder) {
            // Nothing is bound for the loading row; its inflated layout already holds the progress
            // bar.
            ProgressBarViewHolder holder = (ProgressBarViewHolder) holder1;

        }
    }

    @Override
    public int getItemCount() {
        // The count includes the null loading row while it is present.
        return arrayListItem.size();
    }

    //____ Call this method to add data ____
    public void addAll(List<SuggestionResponse> addAll) {
        // The new rows are inserted after the rows that stay: with 10 rows, not loading, and 5
        // added, 10 through 14.
        // The progress row is removed only while loading, and only at the index recorded by the
        // last AddProgressBar call.
        if (isLoading() && arrayListItem.size() > 0) {
            arrayListItem.remove(positionProgress);
            notifyItemRemoved(positionProgress);
        }
        // A null or empty page still reaches setLoaded, so the loading flag is cleared and any
        // progress row has already been removed.
        if (addAll != null && addAll.size() > 0) {
            arrayListItem.addAll(addAll);
            notifyItemRangeInserted(arrayListItem.size() - addAll.size(), addAll.size());
        }
        // Clearing the flag lets the scroll listener request the next page.
        setLoaded();
    }

    /**
     * Appends a null entry and records its index. With 10 rows, the null goes to index 10 and
     * positionProgress becomes 10. addAll removes it only while loading is true. Calling this
     * twice keeps only the later index.
     */
    public void AddProgressBar() {
        arrayListItem.add(null);
        positionProgress = arrayListItem.size() - 1;
        notifyItemInserted(positionProgress);
    }

    public void setLoaded() {
        loading = false;
    }

    /**
     * Lets a caller block scroll-triggered loads, such as while a first page is being fetched.
     * addAll also treats the flag as meaning a progress row is present.
     */
    public void setLoading() {
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * With no listener, scrolling near the end still sets loading but requests nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }


    /**
     * Caches each card view once per inflated item. As a non-static inner class, it holds a
     * reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView TrainerName, interview_currency, interview_price, online_currency, online_price, about;
        public TextView txtAddtoFavourite;
        public TextView chat_with_trainer, select_trainer;
        public ImageView imgAddtoFavourite;
        public CircleImageView imgPerson;
        public LinearLayout layAddtoFavourite;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            TrainerName = itemView.findViewById(R.id.name_trainer_TextView_TrainersViewHolder);
            interview_currency = itemView.findViewById(R.id.interview_currency_TextView_TrainersViewHolder);
            interview_price = itemView.findViewById(R.id.interview_price_TextView_TrainersViewHolder);
            online_currency = itemView.findViewById(R.id.online_currency_TextView_TrainersViewHolder);
            online_price = itemView.findViewById(R.id.online_price_TextView_TrainersViewHolder);
            about = itemView.findViewById(R.id.about_trainer_TextView_TrainersViewHolder);
            txtAddtoFavourite = itemView.findViewById(R.id.txtAddtoFavourite);

            chat_with_trainer = itemView.findViewById(R.id.continue_with_the_trainer_Button_TrainersViewHolder);
            select_trainer = itemView.findViewById(R.id.selection_of_trainer_Button_TrainersViewHolder);
            imgAddtoFavourite = itemView.findViewById(R.id.imgAddtoFavourite);
            imgPerson = itemView.findViewById(R.id.photo_trainer_CircleImageView_TrainersViewHolder);
            layAddtoFavourite = itemView.findViewById(R.id.layAddtoFavourite);
        }
    }

    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar loadMoreProgressBar;

        public ProgressBarViewHolder(@NonNull View itemView) {
            super(itemView);

            loadMoreProgressBar = itemView.findViewById(R.id.load_more_ProgressBar_ViewHolder);
        }
    }

    /**
     * Only the list is emptied, and loading and positionProgress keep their values. With the list
     * empty, addAll skips the progress removal because its size check fails.
     */
    public void clear() {
        arrayListItem.clear();
        notifyDataSetChanged();
    }
}
