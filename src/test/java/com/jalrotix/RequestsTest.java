/*
 * Robolectric tests that drive member-to-member flows through the app's screens: viewing another
 * member's profile, reporting, blocking and unblocking, and sending, accepting, declining or
 * cancelling requests. Each test logs in through the inherited helpers and moves between screens
 * with simulated clicks and menu items. It then polls with waitUntil until a list, label or toast
 * shows the backend's answer. Some tests first set up backend state directly with post, so the
 * screens open onto an existing request, connection or block. The helpers at the end find rows by
 * the member-name label among the ListView's laid-out children, so rows past the screen's height
 * would not be found.
 */
package com.jalrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrotix.activity.Activity_Block_List;
import com.jalrotix.activity.Activity_My_Connects;
import com.jalrotix.activity.Activity_My_Requests;
import com.jalrotix.activity.Activity_Sel_Profile;
import com.jalrotix.activity.Activity_Sent_Requests;
import com.jalrotix.activity.Activity_Splash_Screen;
import com.jalrotix.activity.Activity_User_Login;
import com.jalrotix.activity.MainActivity;
import com.jalrotix.other.All_API_Listing;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Issue 5: another member's profile, requests received and sent, connections, the block list.
 *  A tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "h2000dp")
public class RequestsTest extends AppHost {

    /**
     * Backend member ids used as from_id and to_id in direct posts; the tests rely on them being
     * the ids of the members they log in as and look for by name (Arjun, Meera, Sneha).
     */
    private static final String ARJUN = "1", MEERA = "2", SNEHA = "5";

    @Test
    public void profileFromListRowShowsEverySectionAndCallDials() {
        // openRow waits for Arjun's row on Meera's home list before tapping it, so the tap never
        // lands on a list that is still loading.
        Activity_Sel_Profile profile = openRow(logIn("meera", "meera123"), "Arjun Kadamkar", Activity_Sel_Profile.class);
        // The profile fills in after the screen opens, so the registration id is awaited first;
        // the other fields are only asserted once it has arrived.
        waitUntil("the profile", () -> text(profile, R.id.txtReg_Id).equals("JR1001"));
        assertEquals("Arjun Vasant Kadamkar", text(profile, R.id.txtM_Name));
        assertEquals("Marathi", text(profile, R.id.txtMother_Tongue));
        assertEquals("Vasant Kadamkar", text(profile, R.id.txtFather_Name));
        assertEquals("B+", text(profile, R.id.txtBlood_Group));
        assertEquals("5' 10''", text(profile, R.id.txtHeight));
        assertEquals("Software Engineer", text(profile, R.id.txtOccupation));
        assertEquals("5' 0''", text(profile, R.id.txtMin_Height));
        // Tapping the preference header swaps sections: preference info becomes visible while
        // basic info is hidden.
        profile.findViewById(R.id.layPrefDet).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layPreferenceInfo1).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.layBasicInfo1).getVisibility());
        // Expected lists put " * " before each entry and a newline after it, so two cities read "
        // * Pune\n * Mumbai\n".
        assertEquals(" * Pune\n * Mumbai\n", text(profile, R.id.txtExp_City));
        assertEquals(" * Engineering\n * Science\n", text(profile, R.id.txtExp_Edu));
        assertEquals(" * Software Engineer\n * Teacher\n", text(profile, R.id.txtExp_Occ));
        assertEquals("arjun.kadamkar@mail.example", text(profile, R.id.txtEmail_Id));

        // The permission is granted before the tap, so the test covers the path where it is
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        profile.findViewById(R.id.imgCall1).performClick();
        // The intent started by the tap must be a dial action whose data is a tel: URI holding
        // Arjun's number.
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500001", dial.getDataString());
    }

    @Test
    public void expiredMembersContactDetailsReadNA() {
        // Vikram Sonwane is the member whose contact details are expected to be withheld.
        Activity_Sel_Profile profile = openRow(logIn("meera", "meera123"), "Vikram Sonwane", Activity_Sel_Profile.class);
        waitUntil("the profile", () -> text(profile, R.id.txtReg_Id).equals("JR1006"));
        // All four contact fields must read NA, and the call icon must be gone, so there is no
        // number to dial.
        for (int id : new int[] {R.id.txtEmail_Id, R.id.txtRes_Address, R.id.txtContact_No, R.id.txtContact_No2})
            assertEquals("NA", text(profile, id));
        assertEquals(View.GONE, profile.findViewById(R.id.imgCall1).getVisibility());
    }

    @Test
    public void reportNeedsACategoryThenIsRegistered() {
        Activity_Sel_Profile profile = openRow(logIn("meera", "meera123"), "Arjun Kadamkar", Activity_Sel_Profile.class);
        waitUntil("the profile", () -> text(profile, R.id.txtReg_Id).equals("JR1001"));

        // The first attempt presses the positive button with the category spinner left at its
        // default position, which must be refused with the toast below.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_report));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Time is moved on before the latest toast is read.
        passTime(10);
        assertEquals("Please select report category", ShadowToast.getTextOfLatestToast());

        // The dialog is opened a second time; index 1 picks a category other than the default that
        // caused the refusal.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_report));
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) report.findViewById(R.id.spinnerReportCategory)).setSelection(1);
        ((EditText) report.findViewById(R.id.report_description)).setText("Photos are not his");
        // Time passes before the click so the spinner's posted selection callback has run by the
        // time the report is sent.
        passTime(10);
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Registration is answered by the backend, so the success toast is awaited rather than
        // read at once.
        waitUntil("the report toast", () -> "Your complain has been registered with us.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void blockFromProfileHidesTheMemberFromTheLists() {
        Activity_Sel_Profile profile = openRow(logIn("meera", "meera123"), "Arjun Kadamkar", Activity_Sel_Profile.class);
        waitUntil("the profile", () -> text(profile, R.id.txtReg_Id).equals("JR1001"));
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_block));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The block is confirmed by the backend before the home screen is rebuilt below.
        waitUntil("the block toast", () -> "We have blocked this profile for you.".equals(ShadowToast.getTextOfLatestToast()));

        // Going back through the splash screen gives a fresh home screen, which loads its list
        // again after the block.
        MainActivity home = next(open(Activity_Splash_Screen.class), MainActivity.class);
        assertListShows(home, "Rohan Wakode", "Arjun Kadamkar", false);
        // The block works both ways: Arjun's list shows Sneha but no longer Meera.
        assertListShows(switchTo(home, "arjun", "arjun123"), "Sneha Gawande", "Meera Tambekar", false);
    }

    @Test
    public void blockBeforeTheProfileArrivesAnswersWithoutACrash() {
        // The home list is allowed to load before the server stops, so the row can still be
        // tapped.
        MainActivity home = logIn("meera", "meera123");
        waitForRow(home, "Arjun Kadamkar");
        // With the server stopped, the profile never loads, and block is chosen before any profile
        // data exists.
        server.stop();
        Activity_Sel_Profile profile = openRow(home, "Arjun Kadamkar", Activity_Sel_Profile.class);
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_block));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The failed block must end in this toast instead of a crash.
        waitUntil("the failure toast", () -> "Oops! Your request could not be completed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestReceivedIsAcceptedAndConnectsThePairOnBothSides() {
        MainActivity home = logIn("arjun", "arjun123");
        ListView list = home.findViewById(R.id.listView);
        waitUntil("Meera's row", () -> rowOf(list, "Meera Tambekar") != null);
        // Arjun sends a request from Meera's row on his home list, and the row's label changes to
        // "Request Sent" at once.
        rowOf(list, "Meera Tambekar").findViewById(R.id.laySend_Request).performClick();
        assertEquals("Request Sent", ((TextView) rowOf(list, "Meera Tambekar").findViewById(R.id.txtSend_Req)).getText().toString());
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_Sent_Req));
        // The request must also appear on Arjun's sent-requests screen.
        waitForRow(next(home, Activity_Sent_Requests.class), "Meera Tambekar");

        home = switchTo(home, "meera", "meera123");
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_My_Req));
        Activity_My_Requests requests = next(home, Activity_My_Requests.class);
        // Meera sees the request from Arjun and accepts it; the accept label changes before the
        // reply comes.
        View row = waitForRow(requests, "Arjun Kadamkar");
        row.findViewById(R.id.layAccept_Request).performClick();
        assertEquals("ACCEPTED", ((TextView) row.findViewById(R.id.txtAccept_Req)).getText().toString());
        // The hidden progress bar marks the backend's reply, so the connections below are checked
        // only after the acceptance was recorded.
        waitUntil("the accept reply", () -> requests.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        // The connection must show on both members' connection screens.
        home.findViewById(R.id.btnMyConnects).performClick();
        waitForRow(next(home, Activity_My_Connects.class), "Arjun Kadamkar");
        home = switchTo(home, "arjun", "arjun123");
        home.findViewById(R.id.btnMyConnects).performClick();
        waitForRow(next(home, Activity_My_Connects.class), "Meera Tambekar");
    }

    @Test
    public void declinedRequestLeavesTheListsAndMakesNoConnection() {
        // Sets up a request from Arjun to Meera directly on the backend before anyone logs in.
        post(All_API_Listing.Send_Member_Request, "from_id", ARJUN, "to_id", MEERA, "req_status", "1");
        MainActivity home = logIn("meera", "meera123");
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_My_Req));
        Activity_My_Requests requests = next(home, Activity_My_Requests.class);
        View row = waitForRow(requests, "Arjun Kadamkar");
        row.findViewById(R.id.layCancel_Req).performClick();
        assertEquals("DECLINED", ((TextView) row.findViewById(R.id.txtCancel_Req)).getText().toString());
        waitUntil("the decline reply", () -> requests.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // A decline must be answered without the request error toast.
        assertFalse(ShadowToast.showedToast("Error in requesting"));

        // Reopening the requests screen fetches it again, and it must now be empty, with no
        // connection made.
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_My_Req));
        waitForEmpty(next(home, Activity_My_Requests.class));
        home.findViewById(R.id.btnMyConnects).performClick();
        waitForEmpty(next(home, Activity_My_Connects.class));
    }

    @Test
    public void cancelledRequestLeavesBothMembersLists() {
        post(All_API_Listing.Send_Member_Request, "from_id", ARJUN, "to_id", MEERA, "req_status", "1");
        MainActivity home = logIn("arjun", "arjun123");
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_Sent_Req));
        Activity_Sent_Requests sent = next(home, Activity_Sent_Requests.class);
        View row = waitForRow(sent, "Meera Tambekar");
        row.findViewById(R.id.layCancel_Req).performClick();
        // Arjun cancels his own request from the sent list; the label changes before the reply.
        assertEquals("Request Cancelled", ((TextView) row.findViewById(R.id.txtCancel_Req)).getText().toString());
        waitUntil("the cancel reply", () -> sent.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        // After the cancel, Arjun's sent list and Meera's requests list must both come up empty.
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_Sent_Req));
        waitForEmpty(next(home, Activity_Sent_Requests.class));
        home = switchTo(home, "meera", "meera123");
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_My_Req));
        waitForEmpty(next(home, Activity_My_Requests.class));
    }

    @Test
    public void connectionsOpenAProfileAndASwipeOffersUnfriendAndBlock() {
        // Two connections give the list two rows, so one can be blocked while the other is still
        // shown.
        connect(ARJUN, MEERA);
        connect(ARJUN, SNEHA);
        MainActivity home = logIn("arjun", "arjun123");
        home.findViewById(R.id.btnMyConnects).performClick();
        Activity_My_Connects connects = next(home, Activity_My_Connects.class);
        waitForRow(connects, "Sneha Gawande");
        // Loads the already filled list a second time; the ListView's count must then match its
        // adapter's.
        connects.Reload_Data();
        ListView list = connects.findViewById(R.id.listView);
        assertEquals(list.getAdapter().getCount(), list.getCount());
        // The profile opens on top of the connections screen, which stays alive and is used again
        // for the swipes below.
        Activity_Sel_Profile profile = openRow(connects, "Meera Tambekar", Activity_Sel_Profile.class);
        waitUntil("Meera's profile", () -> text(profile, R.id.txtReg_Id).equals("JR1002"));

        // Index 1 on Meera's row and index 0 on Sneha's row are the two swipe buttons; each opens
        // a dialog confirmed through its txtBlock view, and either way the member leaves the list.
        swipeMenu(connects, "Meera Tambekar", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtBlock).performClick();
        assertListShows(connects, "Sneha Gawande", "Meera Tambekar", false);

        swipeMenu(connects, "Sneha Gawande", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtBlock).performClick();
        // Once Sneha, the last connection, is blocked, the list must show its no-data state.
        waitUntil("the block toast", () -> "User Blocked!".equals(ShadowToast.getTextOfLatestToast()));
        waitForEmpty(connects);
    }

    @Test
    public void blockListUnblocksAndTheMemberShowsAgain() {
        // Sets up a block of Arjun by Meera directly on the backend.
        post(All_API_Listing.Block_member, "from_id", MEERA, "to_id", ARJUN, "req_status", "1");
        MainActivity home = logIn("meera", "meera123");
        // The blocked member must be missing from Meera's home list.
        assertListShows(home, "Rohan Wakode", "Arjun Kadamkar", false);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_BlockList));
        Activity_Block_List blocked = next(home, Activity_Block_List.class);
        waitForRow(blocked, "Arjun Kadamkar").findViewById(R.id.btnUnblock).performClick();
        waitUntil("the unblock toast", () -> "User Unblocked!".equals(ShadowToast.getTextOfLatestToast()));
        waitForEmpty(blocked);

        // A fresh home screen after the unblock must list Arjun again.
        home = next(open(Activity_Splash_Screen.class), MainActivity.class);
        assertListShows(home, "Rohan Wakode", "Arjun Kadamkar", true);
    }

    // ------------------------------------------------------------------ helpers

    /** Arranges an accepted pair on the backend: a request from one member, accepted by the other. */
    private static void connect(String from, String to) {
        // Arjun-style setup: the request goes from one member to the other with req_status "1".
        post(All_API_Listing.Send_Member_Request, "from_id", from, "to_id", to, "req_status", "1");
        // The roles swap because the recipient answers; req_status "2" accepts, and the "Y" reply
        // is asserted so a failed setup stops the test here.
        assertEquals("Y", post(All_API_Listing.Cancel_Accept_Request, "from_id", to, "to_id", from, "req_status", "2"));
    }

    /** Logs out from the home screen and logs in as another member. */
    private static MainActivity switchTo(MainActivity home, String user, String password) {
        // Logout is confirmed by tapping txtLogout in the dialog, which leads to the login screen.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_Logout));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtLogout).performClick();
        Activity_User_Login login = next(home, Activity_User_Login.class);
        typeLogin(login, user, password);
        return next(login, MainActivity.class);
    }

    /** Waits for the list to show a row with the given name and taps it; returns the screen it opens. */
    private static <T extends Activity> T openRow(Activity from, String name, Class<T> type) {
        ListView list = from.findViewById(R.id.listView);
        View row = waitForRow(from, name);
        // performItemClick is given the row's position and item id, as a real tap would pass them
        // to the list's item listener.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return next(from, type);
    }

    /** Swipes the member's row to the left and taps the menu button at the given index. */
    private static void swipeMenu(Activity screen, String name, int index) {
        ListView list = screen.findViewById(R.id.listView);
        View row = waitForRow(screen, name);
        // The drag runs along the middle of the row from 90% to 20% of the list width; on a
        // 1000-pixel list that is 900 to 200, with the move event at 550.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.9f, to = list.getWidth() * 0.2f;
        // All three events share one down time, with the move and the lift 40 and 80 ms after it.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (x + to) / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, to, y, 0));
        // The row's second child is the swipe menu; it must be visible, which shows the swipe
        // opened it before a button is tapped.
        ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(index).performClick();
    }

    /**
     * Polls until the named row is laid out and returns it.
     */
    private static View waitForRow(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.listView);
        // The one-element array lets the lambda store the row it found, since a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        waitUntil("the row of " + name, () -> (row[0] = rowOf(list, name)) != null);
        return row[0];
    }

    /**
     * An empty list means loading is over and the no-data label is shown; both conditions must
     * hold at once.
     */
    private static void waitForEmpty(Activity screen) {
        waitUntil("an empty list", () -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && screen.findViewById(R.id.txtNoDataFound).getVisibility() == View.VISIBLE);
    }

    /** Waits for the present member's row, then checks whether the other member's row is there. */
    private static void assertListShows(Activity screen, String present, String other, boolean shown) {
        // Waiting for a row that must be present first proves the list has loaded; without it, a
        // list still loading would pass a "gone" check at once.
        waitForRow(screen, present);
        // Presence is compared with shown, so the same wait works both for a row appearing and for
        // a row disappearing.
        waitUntil(other + (shown ? " shown" : " gone"), () -> (rowOf(screen.findViewById(R.id.listView), other) != null) == shown);
    }

    /**
     * Scans only the children currently laid out, not every adapter item.
     */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a member-name label, such as other kinds of rows, give null here
            // and are skipped.
            TextView label = list.getChildAt(i).findViewById(R.id.txtMember_Name);
            // The first child whose label matches exactly is returned.
            if (label != null && label.getText().toString().equals(name)) return list.getChildAt(i);
        }
        // No laid-out child has that name.
        return null;
    }

}
