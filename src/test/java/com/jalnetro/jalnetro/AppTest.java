package com.jalnetro.jalnetro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnetro.jalnetro.activity.MainActivity;
import com.jalnetro.jalnetro.network.NetworkService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the screen tests: the app as it runs, MainActivity in Robolectric against the backend stand-in
 * (one per sandbox, like the NetworkService singleton that points at it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public abstract class AppTest {
    protected Backend backend;
    protected MainActivity activity;

    /**
     * Read when JUnit creates the test instance, before startBackend changes the default, so
     * restoreZone puts back the JVM's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startBackend() {
        // Android's clock (android.text.format.Time, which the opening hours read) starts at 1970 in Robolectric.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The app and the backend read local time: a zone where it is 12:xx now keeps every test inside the hours.
        int offset = 12 - (int) (System.currentTimeMillis() / 3600000 % 24);
        // Etc/GMT names invert the sign. At 09:xx UTC the offset is 3, giving Etc/GMT-3, which is
        // UTC+3, so local time is 12:xx. At 20:xx UTC it gives Etc/GMT+8. The offset stays within
        // -11 to 12.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset)));
        // Shared within the sandbox, so users and seed changes made by one test are seen by the
        // tests after it.
        backend = Backend.shared();
        useServer(backend.url());
    }

    /** Points NetworkService at the URL; the next request makes it anew. */
    protected static void useServer(String url) {
        NetworkService.SERVER_START_POINT = url;
        // NetworkService keeps the context it was first made with; each test has a new application.
        try {
            // The field name must match NetworkService's. If it is renamed, every test fails here
            // with IllegalStateException.
            Field instance = NetworkService.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Launches the app and lets the start screen load. */
    protected MainActivity start() {
        // Runs before the activity is built, as on a device, where providers start ahead of any
        // activity.
        startProviders();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Android starts the manifest's content providers (the SDKs' start-up) with the app; Robolectric does not. */
    @SuppressWarnings("unchecked")
    private static void startProviders() {
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(info.name), info.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until it and the network (RxJava io threads) have been quiet for a while. */
    protected void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        // Returns after 400 ms with nothing to run on the main looper, or after 10 s without
        // failing. Network replies posted from io threads restart the quiet window when they run.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            sleep();
        }
    }

    /**
     * Idles the looper before each check, and fails after 10 s with the visible texts in the
     * message.
     */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; screen: " + screenText());
            }
            sleep();
        }
    }

    /** Opens a screen as the app does, by its FragmentOptions index, and lets it load. */
    protected Fragment open(int index) {
        activity.selectFragment(index);
        settle();
        return current();
    }

    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    protected void click(int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id) + " on screen: " + screenText());
        }
        view.performClick();
        settle();
    }

    /** The texts a person sees: every shown TextView, one per line. */
    protected String screenText() {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private static void sleep() {
        try {
            // The poll interval for settle and waitUntil. It also gives io threads time to post
            // their results.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
