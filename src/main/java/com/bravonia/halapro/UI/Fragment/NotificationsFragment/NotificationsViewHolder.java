/*
 * Holds the four views of one notification row, looked up once when the row is inflated so the
 * adapter can bind them each time the row is reused.
 */
package com.bravonia.halapro.UI.Fragment.NotificationsFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class NotificationsViewHolder extends RecyclerView.ViewHolder {


    /**
     * Package-private, so NotificationsAdapter in the same package sets text, icon and background
     * directly.
     */
    TextView newMessage;
    TextView sendTime;
    LinearLayout rootNotifications;
    ImageView imgNewNotificationIcon;

    public NotificationsViewHolder(View itemView) {
        super(itemView);

        this.rootNotifications = itemView.findViewById(R.id.root_notifications_LinearLayout_NotificationsViewHolder);
        this.newMessage = itemView.findViewById(R.id.new_message_TextView_NotificationsViewHolder);
        this.sendTime = itemView.findViewById(R.id.arrival_time_TextView_NotificationsViewHolder);
        this.imgNewNotificationIcon = itemView.findViewById(R.id.imgNewNotificationIcon);
    }
}
