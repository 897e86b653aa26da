/*
 * Holds one credit operation record as read by Gson: ids, type strings, two Double amounts, a
 * creation time and a description. Every field is a boxed or reference type, so a missing JSON key
 * stays null. Every getter then passes its field through GetValueWithoutNull before returning it.
 */
package com.bravonia.halapro.Model;

import static com.bravonia.halapro.Data.ConstantsOfApp.GetValueWithoutNull;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class OperationHalaPro implements Serializable {

    //region Fields
    @SerializedName("id")
    private Integer id;

    /**
     * Boxed Integer, so an absent "user_id" stays null instead of 0 until the getter handles it.
     */
    @SerializedName("user_id")
    private Integer userId;

    @SerializedName("type")
    private String type;

    @SerializedName("credit_type")
    private String creditType;

    @SerializedName("value")
    private Double value;

    /**
     * Filled from a separate JSON key, "currencyValue", next to "value". The two amounts are
     * stored and returned independently.
     */
    @SerializedName("currencyValue")
    private Double currencyValue;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("description")
    private String description;
    //endregion

    //region Accessors (Getters & Setters)

    public Integer getId() {
        return GetValueWithoutNull(this.id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return GetValueWithoutNull(this.userId);
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getType() {
        return GetValueWithoutNull(this.type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreditType() {
        return GetValueWithoutNull(this.creditType);
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public Double getValue() {
        return GetValueWithoutNull(this.value);
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Double getCurrencyValue() {
        return GetValueWithoutNull(this.currencyValue);
    }

    public void setCurrencyValue(Double currencyValue) {
        this.currencyValue = currencyValue;
    }

    public String getCreatedAt() {
        // Returns the creation time as stored, without the timestamp formatting that the message
        // and chat models apply.
        return GetValueWithoutNull(this.createdAt);
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDescription() {
        return GetValueWithoutNull(this.description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    //endregion
}
