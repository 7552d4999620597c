/*
 * Checks MenuItemBean's bookkeeping without Android: quantities kept per chosen add-on list, and
 * prices in cents with add-ons and a percentage discount.
 */
package com.jalnetro.jalnetro.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MenuItemBeanTest {
    private final MenuAddonBean group = new MenuAddonBean();
    private final List<MenuAddonBean.MenuAddonItem> cheese = Collections.singletonList(group.newItemInstance(7, "Cheese", 2.5));

    private MenuItemBean item() {
        MenuItemBean item = new MenuItemBean();
        item.setPrice(9.99f);
        return item;
    }

    @Test
    public void quantitiesAreKeptPerAddonSelection() {
        MenuItemBean item = item();
        item.addItemWithAddon(2, cheese);
        item.addItemWithAddon(1, null);
        // A separate list with an equal add-on joins the first cheese entry, so selections are
        // matched by content: 2 + 1 = 3 for cheese, while null counts as the empty selection.
        item.addItemWithAddon(1, Collections.singletonList(group.newItemInstance(7, "Cheese", 2.5)));

        assertEquals(3, item.getQuantityForOrderedAddons(cheese));
        assertEquals(1, item.getQuantityForOrderedAddons(Collections.emptyList()));
        assertEquals(4, item.getQuantity());
        assertEquals(2, item.getOrderedAddonsSet().size());

        // Going to zero drops the cheese entry; the plain entry keeps the item ordered until it
        // too is removed.
        item.addItemWithAddon(-3, cheese);
        assertEquals(0, item.getQuantityForOrderedAddons(cheese));
        assertEquals(1, item.getOrderedAddonsSet().size());
        assertTrue(item.isOrdered());
        item.addItemWithAddon(-1, null);
        assertFalse(item.isOrdered());
    }

    @Test
    public void pricesInCentsIncludeAddonsAndTheCategoryDiscount() {
        MenuItemBean item = item();
        List<MenuAddonBean.MenuAddonItem> two = Arrays.asList(cheese.get(0), group.newItemInstance(8, "Ham", 1));

        // 9.99 + 2.50 + 1.00 = 13.49, so 1349; with 10% off 1214.1 becomes 1214, and false as
        // third argument leaves the price undiscounted.
        assertEquals(1349, item.getPriceWithAddonWithoutDiscountCents(two), 0);
        assertEquals(1214, item.getPriceWithAddonWithDiscountCents(two, 10, true), 0);
        assertEquals(1349, item.getPriceWithAddonWithDiscountCents(two, 10, false), 0);

        item.addItemWithAddon(2, cheese);
        item.addItemWithAddon(1, null);
        // 2 x (12.49 - 25%) + 1 x (9.99 - 25%) = 2 x 937 + 749
        assertEquals(2623, item.getTotalPriceCents(25), 0);
        // Without a discount: 2 x 1249 + 999 = 3497.
        assertEquals(3497, item.getTotalPriceCents(0), 0);
    }
}
