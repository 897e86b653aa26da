/*
 * Holds the views of one chat row: the message text, time text and icon, date text, round avatar
 * image and two layout containers. Each is looked up once when the holder is built. The fields are
 * package-private, so code in this package can fill them directly without searching the row view
 * again.
 */
package com.bravonia.halapro.UI.Fragment.MessagesFragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.CircleImageView;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    TextView txtChatDate;
    CircleImageView imgChatPerson;
    FrameLayout chatFrameLayout;
    ConstraintLayout chatConstraintLayout;
    TextView chat, timeTextView;
    ImageView timeImageView;
    public MessageViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id that the inflated layout lacks, so the matching
        // field stays null and must not be used for that layout.
        timeImageView = itemView.findViewById(R.id.time_ImageView_ChatViewHolder);
        chat = itemView.findViewById(R.id.chat_TextView_ChatFragment);
        timeTextView = itemView.findViewById(R.id.time_TextView_ChatFragment);
        chatConstraintLayout = itemView.findViewById(R.id.chat_ConstraintLayout_ChatFragment);
        chatFrameLayout = itemView.findViewById(R.id.chat_FrameLayout_ChatFragment);
        imgChatPerson = itemView.findViewById(R.id.imgChatPerson);
        txtChatDate = itemView.findViewById(R.id.txtChatDate);
    }
}
