/*
 * Gson fills this holder from a messages response: a "data" array of MessageHalaPro items, a
 * boolean "status", an "errors_object" string and a "message" string. Callers read the list
 * through getMessageHalaProList, which gives an empty list when the payload had no data.
 */
package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.MessageHalaPro;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessagesRetrofitResponse {

    @SerializedName("data")
    private List<MessageHalaPro> messageHalaProList;

    @SerializedName("status")
    private boolean status;

    @SerializedName("errors_object")
    private String errorsObject;

    @SerializedName("message")
    private String message;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * A null list yields a fresh empty ArrayList that is not stored, so items added to it are
     * lost; after setMessageHalaProList with a real list, that same list is returned.
     */
    public List<MessageHalaPro> getMessageHalaProList() {
        if (messageHalaProList == null) return new ArrayList<>();
        return messageHalaProList;
    }

    public void setMessageHalaProList(List<MessageHalaPro> messageHalaProList) {
        this.messageHalaProList = messageHalaProList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorsObject() {
        return errorsObject;
    }

    public void setErrorsObject(String errorsObject) {
        this.errorsObject = errorsObject;
    }
}
