package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.NotificationHalaPro;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of notifications under "data", and the number of unread ones under "count".
 */
public class NotificationsRetrofitResponse {

    @SerializedName("data")
    private List<NotificationHalaPro> notificationHalaProList;

    @SerializedName("count")
    private int count;

    public List<NotificationHalaPro> getNotificationHalaProList() {
        if (notificationHalaProList == null) return new ArrayList<>();
        return notificationHalaProList;
    }

    public int getCount() {
        return count;
    }
}
