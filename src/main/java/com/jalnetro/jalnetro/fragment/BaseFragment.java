package com.jalnetro.jalnetro.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.activity.MainActivity;
import com.jalnetro.jalnetro.other.IWaiterApplication;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every screen shown in MainActivity: on resume it sets the toolbar title, the drawer lock
 * and the selected drawer item from the overridable getters below; the view's subscriptions end
 * with the view.
 */
public class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    /**
     * Null until a subclass creates it in onCreateView. call needs it, and onDestroyView ends it.
     * Each view needs a new one, because an unsubscribed CompositeSubscription unsubscribes
     * whatever is added to it later.
     */
    protected CompositeSubscription subscriptions;

    @Override
    public void onResume() {
        super.onResume();
        // The cast in getMainActivity holds only while the fragment sits in MainActivity.
        getMainActivity().getAppTitle().setText(getTitle());
        getMainActivity().getDrawer().getDrawerLayout().setDrawerLockMode(isDrawerEnabled()
                ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 0 means none, and then the drawer's selection is left as it is.
        if (getSelectedItem() > 0) {
            getMainActivity().getDrawer().setSelection(getSelectedItem(), false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the subclass never created it.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    public MainActivity getMainActivity() {
        // Null before attach and after detach.
        return (MainActivity) getActivity();
    }

    public IWaiterApplication getApplication() {
        return IWaiterApplication.getInstance();
    }

    /**
     * Without a restaurant (the process was restarted and lost it), goes back to the start screen.
     */
    public void checkRestaurantBean(String tag) {
        if (getApplication().getRestaurantBean() == null) {
            sendCrashliticLog(tag + ": no restaurant, back to the start screen");
            // The running MainActivity gets the intent in onNewIntent, which shows the start screen.
            startActivity(new Intent(getActivity(), MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    public void sendCrashliticLog(String msg) {
        Crashlytics.log(Log.DEBUG, TAG, msg);
    }

    public void openLink(String url) {
        // Throws ActivityNotFoundException when no app handles the url.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Shows a failed request's message, or a generic error when it has none.
     */
    public void checkApiCallError(String message) {
        // An answer can arrive after the fragment has left. getString would then throw for lack of
        // a context, so nothing is shown.
        if (isAdded()) {
            Toast.makeText(getActivity(), message != null ? message : getString(R.string.dilog_error_title),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs a request on the io threads and hands its answer to the main thread; a failure shows the
     * generic error. The screen's subscriptions must exist.
     */
    protected <T> void call(Observable<T> request, Action1<T> onAnswer) {
        // Without the error action, RxJava would throw OnErrorNotImplementedException. The
        // failure's own message is dropped for the generic one.
        subscriptions.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, e -> checkApiCallError(null)));
    }

    public void removeToolbar() {
        getMainActivity().hideToolbar();
    }

    public void showToolbar() {
        getMainActivity().showToolbar();
    }

    protected String getTitle() {
        return "";
    }

    protected boolean isDrawerEnabled() {
        return false;
    }

    /**
     * The drawer item (1..5, MainActivity.DRAWER_ITEM_*) to mark selected; 0 for none.
     */
    protected long getSelectedItem() {
        return 0;
    }
}
