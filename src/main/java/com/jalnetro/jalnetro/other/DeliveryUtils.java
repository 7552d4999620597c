/*
 * Builds the two text lines of a zone-based delivery address from the geocode components stored on
 * a UserAddressesBean. It also picks the country-specific delivery-areas hint string and answers
 * whether delivery is possible or a mode is zone-based.
 */
package com.jalnetro.jalnetro.other;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.beans.response.GeocodeBean;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;

import java.util.ArrayList;

public class DeliveryUtils {
    private static final int ZONE_BASE_DELIVERY_MODE = 1;

    public static String createZoneBaseAddress1(UserAddressesBean address) {
        String part1 = "";
        String part2 = "";
        if (address != null) {
            part1 = getZoneBaseDeliveryAddressesInfo(address, "route");
            part2 = getZoneBaseDeliveryAddressesInfo(address, "street_number");
        }
        // Gives the route, then the street number, separated by a space with a trailing space:
        // route Main St and number 5 give "Main St 5 ", and a null address gives two spaces.
        return part1 + " " + part2 + " ";
    }

    public static String createZoneBaseAddress2(UserAddressesBean address) {
        String part1 = "";
        String part2 = "";
        if (address != null) {
            part1 = getZoneBaseDeliveryAddressesInfo(address, "postal_code");
            part2 = getZoneBaseDeliveryAddressesInfo(address, "sublocality");
            // Sublocality wins; locality is tried only when no component carries the sublocality
            // type.
            if (part2.isEmpty()) {
                part2 = getZoneBaseDeliveryAddressesInfo(address, "locality");
            }
        }
        return part1 + " " + part2;
    }

    /**
     * Returns the long name of the last component whose types include the key, because the loop
     * doesn't stop at the first match. Returns an empty string when there is no geocode or no
     * match.
     */
    private static String getZoneBaseDeliveryAddressesInfo(UserAddressesBean address, String key) {
        String out = "";
        if (address.getGeocodeBean() != null) {
            ArrayList<GeocodeBean.AddressComponent> components = address.getGeocodeBean().getAddressComponents();
            for (int i = 0; i < components.size(); i++) {
                ArrayList<String> types = components.get(i).getTypes();
                for (int j = 0; j < types.size(); j++) {
                    if (types.get(j).equals(key)) {
                        out = components.get(i).getLongName();
                    }
                }
            }
        }
        return out;
    }

    @StringRes
    public static int getHint(@Nullable RestaurantBean pRestaurantBean) {
        // A missing restaurant, a missing country and any code not listed below all fall back to
        // the Danish hint; codes are matched exactly, so lower-case codes also fall back.
        if (pRestaurantBean == null) {
            return R.string.delivery_areas_danish_hint;
        } else if (pRestaurantBean.getCountry() == null) {
            return R.string.delivery_areas_danish_hint;
        }
        switch (pRestaurantBean.getCountry().getCode()) {
            case "IE":
                return R.string.delivery_areas_ireland_hint;
            case "FR":
                return R.string.delivery_areas_france_hint;
            case "GB":
                return R.string.delivery_areas_great_britain_hint;
            case "AT":
                return R.string.delivery_areas_austrian_hint;
            case "DE":
                return R.string.delivery_areas_german_hint;
            case "SE":
                return R.string.delivery_areas_sweden_hint;
            default:
                return R.string.delivery_areas_danish_hint;
        }
    }

    public static boolean isDeliveryPossible(@Nullable RestaurantBean pRestaurantBean) {
        if (pRestaurantBean != null) {
            return pRestaurantBean.isCanDelivery();
        }
        return false;
    }

    public static boolean isZoneBaseDeliveryMode(int deliveryMode) {
        // Only mode 1 counts as zone-based.
        return deliveryMode == ZONE_BASE_DELIVERY_MODE;
    }

}
