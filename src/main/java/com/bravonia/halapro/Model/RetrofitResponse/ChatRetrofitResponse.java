package com.bravonia.halapro.Model.RetrofitResponse;

/**
 * One chat under "chat". MessagingChats already holds exactly that, so this reply is one.
 */
public class ChatRetrofitResponse extends MessagingChats {
}
