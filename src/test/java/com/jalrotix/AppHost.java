package com.jalrotix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalrotix.activity.Activity_Splash_Screen;
import com.jalrotix.activity.Activity_User_Login;
import com.jalrotix.activity.MainActivity;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part of starting the app, as a device does it: the manifest's Picasso provider, an
 * ANDROID_ID, time for postDelayed, and the main looper idled while AsyncTask replies arrive. Each
 * test gets a backend stand-in freshly started from its seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected BackendServer server;

    @Before
    public void startHost() throws Exception {
        server = BackendServer.start(URI.create(All_API_Listing.BASE_URL).getPort(), Paths.get("stubs/server/seed.json"));
        // A fresh process has a fresh Picasso; here its singleton would outlive the last test.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-under-test");
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (AsyncTasks run on real threads); its clock
     * moves on as real time does, for the delayed work of libraries such as Picasso.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the activity to start another screen of the given class and builds that screen. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " to start", () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !intent.getComponent().getClassName().equals(type.getName()))) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        return controller.get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Posts to the backend as another member's phone would (HttpParse, as the app does). */
    protected static String post(String url, String... keysAndValues) {
        HashMap<String, String> form = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) form.put(keysAndValues[i], keysAndValues[i + 1]);
        return new HttpParse().postRequest(form, url);
    }

    /** Starts the app from its launcher and waits for the login screen. */
    protected static Activity_User_Login startToLogin() {
        Activity_Splash_Screen splash = open(Activity_Splash_Screen.class);
        passTime(2000);
        return next(splash, Activity_User_Login.class);
    }

    /** Gives the view the focus, as a tap does (Robolectric tracks the activity's focus itself). */
    protected static void focus(Activity activity, View view) {
        view.requestFocus();
        shadowOf(activity).setCurrentFocus(view);
    }

    /** Types the credentials into the login screen and taps Login. */
    protected static void typeLogin(Activity_User_Login login, String user, String password) {
        TextView userField = login.findViewById(R.id.etxUsename);
        focus(login, userField);
        userField.setText(user);
        ((TextView) login.findViewById(R.id.etxPassword)).setText(password);
        View button = login.findViewById(R.id.btnLogin);
        assertNotNull(button);
        button.performClick();
    }

    /** Starts the app, logs in and returns the home screen. */
    protected static MainActivity logIn(String user, String password) {
        Activity_User_Login login = startToLogin();
        typeLogin(login, user, password);
        return next(login, MainActivity.class);
    }
}
