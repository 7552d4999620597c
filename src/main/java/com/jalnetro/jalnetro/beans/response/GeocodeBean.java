/*
 * Holds one geocoding result parsed by Gson from snake_case keys. It has a list of address
 * components, each with a long and short name and type tags, and a geometry holding a
 * latitude/longitude location. Every nested class is Serializable, so a GeocodeBean can sit inside
 * the Serializable UserAddressesBean.
 */
package com.jalnetro.jalnetro.beans.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GeocodeBean implements Serializable {

    @Expose
    @SerializedName("address_components")
    private ArrayList<AddressComponent> addressComponents = new ArrayList<>();

    @Expose
    @SerializedName("geometry")
    private Geometry geometry;

    /**
     * placeId is parsed but has no getter.
     */
    @Expose
    @SerializedName("place_id")
    private String placeId;

    public Geometry getGeometry() {
        return geometry;
    }

    public ArrayList<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public static class AddressComponent implements Serializable{

        @Expose
        @SerializedName("long_name")
        private String longName;
        @Expose
        @SerializedName("short_name")
        private String shortName;
        /**
         * getTypes returns these tags, and a caller can use them to pick one component out of the
         * list.
         */
        @Expose
        @SerializedName("types")
        private ArrayList<String> types = new ArrayList<>();

        public String getLongName() {
            return longName;
        }

        public ArrayList<String> getTypes() {
            return types;
        }
    }

    public static class Geometry implements Serializable {

        @Expose
        @SerializedName("location")
        private LocationBean location;

        public LocationBean getLocation() {
            return location;
        }

        /**
         * Lets a caller replace the location after parsing.
         */
        public void setLocation(LocationBean location) {
            this.location = location;
        }
    }

    public static class LocationBean implements Serializable{

        /**
         * Missing keys leave 0.0, which cannot be told apart from a real coordinate of 0.
         */
        @Expose
        @SerializedName("lat")
        private double lat;
        @Expose
        @SerializedName("lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
