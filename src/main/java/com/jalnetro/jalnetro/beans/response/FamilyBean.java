/*
 * Holds the family-level configuration parsed by Gson: app store publishing data and links, social
 * ids, logo and background image paths with their MIME types, domains, account and SMS fields, a
 * guest-login flag, the delivery price mode and the family's restaurants. Only the family id,
 * name, restaurant list and delivery price mode have accessors; the other fields are parsed but
 * cannot be read through this class.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnetro.jalnetro.beans.RestaurantBean;

import java.util.ArrayList;

public class FamilyBean {

    @Expose
    @SerializedName("ApplePublishDate")
    private String applePublishDate;
    @Expose
    @SerializedName("AppleVersion")
    private String appleVersion;
    @Expose
    @SerializedName("AppleBundleId")
    private String appleBundleId;
    @Expose
    @SerializedName("GooglePublishDate")
    private String googlePublishDate;
    @Expose
    @SerializedName("GoogleBundleId")
    private String googleBundleId;
    @Expose
    @SerializedName("GoogleVersion")
    private String googleVersion;
    @Expose
    @SerializedName("FacebookId")
    private String facebookId;
    @Expose
    @SerializedName("GoogleId")
    private String googleId;
    @Expose
    @SerializedName("AppStoreLink")
    private String appStoreLink;
    @Expose
    @SerializedName("GooglePlayAppLink")
    private String googlePlayAppLink;
    @Expose
    @SerializedName("MetaTag")
    private String metaTag;
    @Expose
    @SerializedName("OurMenu")
    private String ourMenu;
    @Expose
    @SerializedName("OurLocation")
    private String ourLocation;
    @Expose
    @SerializedName("MakeOrderLink")
    private String makeOrderLink;
    @Expose
    @SerializedName("LogoPath")
    private String logoPath;
    @Expose
    @SerializedName("RealLogoPath")
    private String realLogoPath;
    @Expose
    @SerializedName("LogoMimeType")
    private String logoMimeType;
    @Expose
    @SerializedName("MobileLogoPath")
    private String mobileLogoPath;
    @Expose
    @SerializedName("MobileLogoMimeType")
    private String mobileLogoMimeType;
    @Expose
    @SerializedName("About")
    private String about;
    @Expose
    @SerializedName("Subdomain")
    private String subdomain;
    @Expose
    @SerializedName("Domain")
    private String domain;
    @Expose
    @SerializedName("ExternalDomain")
    private String externalDomain;
    @Expose
    @SerializedName("CSSName")
    private String cSSName;
    @Expose
    @SerializedName("FamilyId")
    private int familyId;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("AppFlavor")
    private String appFlavor;
    @Expose
    @SerializedName("AccountNumber")
    private String accountNumber;
    @Expose
    @SerializedName("SmsSender")
    private String smsSender;
    @Expose
    @SerializedName("GuestLoginEnabled")
    private boolean guestLoginEnabled;
    /**
     * Int field, so it reads as 0 when the key is absent.
     */
    @Expose
    @SerializedName("DeliveryPriceModeId")
    private int deliveryPriceModeId;
    /**
     * Gson matches this key text exactly, so the list fills only from a JSON key spelled
     * "Resturants". Renaming the Java field has no effect, but changing this string does.
     */
    @Expose
    @SerializedName("Resturants")
    private ArrayList<RestaurantBean> restaurants = new ArrayList<>();
    @Expose
    @SerializedName("BackgroundPath")
    private String backgroundPath;
    @Expose
    @SerializedName("RealBackgroundPath")
    private String realBackgroundPath;
    @Expose
    @SerializedName("BackgroundMimeType")
    private String backgroundMimeType;
    @Expose
    @SerializedName("DefaultImagePath")
    private String defaultImagePath;

    public int getFamilyId() {
        return familyId;
    }

    /**
     * The setters let a caller change the id and name after parsing.
     */
    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RestaurantBean> getRestaurants() {
        return restaurants;
    }

    public int getDeliveryPriceModeId() {
        return deliveryPriceModeId;
    }
}
