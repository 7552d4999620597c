/*
 * Holds a restaurant's country id and code as Gson reads them from the JSON keys named by
 * @SerializedName; with no setters declared, deserialization is what fills these values.
 */
package com.jalnetro.jalnetro.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The country of a restaurant; code is e.g. "DK".
 */
public class CountryBean implements Serializable {
    @Expose
    @SerializedName("countryId")
    private int countryId;
    @Expose
    @SerializedName("code")
    private String code;

    public int getCountryId() {
        return countryId;
    }

    public String getCode() {
        return code;
    }
}
