/*
 * Provides the shared steps for the order-flow tests: open a restaurant's menu, add items with
 * their addons, move to the payment sheet and pay. Every step acts on the live activity and
 * settles the main looper, so each assertion sees the screen that results. The application
 * singleton `app` holds the restaurant, menu and basket that the screens read and write, so
 * subclasses check it alongside the screen text.
 */
package com.jalnetro.jalnetro.order;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.jalnetro.AppTest;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;
import com.jalnetro.jalnetro.fragment.CustomizeOrderFragment;
import com.jalnetro.jalnetro.other.IWaiterApplication;
import com.jalnetro.jalnetro.other.ProfileUtils;

import java.time.Duration;

/** Order screens from the app's start: a restaurant's menu (logged in or not), the basket, the payment sheet. */
public abstract class OrderTest extends AppTest {
    /**
     * The same instance the screens use, so its menu and restaurant reflect what the UI loaded.
     */
    protected final IWaiterApplication app = IWaiterApplication.getInstance();

    /** Start → collection → the restaurant's menu; a new user is logged in unless email is null. */
    protected void startAt(String restaurant, long restaurantId, String email) {
        start();
        if (email != null) {
            // Saved before choosing collection, so the menu and basket see a logged-in user.
            ProfileUtils.saveProfileToken(activity, backend.addUser(email, "secret123", "Ann"));
        }
        click(R.id.collectionBtn);
        tap(restaurant);
        // Matching the id keeps an earlier restaurant's menu, still held by the app, from passing
        // the wait.
        waitUntil(() -> app.getRestaurantMenu() != null && app.getRestaurantBean().getId() == restaurantId);
    }

    /** On the menu: + on the item's row (its category opened), customized with the addons; - for a negative quantity. */
    protected void add(String item, int quantity, String... addons) {
        // Scans the loaded menu for the item's category. When titles repeat, the last match wins;
        // with no match the name stays null.
        String category = null;
        for (MenuCategoryBean c : app.getRestaurantMenu()) {
            for (MenuItemBean i : c.getMenuItems()) {
                category = i.getTitle().equals(item) ? c.getTitle() : category;
            }
        }
        // The category is tapped only when the item is hidden, because tapping an open category
        // collapses it.
        if (find(decor(), item) == null) {
            tap(category);
        }
        for (int i = 0; i < Math.abs(quantity); i++) {
            ((View) find(decor(), item).getParent()).findViewById(quantity < 0 ? R.id.menu_item_minus : R.id.menu_item_plus).performClick();
            // For an item with addon groups, + opens customization. The addons are tapped and "Add
            // to basket" returns to the menu before the next press.
            settle();
            if (current() instanceof CustomizeOrderFragment) {
                for (String addon : addons) {
                    tap(addon);
                }
                tap("Add to basket");
            }
        }
    }

    /** The payment sheet loads and grows. */
    protected void continueToPayment() {
        click(R.id.new_order_continue_btn);
        // The sheet animates in, so the looper's clock must advance before its rows exist.
        animate();
    }

    protected void animate() {
        // Moves the main looper's clock forward one second, so delayed runnables and animations
        // run, then drains what they post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** The sheet's rows take touches, not clicks. */
    protected void pay(String method) {
        // The search is limited to the payment list, so the same text elsewhere on screen cannot
        // match.
        View row = find(activity.findViewById(R.id.payment_methods_rc), method);
        // Climbs to the RecyclerView's direct child, the whole row, whose bounds are in the list's
        // coordinates.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // A point 9 px inside the row's top-left corner, in list coordinates, because the list
        // hit-tests its children by position.
        float x = row.getLeft() + 9, y = row.getTop() + 9;
        long now = SystemClock.uptimeMillis();
        // A down followed by an up at the same time and point is handled by the list's touch
        // listener as a tap on that row.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        settle();
    }

    /** Taps the shown text: the nearest view that takes the click. */
    protected void tap(String text) {
        View view = find(decor(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Same search as MenuTest's, depth-first with hidden views skipped, but typed as View; returns
     * null on no match.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
