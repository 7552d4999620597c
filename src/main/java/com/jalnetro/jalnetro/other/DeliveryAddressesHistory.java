/*
 * Keeps two newest-first lists, delivery addresses and phone numbers, each capped at ten, and
 * stores the whole object in an app-private file through Java serialization. loadFromFile falls
 * back to an empty object and saveToFile overwrites the file, so callers load, add entries, then
 * save.
 */
package com.jalnetro.jalnetro.other;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressesHistory implements Serializable{

    private static final String TAG = "DeliveryAddressesHistory";
    private static final int MAX_HISTORY_SIZE = 10;
    private static final String FILE_NAME = "hist";

    private List<String> mAddresses = new ArrayList<>();
    private List<String> mPhones = new ArrayList<>();

    public DeliveryAddressesHistory() {}

    /**
     * Returns the live list, so changes made by callers alter the history and what gets saved.
     */
    public List<String> getAddresses() {
        return mAddresses;
    }

    public List<String> getPhones() {
        return mPhones;
    }

    /**
     * Both lists get one entry per call, so their positions line up unless a caller edits them
     * through the getters; repeated values are kept, not merged.
     */
    public void addToHistory(String address, String phone) {
        addToHistory(mAddresses, address);
        addToHistory(mPhones, phone);
    }

    private void addToHistory(List<String> list, String item) {
        list.add(0, item);
        // An eleventh entry pushes out the oldest, last element.
        while (list.isEmpty() == false && list.size() > MAX_HISTORY_SIZE)
            list.remove(list.size() - 1);
    }

    public static DeliveryAddressesHistory loadFromFile(Context context) {
        DeliveryAddressesHistory history = null;
        // The file is closed even when its stream header can't be read.
        try (FileInputStream file = context.openFileInput(FILE_NAME);
             ObjectInputStream input = new ObjectInputStream(file)) {
            history = (DeliveryAddressesHistory)input.readObject();
        } catch (Exception ex) {
            IWLogs.w(TAG, "Could not load delivery history: " + ex.getMessage());
        }

        if(history == null)
            history = new DeliveryAddressesHistory();

        return history;
    }

    public void saveToFile(Context context) {
        ObjectOutputStream output = null;
        try {
            // MODE_PRIVATE replaces the file on each save.
            output = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
            output.writeObject(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
