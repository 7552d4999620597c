/*
 * Callback that receives the UserAddressesBean a screen selected.
 */
package com.jalnetro.jalnetro.listeners;

import com.jalnetro.jalnetro.beans.response.UserAddressesBean;

public interface OnAddressesSelectedListener {
    void onAddressesSelected(UserAddressesBean address);
}
