/*
 * Holds one Chat in a Serializable wrapper; the field is public, so it is reachable directly or
 * through the accessors.
 */
package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.Chat;

import java.io.Serializable;

public class MessagingChats implements Serializable {
    public Chat chat;

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }
}
