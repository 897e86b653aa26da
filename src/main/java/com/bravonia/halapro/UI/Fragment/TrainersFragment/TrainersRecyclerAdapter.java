/*
 * Binds Person rows and null progress placeholders into a RecyclerView and drives paging for
 * whichever fragment owns it. A scroll listener, attached in the constructor, calls onLoadMore
 * when the last visible row comes within 5 of the end. It compares the fragment's static page
 * counter with its own copy to avoid firing repeatedly for the same page. AddProgressBar appends a
 * null row and records its index, and addAll removes that row before appending the new page and
 * clearing the loading flag. Each bound row shows a person's details and prices and offers chat,
 * profile, request and favourite actions. Visitors are sent to AccountTypeFragment after a
 * confirmation dialog.
 */
package com.bravonia.halapro.UI.Fragment.TrainersFragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.RetrofitResponse.TeacherFavouriteRetrofitResponse;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.Presenter.TeacherFavouritePresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.ProgressBarViewHolder;
import com.bravonia.halapro.UI.Fragment.AccountTypeFragment;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.ProfileFragment.ProfileFragment;
import com.bravonia.halapro.UI.Fragment.StudentsFragment;
import com.bravonia.halapro.UI.Fragment.SubmitRequestFragment.SubmitRequestFragment;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are Person objects; a null entry marks the loading row.
 */
public class TrainersRecyclerAdapter extends RecyclerView.Adapter {

    public static final String TAG = "TrainersRecyclerAdapter";

    private Context context;
    private ArrayList<Person> arrayListItem;
    private LayoutInflater layoutInflater;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load is requested until addAll runs; while true the scroll listener
     * starts no new load.
     */
    private boolean loading;
    /**
     * Index of the null row most recently added by AddProgressBar, which addAll removes.
     */
    private int positionProgress;
    /**
     * Static, so all adapter instances share it; it is only written and read inside onScrolled.
     */
    private static int lastVisibleItem;
    /**
     * Page number and scroll delta captured when the last load was triggered, compared on later
     * scrolls.
     */
    private int currentPage = 0, previousDy = 0;
    private static int totalItemCount;
    /**
     * True makes the adapter follow StudentsFragment's page counter, hide the trainer selection
     * button and label the chat button for trainees.
     */
    private boolean isTrainer;

    /**
     * The recycler must already have a LinearLayoutManager, since it is read here once and used by
     * the scroll listener.
     */
    public TrainersRecyclerAdapter(Context context, ArrayList<Person> arrayListItem, RecyclerView recyclerView, boolean isTrainer) {
        this.context = context;
        this.arrayListItem = arrayListItem;
        this.isTrainer = isTrainer;
        layoutInflater = LayoutInflater.from(context);
        positionProgress = 0;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Skips work while the owner's page is still the one already loaded from and the
                // scroll is no faster downward than at that trigger. For example, if page 1 was
                // triggered at dy 20, later scrolls with dy ≤ 20 return early until the page
                // counter changes.
                if (currentPage == (isTrainer ? StudentsFragment.getCurrentPage() : TrainersFragment.getCurrentPage()) && previousDy >= dy)
                    return;
                if (linearLayoutManager == null)
                    return;

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: 20 items with last visible position 15 gives 20 <= 20, so a load
                // starts; with last visible 14 it does not.
                if (!loading && (totalItemCount <= (lastVisibleItem + 5))) {
                    if (onLoadMoreListener != null) {
                        if (isTrainer)
                            currentPage = StudentsFragment.getCurrentPage();
                        else
                            currentPage = TrainersFragment.getCurrentPage();

                        // Records the page and delta that triggered this load for the early return
                        // above.
                        previousDy = dy;
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so the threshold check stays off
                    // until setLoaded runs.
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are placeholders and get view type 0; real persons get type 1.
        return arrayListItem.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.recommended_trainors_tutor_layout_single_item, parent, false);
            viewHolder = new TrainersViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_list_item_progressbar,
                            parent, false);
            viewHolder = new ProgressBarViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        // Only person rows are bound; the progress row needs no data.
        if (viewHolder instanceof TrainersViewHolder) {
            final TrainersViewHolder viewItem = (TrainersViewHolder) viewHolder;

            final Person person = arrayListItem.get(position);

            // An empty full name with a null name shows "(Unnamed)". A null full name throws
            // NullPointerException, and the catch then falls back to getName.
            try {
                if (person.getFullName().equals("") && person.getName() == null) {
                    viewItem.nameTrainer.setText("(Unnamed)");
                } else
                    viewItem.nameTrainer.setText(person.getName());
            } catch (Exception e) {
                viewItem.nameTrainer.setText(person.getName());
                e.printStackTrace();
            }

            viewItem.aboutTrainer.setText(person.getFullAddress());

            // The "no experience" label is shown only when the value is null or empty, and the
            // text is cleared so a recycled row shows no old value.
            if (person.getExperiences() != null && !person.getExperiences().equals("")) {
                viewItem.trainer_year_of_exp.setText(" " + person.getExperiences() + "  Years of Experience");
                viewItem.exp_label.setVisibility(View.GONE);
            } else {
                viewItem.trainer_year_of_exp.setText("");
                viewItem.exp_label.setVisibility(View.VISIBLE);
            }

            if (person.getQualifications() != null && !person.getQualifications().equals("")) {
                viewItem.trainer_qualification.setText(person.getQualifications());
                viewItem.qualification_label.setVisibility(View.GONE);
            } else {
                viewItem.trainer_qualification.setText("");
                viewItem.qualification_label.setVisibility(View.VISIBLE);
            }

            if (person.getCountry() != null) {
                viewItem.trainer_country.setText(person.getCountry().getName() + " - " + person.getCity().getName());
                viewItem.loc_label.setVisibility(View.VISIBLE);
            }

            // concat throws NullPointerException for a null avatar URL; the catch lets binding
            // continue.
            try {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_img_person_default);
                options.error(R.drawable.ic_img_person_default);

                Glide.with(context)
                        .setDefaultRequestOptions(options)
                        .load(ConstantsOfApp.baseImageUrlEn.concat(person.getOriginalAvatarURL()))
                        .into(viewItem.photoTrainer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A missing photo shows the default drawable directly; otherwise the image is loaded
            // from baseImageUrlEn plus the avatar path through the shared Glide helper.
            if (ConstantsOfApp.isPhotoEmpty(person.getOriginalAvatarURL()))
                viewItem.photoTrainer.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_img_person_default));
            else
                ConstantsOfApp.SetImageToImageViewByGlide(viewItem.photoTrainer, ConstantsOfApp.baseImageUrlEn.concat(person.getOriginalAvatarURL()),
                        ConstantsOfApp.IC_PERSON_DEFAULT, null);

            if (person.isOnline()) {
                viewItem.online.setVisibility(View.VISIBLE);
                viewItem.onlinePrice.setVisibility(View.VISIBLE);
                viewItem.onlineCurrency.setVisibility(View.VISIBLE);
                Log.e("Normal Price",person.getOnlinePrice()+"");
                // Price text is the price, a space, the currency, " / " and the hour string, e.g.
                // 50 becomes "50 " + currency + " / " + hr.
                viewItem.onlinePrice.setText(String.valueOf(person.getOnlinePrice()) + " " + ConstantsOfApp.getCurrency(context).concat(" / ").concat(context.getString(R.string.hr)));
            } else {
                viewItem.online.setVisibility(View.GONE);
                viewItem.onlinePrice.setVisibility(View.GONE);
                viewItem.onlineCurrency.setVisibility(View.GONE);
            }

            if (person.isInterview()) {
                viewItem.interview.setVisibility(View.VISIBLE);
                viewItem.interviewPrice.setVisibility(View.VISIBLE);
                viewItem.interviewCurrency.setVisibility(View.VISIBLE);
                viewItem.interviewPrice.setText(String.valueOf(person.getInterviewPrice()) + " " + ConstantsOfApp.getCurrency(context).concat(" / ").concat(context.getString(R.string.hr)));
            } else {
                viewItem.interview.setVisibility(View.GONE);
                viewItem.interviewPrice.setVisibility(View.GONE);
                viewItem.interviewCurrency.setVisibility(View.GONE);
            }

            if (person.isTrainer()) {
                viewItem.ratingTrainer.setVisibility(View.VISIBLE);
            } else {
                viewItem.ratingTrainer.setVisibility(View.GONE);
            }

            // The adapter-level flag, not the person's role, chooses the chat button label and
            // whether selection is offered.
            if (isTrainer) {
                viewItem.selectionOfTrainer.setVisibility(View.GONE);
                viewItem.continueWithTheTrainer.setText(R.string.chat_with_trainee);
                viewItem.viewLine.setVisibility(View.GONE);
            } else {
                viewItem.selectionOfTrainer.setVisibility(View.VISIBLE);
                viewItem.continueWithTheTrainer.setText(R.string.chat_with_trainer);
            }

            viewItem.ratingTrainer.setRating(person.getRating());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("items", new Gson().toJson(person));
                    // Reads the person at the holder's current adapter position at click time.
                    ProfileFragment profileFragment = ProfileFragment.newInstance(arrayListItem.get(viewHolder.getAdapterPosition()));
                    ((ContentActivity) viewHolder.itemView.getContext()).LoadFragment(profileFragment, false);
                }
            });

            viewItem.continueWithTheTrainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Visitors get a login/register dialog; confirming loads AccountTypeFragment.
                    if (ContentActivity.isVisitor) {
                        ConstantsOfApp.CreateMessageDialog(context, R.string.must_be_login_register_title, R.string.must_be_login_register_body, R.string.ok, R.string.cancel,
                                new OnSuccessfulListener() {
                                    @Override
                                    public void OnSuccessful(boolean isSuccessful) {
                                        if (isSuccessful)
                                            ((ContentActivity) context).LoadFragment(AccountTypeFragment.newInstance(), true);
                                    }
                                });
                    } else {
                        Person senderPerson, receiverPerson;

                        // If the listed person is a trainer they are the sender and the current
                        // user the receiver; otherwise the roles are swapped. The chat opens only
                        // when creation succeeds with a non-null Chat.
                        if (person.isTrainer()) {
                            senderPerson = person;
                            receiverPerson = ConstantsOfApp.GetPerson();
                        } else {
                            senderPerson = ConstantsOfApp.GetPerson();
                            receiverPerson = person;
                        }

                        ChatFragmentPresenter.createChat(context, senderPerson, receiverPerson, new OnSuccessfulListener<Chat>() {
                            @Override
                            public void OnSuccessful(boolean isSuccessful, Chat response) {
                                if (isSuccessful && response != null)
                                    ((ContentActivity) context).LoadFragment(MessagesFragment.newInstance(response), false);
                            }
                        });
                    }
                }
            });

            viewItem.selectionOfTrainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ContentActivity.isVisitor) {
                        ConstantsOfApp.CreateMessageDialog(context, R.string.must_be_login_register_title, R.string.must_be_login_register_body, R.string.ok, R.string.cancel,
                                new OnSuccessfulListener() {
                                    @Override
                                    public void OnSuccessful(boolean isSuccessful) {
                                        if (isSuccessful)
                                            ((ContentActivity) context).LoadFragment(AccountTypeFragment.newInstance(), true);
                                    }
                                });
                    } else {
                        // Uses the position captured when this row was bound.
                        SubmitRequestFragment submitRequestFragment = SubmitRequestFragment.newInstance(arrayListItem.get(position));
                        ((ContentActivity) context).LoadFragment(submitRequestFragment, false);
                    }
                }
            });

            // The favourite control is set up only when the current user is not a trainer: hidden
            // for visitors, otherwise tinted by whether favstatus equals "true".
            if (!ContentActivity.isTrainer) {
                if (ContentActivity.isVisitor) {
                    viewItem.layAddtoFavourite.setVisibility(View.GONE);
                } else {
                    viewItem.layAddtoFavourite.setVisibility(View.VISIBLE);

                    if ("true".equals(person.getFavstatus())) {
                        viewItem.imgAddtoFavourite.setColorFilter(ContextCompat.getColor(context, R.color.fav_color), android.graphics.PorterDuff.Mode.MULTIPLY);
                        viewItem.txtAddtoFavourite.setTextColor(context.getResources().getColor(R.color.fav_color));
                        viewItem.txtAddtoFavourite.setText("Favourite");
                    } else {
                        viewItem.imgAddtoFavourite.setColorFilter(ContextCompat.getColor(context, R.color.grayColor), android.graphics.PorterDuff.Mode.MULTIPLY);
                        viewItem.txtAddtoFavourite.setTextColor(context.getResources().getColor(R.color.grayColor));
                        viewItem.txtAddtoFavourite.setText("Add to Favourite");
                    }
                }
            }

            viewItem.layAddtoFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e("Person :: Response", person.getFavstatus() + "  here");

                    // A null favstatus ignores the click. "false" (any case) adds a favourite, and
                    // any other value removes it.
                    if (person.getFavstatus() != null) {

                        if (person.getFavstatus().equalsIgnoreCase("false")) {

                            new TeacherFavouritePresenter().GetTeacherFavourite(context, true, person.getId(), ConstantsOfApp.GetPerson().getId(), new OnSuccessfulListener<TeacherFavouriteRetrofitResponse>() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful, TeacherFavouriteRetrofitResponse response) {

                                    if (isSuccessful && response != null) {

                                        // The add is reflected only if the response status is
                                        // true; the local favstatus is then set to "true" so the
                                        // next rebind keeps the tint.
                                        if (response.isStatus()) {

                                            viewItem.imgAddtoFavourite.setColorFilter(ContextCompat.getColor(context, R.color.fav_color), PorterDuff.Mode.MULTIPLY);
                                            viewItem.txtAddtoFavourite.setTextColor(context.getResources().getColor(R.color.fav_color));
                                            viewItem.txtAddtoFavourite.setText("Favourite");
                                            person.setFavstatus("true");

                                            // Rebinds every row; binding redraws the favourite
                                            // state from favstatus.
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            });

                        } else {

                            new TeacherFavouritePresenter().RemoveTeacherFavourite(context, true, person.getId(), ConstantsOfApp.GetPerson().getId(), new OnSuccessfulListener<TeacherFavouriteRetrofitResponse>() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful, TeacherFavouriteRetrofitResponse response) {

                                    // Removal updates the row whenever the call succeeds with a
                                    // response, without checking its status.
                                    if (isSuccessful && response != null) {

                                        viewItem.imgAddtoFavourite.setColorFilter(ContextCompat.getColor(context, R.color.grayColor), PorterDuff.Mode.MULTIPLY);
                                        viewItem.txtAddtoFavourite.setTextColor(context.getResources().getColor(R.color.grayColor));
                                        viewItem.txtAddtoFavourite.setText("Add to Favourite");
                                        person.setFavstatus("false");

                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                }
            });

        } else {
            ProgressBarViewHolder progressBarViewHolder = (ProgressBarViewHolder) viewHolder;
        }
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    public void addAll(List<Person> categoryList) {
        // While loading with a non-empty list, the row at positionProgress is removed before new
        // data is appended. For example, a size-11 list with the null at 10 drops to 10 items.
        if (isLoading() && arrayListItem.size() > 0) {
            arrayListItem.remove(positionProgress);
            notifyItemRemoved(positionProgress);
        }

        // A null or empty page adds nothing, but loading is still cleared below so scrolling can
        // trigger again.
        if (categoryList != null && categoryList.size() > 0) {
            arrayListItem.addAll(categoryList);
            // New rows start at the old size, e.g. 10 existing plus 10 new inserts at 10 with
            // count 10.
            notifyItemRangeInserted(arrayListItem.size() - categoryList.size(), categoryList.size());
        }
        setLoaded();
    }

    /**
     * Adds the null row at the end and remembers its index so addAll can remove it later.
     */
    public void AddProgressBar() {
        arrayListItem.add(null);
        positionProgress = arrayListItem.size() - 1;
        notifyItemInserted(positionProgress);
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

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }


    /**
     * Removes every row, including any progress placeholder, and redraws the whole list.
     */
    public void clear() {
        arrayListItem.clear();
        notifyDataSetChanged();
    }

}
