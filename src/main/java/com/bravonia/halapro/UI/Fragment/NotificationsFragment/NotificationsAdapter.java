/*
 * Shows a paged list of notifications in a RecyclerView and opens the screen each notification
 * points to. Real notifications and null entries share one list; a null is the spinner row that
 * AddProgressBar appends, and getItemViewType gives it type 0. The scroll listener set up in the
 * constructor fires the load-more listener near the end of the list and sets the loading flag.
 * addAll then drops the spinner, appends the new page and clears the flag. Tapping a row calls the
 * static GoToNotificationIntent, which marks the notification read and routes by its type.
 */
package com.bravonia.halapro.UI.Fragment.NotificationsFragment;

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
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.NotificationHalaPro;
import com.bravonia.halapro.Model.Training;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.Presenter.NotificationsFragmentPresenter;
import com.bravonia.halapro.Presenter.TrainingRequestsFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.ProgressBarViewHolder;
import com.bravonia.halapro.UI.Fragment.FinancialLogsTraineeFragment.FinancialLogsFragment;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;
import com.bravonia.halapro.UI.Fragment.TrainerRatingsFragment.TrainerRatingsFragment;
import com.bravonia.halapro.UI.Fragment.TrainingRequestsDetailsFragment.TrainingRequestsDetailsFragment;
import com.bravonia.halapro.UI.Fragment.Webinar.SearchWebinarFragment;
import com.bravonia.halapro.UI.Fragment.Webinar.Tutor.WebinarListFragment;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class NotificationsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Static, so these two values are shared by every adapter instance; they only hold scratch
     * values for the scroll check.
     */
    private static int lastVisibleItem;
    private static int totalItemCount;
    /**
     * True from the moment a load is triggered until setLoaded runs; while set, the scroll
     * listener starts nothing and addAll treats the entry at positionProgress as the spinner to
     * remove.
     */
    private boolean loading;
    /**
     * Held by reference, not copied; null entries stand for the spinner row and all other entries
     * are notifications.
     */
    private ArrayList<NotificationHalaPro> arrayListItem;
    private OnLoadMoreListener onLoadMoreListener;
    private LayoutInflater layoutInflater;

    /**
     * Index of the spinner row that AddProgressBar added last; addAll removes the entry at this
     * index.
     */
    private int positionProgress;
    /**
     * Page number and scroll delta recorded when load-more last fired; the scroll listener
     * compares against them so one page does not trigger repeatedly.
     */
    private int currentPage = 0;
    private int previousDy = 0;

    public NotificationsAdapter(Context context, ArrayList<NotificationHalaPro> arrayListItem,
                                RecyclerView recyclerView)
    {
        this.context =context;
        this.arrayListItem = arrayListItem;
        this.layoutInflater = LayoutInflater.from(context);

        // Read once here, so the RecyclerView needs its LinearLayoutManager set before this
        // constructor runs; if none is set the value is null and the listener returns early on
        // every scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Skip while still on the same page and not scrolling further down
                if(currentPage == NotificationsFragment.getCurrentPage() && previousDy >= dy)
                    return;
                if(linearLayoutManager == null)
                    return;

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Starts a load when the last visible row is within five of the end, e.g. with 20
                // items and row 15 visible, 20 <= 15 + 5 holds; loading is set even without a
                // listener, so nothing fires again until setLoaded.
                if (!loading && totalItemCount <= (lastVisibleItem + 5)){
                        if (onLoadMoreListener != null){
                            currentPage = NotificationsFragment.getCurrentPage();
                            previousDy = dy;
                            onLoadMoreListener.onLoadMore();
                    }
                    loading = true;

                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries render as spinner rows (type 0) and everything else as a notification row
        // (type 1).
        return arrayListItem.get(position) != null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.layout_list_item_notification, parent, false);
            viewHolder = new NotificationsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_progressbar, parent, false);
            viewHolder = new ProgressBarViewHolder(view);
        }
        return viewHolder;
    }





    /**
     * Does nothing at all for a null type, not even marking it read. Every branch casts the
     * context to ContentActivity, so it must be one. Types match ignoring case and at most one
     * branch runs; an unknown type reopens the notification list only when
     * isFromNotificationFragment is true.
     */
    public static void GoToNotificationIntent(Context context,NotificationHalaPro noti,boolean isFromNotificationFragment)
    {
        if(noti.getType() != null)
        {
            Log.e("TYPE",noti.getType());
            // Sent with no callback before routing, so the read request goes out whichever branch
            // follows and whether or not the target screen loads.
            new NotificationsFragmentPresenter().MarkNotificationRead(context, noti.getId(), null);
            // A non-positive id skips this branch; since no later branch matches "training", it
            // ends in the final isFromNotificationFragment check.
            if (noti.getType().equalsIgnoreCase("training") && noti.getIntFromId() > 0) {
                new TrainingRequestsFragmentPresenter().GetTrainingRequest(context, noti.getIntFromId(),true, true, new OnSuccessfulListener<Training>() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful, Training training) {

                        // The details screen opens only on a successful fetch; on failure nothing
                        // is shown.
                        if (isSuccessful) {
                            TrainingRequestsDetailsFragment detailsFragment = TrainingRequestsDetailsFragment.newInstance();
                            detailsFragment.setTrainingWithList(training);
                            detailsFragment.setTrainingId(training.getId());
                            ((ContentActivity)context).LoadFragment(detailsFragment,false);
                        }


                    }
                });
            } else if (noti.getType().equalsIgnoreCase("user")) {
                String webinarUrl = ConstantsOfApp.baseUrl+ConstantsOfApp.DEFAULT_LANGUAGE +"/webinar";
                // Exact string comparison, so only base URL + language + "/webinar" opens
                // webinars; any other URL, even one with a trailing slash, opens the financial
                // logs.
                if(noti.getUrl().equals(webinarUrl))
                {
                    // Trainers get their own webinar list and everyone else gets the webinar
                    // search.
                    if(ContentActivity.isTrainer)
                        ((ContentActivity)context).LoadFragment(WebinarListFragment.newInstance(),false);
                    else
                    ((ContentActivity)context).LoadFragment(SearchWebinarFragment.newInstance(),false);
                }
                else
                   ((ContentActivity)context).LoadFragment(FinancialLogsFragment.newInstance(),false);

            } else if (noti.getType().equalsIgnoreCase("rating")) {
                ((ContentActivity)context).LoadFragment(TrainerRatingsFragment.newInstance(ConstantsOfApp.GetPerson()),false);
            }else if (noti.getType().equalsIgnoreCase("chat")) {
                // A chat notification's from_id is the other person; the chat id is "studentId_teacherId".
                String chatId = ConstantsOfApp.GetPerson().isTrainer() ? noti.getFromId() + "_" + ConstantsOfApp.GetPerson().getId()
                        : ConstantsOfApp.GetPerson().getId() + "_" + noti.getFromId();
                // Example: trainer 7 getting a notification from student 3 builds "3_7", and
                // student 3 getting one from trainer 7 builds the same "3_7", so both sides look
                // up one chat.
                ChatFragmentPresenter.getChatFromMessagingChats(context, chatId, null,null, new OnSuccessfulListener<Chat>() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful, Chat result) {
                        if(isSuccessful && result!=null){

                            MessagesFragment messagesFragment = MessagesFragment.newInstance(result);
                            ((ContentActivity)context).LoadFragment(messagesFragment,false);
                        }
                    }
                });
            }
            else if (noti.getType().equalsIgnoreCase("chat_request")) {
                // Two chained requests: fetch the training, then create its chat; the messages
                // screen opens with both the chat and the training only when each step succeeds
                // and a chat comes back.
                new TrainingRequestsFragmentPresenter().GetTrainingRequest(context, noti.getIntFromId(),true, false, new OnSuccessfulListener<Training>() {
                    @Override
                    public void OnSuccessful(boolean isSuccessful, Training training) {

                        if (isSuccessful) {
                            ChatFragmentPresenter.createTrainingChats(context, training, new OnSuccessfulListener<Chat>() {
                                @Override
                                public void OnSuccessful(boolean isSuccessful, Chat result) {

                                    if(isSuccessful && result!=null){
                                        MessagesFragment messagesFragment = MessagesFragment.newInstance(result, training);
                                        ((ContentActivity) Objects.requireNonNull(context)).LoadFragment(messagesFragment, false);
                                    }

                                }
                            });

                        }


                    }
                });
            }
            else if(isFromNotificationFragment) {
                ((ContentActivity) context).LoadFragment(NotificationsFragment.newInstance(),false);
            }


        }
    }

    @Override
    public int getItemCount() {
        // Includes spinner rows, since they are list entries.
        return arrayListItem.size();
    }

    /**
     * Example: 10 notifications plus a spinner at index 10; the spinner is removed, leaving 10,
     * and a page of 10 is appended and reported as a range starting at 10 with 10 items. A null or
     * empty page inserts nothing but still clears the loading flag, so scrolling can trigger
     * again.
     */
    public void addAll(List<NotificationHalaPro> messageResults) {
        if (isLoading()) {
            if (arrayListItem.size() > 0) {
                arrayListItem.remove(positionProgress);
                notifyItemRemoved(positionProgress);
            }
        }
        if (messageResults != null && messageResults.size() > 0) {
            arrayListItem.addAll(messageResults);
            notifyItemRangeInserted(arrayListItem.size() - messageResults.size(), messageResults.size());
        }
        setLoaded();
    }

    /**
     * Must run before the matching addAll, which removes whatever sits at the index recorded here.
     */
    public void AddProgressBar(){
        arrayListItem.add(null);
        positionProgress = arrayListItem.size() - 1;
        notifyItemInserted(positionProgress);
    }

    public void setLoaded(){
        loading = false;
    }

    public void setLoading(){
        loading = true;
    }

    public boolean isLoading(){
        return loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Removes every entry, spinner included, but leaves the loading flag and the page snapshot as
     * they were.
     */
    public void clear() {
        arrayListItem.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it are not reported to the RecyclerView.
     */
    public ArrayList<NotificationHalaPro> getArrayListItem() {
        return arrayListItem;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list and returns null when the last entry is
     * the spinner.
     */
    public NotificationHalaPro getLastItem(){
        int size = arrayListItem.size();
        return arrayListItem.get(size - 1);
    }

    public void add(NotificationHalaPro t) {
        int position = arrayListItem.size();
        arrayListItem.add(t);
        notifyItemInserted(position);
    }

    /**
     * Inserts at index i and shifts later entries; the full notifyDataSetChanged redraws every row
     * after the single-insert notice.
     */
    public void add(int i, NotificationHalaPro notificationDetails) {
        int position = arrayListItem.size();
        arrayListItem.add(i, notificationDetails);
        this.notifyItemInserted(position);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is caught and printed, leaving the row with whatever was set
        // before the failure.
        try{

            if (holder instanceof NotificationsViewHolder) {

                final NotificationsViewHolder notificationsHolder = (NotificationsViewHolder) holder;
                final NotificationHalaPro  notificationHalaPro = arrayListItem.get(position);
                Log.e("TYPE HOLDER",notificationHalaPro.getType());
                // Arabic text when the default language is AR, English text otherwise.
                if(ConstantsOfApp.DEFAULT_LANGUAGE.equalsIgnoreCase(ConstantsOfApp.AR)){
                    notificationsHolder.newMessage.setText(notificationHalaPro.getText());

                }else{
                    notificationsHolder.newMessage.setText(notificationHalaPro.getText_en());

                }

                // covertTimeToText expects a "yyyy-MM-dd HH:mm" string and returns null if it
                // cannot parse it.
                notificationsHolder.sendTime.setText(covertTimeToText(ConstantsOfApp.GetDateFromTimestamp(notificationHalaPro.getCreatedAt())));
                notificationsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes false, so a tap on an unknown type only marks it read and stays
                        // on this screen.
                        GoToNotificationIntent(context, notificationHalaPro,false);
                    }
                });

                // An empty open time means unread: green icon and light background. Both branches
                // set the icon and the background, so a recycled row never keeps the previous
                // row's styling.
                if(notificationHalaPro.getOpenAt().isEmpty()){
                    notificationsHolder.imgNewNotificationIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.notification_green_icon));

                    notificationsHolder.rootNotifications.setBackgroundColor(ContextCompat.getColor(context,R.color.light_hash));

                }else{
                    notificationsHolder.imgNewNotificationIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.notification_grey_icon));
                    notificationsHolder.rootNotifications.setBackgroundColor(ContextCompat.getColor(context,R.color.mdtp_white));
                }



            }
            //else do nothing
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Returns null when either parse fails. The difference is taken as an absolute value, so a
     * date in the future also reads as "Ago".
     */
    public String covertTimeToText(String dataDate) {

        String convTime = null;
        Calendar calendar = Calendar.getInstance();
        String suffix = "Ago";

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date outputDay = dateFormat.parse(dataDate);
            TimeZone timeZone = TimeZone.getTimeZone("GST");
            calendar = Calendar.getInstance(timeZone);
            Date myCurrentDay =  calendar.getTime();
            // Shift the current time back by 90 minutes before comparing
            myCurrentDay.setTime(myCurrentDay.getTime() - 5400000);
            // Formatting and re-parsing drops seconds, so both times are whole minutes and the
            // seconds branch can only produce "0 Seconds Ago".
            String nowDate = dateFormat.format(myCurrentDay);

            if(nowDate != null)
            {
                Date nowCurrentDay = dateFormat.parse(nowDate);
                long timeDiff = 0;



                if(nowCurrentDay.after(outputDay)){
                    timeDiff= nowCurrentDay.getTime()-outputDay.getTime();
                } else {
                    timeDiff = outputDay.getTime() - nowCurrentDay.getTime();
                }


                long seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff);
                long hours = TimeUnit.MILLISECONDS.toHours(timeDiff);
                long days = TimeUnit.MILLISECONDS.toDays(timeDiff);



                // Checked in order: under a minute, under an hour, under a day, then two or more
                // days as a day-month-year date; e.g. 30 hours gives days 1 and "1 Days Ago",
                // while 50 hours gives days 2 and a formatted date.
                if (seconds < 60) {
                    convTime = seconds + " Seconds " + suffix;
                } else if (minutes < 60) {
                    convTime = minutes + " Minutes " + suffix;
                } else if (hours < 24) {
                    convTime = hours + " Hours " + suffix;
                }else if (days >= 2) {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy");

                    try {

                        Date date = inputFormat.parse(dataDate);
                        convTime = outputFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (days<2){
                    convTime = days + " Days " + suffix;
                }

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convTime;
    }
}
