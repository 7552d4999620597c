/*
 * Holds one address suggestion parsed by Gson from its description, place_id and
 * matched_substrings keys. A caller can attach a geocode result later through setGeocodeBean. The
 * class is Serializable, which works because GeocodeBean and MatchedSubstring are Serializable
 * too.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserAddressesBean implements Serializable {

    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("place_id")
    private String placeId;

    /**
     * Carries no JSON annotation, unlike the other fields, and is null until setGeocodeBean is
     * called.
     */
    private GeocodeBean mGeocodeBean;

    @Expose
    @SerializedName("matched_substrings")
    private ArrayList<MatchedSubstring> matchedSubstrings = new ArrayList<>();

    public String getDescription() {
        return description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public static class MatchedSubstring implements Serializable {

        @Expose
        @SerializedName("length")
        private Integer length;
        @Expose
        @SerializedName("offset")
        private Integer offset;

        public Integer getLength() {
            return length;
        }
    }

    public GeocodeBean getGeocodeBean() {
        return mGeocodeBean;
    }

    public void setGeocodeBean(GeocodeBean mGeocodeBean) {
        this.mGeocodeBean = mGeocodeBean;
    }


}
