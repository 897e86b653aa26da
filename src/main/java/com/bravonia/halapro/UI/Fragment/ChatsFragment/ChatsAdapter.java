/*
 * Backs the chat list with one ArrayList and re-sorts it after every insert or replace, using a
 * Chat instance as the comparator. add and addAll replace a listed chat that equals an incoming
 * one, or append it when none does, and then refresh every row. Which person and which unread
 * counter a row shows depends on whether the signed-in person is a trainer, and this is checked
 * again on each bind. A row tap requires the adapter's context to be a ContentActivity, which then
 * loads a MessagesFragment for that chat.
 */
package com.bravonia.halapro.UI.Fragment.ChatsFragment;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.Chat;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.CustomView.CircleImageView;
import com.bravonia.halapro.UI.Fragment.MessagesFragment.MessagesFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's chats, newest first (Chat's own ordering). A row shows the other person,
 * the last message, its time and the user's unread count; a tap opens the chat.
 */
public class ChatsAdapter extends RecyclerView.Adapter<ChatsAdapter.ChatViewHolder> {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final ArrayList<Chat> arrayListItem;

    public ChatsAdapter(Context context, ArrayList<Chat> arrayListItem) {
        this.context = context;
        this.arrayListItem = arrayListItem;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(layoutInflater.inflate(R.layout.layout_list_item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        final Chat chat = arrayListItem.get(position);
        // When no person is stored, IsTrainer is false and the teacher side is used. Either side
        // may still be null, which is why the name and photo fall back to empty strings.
        Person other = GetOtherPerson(chat);

        holder.name.setText(other == null ? "" : other.getFullName());
        String photo = other == null ? "" : ConstantsOfApp.GetValueWithoutNull(other.getPhotoWithPhotoDefaultUrl());
        // A non-empty photo value that is not a full URL is treated as a path and appended to
        // baseImageUrlEn. An empty value is left as it is, and the Glide helper is given
        // IC_PERSON_DEFAULT.
        if (!photo.isEmpty() && !URLUtil.isValidUrl(photo))
            photo = ConstantsOfApp.baseImageUrlEn.concat(photo);
        ConstantsOfApp.SetImageToImageViewProfileByGlide(context, holder.photo, photo, ConstantsOfApp.IC_PERSON_DEFAULT);

        // If the last message is empty, the chat's text is shown instead. getLastMessage is used
        // without a null check, so it has to return a non-null string.
        holder.lastMessage.setText(!chat.getLastMessage().isEmpty()
                ? chat.getLastMessage() : ConstantsOfApp.GetValueWithoutNull(chat.getText()));

        // A relative time built from the update timestamp, at minute resolution, is preferred.
        // When the helper returns an empty string, the created-at difference text is shown
        // instead.
        String time = ConstantsOfApp.getTimeAgo(context, chat.getLongUpdatedAt(), DateUtils.MINUTE_IN_MILLIS);
        holder.time.setText(time.isEmpty() ? ConstantsOfApp.GetValueWithoutNull(chat.getCreatedAtDiff()) : time);

        // A trainer sees the teacher counter, and anyone else sees the student counter. A count of
        // zero or less hides the badge.
        int unReadCount = IsTrainer() ? chat.getTeacherUnReadCount() : chat.getStudentUnReadCount();
        holder.unReadCount.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
        holder.unReadCount.setText(String.valueOf(unReadCount));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The cast means the adapter must be built with a ContentActivity context; any other
            // context makes the tap throw ClassCastException.
            @Override
            public void onClick(View v) {
                ((ContentActivity) context).LoadFragment(MessagesFragment.newInstance(chat), false);
            }
        });
    }

    /**
     * The chat's other person: the student for a trainer, the teacher for a trainee.
     */
    private static Person GetOtherPerson(Chat chat) {
        return IsTrainer() ? chat.getStudent() : chat.getTeacher();
    }

    private static boolean IsTrainer() {
        return ConstantsOfApp.GetPerson() != null && ConstantsOfApp.GetPerson().isTrainer();
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }

    public ArrayList<Chat> getArrayListItem() {
        return arrayListItem;
    }

    public void add(Chat item) {
        // indexOf relies on Chat.equals. An updated copy of a chat already in the list therefore
        // replaces it where it stands instead of being added as a duplicate.
        int index = arrayListItem.indexOf(item);
        if (index > -1)
            arrayListItem.set(index, item);
        else
            arrayListItem.add(item);
        SortAndNotify();
    }

    public void addAll(List<Chat> items) {
        if (items == null || items.isEmpty()) return;
        for (Chat item : items) {
            int index = arrayListItem.indexOf(item);
            if (index > -1)
                arrayListItem.set(index, item);
            else
                arrayListItem.add(item);
        }
        SortAndNotify();
    }

    public void set(int position, Chat item) {
        // Positions outside the list are ignored. Because the list is re-sorted afterwards, the
        // new item may end up at a different position.
        if (position < 0 || position >= arrayListItem.size()) return;
        arrayListItem.set(position, item);
        SortAndNotify();
    }

    public void remove(Chat item) {
        int position = arrayListItem.indexOf(item);
        if (position < 0) return;
        arrayListItem.remove(position);
        // Removing an item keeps the remaining order, so no re-sort is needed and only the removed
        // row is animated out.
        notifyItemRemoved(position);
    }

    private void SortAndNotify() {
        // A fresh Chat serves only as the comparator. A full notify follows because sorting can
        // move any row.
        Collections.sort(arrayListItem, new Chat());
        notifyDataSetChanged();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView photo;
        final TextView name, lastMessage, time, unReadCount;

        ChatViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo_CircleImageView_ChatViewHolder);
            name = itemView.findViewById(R.id.name_TextView_ChatViewHolder);
            lastMessage = itemView.findViewById(R.id.last_message_TextView_ChatViewHolder);
            time = itemView.findViewById(R.id.time_TextView_ChatViewHolder);
            unReadCount = itemView.findViewById(R.id.un_read_count_TextView_ChatViewHolder);
        }
    }
}
