/*
 * Displays a chat conversation in a RecyclerView, where each non-null list entry is a message row
 * and each null entry is a progress-bar row shown while older messages load. The constructor
 * attaches a scroll listener that sets a loading flag and calls the OnLoadMoreListener when the
 * user scrolls near the end of the list. AddProgressBar appends a null row, and a later addAll
 * removes it, appends the fetched page and clears the flag. Binding aligns and colors each message
 * by whether the current person sent it, shows its time, and shows a day header only when its day
 * differs from the next item's. The backing list is the caller's ArrayList itself, so mutations
 * here and in the caller affect the same list.
 */
package com.bravonia.halapro.UI.Fragment.MessagesFragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.MessageHalaPro;
import com.bravonia.halapro.Presenter.ChatFragmentPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.ProgressBarViewHolder;
import com.bravonia.halapro.interfaces.OnLoadMoreListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.hawk.Hawk;

import io.paperdb.Paper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter {
    /**
     * The item after the one being bound, or null when binding the last position; onBindViewHolder
     * passes it to setdateEdited, which compares days against it.
     */
    MessageHalaPro msgHalaproNew=null;

    private static final String TAG = "MessagesAdapter";
    private int previousDy=0;
    /*pagination*/
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment the scroll listener fires a load request until setLoaded runs, which
     * addAll does at its end; while it is true no further request fires, and addAll only searches
     * for the progress row then.
     */
    private boolean loading;
    /**
     * Static, so these values are shared by every adapter instance; each scroll event that passes
     * the early checks overwrites them.
     */
    private static int lastVisibleItem, totalItemCount;
    /**
     * Set by AddProgressBar to the appended row's index, then overwritten by the indexOf lookup in
     * addAll, which yields -1 when no null row exists.
     */
    private int positionProgress;
    /*end pagination*/
    private Context context;
    private LayoutInflater layoutInflater;
    private  String checkDate = "";
    private String showDate = "";
    private RecyclerView recyclerView;
    private ArrayList<MessageHalaPro> arrayListItem;
    /**
     * The holder most recently passed to onBindViewHolder; setChatImage writes only to this one
     * holder.
     */
    MessageViewHolder messageViewHolder;
    /**
     * Day strings already returned by checkAndSetDate; the list only grows.
     */
    private ArrayList<String> displayedDates;
    /**
     * The list is stored by reference, so it must not be null, and add, remove and clear here
     * change the caller's list as well.
     */
    public MessagesAdapter(Context context, ArrayList<MessageHalaPro> classesChat, RecyclerView recyclerView) {
        this.context = context;
        this.arrayListItem = classesChat;
        this.recyclerView = recyclerView;
        layoutInflater = LayoutInflater.from(context);
        displayedDates = new ArrayList<>();

                // Read once here, so the RecyclerView needs its layout manager set before the
                // adapter is built; a manager that is not a LinearLayoutManager fails this cast,
                // and a missing one leaves null, which makes the listener return early.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Lists under one page of messages never ask for more.
                if(getItemCount()<ChatFragmentPresenter.COUNT_MESSAGE_SHOW)
                {
                    return;
                }
                if(linearLayoutManager==null)return;
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Fires within five rows of the end: with 30 items and last visible index 25, 30
                // <= 30 requests more, while last visible index 24 gives 30 <= 29 and does not.
                if (!loading && (totalItemCount <= (lastVisibleItem + 5))) {
                        if (onLoadMoreListener != null) {
                            previousDy = dy;
                            onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so requests stay blocked until
                    // setLoaded is called.
                    loading = true;
                }

            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Null entries map to type 0, the progress row; any message maps to type 1.
        return arrayListItem.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            view = layoutInflater.inflate(R.layout.layout_list_item_message, parent, false);
            holder = new MessageViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_list_item_progressbar, parent, false);
                holder = new ProgressBarViewHolder(view);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof MessageViewHolder) {
           // Stored in the field on every bind, so after a scroll it points at whichever row was
           // bound last.
           messageViewHolder =  (MessageViewHolder) viewHolder;

            MessageHalaPro msgHalapro = arrayListItem.get(position);

            // The last position has no next item, so the day header comparison gets null there.
            if(position<arrayListItem.size()-1) {
                 msgHalaproNew  = arrayListItem.get(position + 1);
            }else{
                msgHalaproNew = null;
            }
            // Own messages lose the avatar and are pushed to the end side; others keep the avatar
            // and sit at the start side. Both LayoutParams casts require the bubble and time views
            // to sit directly inside a LinearLayout.
            if(msgHalapro.getSenderID() == (ConstantsOfApp.GetPerson().getId()) ) {
                //message of current user
               messageViewHolder.imgChatPerson.setVisibility(View.GONE);
               // With the language set to AR, the sender bubble uses the ltr drawable variant; the
               // receiver branch below follows the same rule.
               if(ConstantsOfApp.DEFAULT_LANGUAGE.equals(ConstantsOfApp.AR)){
                   messageViewHolder.chatConstraintLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.text_chat_sender_ltr_shape));
               }else{
                   messageViewHolder.chatConstraintLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.text_chat_sender_shape));
               }
                ((LinearLayout.LayoutParams) messageViewHolder.chatConstraintLayout.getLayoutParams()).gravity = Gravity.END;
                ((LinearLayout.LayoutParams) messageViewHolder.timeTextView.getLayoutParams()).gravity = Gravity.END;

                    messageViewHolder.timeTextView.setTextColor(Color.BLACK);
                    messageViewHolder.timeImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    messageViewHolder.chat.setTextColor(Color.WHITE);
            }
            else
            {
                messageViewHolder.imgChatPerson.setVisibility(View.VISIBLE);
                if(ConstantsOfApp.DEFAULT_LANGUAGE.equals(ConstantsOfApp.AR)){
                    messageViewHolder.chatConstraintLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.text_chat_receiver_ltr_shape));
                }else{
                    messageViewHolder.chatConstraintLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.text_chat_receiver_shape));
                }
                ((LinearLayout.LayoutParams) messageViewHolder.chatConstraintLayout.getLayoutParams()).gravity = Gravity.START;
                ((LinearLayout.LayoutParams) messageViewHolder.timeTextView.getLayoutParams()).gravity = Gravity.START;
                // Other people's text and clock icon take the textColorChatSender resource, while
                // own messages use white on the sender bubble.
                int textColorChatSender = ContextCompat.getColor(context, R.color.textColorChatSender);
                //message of other user
                    messageViewHolder.timeTextView.setTextColor(Color.BLACK);
                    messageViewHolder.timeImageView.setColorFilter(textColorChatSender, PorterDuff.Mode.SRC_IN);
                    messageViewHolder.chat.setTextColor(textColorChatSender);

            }
            messageViewHolder.chat.setText(msgHalapro.getContent());

            // A positive long timestamp takes priority; otherwise the string form is used, and
            // both paths go through the same time and day-header formatting.
            if(msgHalapro.getLongCreatedAt()>0){
                messageViewHolder.timeTextView.setText(parseDateToddMMyyyy(ConstantsOfApp.ConvertLongTimestampToStringWitgoutSeconds(msgHalapro.getLongCreatedAt())));
                // The header text is empty when this message falls on the same day as the next
                // item, which hides the header view.
                String date = setdateEdited(ConstantsOfApp.ConvertLongTimestampToStringWitgoutSeconds(msgHalapro. getLongCreatedAt()), position,msgHalaproNew);
                if (!date.equals("")) {
                    messageViewHolder.txtChatDate.setVisibility(View.VISIBLE);
                    messageViewHolder.txtChatDate.setText(date);
                } else {
                    messageViewHolder.txtChatDate.setVisibility(View.GONE);
                }
            }else{
                messageViewHolder.timeTextView.setText(parseDateToddMMyyyy(msgHalapro.getCreatedAtString()));
                String date = setdateEdited(msgHalapro.getCreatedAtString(), position,msgHalaproNew);
                if (!date.equals("")) {
                    messageViewHolder.txtChatDate.setVisibility(View.VISIBLE);
                    messageViewHolder.txtChatDate.setText(date);
                } else {
                    messageViewHolder.txtChatDate.setVisibility(View.GONE);
                }
            }
            MessageHalaPro messageHalaPro =arrayListItem.get(position);
            messageViewHolder.chat.setText(messageHalaPro.getContent());
            // The avatar comes from the "CHAT_IMAGE" Hawk entry with an empty default, so the null
            // branch only runs when the stored value itself is null.
            String chatImage = Hawk.get("CHAT_IMAGE", "");
            Paper.init(context);
            String chatImage2 = Paper.book().read("ChatImage");
            if (chatImage == null) {
                RequestOptions requestOptions1 = new RequestOptions();
                requestOptions1.placeholder(R.drawable.ic_img_person_default);
                requestOptions1.error(R.drawable.ic_img_person_default);
                // Loading an empty string gives Glide no image source, so the default person icon
                // set as placeholder and error is what appears.
                Glide
                        .with(context)
                        .setDefaultRequestOptions(requestOptions1)
                        .load("")
                        .into(messageViewHolder.imgChatPerson);
            } else {

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ic_img_person_default);
                requestOptions.error(R.drawable.ic_img_person_default);
                try {
                    // If the Glide call throws, the catch repeats the load with an empty string so
                    // the default icon still shows.
                    Glide
                            .with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(chatImage)
                            .into(messageViewHolder.imgChatPerson);
                }catch (Exception e){
                    e.printStackTrace();
                    Glide
                            .with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load("")
                            .into(messageViewHolder.imgChatPerson);
                }
            }


    }
    else {
           ProgressBarViewHolder progressBarViewHolder=  (ProgressBarViewHolder) viewHolder;

        }

    }




    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }
    /**
     * Does nothing before the first bind. A trainer sees the student's photo when its URL is
     * non-null; anyone else sees the teacher's photo when its URL is non-null and non-empty.
     */
    public void setChatImage(Chat chat){

              if (messageViewHolder != null){
                  if(ConstantsOfApp.GetPerson().isTrainer()){
                      if(chat.getStudent().getPhotoWithPhotoDefaultUrl()!=null){
                          ConstantsOfApp.SetImageToImageViewByGlide(messageViewHolder.imgChatPerson,
                                  chat.getStudent().getPhotoWithPhotoDefaultUrl(),ConstantsOfApp.IC_PERSON_DEFAULT,null);
                      }
                  }else
                  if(chat.getTeacher().getPhotoWithPhotoDefaultUrl()!=null && !(chat.getTeacher().getPhotoWithPhotoDefaultUrl()).equals("")){
                      ConstantsOfApp.SetImageToImageViewByGlide(messageViewHolder.imgChatPerson,
                              chat.getTeacher().getPhotoWithPhotoDefaultUrl(),ConstantsOfApp.IC_PERSON_DEFAULT,null);
                  }
              }
    }
    /**
     * Appends a fetched page after removing the progress row, and always ends by clearing the
     * loading flag, even when the page is null or empty.
     */
    public void addAll(List<MessageHalaPro> classesChats, boolean deletingChats) {
        // Captured before the progress row is removed, so it counts that null row when one is
        // present.
        int startInsertPosition = arrayListItem.size();

        // Removes the null row added by AddProgressBar, wherever it now sits.
        if (isLoading() && arrayListItem.size() > 0) {
                positionProgress = arrayListItem.indexOf(null);
                if (positionProgress >= 0) {
                arrayListItem.remove(positionProgress);
                notifyItemRemoved(positionProgress);
                }


        }
        // When the list held exactly two entries before this call, the first element equal to the
        // page's first item is removed; a null or empty page throws here and is caught.
        if(startInsertPosition==2){
            try{
                arrayListItem.remove(classesChats.get(0));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
            if (classesChats != null && classesChats.size() > 0) {
                // With deletingChats true, the existing rows are cleared before appending, so the
                // page replaces them.
                if (deletingChats) {
                    arrayListItem.clear();
                }
                arrayListItem.addAll(classesChats);
                notifyItemRangeInserted(startInsertPosition, arrayListItem.size() - startInsertPosition);
                // Follows the range notification and redraws every row, so headers that depend on
                // neighbouring items are recomputed.
                notifyDataSetChanged();
            }
        setLoaded();
    }
    /**
     * Same flow as the two-argument addAll, without the two-entry removal or the replace option.
     */
    public void addAll(List<MessageHalaPro> classesChats) {
        int startInsertPosition = arrayListItem.size();

        if (isLoading() && arrayListItem.size() > 0) {
            positionProgress = arrayListItem.indexOf(null);
            if (positionProgress >= 0) {
            arrayListItem.remove(positionProgress);
            notifyItemRemoved(positionProgress);
            }
        }

            if (classesChats != null && classesChats.size() > 0) {
                arrayListItem.addAll(classesChats);
                notifyItemRangeInserted(startInsertPosition, arrayListItem.size() - startInsertPosition);
                notifyDataSetChanged();
            }
        setLoaded();
    }
    /**
     * Marks where the loading spinner sits; addAll later finds it by searching for null rather
     * than by this index.
     */
    public void AddProgressBar() {
        arrayListItem.add(null);
        positionProgress = arrayListItem.size() - 1;
        notifyItemInserted(arrayListItem.size() - 1);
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


    public void clear() {
        arrayListItem.clear();
        notifyDataSetChanged();
    }

    public ArrayList<MessageHalaPro> getArrayListItem() {
        return arrayListItem;
    }
    /**
     * Returns the element at index 0 and throws on an empty list.
     */
    public MessageHalaPro getLastItem(){
        return arrayListItem.get(0);
    }
    /**
     * Returns the element at the highest index unless it is null (the progress row) or has an
     * empty id or content, in which case it returns the one before it; that fallback needs at
     * least two entries.
     */
    public MessageHalaPro getFirstItem(){
        MessageHalaPro firstItem = arrayListItem.get(arrayListItem.size()-1);
        if(firstItem!=null && !firstItem.getId().isEmpty() && !firstItem.getContent().isEmpty()){
            return firstItem;
        }
        else {
            return arrayListItem.get(arrayListItem.size()-2);
        }
    }

    public void add(MessageHalaPro item) {
        int sizeBefore = arrayListItem.size();
        arrayListItem.add(item);
        notifyItemInserted(sizeBefore);

    }

    /**
     * Position may equal the size, which appends; afterwards the view scrolls smoothly back to
     * index 0.
     */
    public void add(int position, MessageHalaPro item) {
        if (position < 0 || position > arrayListItem.size()) return;
        arrayListItem.add(position, item);
        notifyItemInserted(position);
        notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);

    }

    public void set(int position, MessageHalaPro item) {
        // Only replaces an existing index; out-of-range positions are ignored.
        if (position < 0 || position >= arrayListItem.size()) return;
        arrayListItem.set(position, item);
        notifyItemChanged(position);
    }

    public void remove(MessageHalaPro item) {
        if (item != null) {
            // indexOf gives -1 for an absent item, which remove(int) ignores; null is skipped up
            // front, so this never removes the progress row.
            int position = arrayListItem.indexOf(item);
            remove(position);
        }
    }
    public void remove(int position) {
        if (position < 0 || position >= arrayListItem.size()) return;
        arrayListItem.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
    /**
     * Stateful: checkDate remembers the last day returned, so consecutive calls for the same day
     * return a label once and then empty strings until the day changes.
     */
    public String setdate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm a");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.add(Calendar.DATE, -1);
        Date dateRepresentation = cal1.getTime();
        String current_date = (simpleDateFormat1.format(Calendar.getInstance().getTime()));
        String yesterday_date = simpleDateFormat1.format(dateRepresentation);
        Log.e("current_date", "" + current_date);
        Log.e("yesterday_date", "" + yesterday_date);
        String dateStr = null;
        try {
            dateStr = simpleDateFormat1.format(simpleDateFormat.parse(dateString));
            Log.e("current_date_str", "" + dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Today's and yesterday's days are formatted as yyyy-MM-dd, compared as strings against
        // the message's day, and replaced by the words Today and Yesterday; other days return the
        // yyyy-MM-dd text itself.
        if (current_date.equals("" + dateStr)) {
            if (checkDate.equals("" + dateStr)) {
                return "";
            } else {
                checkDate = dateStr;
                return "Today";
            }
        } else if (yesterday_date.equals("" + dateStr)) {
            if (checkDate.equals("" + dateStr)) {
                return "";
            } else {
                checkDate = dateStr;
                return "Yesterday";
            }
        } else {
            if (checkDate.equals("" + dateStr)) {
                return "";
            } else {
                checkDate = dateStr;
                return "" + dateStr;
            }
        }
    }

    /**
     * Stateless: decides the header by comparing this message's day with the day of msgHalapro,
     * the following item, instead of relying on call order.
     */
    public String setdateEdited(String dateString, int position, MessageHalaPro msgHalapro) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm a");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.add(Calendar.DATE, -1);
        Date dateRepresentation = cal1.getTime();
        String current_date = (simpleDateFormat1.format(Calendar.getInstance().getTime()));
        String yesterday_date = simpleDateFormat1.format(dateRepresentation);
        Log.e("current_date", "" + current_date);
        Log.e("yesterday_date", "" + yesterday_date);
        String dateStr = null;
      String  cDate="";
        try {
            // The following item is read through the same positive-long-timestamp-first rule as
            // onBindViewHolder, and its parse happens before this message's, inside one try block.
            if(msgHalapro!=null){
                // date of the following message, so the header is only shown once per day
                cDate = simpleDateFormat1.format(simpleDateFormat.parse(msgHalapro.getLongCreatedAt()>0?ConstantsOfApp.ConvertLongTimestampToStringWitgoutSeconds(msgHalapro.getLongCreatedAt()):msgHalapro.getCreatedAtString()));
            }
            dateStr = simpleDateFormat1.format(simpleDateFormat.parse(dateString));
            Log.e("current_date_str", "" + dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With no following item, cDate stays empty and never matches, so the last position always
        // gets a label.
        if (current_date.equals("" + dateStr)) {
            if (cDate.equals("" + dateStr)) {
                return "";
            } else {
                return "Today";
            }
        } else if (yesterday_date.equals("" + dateStr)) {
            if (cDate.equals("" + dateStr)) {
                return "";
            } else {
                return "Yesterday";
            }
        } else {
            if (cDate.equals("" + dateStr)) {
                return "";
            } else {
                return "" + dateStr;
            }
        }
    }

    /**
     * Returns the date the first time a case-insensitively equal string is seen and an empty
     * string on every later call; the empty-list branch does the same add-and-return as the
     * not-found branch.
     */
    public String checkAndSetDate(String date) {
        if (displayedDates.size()>0){
            boolean found = false;
            for (int dateIndex = 0; dateIndex < displayedDates.size(); dateIndex++) {
                if (displayedDates.get(dateIndex).equalsIgnoreCase(date)){
                    found = true;
                    break;
                }
            }
            if (found){
                return "";
            }
            else {
                displayedDates.add(date);
                return date;
            }
        }
        else {
            displayedDates.add(date);
            return date;
        }
    }

    /**
     * Keeps only the "HH:mm a" part of a "yyyy-MM-dd HH:mm a" string, and returns null when
     * parsing fails, after printing the stack trace.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm a";
        String outputPattern = "HH:mm a";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
