/*
 * Holds one country entry parsed by Gson: a numeric id, a code, a name and icon references, plus a
 * Uri that is only set in code. String getters return values through GetValueWithoutNull. equals
 * and hashCode both depend only on the id, so countries work as keys in hash-based collections and
 * match by id in lists.
 */
package com.bravonia.halapro.Model;

import static com.bravonia.halapro.Data.ConstantsOfApp.GetValueWithoutNull;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Country implements Serializable {

    //region Fields
    @SerializedName("id")
    private int id;

    @SerializedName("code")
    private String code;

    /**
     * The JSON key is "text", not "name".
     */
    @SerializedName("text")
    private String name;

    @SerializedName("icon")
    private String icon;

    @SerializedName("iconUrl")
    private String iconUrl;

    /**
     * Has no JSON key and is filled only through setUri.
     */
    private Uri uri;
    //endregion

    //region Accessors (Getters & Setters)
    public String getName() {
        return GetValueWithoutNull(this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return GetValueWithoutNull(this.code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return GetValueWithoutNull(this.icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return GetValueWithoutNull(this.iconUrl);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return GetValueWithoutNull(Integer.valueOf(this.id));
    }

    public void setId(int id) {
        this.id = id;
    }
    //endregion

    //region Methods
    //region Override Methods

    @NonNull
    @Override
    public String toString() {
        // Returns only the numeric id as text; for example, id 7 prints as "7".
        return String.valueOf(this.id);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Country)) {
            return false;
        }

        Country country = (Country) obj;

        // A negative id on either side rules out a match. Id 0 still counts as valid.
        if (!(country.getId() >= 0) || !(getId() >= 0)) {
            return false;
        }

        return getId() == country.getId();
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so two objects that equals treats as the same always have the
        // same hash.
        return this.id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
    //endregion

    //endregion
}
