/*
 * Tests the home member list, the search screen and the near-me screen against seeded backend
 * data. Each test logs in and waits until the list adapter holds the expected number of rows. It
 * then builds rows from the adapter or clicks laid-out children, menu items, grid tiles and
 * dialogs, and checks texts, visibility and the intents that get started. Some tests first post
 * changes straight to backend endpoints, such as blocks, extra members or a birthday, to set up
 * their case. The private helpers wrap logging in and waiting, opening search, typing a query,
 * choosing a search criterion from its option dialog, tapping page tabs, and reading names or
 * counts from adapters.
 */
package com.jalrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.jalrotix.activity.Activity_Block_List;
import com.jalrotix.activity.Activity_Change_Number;
import com.jalrotix.activity.Activity_Change_Password;
import com.jalrotix.activity.Activity_Chat_List;
import com.jalrotix.activity.Activity_Img_Full;
import com.jalrotix.activity.Activity_My_Connects;
import com.jalrotix.activity.Activity_My_Requests;
import com.jalrotix.activity.Activity_Near_Me;
import com.jalrotix.activity.Activity_Sel_Profile;
import com.jalrotix.activity.Activity_Sent_Requests;
import com.jalrotix.activity.Activity_Unique_Search;
import com.jalrotix.activity.Activity_User_Login;
import com.jalrotix.activity.Activity_User_Profile;
import com.jalrotix.activity.MainActivity;
import com.jalrotix.adapter.Pagination_Adapter;
import com.jalrotix.model.Filter_Model;
import com.jalrotix.model.Member_List_Model;
import com.jalrotix.other.All_API_Listing;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Issue 4: the home list, search and near-me members. */
public class HomeSearchTest extends AppHost {

    // ------------------------------------------------------------------ home

    @Test
    public void homeShowsPageTabsAndMemberRowsWithPhoto() {
        // Member 1 sees three members of the other gender, which fit on one page, so the grid has
        // a single page tab.
        MainActivity home = homeOf("arjun", "arjun123", 3);
        assertEquals("Page 1 / 1", text(home, R.id.txtTagLine));
        assertEquals("Total Count : 3", text(home, R.id.txtCount));
        assertEquals(1, ((AdapterView<?>) home.findViewById(R.id.grid_pages)).getAdapter().getCount());

        View row = row(home, 0);
        assertEquals("JR1002", text(row, R.id.txtReg_Id));
        assertEquals("Meera Tambekar", text(row, R.id.txtMember_Name));
        // The expected age uses the same whole-year math as the age helper, so the assertion does
        // not go stale as time passes.
        assertEquals(age("1996-08-22") + " yrs; 5' 4''", text(row, R.id.txtHeight_age));
        assertEquals("Medicine", text(row, R.id.txtEducation));
        assertEquals("Never Married", text(row, R.id.txt_Marital_Status));
        assertEquals("Pune, Maharashtra", text(row, R.id.txt_Address));
        // The laid-out child is checked because Picasso loads into an attached view
        // asynchronously; a PicassoDrawable shows that Picasso set the image.
        ImageView photo = ((ListView) home.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.imgProfile);
        waitUntil("the photo", () -> photo.getDrawable() != null
                && photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void rowOpensProfileAndSendsRequestOnce() {
        MainActivity home = homeOf("arjun", "arjun123", 3);
        ListView list = home.findViewById(R.id.listView);
        // Clicking item 0 must start the selected-profile screen; the list row is then used on its
        // own.
        list.performItemClick(list.getChildAt(0), 0, 0);
        next(home, Activity_Sel_Profile.class);

        View row = list.getChildAt(0);
        // The first tap switches the row to its sent state and swaps the two icons. A second tap
        // only shows a toast and sends nothing again.
        row.findViewById(R.id.laySend_Request).performClick();
        assertEquals("Request Sent", text(row, R.id.txtSend_Req));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgSent_Req).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgSend_Req).getVisibility());
        row.findViewById(R.id.laySend_Request).performClick();
        assertEquals("Request Already Sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoOpensPagerAndAPageOpensFullScreen() {
        MainActivity home = homeOf("arjun", "arjun123", 3);
        ((ListView) home.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.imgProfile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Meera Tambekar", ((TextView) dialog.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("JR1002", ((TextView) dialog.findViewById(R.id.txtReg_Id)).getText().toString());
        ViewPager pager = dialog.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(dialog.findViewById(R.id.indicator) instanceof CirclePageIndicator);

        // instantiateItem builds page 0 without layout so its button can be clicked. The started
        // intent must carry an image URL under BASE_URL, and building Activity_Img_Full from that
        // intent checks that the screen can start with it.
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        page.findViewById(R.id.layChange).performClick();
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Img_Full.class.getName(), full.getComponent().getClassName());
        assertTrue(full.getStringExtra("SELECTED_IMAGE_FULL").startsWith(All_API_Listing.BASE_URL + "img/"));
        Robolectric.buildActivity(Activity_Img_Full.class, full).setup();
    }

    @Test
    public void drawerAndMenuItemsOpenWhatTheyName() {
        MainActivity home = homeOf("arjun", "arjun123", 3);
        // Pairs each menu id with the activity it must start. getNextStartedActivity consumes the
        // intent it returns, so each pass checks only the intent its own selection started.
        Object[][] menu = {{R.id.action_Search, Activity_Unique_Search.class}, {R.id.action_Profile, Activity_User_Profile.class},
                {R.id.action_BlockList, Activity_Block_List.class}, {R.id.action_ChangeNumber, Activity_Change_Number.class},
                {R.id.action_ChangePassword, Activity_Change_Password.class}};
        for (Object[] item : menu) {
            home.onOptionsItemSelected(new RoboMenuItem((Integer) item[0]));
            assertEquals(((Class<?>) item[1]).getName(), started(home).getComponent().getClassName());
        }
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_policy));
        // The policy and terms items open web pages, so only the end of each URI is checked.
        assertTrue(started(home).getDataString().endsWith("privacy_policy.html"));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_terms));
        assertTrue(started(home).getDataString().endsWith("Terms_and_Conditions.html"));

        Object[][] drawer = {{R.id.nav_Connects, Activity_My_Connects.class}, {R.id.nav_Chats, Activity_Chat_List.class},
                {R.id.nav_Sent_Req, Activity_Sent_Requests.class}, {R.id.nav_My_Req, Activity_My_Requests.class}};
        for (Object[] item : drawer) {
            home.onNavigationItemSelected(new RoboMenuItem((Integer) item[0]));
            assertEquals(((Class<?>) item[1]).getName(), started(home).getComponent().getClassName());
        }
        // The call permission is granted first so that the call item goes as far as starting its
        // tel: intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onNavigationItemSelected(new RoboMenuItem(R.id.Call2));
        assertEquals("tel:000-00000000", started(home).getDataString());
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_share));
        assertTrue(started(home).getDataString().endsWith("/contact/"));
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_send));
        assertEquals(Intent.ACTION_CHOOSER, started(home).getAction());
    }

    @Test
    public void birthdayAndExpiryDialogsNotificationAndExit() {
        // Sets member 4's birth month and day to today's, so logging in shows the birthday dialog.
        // The seeded data must also raise the expiry warning checked below.
        String today = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());
        post(All_API_Listing.BASE_URL + "Update_Member_Basic", "member_id", "4", "dob", "1995-" + today);
        MainActivity home = homeOf("kavya", "kavya123", 3);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertTrue(shown.stream().anyMatch(d -> d.findViewById(R.id.txtName) != null
                && ((TextView) d.findViewById(R.id.txtName)).getText().toString().startsWith("Kavya")));
        assertTrue(shown.stream().anyMatch(d -> d.findViewById(R.id.txtMessage) != null
                && ((TextView) d.findViewById(R.id.txtMessage)).getText().toString().contains("going to expire within 2 Days")));

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's action view is clicked directly; it opens the message dialog with the
        // welcome text.
        toolbar.getMenu().findItem(R.id.action_Notification).getActionView().performClick();
        assertEquals("Welcome! Complete your profile and photos to get better matches.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());

        // Back shows the exit confirmation; after its positive button is clicked, passTime(1) runs
        // before isFinishing is checked.
        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Want to Exit App ?", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        passTime(1);
        assertTrue(home.isFinishing());
    }

    // ------------------------------------------------------------------ search and near me

    @Test
    public void searchByTextSendRequestAndReset() {
        Activity_Unique_Search search = searchOf("arjun", "arjun123");
        // Member 1's query matches one member, so the tag line shows a count of 1.
        typeQuery(search, "pune");
        waitUntil("the result", () -> text(search, R.id.txtTagLine).equals("Result (1)"));
        assertEquals("Meera Tambekar", text(row(search, 0), R.id.txtMember_Name));

        View row = ((ListView) search.findViewById(R.id.listView)).getChildAt(0);
        row.findViewById(R.id.laySend_Request).performClick();
        assertEquals("Request Sent", text(row, R.id.txtSend_Req));
        // The receiver's requests (member 2) must list the sender's registration id, JR1001.
        waitUntil("the request on the server", () -> post(All_API_Listing.BASE_URL + "Get_My_requests", "member_id", "2", "req_status", "1").contains("JR1001"));

        // Reset must clear the query, the tag line and the selected-criterion label, and empty the
        // list adapter.
        search.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset));
        assertEquals("", text(search, R.id.etxSearch));
        assertEquals("", text(search, R.id.txtTagLine));
        assertEquals(View.GONE, search.findViewById(R.id.txt_Sel_param).getVisibility());
        assertEquals(0, ((ListView) search.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void searchButtonFollowsTheTypedQuery() {
        Activity_Unique_Search search = searchOf("arjun", "arjun123");
        View button = search.findViewById(R.id.txt_Search);
        ((TextView) search.findViewById(R.id.etxSearch)).setText("pu");
        assertEquals(View.GONE, button.getVisibility());
        ((TextView) search.findViewById(R.id.etxSearch)).setText("pun");
        assertEquals(View.VISIBLE, button.getVisibility());

        ((TextView) search.findViewById(R.id.etxSearch)).setText("");
        // Clicking the button with an empty query starts no request, so the progress bar and the
        // criterion label stay empty.
        button.performClick();
        assertEquals(View.GONE, search.findViewById(R.id.progressBar).getVisibility());
        assertEquals("", text(search, R.id.txt_Sel_param));
    }

    @Test
    public void eachSearchCriterionFindsItsMembers() {
        Activity_Unique_Search search = searchOf("meera", "meera123");
        // Tile 0's option list shows three cities in this order; the dialog is closed before the
        // cases run.
        ListView cities = optionList(search, 0);
        assertEquals(List.of("Mumbai", "Nagpur", "Pune"), values(cities));
        ShadowDialog.getLatestDialog().dismiss();
        // Each case gives the tile index, the option to pick, and the first name of the only
        // expected match. A null option means the tile acts as soon as it is tapped.
        String[][] cases = {{"0", "Nagpur", "Rohan"}, {"1", "Management", "Vikram"}, {"2", "Software Engineer", "Arjun"},
                {"3", "JR1003", "Rohan"}, {"4", "1993", "Vikram"}, {"5", null, "Rohan"}};
        for (String[] c : cases) {
            pick(search, Integer.parseInt(c[0]), c[1]);
            // Every case must narrow the list to exactly one member.
            waitUntil(c[1] + " results", () -> names(search).equals(List.of(c[2])));
            assertEquals("Result (1)", text(search, R.id.txtTagLine));
        }
        // Tile 6 is another tile with no options; it finds nobody and shows the no-found label.
        pick(search, 6, null);
        waitUntil("no widow", () -> search.findViewById(R.id.txt_NoFound).getVisibility() == View.VISIBLE);
        assertListViewTakesTheAdapter(search);
    }

    @Test
    public void nearMeListsOwnCityAndSendsRequest() {
        // Member 2's near-me list suggests the one member in the same city.
        MainActivity home = homeOf("meera", "meera123", 3);
        home.findViewById(R.id.btnNearMe).performClick();
        Activity_Near_Me near = next(home, Activity_Near_Me.class);
        waitUntil("near members", () -> text(near, R.id.txtTagLine).equals("Suggested (1)"));
        assertEquals(List.of("Arjun"), names(near));
        View row = ((ListView) near.findViewById(R.id.listView)).getChildAt(0);
        row.findViewById(R.id.laySend_Request).performClick();
        assertEquals("Request Sent", text(row, R.id.txtSend_Req));
        waitUntil("the request on the server", () -> post(All_API_Listing.BASE_URL + "Get_My_requests", "member_id", "1", "req_status", "1").contains("JR1002"));
    }

    @Test
    public void nobodyToShowGivesEmptyHomeAndNearMeLists() {
        // Member 2 blocks members 1, 3 and 6, which empties member 2's home list (0 rows).
        for (String male : new String[] {"1", "3", "6"})
            post(All_API_Listing.BASE_URL + "Block_member", "from_id", "2", "to_id", male, "req_status", "1");
        MainActivity home = homeOf("meera", "meera123", 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoDataFound).getVisibility());
        // The empty adapter must still be accepted by a new list view, on home and on near me
        // alike.
        assertListViewTakesTheAdapter(home);
        home.findViewById(R.id.btnNearMe).performClick();
        Activity_Near_Me near = next(home, Activity_Near_Me.class);
        waitUntil("the empty near list", () -> count(near) == 0);
        assertListViewTakesTheAdapter(near);
    }

    @Test
    public void pageTabsTakeAnEmptyListAndRelabelARecycledTab() {
        // Tabs are added to the adapter's list only after it is built, so the adapter reads that
        // list live. Passing the old tab view back in as the convertView checks that a recycled
        // tab is relabelled.
        List<String> pages = new ArrayList<>();
        Pagination_Adapter tabs = new Pagination_Adapter(RuntimeEnvironment.getApplication(), pages);
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        grid.setAdapter(tabs);
        pages.add("1");
        View tab = tabs.getView(0, null, grid);
        pages.set(0, "2");
        assertEquals("2", text(tabs.getView(0, tab, grid), R.id.txt_param));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void listsShowTheOtherGenderNotSelfNorBlocked() {
        // Member 6 blocks member 2, so member 2 sees two members of the other gender, and the one
        // without a photo shows the male drawable.
        post(All_API_Listing.BASE_URL + "Block_member", "from_id", "6", "to_id", "2", "req_status", "1");
        MainActivity home = homeOf("meera", "meera123", 2);
        assertEquals(List.of("Arjun", "Rohan"), names(home));
        ImageView noPhoto = (ImageView) row(home, 1).findViewById(R.id.imgProfile);
        assertEquals(R.drawable.male, shadowOf(noPhoto.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sentRequestShowsInTheReceiversRequests() {
        MainActivity home = homeOf("arjun", "arjun123", 3);
        ((ListView) home.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.laySend_Request).performClick();
        // The sender's sent requests must hold JR1002 before logout, which goes through the logout
        // dialog's button.
        waitUntil("the request on the server", () -> post(All_API_Listing.BASE_URL + "Get_Sent_requests", "member_id", "1", "req_status", "1").contains("JR1002"));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_Logout));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtLogout).performClick();
        Activity_User_Login login = next(home, Activity_User_Login.class);

        // The receiver logs in through the login screen, and My Requests must list the sender.
        typeLogin(login, "meera", "meera123");
        MainActivity meera = next(login, MainActivity.class);
        meera.onNavigationItemSelected(new RoboMenuItem(R.id.nav_My_Req));
        Activity_My_Requests requests = next(meera, Activity_My_Requests.class);
        waitUntil("the request", () -> names(requests).equals(List.of("Arjun")));
    }

    @Test
    public void pagesHoldFiftyOfTheCountInHomeSearchAndNearMe() {
        // Adds 55 members of gender 2, giving member 1 a total of 58. The home list then shows 50
        // on page 1 and 8 on page 2. Search and near me each find 56, split as 50 and 6.
        for (int i = 0; i < 55; i++) {
            // The 10 + i suffix gives each new member a different mobile number.
            post(All_API_Listing.BASE_URL + "Insert_New_Member", "mobile_sms", "90000000" + (10 + i), "fname", "Extra", "lname", "M" + i, "gender", "2",
                    "dob", "1997-01-01", "residence_city", "1", "height", "5-5", "marital_status", "1");
        }
        MainActivity home = homeOf("arjun", "arjun123", 50);
        assertEquals("Page 1 / 2", text(home, R.id.txtTagLine));
        // Row 5 carries the image ad and row 4 does not; clicking the ad starts a view intent for
        // the URL the row shows.
        View banner = row(home, 5);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.lay_Image_Ad).getVisibility());
        assertEquals("https://example.com/offers", text(banner, R.id.txtUrl));
        assertEquals(View.GONE, row(home, 4).findViewById(R.id.lay_Image_Ad).getVisibility());
        banner.findViewById(R.id.Image_Ad).performClick();
        assertEquals("https://example.com/offers", started(home).getDataString());
        tapTab(home, 1);
        waitUntil("page 2", () -> count(home) == 8);
        assertEquals("Page 2 / 2", text(home, R.id.txtTagLine));

        Activity_Unique_Search search = searchFrom(home);
        typeQuery(search, "pune");
        waitUntil("page 1 of the results", () -> text(search, R.id.txtTagLine).equals("Result (50)"));
        tapTab(search, 1);
        waitUntil("page 2 of the results", () -> text(search, R.id.txtTagLine).equals("Result (6)"));

        home.findViewById(R.id.btnNearMe).performClick();
        Activity_Near_Me near = next(home, Activity_Near_Me.class);
        waitUntil("page 1 near", () -> text(near, R.id.txtTagLine).equals("Suggested (50)"));
        tapTab(near, 1);
        waitUntil("page 2 near", () -> text(near, R.id.txtTagLine).equals("Suggested (6)"));
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity homeOf(String user, String password, int rows) {
        // count returns -1 before an adapter exists, so waiting for 0 rows means waiting for a
        // loaded, empty list.
        MainActivity home = logIn(user, password);
        waitUntil(rows + " rows", () -> count(home) == rows);
        return home;
    }

    private static Activity_Unique_Search searchOf(String user, String password) {
        // Assumes the home list for this user settles at three rows.
        return searchFrom(homeOf(user, password, 3));
    }

    private static Activity_Unique_Search searchFrom(MainActivity home) {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_Search));
        return next(home, Activity_Unique_Search.class);
    }

    private static void typeQuery(Activity_Unique_Search search, String query) {
        TextView field = search.findViewById(R.id.etxSearch);
        // The field gets focus before the text is typed; the search button is then clicked
        // directly.
        focus(search, field);
        field.setText(query);
        search.findViewById(R.id.txt_Search).performClick();
    }

    /** Taps a criterion tile and, for a list criterion, its option. */
    private static void pick(Activity_Unique_Search search, int tile, String option) {
        // A tile without options acts on the tap alone. It is tapped only after any pending
        // request ends, so results from two requests do not mix.
        if (option == null) {
            waitUntil("no pending request", () -> search.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            ((AdapterView<?>) search.findViewById(R.id.grid_param)).performItemClick(null, tile, tile);
            return;
        }
        ListView list = optionList(search, tile);
        List<String> values = values(list);
        assertTrue(option + " in " + values, values.contains(option));
        // The option is clicked by its index in the dialog list, after checking that it is there.
        list.performItemClick(null, values.indexOf(option), 0);
    }

    /** Taps a criterion tile and returns its option list (tapped again until the lists have arrived). */
    private static ListView optionList(Activity_Unique_Search search, int tile) {
        AdapterView<?> grid = search.findViewById(R.id.grid_param);
        // A one-slot array lets the polling lambda hand the found list back.
        ListView[] list = new ListView[1];
        waitUntil("the options of tile " + tile, () -> {
            // A tile is tapped only while no request is running. If its option list comes back
            // empty because the options have not arrived yet, that dialog is closed and the next
            // poll taps the tile again.
            if (search.findViewById(R.id.progressBar).getVisibility() != View.GONE) return false;
            grid.performItemClick(null, tile, tile);
            Dialog dialog = ShadowDialog.getLatestDialog();
            list[0] = dialog.findViewById(R.id.listView);
            if (list[0].getAdapter().getCount() > 0) return true;
            dialog.dismiss();
            return false;
        });
        return list[0];
    }

    private static List<String> values(ListView list) {
        List<String> values = new ArrayList<>();
        // Each option item is a Filter_Model, compared by its value.
        for (int i = 0; i < list.getAdapter().getCount(); i++) values.add(((Filter_Model) list.getAdapter().getItem(i)).getValue());
        return values;
    }

    private static void tapTab(Activity activity, int position) {
        AdapterView<?> grid = activity.findViewById(R.id.grid_pages);
        // The tab is clicked with its laid-out child, and the position also serves as the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static int count(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        // -1 when no adapter is set yet, so an unloaded list is told apart from an empty one.
        return adapter == null ? -1 : adapter.getCount();
    }

    private static List<String> names(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        List<String> names = new ArrayList<>();
        // A missing adapter gives an empty list; each entry is a member's first name.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) names.add(((Member_List_Model) adapter.getItem(i)).getFname());
        return names;
    }

    /** Builds the row view the list shows at this position. */
    private static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // Passing no convertView builds a fresh row view that needs no layout.
        return list.getAdapter().getView(position, null, list);
    }

    /** Sets the screen's list adapter on a new list view: the screens catch what setAdapter throws, this does not. */
    private static void assertListViewTakesTheAdapter(Activity activity) {
        new ListView(activity).setAdapter(((ListView) activity.findViewById(R.id.listView)).getAdapter());
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String age(String dob) {
        // Whole years between the birth date and today; a day before the birthday still counts the
        // lower age.
        return String.valueOf(Period.between(LocalDate.parse(dob), LocalDate.now()).getYears());
    }

}
