/*
 * Refreshes a menu list row's quantity label and minus button for one menu item, and keeps a
 * shared set of selected item IDs in step with that item's total quantity.
 */
package com.jalnetro.jalnetro.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;

import java.util.HashSet;
import java.util.List;

public class AdapterTools {

    public static void showMinusAndQuantity(
            MenuItemBean pCurrentMenuItem,
            ImageView pListPosQtyMinusIV,
            TextView pListPosQtyTV,
            HashSet<Long> pSelectedRestaurantItemsID,
            List<MenuAddonBean.MenuAddonItem> pSelectedAddons,
            boolean pIsAnyAddonsAvailable
    ) {
        int aQuantity;
        // The per-addon count is used only when an addon selection is passed and the caller says
        // no addons are available; otherwise the item's overall quantity is shown.
        if (pSelectedAddons != null && !pIsAnyAddonsAvailable) {
            aQuantity = pCurrentMenuItem.getQuantityForOrderedAddons(pSelectedAddons);
        } else {
            aQuantity = pCurrentMenuItem.getQuantity();
        }
        if (pListPosQtyTV != null && pListPosQtyMinusIV != null) {
            if (aQuantity > 0) {
                pListPosQtyTV.setVisibility(View.INVISIBLE);
                pListPosQtyTV.setText(aQuantity + "x");
                pListPosQtyTV.setVisibility(View.VISIBLE);
                pListPosQtyMinusIV.setVisibility(View.VISIBLE);
            } else {
                pListPosQtyTV.setVisibility(View.INVISIBLE);
                pListPosQtyTV.setText("");
                pListPosQtyTV.setVisibility(View.VISIBLE);
                pListPosQtyMinusIV.setVisibility(View.INVISIBLE);
            }
        }
        // This runs even when the views are null, and it uses the overall quantity rather than
        // aQuantity: a total of 2 keeps the ID in the set even if the addon count shown is 0.
        if (pCurrentMenuItem.getQuantity() > 0) {
            pSelectedRestaurantItemsID.add(pCurrentMenuItem.getRestaurantMenuItemId());
        } else {
            pSelectedRestaurantItemsID.remove(pCurrentMenuItem.getRestaurantMenuItemId());
        }
    }

}
