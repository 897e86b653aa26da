package com.bravonia.halapro.Model;

import com.google.gson.annotations.SerializedName;

/**
 * A PayPal payment that tops up the balance. The amount is kept as the text PayPal gives.
 */
public class PayPalPaymentHalaPro {

    @SerializedName("amount")
    private String amount;

    public String getAmount() {
        return amount;
    }
}
