/*
 * Holds the user details that Gson writes into a request body, with each field's JSON key set by
 * @SerializedName. The field defaults put 1 in platform, a device description from
 * Util.getDevInfo() in platformInfo and empty strings in the text fields, so a bean built from a
 * device token alone still carries every one of those keys with a value. One constructor sets only
 * the device token; the other sets the profile fields and opt-in options and leaves the token
 * empty.
 */
package com.jalnetro.jalnetro.beans.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnetro.jalnetro.beans.OptInOptionBean;
import com.jalnetro.jalnetro.other.Util;

public class UserBean {

    @Expose
    @SerializedName("platform")
    private int platform = 1;

    @Expose
    @SerializedName("platformInfo")
    private String platformInfo = Util.getDevInfo().toString();

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("zipCode")
    private String zipCode = "";

    @Expose
    @SerializedName("address")
    private String address = "";

    @Expose
    @SerializedName("phone")
    private String phone = "";

    @Expose
    @SerializedName("androidDeviceToken")
    private String androidDeviceToken = "";

    @Expose
    @SerializedName("logoutDeviceToken")
    private String logoutDeviceToken = "";

    public UserBean() {
    }

    public UserBean(String androidDeviceToken){
        super();
        this.androidDeviceToken = androidDeviceToken;
    }



    @Expose
    @SerializedName("address2")
    private String address2;

    @Expose
    @SerializedName("optInOptions")
    private OptInOptionBean optInOptions;

    /**
     * androidDeviceToken is not assigned here and keeps its empty default.
     */
    public UserBean(String name, String zipCode, String address,String address2,
                    String phone, OptInOptionBean optInOptionBean) {
        this.name = name;
        this.zipCode = zipCode;
        this.address = address;
        this.address2 = address2;
        this.phone = phone;
        this.optInOptions = optInOptionBean;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * logoutDeviceToken has a setter but no getter, so it is only written out when the bean is
     * serialized.
     */
    public void setLogoutDeviceToken(String logoutDeviceToken) {
        this.logoutDeviceToken = logoutDeviceToken;
    }
}
