/*
 * Binds a paged list of training requests to a RecyclerView, where each non-null entry is a
 * request card and each null entry is a loading-spinner row. A scroll listener set up in the
 * constructor asks the OnLoadMoreListener for more data when the user nears the end and raises the
 * loading flag. AddProgressBar appends a spinner row, and addAll later swaps that spinner for the
 * fetched rows and clears the flag. Each card's colours, buttons and click handlers depend on the
 * request's status string and on whether the signed-in person is a trainer. Clicks call presenter
 * methods, open dialog activities, load fragments into ContentActivity or open a session link in a
 * Chrome custom tab.
 */
package com.bravonia.halapro.UI.Fragment.TrainingRequestsFragment;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.Model.Training;
import com.bravonia.halapro.Model.TrainingRequestStatus;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.Presenter.ProfileFragmentPresenter;
import com.bravonia.halapro.Presenter.TrainingRequestsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.Dialog.ConfirmMessageDialogActivity;
import com.bravonia.halapro.UI.Activity.Dialog.TrainerEvaluateDialogActivity;
import com.bravonia.halapro.UI.CustomView.ProgressBarViewHolder;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.PaymentMethodsFragment.PayPalFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsDetailsFragment.TrainingRequestsDetailsFragment;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.services.CustomTabReceiver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class TrainingRequestsRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Presenter used by every card's join, accept and reject buttons.
     */
    final TrainingRequestsFragmentPresenter trainingRequestsFragmentPresenter = new TrainingRequestsFragmentPresenter();
    private LayoutInflater layoutInflater;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Index of the null spinner row last added by AddProgressBar; addAll removes the entry at this
     * index.
     */
    private int positionProgress;
    /**
     * Page number copied from TrainingRequestsFragment when a load was last triggered; a differing
     * fragment page lets the scroll check run again.
     */
    private int currentPage = 0;
    /**
     * Scroll delta of the scroll that triggered the last load; while the page is unchanged, only a
     * larger dy re-runs the check.
     */
    private int previousDy = 0;
    /**
     * Held by reference, not copied, so the list passed to the constructor and this adapter's data
     * are the same object; null entries are spinner rows.
     */
    private ArrayList<Training> arrayListItem;
    private Context context;
    /**
     * Profile of the chat partner, overwritten by each successful fetch from the chat button.
     */
    private Person personObj;
    /**
     * True from the moment a load is triggered until setLoaded runs; it blocks further triggers
     * and tells addAll that a spinner row may need removing.
     */
    private boolean loading;

    /**
     * Static, so these values are shared by every instance of the adapter and rewritten on each
     * scroll that passes the gate.
     */
    private static int totalItemCount, lastVisibleItem;

    /**
     * Stores the list and installs the infinite-scroll listener. With no layout manager set, the
     * cast gives null and no load is ever triggered; a layout manager of another type makes the
     * cast throw.
     */
    public TrainingRequestsRecyclerAdapter(Context context, ArrayList<Training> list, RecyclerView recyclerView) {
        this.context = context;
        this.arrayListItem = list;
        layoutInflater = LayoutInflater.from(context);
        positionProgress = 0;
        // Resolved once here and reused by the listener on every scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The check runs when the fragment's page has moved on since the last trigger, or
                // when this scroll moves further down than the one that last triggered.
                if (TrainingRequestsRecyclerAdapter.this.currentPage != TrainingRequestsFragment.getCurrentPage() || previousDy < dy) {
                    if (linearLayoutManager != null) {
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        // Triggers within five rows of the end: with 20 items and row 15 last
                        // visible, 20 <= 20 holds and a load starts; with row 14 last visible, 20
                        // <= 19 fails.
                        if (!loading
                                && totalItemCount <= (lastVisibleItem + 5)) {
                            if (onLoadMoreListener != null) {
                                // Records the page and scroll delta of this trigger for the gate
                                // above.
                                currentPage = TrainingRequestsFragment.getCurrentPage();
                                previousDy = dy;
                                onLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so a scroll can't
                            // re-trigger until setLoaded or addAll clears it.
                            loading = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the spinner row (type 0); any Training is type 1.
        if (arrayListItem.get(position) != null) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 inflates the request card; any other type inflates the progress-bar row.
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.layout_list_item_training_requests_new, parent, false);
            viewHolder = new TrainingRequestsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_progressbar, parent, false);
            viewHolder = new ProgressBarViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Rebuilds every part of a card on each bind, because recycled holders keep state from their
     * previous item. The listeners set here capture this bind's position and Training.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrainingRequestsViewHolder) {
            final TrainingRequestsViewHolder trainingRequestsViewHolder = (TrainingRequestsViewHolder) holder;
            ((Training) arrayListItem.get(position)).setTrainingRequestStatus(new TrainingRequestStatus(context, this.arrayListItem.get(position).getStatus()));
            final Training training = this.arrayListItem.get(position);
            Log.e("Requestid" , training.getId() + "");
            Log.e("UserId" , ConstantsOfApp.GetPerson().getId() + "");
            // Badge colour follows the status, and pending-teacher shares the progress colour. An
            // unmatched status leaves whatever colours the recycled holder already had.
            if (training.getStatus().equalsIgnoreCase(this.context.getString(R.string.completed_status))) {
                trainingRequestsViewHolder.requestStatus.setTextColor(ContextCompat.getColor(this.context, R.color.mdtp_white));
                trainingRequestsViewHolder.requestStatusCardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.colorCompleted));
            } else if (training.getStatus().equalsIgnoreCase(this.context.getString(R.string.progress_status))) {
                trainingRequestsViewHolder.requestStatus.setTextColor(ContextCompat.getColor(this.context, R.color.mdtp_white));
                trainingRequestsViewHolder.requestStatusCardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.colorProgress));
            } else if (training.getStatus().equalsIgnoreCase(this.context.getString(R.string.pending_teacher_status))) {
                trainingRequestsViewHolder.requestStatus.setTextColor(ContextCompat.getColor(this.context, R.color.mdtp_white));
                trainingRequestsViewHolder.requestStatusCardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.colorProgress));
            } else if (training.getStatus().equalsIgnoreCase(this.context.getString(R.string.pending_student_status))) {
                trainingRequestsViewHolder.requestStatus.setTextColor(ContextCompat.getColor(this.context, R.color.mdtp_white));
                trainingRequestsViewHolder.requestStatusCardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.colorPendingStudent));
            } else if (training.getStatus().equalsIgnoreCase(this.context.getString(R.string.rejected_status))) {
                trainingRequestsViewHolder.requestStatus.setTextColor(ContextCompat.getColor(this.context, R.color.mdtp_white));
                trainingRequestsViewHolder.requestStatusCardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.colorRejected));
            }
            // Sets the confirm or rate button's label and visibility first; the role checks below
            // may then hide the session button again.
            ChangeStyleToButton(trainingRequestsViewHolder, training);

            // Asks the server for the session join link. A response with a true "status" and a
            // non-null "data" string opens that string in a custom tab, while a false status or a
            // failed call shows a toast.
            trainingRequestsViewHolder.bigBlueButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConstantsOfApp.ShowProgressDialog(context);
                    trainingRequestsFragmentPresenter.GetJoinBigBlueButton(context, training.getId(), true, new OnSuccessfulListener<JsonObject>() {
                        @Override
                        public void OnSuccessful(boolean result, JsonObject object) {
                            if (result && object != null) {
                                if (object.get("status").getAsBoolean()) {
                                    if (object.has("data") && !object.get("data").isJsonNull()) {
                                        Log.e("Click", "BB");
                                        launchChromeCustomTab(object.get("data").getAsString());
                                    }
                                } else {
                                    Toast.makeText(context, "Session was not started yet", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Log.e("ResponseBB", "false");
                                Toast.makeText(context, "Session was not started yet", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            // A student whose request is confirmed, unrated and completed gets the trainer
            // evaluation dialog, and every other case opens the confirmation dialog. Both dialogs
            // receive the request id, status, confirmed flag, role and the bound position.
            trainingRequestsViewHolder.confirmDelivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConstantsOfApp.hideKeyboard(ConstantsOfApp.contentActivity);
                    ConstantsOfApp.ShowProgressDialog(context);
                    if (!ConstantsOfApp.GetPerson().isTrainer() && training.isConfirmed() && !training.isRating()
                            && training.getStatus().equalsIgnoreCase(context.getString(R.string.completed_status))) {
                        Intent intent = new Intent(context, TrainerEvaluateDialogActivity.class);
                        intent.putExtra("id", training.getId());
                        intent.putExtra("training", training.getStatus());
                        intent.putExtra("isConfirmed", training.isConfirmed());
                        intent.putExtra("teacher", training.getTeacher());
                        intent.putExtra("position", position);
                        intent.putExtra("isTrainer", ConstantsOfApp.GetPerson().isTrainer());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ConfirmMessageDialogActivity.class);
                        intent.putExtra("id", training.getId());
                        intent.putExtra("training", training.getStatus());
                        intent.putExtra("isConfirmed", training.isConfirmed());
                        intent.putExtra("position", position);
                        intent.putExtra("isTrainer", ConstantsOfApp.GetPerson().isTrainer());
                        context.startActivity(intent);
                    }
                }
            });


            // Hides the accept/reject and chat controls first so a recycled card can't keep them;
            // the branches below show only what the role and status allow.
            trainingRequestsViewHolder.acceptanceReject.setVisibility(View.GONE);
            trainingRequestsViewHolder.contactTrainer.setVisibility(View.GONE);
            trainingRequestsViewHolder.layoutChat.setVisibility(View.GONE);
            // Trainers answer requests pending on the teacher and students answer those pending on
            // the student; for either role, in-progress and completed requests show the chat
            // controls.
            if (ConstantsOfApp.GetPerson().isTrainer()) {
                if (training.getStatus().equalsIgnoreCase(this.context.getString(R.string.pending_teacher_status))) {
                    trainingRequestsViewHolder.acceptanceReject.setVisibility(View.VISIBLE);
                    // While answering a request, the card shows no session button.
                    trainingRequestsViewHolder.bigBlueButtonLayout.setVisibility(View.GONE);
                } else if (training.getStatus().equalsIgnoreCase(this.context.getString(R.string.progress_status))) {
                    trainingRequestsViewHolder.contactTrainer.setText(R.string.chat);
                    trainingRequestsViewHolder.contactTrainer.setVisibility(View.VISIBLE);
                    trainingRequestsViewHolder.layoutChat.setVisibility(View.VISIBLE);
                } else if (training.getStatus().equalsIgnoreCase(context.getString(R.string.completed_status))) {
                    trainingRequestsViewHolder.contactTrainer.setText(R.string.chat);
                    trainingRequestsViewHolder.contactTrainer.setVisibility(View.VISIBLE);
                    trainingRequestsViewHolder.layoutChat.setVisibility(View.VISIBLE);
                }
            } else if (training.getStatus().equalsIgnoreCase(this.context.getString(R.string.pending_student_status))) {
                trainingRequestsViewHolder.bigBlueButtonLayout.setVisibility(View.GONE);
                trainingRequestsViewHolder.acceptanceReject.setVisibility(View.VISIBLE);
            } else if (training.getStatus().equalsIgnoreCase(this.context.getString(R.string.progress_status))) {
                trainingRequestsViewHolder.contactTrainer.setText(R.string.chat);
                trainingRequestsViewHolder.contactTrainer.setVisibility(View.VISIBLE);
                trainingRequestsViewHolder.layoutChat.setVisibility(View.VISIBLE);
            } else if (training.getStatus().equalsIgnoreCase(context.getString(R.string.completed_status))) {
                trainingRequestsViewHolder.contactTrainer.setText(R.string.chat);
                trainingRequestsViewHolder.contactTrainer.setVisibility(View.VISIBLE);
                trainingRequestsViewHolder.layoutChat.setVisibility(View.VISIBLE);
            }

            // The default avatar is shown both while the photo loads and when it fails.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ic_img_person_default);
            requestOptions.error(R.drawable.ic_img_person_default);
            // Students see the teacher's name and photo, and trainers see the student's; the photo
            // URL is the base image URL with the person's photo path appended.
            if (!ConstantsOfApp.GetPerson().isTrainer()) {
                trainingRequestsViewHolder.personName.setText(training.getTeacher().getName());
                Glide.with(this.context)
                        .setDefaultRequestOptions(requestOptions)
                        .load(ConstantsOfApp.baseImageUrlEn.concat(training.getTeacher().getPhotoUrl()))
                        .into(trainingRequestsViewHolder.personImage);
            } else {
                trainingRequestsViewHolder.personName.setText(training.getStudent().getName());
                Glide.with(this.context)
                        .setDefaultRequestOptions(requestOptions)
                        .load(ConstantsOfApp.baseImageUrlEn.concat(training.getStudent().getPhotoUrl()))
                        .into(trainingRequestsViewHolder.personImage);
            }
            // Shows the creation date as reformatted by parseDateToddMMyyyy, which returns null
            // when parsing fails.
            trainingRequestsViewHolder.requestCreationDate.setText(parseDateToddMMyyyy(training.getCreatedAt()));
            Log.e("Training List", new Gson().toJson(training));
            trainingRequestsViewHolder.requestStatus.setText(training.getTrainingRequestStatus().getTitle());
            // A null or empty note shows a fixed placeholder text.
            if (training.getNote() == null || training.getNote().equals("")) {
                trainingRequestsViewHolder.requestDescription.setText("(No Description)");
            } else {
                trainingRequestsViewHolder.requestDescription.setText(training.getNote());
            }

            // Opens the details fragment for the item at the captured position, handing it both
            // the id and the Training object.
            trainingRequestsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrainingRequestsDetailsFragment trainingRequestsDetailsFragment = TrainingRequestsDetailsFragment.newInstance();
                    trainingRequestsDetailsFragment.setTrainingId(arrayListItem.get(position).getId());
                    trainingRequestsDetailsFragment.setTrainingWithList(arrayListItem.get(position));
                    ((ContentActivity) context).LoadFragment(trainingRequestsDetailsFragment, false);
                }
            });

            // Chat acts only on in-progress or completed requests. It fetches the other party's
            // profile, then creates or opens a chat and loads MessagesFragment; a failed fetch or
            // chat call does nothing.
            trainingRequestsViewHolder.layoutChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (training.getStatus().equalsIgnoreCase(context.getString(R.string.progress_status))
                            || training.getStatus().equalsIgnoreCase(context.getString(R.string.completed_status))) {
                        // The role here comes from ContentActivity.isTrainer, not from
                        // ConstantsOfApp.GetPerson() as elsewhere in this method.
                        if (ContentActivity.isTrainer) {
                            new ProfileFragmentPresenter().GetUser(context, training.getStudentId(), true, new OnSuccessfulListener<Person>() {
                                @Override
                                public void OnSuccessful(boolean result, Person object) {
                                    if (result) {
                                        personObj = object;

                                        // createChat gets the signed-in trainer first and the
                                        // fetched student second.
                                        ChatFragmentPresenter.createChat(context, ConstantsOfApp.GetPerson(),
                                                personObj, new OnSuccessfulListener<Chat>() {
                                                    @Override
                                                    public void OnSuccessful(boolean result, Chat object) {
                                                        if (result && object != null) {
                                                            ((ContentActivity) context).LoadFragment(MessagesFragment.newInstance(object, training), false);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });
                        } else {
                            new ProfileFragmentPresenter().GetUser(context, training.getTeacherId(), true, new OnSuccessfulListener<Person>() {
                                @Override
                                public void OnSuccessful(boolean result, Person object) {
                                    if (result) {
                                        personObj = object;

                                        // For a student the fetched teacher goes first and the
                                        // signed-in student second, so in both branches the
                                        // teacher precedes the student.
                                        ChatFragmentPresenter.createChat(context,
                                                personObj, ConstantsOfApp.GetPerson(), new OnSuccessfulListener<Chat>() {
                                                    @Override
                                                    public void OnSuccessful(boolean result, Chat object) {
                                                        if (result && object != null) {
                                                            ((ContentActivity) context).LoadFragment(MessagesFragment.newInstance(object, training), false);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    }
                }
            });
            // On success, accept moves the request one step forward and rebinds the card. A
            // trainer moves pending-teacher to pending-student, and a student moves
            // pending-student to in-progress.
            trainingRequestsViewHolder.acceptance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConstantsOfApp.GetPerson().isTrainer() && training.getStatus().equalsIgnoreCase(context.getString(R.string.pending_teacher_status))) {
                        trainingRequestsFragmentPresenter.AcceptRequest(context, training, new OnSuccessfulListener() {
                            @Override
                            public void OnSuccessful(boolean result) {
                                if (result) {
                                    arrayListItem.get(position).setStatus(context.getString(R.string.pending_student_status));
                                    // The new status is written into the local list so the rebind
                                    // shows the next state without a reload.
                                    notifyItemChanged(position);
                                }
                            }
                        });
                    } else if (training.getStatus().equalsIgnoreCase(context.getString(R.string.pending_student_status))
                            && !ConstantsOfApp.GetPerson().isTrainer()) {
                        // A student short of funds is sent to top up unless paying cash. For
                        // example, available cash 50 against a discounted total of 80 with a
                        // non-cash method shows a toast and opens PayPalFragment, while the method
                        // "cash" accepts regardless of the balance.
                        if (ConstantsOfApp.GetPerson().getAvailableCash() < training.getCurrencyTotalDiscount() && !training.getPaymentMethod().equalsIgnoreCase("cash")) {
                            Toast.makeText(context, R.string.you_do_not_have_enough_cash_to_apply_requests_please_add_money_to_your_account_and_re_apply_requests, Toast.LENGTH_SHORT).show();
                            ((ContentActivity) Objects.requireNonNull(context)).LoadFragment(PayPalFragment.newInstance(), false);
                        } else {
                            trainingRequestsFragmentPresenter.AcceptRequest(context, training, new OnSuccessfulListener() {
                                @Override
                                public void OnSuccessful(boolean result) {
                                    if (result) {
                                        arrayListItem.get(position).setStatus(context.getString(R.string.progress_status));
                                        notifyItemChanged(position);
                                    }
                                }
                            });
                        }
                    }
                }
            });

            // Reject applies to the same two role and status pairs as accept; on success it marks
            // the card rejected in the local list and rebinds it.
            trainingRequestsViewHolder.reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConstantsOfApp.GetPerson().isTrainer() && training.getStatus().equalsIgnoreCase(context.getString(R.string.pending_teacher_status))) {
                        trainingRequestsFragmentPresenter.RejectRequest(context, training, new OnSuccessfulListener() {
                            @Override
                            public void OnSuccessful(boolean result) {
                                if (result) {
                                    arrayListItem.get(position).setStatus(context.getString(R.string.rejected_status));
                                    notifyItemChanged(position);
                                }
                            }

                        });
                    } else if (training.getStatus().equalsIgnoreCase(context.getString(R.string.pending_student_status))
                            && !ConstantsOfApp.GetPerson().isTrainer()) {
                        trainingRequestsFragmentPresenter.RejectRequest(context, training, new OnSuccessfulListener() {
                            @Override
                            public void OnSuccessful(boolean result) {
                                if (result) {
                                    arrayListItem.get(position).setStatus(context.getString(R.string.rejected_status));
                                    notifyItemChanged(position);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Spinner rows have nothing to bind.
            ProgressBarViewHolder progressBarViewHolder = (ProgressBarViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // Includes spinner rows, since they are null entries in the same list.
        return this.arrayListItem.size();
    }

    /**
     * Removes the spinner row, appends the new rows, notifies the RecyclerView and then clears the
     * loading flag. Example: 10 requests plus a spinner at index 10 while loading; removing the
     * spinner leaves 10, adding 10 gives 20, and positions 10 to 19 are reported inserted.
     */
    public void addAll(List<Training> trainings) {
        try {
            // Taken before the spinner is removed, so a list holding only the spinner counts as
            // non-empty here and takes the range-insert path.
            int OldDataListSize = arrayListItem.size();
            // The entry at positionProgress is removed only while a load is marked in progress.
            if (isLoading() && arrayListItem.size() > 0) {
                arrayListItem.remove(positionProgress);
                notifyItemRemoved(positionProgress);
            }
            // A null or empty result dismisses the progress dialog instead of adding rows.
            if (trainings != null && trainings.size() > 0) {
                arrayListItem.addAll(trainings);
                // When the list started empty, the whole list is redrawn. Otherwise only the
                // appended rows are signalled as inserted.
                if (OldDataListSize == 0)
                    notifyDataSetChanged();
                else
                    notifyItemRangeInserted(arrayListItem.size() - trainings.size(), trainings.size());
            } else ConstantsOfApp.DismissProgressDialog();
            setLoaded();
        } catch (Exception e) {
            // Any exception is printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Appends a null entry, which getItemViewType renders as the spinner, and records its index
     * for addAll.
     */
    public void AddProgressBar() {
        this.arrayListItem.add(null);
        positionProgress = this.arrayListItem.size() - 1;
        notifyItemInserted(positionProgress);
    }

    /**
     * Re-arms the scroll listener's load trigger.
     */
    public void setLoaded() {
        this.loading = false;
    }

    public void setLoading() {
        this.loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.onLoadMoreListener = loadMoreListener;
    }

    /**
     * Empties the list object itself, so the list passed to the constructor is emptied too.
     */
    public void clear() {
        arrayListItem.clear();
        notifyDataSetChanged();
    }

    /**
     * Labels the confirm and session buttons by role and shows both: complete and start for a
     * trainer, confirm delivery and join for a student.
     */
    private void ChangeStyleToConfirm(TrainingRequestsViewHolder trainingRequestsViewHolder) {
        if (ConstantsOfApp.GetPerson().isTrainer()) {
            trainingRequestsViewHolder.confirmDeliveryText.setText(R.string.complete_the_request);
            trainingRequestsViewHolder.bigBlueButtonTextView.setText(R.string.start);
        } else {
            trainingRequestsViewHolder.confirmDeliveryText.setText(R.string.confirm_delivery);
            trainingRequestsViewHolder.bigBlueButtonTextView.setText(R.string.join);
        }
        trainingRequestsViewHolder.confirmDelivery.setVisibility(View.VISIBLE);
        trainingRequestsViewHolder.bigBlueButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the confirm button's state, checked in order. A null training hides it, and an
     * unconfirmed in-progress request shows confirm for either role. A confirmed in-progress
     * request hides it for a trainer but still shows confirm for a student. A student's confirmed,
     * unrated, completed request gets the rating style, and every other case hides it.
     */
    public void ChangeStyleToButton(TrainingRequestsViewHolder trainingRequestsViewHolder, Training training) {
        if (training == null) {
            trainingRequestsViewHolder.confirmDelivery.setVisibility(View.GONE);
        } else if (ConstantsOfApp.GetPerson().isTrainer() && training.getStatus().equalsIgnoreCase(context.getString(R.string.progress_status)) &&
                !training.isConfirmed()) {
            trainingRequestsViewHolder.confirmDelivery.setVisibility(View.VISIBLE);
            ChangeStyleToConfirm(trainingRequestsViewHolder);
        } else if (!ConstantsOfApp.GetPerson().isTrainer() && training.getStatus().equalsIgnoreCase(context.getString(R.string.progress_status))
                && !training.isConfirmed()) {
            trainingRequestsViewHolder.confirmDelivery.setVisibility(View.VISIBLE);
            ChangeStyleToConfirm(trainingRequestsViewHolder);
        } else if (ConstantsOfApp.GetPerson().isTrainer() && training.getStatus().equalsIgnoreCase(context.getString(R.string.progress_status)) &&
                training.isConfirmed()) {
            // Trainer with a confirmed request in progress: no confirm button
            trainingRequestsViewHolder.confirmDelivery.setVisibility(View.GONE);
        } else if (!ConstantsOfApp.GetPerson().isTrainer() && training.isConfirmed() && training.getStatus().equalsIgnoreCase(context.getString(R.string.progress_status))) {
            trainingRequestsViewHolder.confirmDelivery.setVisibility(View.VISIBLE);
            ChangeStyleToConfirm(trainingRequestsViewHolder);
        } else if (!ConstantsOfApp.GetPerson().isTrainer() && training.isConfirmed() && !training.isRating() &&
                training.getStatus().equalsIgnoreCase(context.getString(R.string.completed_status))) {
            trainingRequestsViewHolder.confirmDelivery.setVisibility(View.VISIBLE);
            ChangeStyleToRating(trainingRequestsViewHolder);
        } else {
            trainingRequestsViewHolder.confirmDelivery.setVisibility(View.GONE);
        }
    }

    /**
     * Relabels the confirm button for rating the trainer, shows it and hides the session button.
     */
    public void ChangeStyleToRating(TrainingRequestsViewHolder trainingRequestsViewHolder) {
        trainingRequestsViewHolder.confirmDeliveryText.setText(R.string.rate_trainer);
        trainingRequestsViewHolder.confirmDelivery.setVisibility(View.VISIBLE);
        trainingRequestsViewHolder.bigBlueButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Only hides the confirm button.
     */
    public void DisplayButton(TrainingRequestsViewHolder trainingRequestsViewHolder) {
        trainingRequestsViewHolder.confirmDelivery.setVisibility(View.GONE);
    }

    /**
     * Returns null for a spinner row.
     */
    public Training getTrainingItem(int position) {
        return this.arrayListItem.get(position);
    }


    /**
     * Parses the server timestamp in the device's default time zone and formats it as day, full
     * month name and year in GMT+4, so the shown day can differ from the stored one near midnight.
     * Text that doesn't match the input pattern yields null.
     */
    public String parseDateToddMMyyyy(String date_text) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd MMMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;
        try {

            date = inputFormat.parse(date_text);
            outputFormat.setTimeZone(TimeZone.getTimeZone("GMT+4"));
            str = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;

    }

    /**
     * Opens the URL as a Chrome custom tab whose "Close" menu item sends a broadcast to
     * CustomTabReceiver. Any exception, such as no app matching the pinned package, is caught and
     * shown as a toast.
     */
    private void launchChromeCustomTab(String url) {
        try {
            Uri chromeUri = Uri.parse(url);
            Intent customTabBroadcastIntent = new Intent(context, CustomTabReceiver.class);
            // Android 12 and later require PendingIntents to declare mutability, and request code
            // 0 makes every call reuse the same PendingIntent.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, customTabBroadcastIntent, PendingIntent.FLAG_IMMUTABLE);

            CustomTabsIntent.Builder customTabIntent = new CustomTabsIntent.Builder();
            customTabIntent.addMenuItem("Close", pIntent);
            customTabIntent.setUrlBarHidingEnabled(false);

            CustomTabsIntent customTabsIntent = customTabIntent.build();

            // Pinning the package sends the tab to that browser package instead of the user's
            // default.
            customTabsIntent.intent.setPackage(ConstantsOfApp.CHROME_PACKAGE_NAME);
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NO_HISTORY keeps the launched activity out of the back stack once the user leaves
            // it.
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            customTabsIntent.launchUrl(context, chromeUri);
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(context, "something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
