/*
 * Gson maps a promo-code reply into this holder: the "data" object becomes a PromoCode, next to a
 * boolean "status" and a "message". All three fields carry @Expose, so a Gson built to honour only
 * exposed fields still reads them.
 */
package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.Model.PromoCode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeRetrofitResponse {

    @Expose
    @SerializedName("data")
    private PromoCode promoCode;

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    public PromoCode getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(PromoCode promoCode) {
        this.promoCode = promoCode;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * The raw message is passed through ConstantsOfApp.GetValueWithoutNull before it is returned;
     * the stored field itself is never changed.
     */
    public String getMessage() {
        return ConstantsOfApp.GetValueWithoutNull(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
