package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Chat;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's chats, under "data".
 */
public class ChatsRetrofitResponse {

    @SerializedName("data")
    private List<Chat> chatList;

    public List<Chat> getChatList() {
        return chatList;
    }
}
