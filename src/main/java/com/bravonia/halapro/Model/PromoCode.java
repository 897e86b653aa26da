/*
 * Holds a promo-code response as Gson-mapped values: the code, a discount, and separate discount
 * and discounted-total amounts for interview and online sessions. Only getCode alters what it
 * returns, passing the code through ConstantsOfApp.GetValueWithoutNull; every numeric getter
 * returns its field unchanged, and a missing key leaves 0.0.
 */
package com.bravonia.halapro.Model;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCode {
    @Expose
    @SerializedName("total_interview_with_discount")
    private double total_interview_with_discount;
    @Expose
    @SerializedName("total_online_with_discount")
    private double total_online_with_discount;
    @Expose
    @SerializedName("interview_discount")
    private double interview_discount;
    @Expose
    @SerializedName("online_discount")
    private double online_discount;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("discount")
    private double discount;

    public double getTotal_interview_with_discount() {
        return total_interview_with_discount;
    }

    public void setTotal_interview_with_discount(double total_interview_with_discount) {
        this.total_interview_with_discount = total_interview_with_discount;
    }

    public double getInterview_discount() {
        return interview_discount;
    }

    public void setInterview_discount(double interview_discount) {
        this.interview_discount = interview_discount;
    }

    public double getTotal_online_with_discount() {
        return total_online_with_discount;
    }

    public void setTotal_online_with_discount(double total_online_with_discount) {
        this.total_online_with_discount = total_online_with_discount;
    }

    public double getOnline_discount() {
        return online_discount;
    }

    public void setOnline_discount(double online_discount) {
        this.online_discount = online_discount;
    }

    /**
     * A missing "code" key leaves the field null; the getter passes it through GetValueWithoutNull
     * rather than returning it raw.
     */
    public String getCode() {
        return ConstantsOfApp.GetValueWithoutNull(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
