/*
 * Robolectric tests that drive the app's splash, login, home and disconnected screens against the
 * in-memory BackendServer held in the inherited server field, and check both the screens and the
 * server's request log. Screen contents arrive after a screen opens, so each check polls with
 * waitUntil before it asserts. Two tests stop the server to cover an unreachable backend, and one
 * of them starts a fresh server on the app's own port.
 */
package com.jalrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalrotix.activity.Activity_Disconnected;
import com.jalrotix.activity.Activity_Splash_Screen;
import com.jalrotix.activity.Activity_User_Login;
import com.jalrotix.activity.MainActivity;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.other.All_API_Listing;

import org.junit.Test;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.file.Paths;

import backend.BackendServer;

/** Issue 2: start, log in, start again with the stored login, expiry notice, log out. */
public class StartLoginTest extends AppHost {

    @Test
    public void firstStartShowsLoginWithNoticeSuggestionsAndOptionTable() {
        Activity_User_Login login = startToLogin();
        // The notice is filled in after the screen opens, so it is polled for until it is not
        // empty.
        TextView scroller = login.findViewById(R.id.txtScroller);
        waitUntil("the notice", () -> scroller.getText().length() > 0);
        assertTrue(scroller.getText().toString().startsWith("Welcome! Complete your profile"));

        AutoCompleteTextView user = login.findViewById(R.id.etxUsename);
        waitUntil("the login names", () -> user.getAdapter() != null && user.getAdapter().getCount() > 0);
        assertTrue(contains(user.getAdapter(), "arjun"));

        // Reads the option table back through the app's own SQLiteHelper, with the login screen as
        // its context.
        SQLiteHelper db = new SQLiteHelper(login, null, null, 1);
        waitUntil("the option table", () -> !db.Get_Flag_Data("marital_status").isEmpty());
        assertEquals("3", db.get_Flag_Fm_Value("Divorcee"));
    }

    @Test
    public void loginOpensHomeAndWrongInputIsRefused() {
        Activity_User_Login login = startToLogin();
        // An empty user name is refused on the device with a toast, so the password given here
        // does not matter.
        typeLogin(login, "", "x");
        assertEquals("Enter Username!", ShadowToast.getTextOfLatestToast());

        typeLogin(login, "arjun", "wrong");
        // The wrong password yields a dialog only after the server replies, hence the wait. Retry
        // must clear the password field.
        waitUntil("the incorrect-login dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txRetry).performClick();
        assertEquals("", ((TextView) login.findViewById(R.id.etxPassword)).getText().toString());

        typeLogin(login, "arjun", "arjun123");
        MainActivity home = next(login, MainActivity.class);
        // showedToast compares the whole text, so the padding spaces must match exactly.
        assertTrue(ShadowToast.showedToast("   Login Successful !   "));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("W E L C O M E - Arjun"));
        assertTrue(home.findViewById(R.id.drawer_layout) != null);
        // The password travels only in the form bodies of the two requests that check it.
        for (String request : server.requests)
            if (request.contains("arjun123")) assertTrue(request, request.matches("POST /(Login_Checking|Get_User_Details)\n.*"));
    }

    @Test
    public void unreachableServerIsAskedForTheLoginNamesOnlyAFewTimes() throws Exception {
        // Stopping the server first makes the login screen's request for the login names fail.
        server.stop();
        open(Activity_User_Login.class);
        // Gives the screen one second of wall-clock time to retry, if it does.
        waitFor(1000);
        // The server is back: a screen still asking for the names would ask it now.
        server = BackendServer.start(URI.create(All_API_Listing.BASE_URL).getPort(), Paths.get("stubs/server/seed.json"));
        waitFor(1000);
        // The restarted server has a new, empty request log, so a GET /Get_Users seen here means
        // the screen kept asking after its first failures.
        assertTrue(server.requests.stream().noneMatch(request -> request.startsWith("GET /Get_Users")));
    }

    @Test
    public void expiredMemberGetsTheExpiredDialog() {
        Activity_User_Login login = startToLogin();
        typeLogin(login, "vikram", "vikram123");
        // Checking for txPaynow tells the expired dialog apart from other dialogs, such as the
        // incorrect-login one.
        waitUntil("the expired dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txPaynow) != null);
    }

    @Test
    public void storedLoginOpensHomeAndOfflineOpensDisconnected() {
        // After this login, the splash goes straight to the home screen.
        logIn("arjun", "arjun123");

        Activity_Splash_Screen splash = open(Activity_Splash_Screen.class);
        next(splash, MainActivity.class);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the active network so that it can be restored further down.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the splash leads to the disconnected screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity_Disconnected disconnected = next(open(Activity_Splash_Screen.class), Activity_Disconnected.class);
        disconnected.findViewById(R.id.btnRetry).performClick();
        // Retry while still offline must start nothing.
        assertTrue(shadowOf(disconnected).getNextStartedActivity() == null);

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, Retry reopens the splash.
        disconnected.findViewById(R.id.btnRetry).performClick();
        next(disconnected, Activity_Splash_Screen.class);

        // A server that cannot be reached is handled as no network.
        server.stop();
        next(open(Activity_Splash_Screen.class), Activity_Disconnected.class);
    }

    @Test
    public void memberCloseToExpiryIsNotifiedAtStart() {
        logIn("kavya", "kavya123");
        next(open(Activity_Splash_Screen.class), MainActivity.class);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first notification posted. The text is read from the "android.bigText"
        // extra, so the notice must carry big text for this to work.
        String text = shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.bigText").toString();
        assertTrue(text, text.contains("going to expire within 2 Days"));
    }

    @Test
    public void logoutEndsTheLoginOnServerAndDevice() {
        MainActivity home = logIn("arjun", "arjun123");
        // Selects logout directly through onOptionsItemSelected with a fake menu item, then
        // confirms it in the dialog that opens.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_Logout));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtLogout).performClick();
        next(home, Activity_User_Login.class);
        // Logout must empty the stored user table.
        assertEquals(0, new SQLiteHelper(home, null, null, 1).getRowCountUser());

        Activity_Splash_Screen splash = open(Activity_Splash_Screen.class);
        passTime(2000);
        // With no stored login, the splash now leads to the login screen instead of home.
        next(splash, Activity_User_Login.class);
        // Asks the server directly for this device's login status; "N" means the logout also
        // reached the server.
        assertEquals("N", post(All_API_Listing.Get_Login_Status, "android_id", "device-under-test"));
    }

    /**
     * Waits at least millis of wall-clock time by polling through waitUntil. For example, with
     * millis 1000 it returns once more than 1000 ms have passed. The strict > makes it return only
     * after the deadline has passed.
     */
    private static void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(millis + " ms", () -> System.currentTimeMillis() > end);
    }

    /**
     * The search is case-sensitive and goes by value.equals, so only an item equal to the string
     * counts. A null item never matches, and an empty adapter gives false.
     */
    private static boolean contains(ListAdapter adapter, String value) {
        for (int i = 0; i < adapter.getCount(); i++) if (value.equals(adapter.getItem(i))) return true;
        return false;
    }
}
