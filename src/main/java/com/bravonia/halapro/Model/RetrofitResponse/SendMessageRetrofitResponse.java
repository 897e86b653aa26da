/*
 * Gson fills this holder from the reply to sending a message. The single sent message arrives
 * under "item", with a boolean "status", an "errors_object" string and a "message" string.
 */
package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.MessageHalaPro;
import com.google.gson.annotations.SerializedName;

public class SendMessageRetrofitResponse {


    @SerializedName("item")
    private MessageHalaPro messageHalaPro;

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
     * Unlike the list in MessagesRetrofitResponse, this getter has no fallback and returns null
     * when "item" is absent.
     */
    public MessageHalaPro getMessageHalaPro() {
        return messageHalaPro;
    }

    public void setMessageHalaPro(MessageHalaPro messageHalaPro) {
        this.messageHalaPro = messageHalaPro;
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
