/*
 * Holds the response of a delivery-zone check: a result flag, error text, a list of errors, an
 * error code and a delivery price mode. It also holds a nested AddressResponse with the price,
 * minimum order, distance and destination address parts for the address that was checked. Both
 * classes are Serializable, so the whole response can be stored or passed on.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliveryZoneRadiusBean implements Serializable {

    @Expose
    @SerializedName("AddressResponse")
    private AddressResponse addressResponse;

    @Expose
    @SerializedName("ZipCodeResponse")
    private Object zipCodeResponse;

    @Expose
    @SerializedName("result")
    private boolean result;

    @Expose
    @SerializedName("error")
    private String error;

    @Expose
    @SerializedName("errors")
    private ArrayList<String> errors = null;

    @Expose
    @SerializedName("errorCode")
    private int errorCode;

    @Expose
    @SerializedName("DeliveryPriceMode")
    private int deliveryPriceMode;


    public AddressResponse getAddressResponse() {
        return addressResponse;
    }

    public boolean isResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getDeliveryPriceMode() {
        return deliveryPriceMode;
    }

    /**
     * Must implement Serializable too, or Java serialization of an outer bean that holds one would
     * fail.
     */
    public static class AddressResponse implements Serializable{

        @Expose
        @SerializedName("MaximumDistance")
        private String maximumDistance;

        @Expose
        @SerializedName("Price")
        private double price;

        @Expose
        @SerializedName("DeliveryMinAmount")
        private double deliveryMinAmount;

        @Expose
        @SerializedName("Distance")
        private double distance;

        @Expose
        @SerializedName("DisplayDistance")
        private String displayDistance;

        @Expose
        @SerializedName("Found")
        private boolean found;

        @Expose
        @SerializedName("DestinationAddress")
        private ArrayList<String> destinationAddress = new ArrayList<>();

        @Expose
        @SerializedName("OriginAddress")
        private String originAddress;

        public double getPrice() {
            return price;
        }

        public double getDeliveryMinAmount() {
            return deliveryMinAmount;
        }

        public String getMaximumDistance() {
            return maximumDistance;
        }

        public double getDistance() {
            return distance;
        }

        public String getDisplayDistance() {
            return displayDistance;
        }

        public ArrayList<String> getDestinationAddress() {
            return destinationAddress;
        }
    }
}
