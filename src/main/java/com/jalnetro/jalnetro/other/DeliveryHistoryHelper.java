/*
 * Remembers the three most recent postcodes and delivery addresses, newest first, each list in its
 * own app-private file written through Java serialization. The get methods return a fresh empty
 * list when the Context is null or the file can't be read. The save methods change the caller's
 * list in place (drop the duplicate, trim, prepend) and then overwrite the file, so the usual
 * order is get, then save with that same list.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;

import com.jalnetro.jalnetro.beans.response.UserAddressesBean;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class DeliveryHistoryHelper {
    private static final String FILE_NAME_POSTCODE = "postCodes.ser";
    private static final String FILE_NAME_ADDRESSES = "addresses.ser";
    private static final int MAX_SIZE = 3;

    public static ArrayList<String> getPostcodes(Context context) {
        ArrayList<String> history = null;
        if (context != null) {
            try (FileInputStream file = context.openFileInput(FILE_NAME_POSTCODE);
                 ObjectInputStream input = new ObjectInputStream(file)) {
                history = (ArrayList<String>) input.readObject();
            } catch (ClassNotFoundException | IOException ex) {
                ex.printStackTrace();
                history = new ArrayList<>();
            }
        } else {
            history = new ArrayList<>();
        }
        return history;
    }

    public static void savePostcodes(Context context, ArrayList<String> postCodes, String currentPostcode) {
        // Any null argument makes the call do nothing; the list is changed before writing, so the
        // caller sees the new order even if the write fails.
        if (context != null && postCodes != null && currentPostcode != null) {
            DeliveryHistoryHelper.addPostcode(postCodes, currentPostcode);
            try (FileOutputStream file = context.openFileOutput(FILE_NAME_POSTCODE, Context.MODE_PRIVATE);
                 ObjectOutputStream output = new ObjectOutputStream(file)) {
                output.writeObject(postCodes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static void addPostcode(ArrayList<String> postCodes, String currentPostcode) {
        if (postCodes.isEmpty()) {
            postCodes.add(currentPostcode);
        } else {
            // ArrayList.remove(Object) drops only the first equal entry, so a repeated postcode
            // moves to the front instead of appearing twice.
            postCodes.remove(currentPostcode);
            // Trims to two entries so the prepend leaves at most three: [A, B, C] plus D gives [D,
            // A, B], and [A, B, C] plus B gives [B, A, C].
            while (postCodes.size() >= MAX_SIZE) {
                postCodes.remove(postCodes.size() - 1);
            }
            postCodes.add(0, currentPostcode);
        }
    }

    public static ArrayList<UserAddressesBean> getAddresses(Context context) {
        ArrayList<UserAddressesBean> history = null;
        if (context != null) {
            try (FileInputStream file = context.openFileInput(FILE_NAME_ADDRESSES);
                 ObjectInputStream input = new ObjectInputStream(file)) {
                history = (ArrayList<UserAddressesBean>) input.readObject();
            } catch (ClassNotFoundException | IOException ex) {
                ex.printStackTrace();
                history = new ArrayList<>();
            }
        } else {
            history = new ArrayList<>();
        }
        return history;
    }

    public static void saveAddresses(Context context, ArrayList<UserAddressesBean> userAddresses, UserAddressesBean currentAddress) {
        if (context != null && userAddresses != null && currentAddress != null) {
            DeliveryHistoryHelper.addAddresses(userAddresses, currentAddress);
            try (FileOutputStream file = context.openFileOutput(FILE_NAME_ADDRESSES, Context.MODE_PRIVATE);
                 ObjectOutputStream output = new ObjectOutputStream(file)) {
                output.writeObject(userAddresses);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static void addAddresses(ArrayList<UserAddressesBean> userAddresses, UserAddressesBean currentAddress) {
        if (userAddresses.isEmpty()) {
            userAddresses.add(currentAddress);
        } else {
            // Addresses count as the same when their descriptions are equal; iterator.remove
            // deletes every match without a ConcurrentModificationException.
            Iterator<UserAddressesBean> iterator = userAddresses.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getDescription().equals(currentAddress.getDescription())) iterator.remove();
            }

            // As with postcodes, trimming to two before the prepend caps the list at three.
            while (userAddresses.size() >= MAX_SIZE) {
                userAddresses.remove(userAddresses.size() - 1);
            }
            userAddresses.add(0, currentAddress);
        }
    }

}
