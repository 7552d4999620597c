/*
 * Builds the body sent when a guest orders without an account: the constructor takes the contact
 * details, and platform and platformInfo are filled in as the object is created. There are no
 * getters; the annotations map each field to its JSON key.
 */
package com.jalnetro.jalnetro.beans.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnetro.jalnetro.beans.OptInOptionBean;
import com.jalnetro.jalnetro.other.Util;

/**
 * Request body of User/CreateGuestUser: the contact data of a guest who orders without an account.
 */
public class GuestUserBean {
    @Expose
    @SerializedName("platform")
    private int platform = 1;
    /**
     * Evaluated once for each new instance, from whatever Util.getDevInfo() returns at that
     * moment.
     */
    @Expose
    @SerializedName("platformInfo")
    private String platformInfo = Util.getDevInfo().toString();
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("zipCode")
    private String zipCode;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("address2")
    private String address2;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("optInOptions")
    private OptInOptionBean optInOptions;

    public GuestUserBean(String name, String zipCode, String address, String address2, String phone, String email,
                         OptInOptionBean optInOptions) {
        this.name = name;
        this.zipCode = zipCode;
        this.address = address;
        this.address2 = address2;
        this.phone = phone;
        this.email = email;
        this.optInOptions = optInOptions;
    }
}
