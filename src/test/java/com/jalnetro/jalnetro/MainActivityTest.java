/*
 * Drives the running MainActivity through its drawer, the back button and the allergy screen,
 * checking which fragment fills the content container after each step.
 */
package com.jalnetro.jalnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.fragment.AllergyInfoFragment;
import com.jalnetro.jalnetro.fragment.MySettingsFragment;
import com.jalnetro.jalnetro.fragment.SelectDishesFragment;
import com.jalnetro.jalnetro.fragment.UserLoginFragment;
import com.jalnetro.jalnetro.other.AllergensUtils;
import com.jalnetro.jalnetro.other.IWaiterApplication;

import org.junit.Test;

/** The app's frame: drawer, login wall, back. */
public class MainActivityTest extends AppTest {

    @Test
    public void drawerOpensItsItemsBehindTheLoginWall() {
        start();
        Class<?>[] screens = {SelectDishesFragment.class, UserLoginFragment.class, UserLoginFragment.class,
                UserLoginFragment.class, MySettingsFragment.class};
        // The number each drawer item's screen must remember for after login; 0 marks an item that
        // opens without the login wall, so nothing is checked for it.
        int[] walled = {0, 9, 3, 4, 0};
        for (int position = 1; position <= 5; position++) {
            activity.getDrawer().setSelectionAtPosition(position, true);
            settle();
            assertEquals(screens[position - 1], current().getClass());
            if (walled[position - 1] != 0) {
                assertEquals(walled[position - 1], IWaiterApplication.getInstance().getNextFragmentId());
            }
        }
    }

    @Test
    public void backLeavesSettingsForTheMenuAndClosesTheAppOnTheStartScreen() {
        start();
        open(7);
        activity.onBackPressed();
        settle();
        assertTrue(current() instanceof SelectDishesFragment);
        // A second start() builds a new activity on the start screen, where back finishes the app
        // instead of changing screens.
        start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allergyInfoListsTheAllergensAndCloses() {
        start();
        assertTrue(open(26) instanceof AllergyInfoFragment);
        RecyclerView list = activity.findViewById(R.id.allergensRv);
        // The list shows one row per entry of the allergens data, and the first section's name is
        // among the visible texts.
        assertEquals(AllergensUtils.initAllergensData().size(), list.getAdapter().getItemCount());
        assertTrue(screenText().contains(AllergensUtils.initAllergensData().get(0).getSectionName()));
        click(R.id.closeView);
        assertTrue(current() instanceof SelectDishesFragment);
    }
}
