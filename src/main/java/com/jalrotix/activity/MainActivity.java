/*
 * Drives the signed-in home screen: it loads the member's matches from the server page by page,
 * shows them in a list with per-row request, chat, photo and banner-ad actions, and routes drawer,
 * toolbar and button taps to other screens. onCreate sets up the window, drawer, ad banner and
 * listeners, shows any birthday or expiry notice, then calls Get_All_Member_Count. Its reply
 * builds page tabs counted at fifty members each and requests page 1; each later tab tap refetches
 * with a new page_no. Every network call is an AsyncTask that posts the shared hashMap through the
 * one HttpParse and handles the reply on the UI thread. The logged-in member and any selected
 * member pass between screens through static StringDeclare fields, and logout posts a status
 * change, clears the local tables and restarts at the login screen.
 */
package com.jalrotix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.jalrotix.R;
import com.jalrotix.adapter.Pagination_Adapter;
import com.jalrotix.adapter.SlidingImage_Adapter;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.method.String_Define;
import com.jalrotix.model.Member_List_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the drawer listener itself, so drawer item taps land in onNavigationItemSelected once
 * onCreate registers this activity on the navigation view.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    private TextView txtName;
    private TextView txVersion;
    private ImageView imgProfile;
    private NavigationView navigationView;
    private View navHeader;
    private Button btnMyConnects;
    private Button btnMyChats;
    private Button btnNearMe;
    private RelativeLayout LayprogressBar;
    private ListView listView;
    private TextView txtNoDataFound;
    private TextView txtTagLine;
    private TextView txtCount;
    private GridView grid_pages;
    /**
     * One HttpParse, one request map and one result string serve every background request in this
     * class; each doInBackground puts its keys into this same map and nothing removes them, so a
     * later post also carries keys left by earlier ones, with matching keys such as member_id
     * overwritten in place.
     */
    HttpParse httpParse = new HttpParse();
    String finalResult;
    HashMap< String, String > hashMap = new HashMap<>();
    /**
     * Serves the login-status checks during logout, and its DATABASE_NAME names the file that
     * SQLiteDataBaseBuild opens for sqLiteDatabase.
     */
    private SQLiteHelper sqLiteHelper = new SQLiteHelper(this, null, null, 1);
    /**
     * Raw handle opened by SQLiteDataBaseBuild; DeletePreviousData runs its DELETE statements on
     * it, so SQLiteDataBaseBuild must run before any logout completes.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * History of tapped page-tab positions; the last entry is the tab currently highlighted.
     * onCreate seeds it with sel_item (0), so the first tab counts as selected before any tap.
     */
    private ArrayList< Integer > selected_List  = new ArrayList<>();

    /**
     * Rows of the current page; this one list instance is cleared and refilled for each page and
     * handed to every new adapter.
     */
    private List< Member_List_Model > matching_member_models = new ArrayList<>();
    private Matching_Member_Adapter matching_member_adapter;
    private AdView mAdView;

    /**
     * Tab labels "1" to "n", appended when the member count arrives and parsed back into page_no
     * on a tap.
     */
    private ArrayList< String > page_num = new ArrayList<>();
    private Pagination_Adapter pagination_adapter;

    private int sel_item = 0;

    /**
     * Request code that ties the CALL_PHONE permission request to its branch in
     * onRequestPermissionsResult.
     */
    final int CALL_CODE = 2;

    /**
     * Number of entries in the count reply; pagination_Tab is derived from it.
     */
    private int member_Count;
    private int pagination_Tab;
    /**
     * 1-based page sent to the server; starts at page 1 and is changed only by tab taps.
     */
    private int page_no = 1;

    // TODO :  ----------------- View Pager --------------------------------
    private ArrayList< String > profile_Images = new ArrayList<>();
    /**
     * Pager, adapter, indicator and page counters below belong to the photo dialog built by
     * Open_View_Pager from profile_Images.
     */
    private SlidingImage_Adapter slidingImage_adapter;
    private ViewPager pager;
    private int currentPage = 0;
    private int NUM_PAGES = 0;
    private CirclePageIndicator indicator;

    /**
     * Index of the next banner in Activity_Splash_Screen.slider_model for an ad row; reset to 0
     * whenever a new page is requested, so each page starts again from the first banner.
     */
    private int ad_position = 0;

    private boolean flag_resume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        flag_resume = true;

        // FLAG_SECURE marks the window content as secure, so the system blocks screenshots of this
        // screen and keeps it off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Greets with the member name already held in the static StringDeclare fields.
        Toast.makeText(MainActivity.this, "   W E L C O M E - "+StringDeclare.Member_Name+"   ", Toast.LENGTH_SHORT).show();

        // Asks the helper for its writable and readable handles, then SQLiteDataBaseBuild opens a
        // second handle by DATABASE_NAME, which is the one DeletePreviousData relies on.
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();
        SQLiteDataBaseBuild();

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        Toolbar toolbar = findViewById(R.id.toolbar);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The drawer header is header view 0; its name and logo come from resources and its
        // version text from StringDeclare.version.
        navHeader = navigationView.getHeaderView(0);

        txtName =  navHeader.findViewById(R.id.txtName);
        txVersion =  navHeader.findViewById(R.id.txVersion);
        imgProfile =  navHeader.findViewById(R.id.imgProfile);

        txtName.setText(R.string.app_name);
        imgProfile.setImageResource(R.drawable.app_logo);

        txVersion.setText(StringDeclare.version);

        setSupportActionBar(toolbar);

        // The toggle ties the toolbar's drawer button to the drawer; syncState sets the button
        // icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // Runs before the list starts loading, so the birthday and expiry dialogs can both appear
        // over the home screen as it opens.
        Check_Bithdate_Now();

        mAdView = findViewById(R.id.adView);
        //TODO :  ------------------  Check Ads -----------------------
        AdRequest adRequest = new AdRequest.Builder().build();
        // onAdLoaded makes the banner visible; the open and close callbacks leave it as it is.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        mAdView.loadAd(adRequest);

        LayprogressBar = findViewById(R.id.LayprogressBar);
        listView = findViewById(R.id.listView);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        txtTagLine = findViewById(R.id.txtTagLine);
        txtCount = findViewById(R.id.txtCount);
        grid_pages = findViewById(R.id.grid_pages);

        btnMyConnects = findViewById(R.id.btnMyConnects);
        btnMyChats = findViewById(R.id.btnMyChats);
        btnNearMe = findViewById(R.id.btnNearMe);

        // Seeds the tab history with the first tab, so the first tap has a previous tab to
        // un-highlight.
        selected_List.clear();
        selected_List.add(sel_item);

        grid_pages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Un-highlights the tab at the last history entry before recording the new one,
                // using the tab position as the grid's child index.
                grid_pages.getChildAt(selected_List.get(selected_List.size() - 1)).setBackgroundColor(Color.parseColor("#FFFFFF"));
                selected_List.add(position);

                // Tabs are labelled 1 to n, so with 5 tabs, tapping the third gives page_no 3 and
                // the label "Page 3 / 5".
                page_no = Integer.parseInt(page_num.get(position));
                txtTagLine.setText("Page "+page_no+" / "+pagination_Tab);

                grid_pages.getChildAt(position).setBackgroundColor(Color.parseColor("#551A8B"));

                // Resetting ad_position before the fetch makes the new page's ad rows start again
                // from the first banner.
                ad_position = 0;
                Get_All_Matching_Member();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position indexes the current page's list directly, and the chosen
                // member's id passes to the profile screen through the static
                // StringDeclare.sel_mem_id.
                StringDeclare.sel_mem_id = matching_member_models.get(position).getMember_id();
                Intent in = new Intent(getApplicationContext(), Activity_Sel_Profile.class);
                startActivity(in);
            }
        });

        // The three shortcut buttons only start their screens; connects and chats can also be
        // reached from the drawer.
        btnMyConnects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), Activity_My_Connects.class);
                startActivity(in);
            }
        });

        btnMyChats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), Activity_Chat_List.class);
                startActivity(in);
            }
        });

        btnNearMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), Activity_Near_Me.class);
                startActivity(in);
            }
        });

        // Starts the load chain: count request, then tab grid, then the rows of page 1.
        try {
            Get_All_Member_Count();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    // TODO :  ----------------- Check For Birthday and Exipry Date ------------------------
    private void Check_Bithdate_Now() {

        // Today is formatted as month and day only, e.g. "03-14", so the dialog appears only if
        // StringDeclare.Member_dob holds the same MM-dd form; the year is ignored.
        String today = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());
        if(today.equals(StringDeclare.Member_dob)){
            Show_Birthday_Dialog();
        }

        // Any value of 3 or less opens the expiry notice, including 0 and negative values.
        if(StringDeclare.days_remain <= 3){
            Show_Expiry_Dialog();
        }

    }

    // TODO : ---------------  SQLiteDataBaseBuild ---------------
    public void SQLiteDataBaseBuild() {
        // Opens, or creates, the private database file named by the helper's DATABASE_NAME; called
        // once from onCreate, and the handle is kept in sqLiteDatabase.
        sqLiteDatabase = this.openOrCreateDatabase(sqLiteHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    // TODO : ----------------------- Delete data from sqLite Database -------------------------------

    public void DeletePreviousData() {
        // Empties the seven local tables holding the session's login and profile data but keeps
        // the tables; called only after a logout request returns and a local login row exists for
        // the member.
        sqLiteDatabase.execSQL("DELETE FROM login_master");
        sqLiteDatabase.execSQL("DELETE FROM basic_details");
        sqLiteDatabase.execSQL("DELETE FROM contact_details");
        sqLiteDatabase.execSQL("DELETE FROM health_details");
        sqLiteDatabase.execSQL("DELETE FROM family_details");
        sqLiteDatabase.execSQL("DELETE FROM expect_details");
        sqLiteDatabase.execSQL("DELETE FROM flag_data");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The notification item uses a custom action view, and taps on an action view do not reach
        // onOptionsItemSelected, so the listener is set on the view itself.
        MenuItem menuItem = menu.findItem(R.id.action_Notification);
        View view = MenuItemCompat.getActionView(menuItem);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Show_Notification_Dialog();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns true to mark the tap consumed; unknown ids return false so the
        // framework keeps looking for a handler.
        switch (item.getItemId()) {

            case R.id.action_Search:
                Intent in_search = new Intent(getApplicationContext(), Activity_Unique_Search.class);
                startActivity(in_search);
                return true;
            case R.id.action_Profile:
                Intent in_profile = new Intent(getApplicationContext(), Activity_User_Profile.class);
                startActivity(in_profile);
                return true;
            case R.id.action_BlockList:
                Intent in_blocklist = new Intent(getApplicationContext(), Activity_Block_List.class);
                startActivity(in_blocklist);
                return true;
            case R.id.action_ChangeNumber:
                Intent in_changeNumber = new Intent(getApplicationContext(), Activity_Change_Number.class);
                startActivity(in_changeNumber);
                return true;
            case R.id.action_ChangePassword:
                Intent in_changePassword = new Intent(getApplicationContext(), Activity_Change_Password.class);
                startActivity(in_changePassword);
                return true;

                // Policy and terms pages open in whichever app handles ACTION_VIEW for a web
                // address, usually the browser.
                case R.id.action_policy:
                    Uri url = Uri.parse("https://www.matchapp.example/privacy_policy.html");
                    Intent in_policy = new Intent(Intent.ACTION_VIEW, url);
                    startActivity(in_policy);
                    return true;

            case R.id.action_terms:
                Uri uri = Uri.parse("https://www.matchapp.example/Terms_and_Conditions.html");
                Intent in_terms = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(in_terms);
                return true;

            case R.id.action_Logout:

                // Logout first asks for confirmation in a dialog that back presses and outside
                // touches cannot close, so only its two buttons dismiss it.
                final Dialog dialog_logout = new Dialog(this);
                dialog_logout.getWindow();
                dialog_logout.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_logout.setContentView(R.layout.dialog_confirm_logout);
                dialog_logout.show();

                dialog_logout.setCanceledOnTouchOutside(false);
                dialog_logout.setCancelable(false);

                TextView txtCancel = dialog_logout.findViewById(R.id.txtCancel);
                TextView txtLogout = dialog_logout.findViewById(R.id.txtLogout);

                txtLogout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog_logout.dismiss();

                        // Logout is attempted only while online; offline the dialog closes, a
                        // toast appears and the session stays as it is.
                        if (checkNetworkConnection()) {
                            UpdateLoginStatus(StringDeclare.member_id,StringDeclare.Android_Id);
                        } else {
                            Toast.makeText(getApplicationContext(), ""+StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_logout.dismiss();
                    }
                });

                dialog_logout.show();
                return true;
            default:
                return false;
        }
    }

    // TODO : ----------------- Show Notification Dialog ---------------------------------------
    private void Show_Notification_Dialog() {

        // A failure while building any part of the dialog, such as a view id missing from the
        // layout, is printed instead of crashing the activity.
        try {

            // Bottom-sheet layout: full width, wrapped height, transparent window background and
            // bottom gravity; the notification sound then plays and StringDeclare.noti_Scroll
            // becomes the message.
            final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_notification);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();

            Play_Sound();

            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

            txtMessage.setText(StringDeclare.noti_Scroll);

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // TODO :   ----------------- Show Birthday Dialog ----------------------------------
    private void Show_Birthday_Dialog() {

        try {
            // Unlike the notification sheet, no gravity is set, so the dialog keeps the default
            // centered position, and it cannot be cancelled, so only the close image dismisses it.
            final Dialog dialog = new Dialog(this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_happy_birthday);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            Play_Sound();

            TextView txtName = dialog.findViewById(R.id.txtName);
            // The member's name is drawn in the bundled script font.
            txtName.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.bad_script));
            ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

            txtName.setText(StringDeclare.Member_Name);

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // TODO : ------------------  Show Expiry Dialog ----------------------
    private void Show_Expiry_Dialog() {

        try {
            // Same bottom-sheet window setup as the notification dialog, but not cancelable, so
            // the member must tap the close image.
            final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_acc_expiry);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            Play_Sound();

            TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

            String strMessage = "";
            // Wording by days left: 1 gives "1 Day", 0 gives "Today", and any other value, such as
            // 2, 3 or a negative number, uses the plural form, e.g. "3 Days".
            if(StringDeclare.days_remain == 1){
                strMessage = "Dear <b>"+StringDeclare.Member_Name+"</b>, Your Account is going to expire within <b>"+StringDeclare.days_remain+" Day</b>";
            }
            else if(StringDeclare.days_remain == 0){
                strMessage = "Dear <b>"+StringDeclare.Member_Name+"</b>, Your Account is going to expire <b> Today </b>";
            }
            else {
                strMessage = "Dear <b>"+StringDeclare.Member_Name+"</b>, Your Account is going to expire within <b>"+StringDeclare.days_remain+" Days</b>";
            }

            // Html.fromHtml turns the <b> tags into bold spans for the name and the remaining
            // time.
            txtMessage.setText(Html.fromHtml(strMessage));

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // TODO :  ---------------- Navigation Menu Item Selected ---------------------------------------------
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Screen items only start their activities, then fall through to the shared drawer close
        // at the end of the method.
        if (id == R.id.nav_Connects) {
            Intent in_connects = new Intent(getApplicationContext(), Activity_My_Connects.class);
            startActivity(in_connects);
        } else if (id == R.id.nav_Chats) {
            Intent in_chat = new Intent(getApplicationContext(), Activity_Chat_List.class);
            startActivity(in_chat);
        } else if (id == R.id.nav_Sent_Req) {
            Intent in_sent_req = new Intent(getApplicationContext(), Activity_Sent_Requests.class);
            startActivity(in_sent_req);
        } else if (id == R.id.nav_My_Req) {
            Intent in_req = new Intent(getApplicationContext(), Activity_My_Requests.class);
            startActivity(in_req);
        }
        else if (id == R.id.Call2) {

            // With CALL_PHONE granted, the dialer opens with the fixed number; otherwise the
            // permission is requested under CALL_CODE and nothing is dialed for this selection.
            if (checkPermission(Manifest.permission.CALL_PHONE)) {
                Intent in_call = new Intent(Intent.ACTION_DIAL);
                in_call.setData(Uri.parse("tel:000-00000000"));
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
                startActivity(in_call);
            }
            else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
            }

        }
        else if (id == R.id.nav_share) {
            // These two items close the drawer themselves and return early, skipping the shared
            // close at the end.
            Uri uri1 = Uri.parse("https://www.matchapp-web.example/contact/");
            Intent in_contact = new Intent(Intent.ACTION_VIEW, uri1);
            startActivity(in_contact);
            drawer.closeDrawers();
            return true;
        } else if (id == R.id.nav_send) {
            drawer.closeDrawers();
            // Shares a plain-text invite through a chooser, so the user picks the target app each
            // time.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "'Example Match App' - An Android App On Google Play Store.\n" +
                    "\nDownload it now from the below link:\n"
                    + "http://play.google.com/store/apps/details?id=APP_PACKAGE_ID");
            intent.setType("text/*");
            startActivity(Intent.createChooser(intent, "Share with"));
            return true;
        }
        // Looks the drawer up again by the same layout id as the field, so both close the same
        // drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    // TODO : ----------------------------  UpdateLoginStatus --------------------------------
    public void UpdateLoginStatus(final String member_id, final String android_id) {

        // Posts member_id and android_id to the login-status endpoint in the background;
        // onPostExecute then runs on the UI thread without reading the reply.
        class UpdateLoginStatus extends AsyncTask< String, Void, String > {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Local state is cleared only when a login row exists for the member: the row is
                // marked with Out_Status, then every session table is emptied.
                if(sqLiteHelper.IsLoginStatusExist(StringDeclare.member_id)) {
                    sqLiteHelper.UpdateLoginStatus(StringDeclare.member_id, StringDeclare.Out_Status);
                    DeletePreviousData();
                }

                Toast.makeText(getApplicationContext(), "Logging out Please wait...", Toast.LENGTH_SHORT).show();
                // finishAffinity closes this activity and those below it in the task before the
                // login screen starts, so pressing back on the login screen does not return here.
                finishAffinity();

                Intent in = new Intent(getApplicationContext(), Activity_User_Login.class);
                startActivity(in);
            }

            @Override
            protected String doInBackground(String... params) {

                hashMap.put("member_id", params[ 0 ]);
                hashMap.put("android_id", params[ 1 ]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Update_Login_Status);

                return finalResult;
            }
        }

        UpdateLoginStatus updateLoginStatus = new UpdateLoginStatus();

        updateLoginStatus.execute(member_id, android_id);

    }

    // TODO :  --------------------------- Get_All_Member_Count -------------------------------
    private void Get_All_Member_Count() {
        // Offline, only a toast appears and no tabs or rows load; nothing in this class retries
        // later.
        try {
            if (checkNetworkConnection()) {
                Get_Member_Count(StringDeclare.member_id, StringDeclare.Member_Gender);
            } else {
                Toast.makeText(getApplicationContext(), ""+StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void Get_Member_Count(final String member_id, final String gender) {

        // Shows the progress overlay, posts member_id and gender to the count endpoint, then on
        // the UI thread builds the page tabs and requests page 1.
        class GetData extends AsyncTask< String, Void, String > {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LayprogressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                LayprogressBar.setVisibility(View.GONE);

                try {
                    List<Member_List_Model> member_Temp = new ArrayList<>();

                    // A null or empty reply leaves the list empty and the count at 0; malformed
                    // JSON throws into the catch below, which leaves no tabs and no rows.
                    if (s != null && !s.isEmpty()) {

                        member_Temp = Arrays.asList(new Gson().fromJson(s, Member_List_Model[].class));
                    }

                    Log.d("Page", "Temp List : "+member_Temp.size());
                    member_Count = member_Temp.size();
                    // One tab per 50 members or part of 50.
                    pagination_Tab = ((member_Count - 1) / 50)+1;
                    // Worked numbers: 120 members give (119 / 50) + 1 = 3 tabs, 50 give 1, 51 give
                    // 2, and 0 give (-1 / 50) + 1 = 1, because integer division truncates toward
                    // zero, so there is always at least one tab.
                    Log.d("Page", "Total Tabs  : "+pagination_Tab);
                    txtTagLine.setText("Page 1 / "+pagination_Tab);

                    // Labels are appended, not replaced; page_num holds "1" to "n" only because
                    // this is reached once, from onCreate.
                    for (int i = 1; i <= pagination_Tab; i++) {
                        page_num.add(String.valueOf(i));
                    }

                    int pg_size = page_num.size();

                    // Each tab gets 100 pixels of width, since LayoutParams takes pixels; 3 tabs
                    // make the grid 300 px wide with 3 columns in one row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pg_size * 100, LinearLayout.LayoutParams.MATCH_PARENT);
                    grid_pages.setLayoutParams(layoutParams);
                    grid_pages.setNumColumns(pg_size);

                    pagination_adapter = new Pagination_Adapter(getApplicationContext(), page_num);
                    grid_pages.setAdapter(pagination_adapter);

                    // Page 1 is requested only after the tabs exist; page_no still holds its
                    // initial 1 at this point.
                    Get_All_Matching_Member();

                } catch (final Exception e) {
                    // Errors are printed from the UI thread, and the user sees nothing beyond the
                    // hidden progress overlay.
                    if(getApplicationContext() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            }

            @Override
            protected String doInBackground(String... params) {

                hashMap.put("member_id", params[ 0 ]);
                hashMap.put("gender", params[ 1 ]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Member_Count);

                return finalResult;
            }
        }

        GetData getData = new GetData();

        getData.execute(member_id, gender);

    }


    // TODO :  --------------------------- Get_All_Matching_Member -------------------------------
    private void Get_All_Matching_Member() {
        // Reads the field page_no, so tab taps set it before calling; offline, only a toast
        // appears and the rows already shown stay.
        try {
            if (checkNetworkConnection()) {
                Get_All_Matching(StringDeclare.member_id, StringDeclare.Member_Gender, ""+page_no);
            } else {
                Toast.makeText(getApplicationContext(), ""+StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The page_no parameter shadows the field and is sent as a string under the key "page_No".
     */
    public void Get_All_Matching(final String member_id, final String gender, final String page_no) {

        class Get_All_Matching extends AsyncTask< String, Void, String > {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LayprogressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                LayprogressBar.setVisibility(View.GONE);

                try {
                    List<Member_List_Model> members = new ArrayList<>();

                    // As in the count request, a null or empty reply becomes an empty page, which
                    // Set_adapter shows as the no-data text.
                    if (s != null && !s.isEmpty()) {

                        members = Arrays.asList(new Gson().fromJson(s, Member_List_Model[].class));
                    }

                    Log.d("Page", "Total Players : "+members.size());

                    // The shared list is refilled in place rather than replaced, so every adapter
                    // holding it sees the current page.
                    matching_member_models.clear();
                    matching_member_models.addAll(members);
                    Set_adapter();

                } catch (final Exception e) {
                    if(getApplicationContext() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                e.printStackTrace();
                            }
                        });
                    }
                }

            }

            @Override
            protected String doInBackground(String... params) {

                hashMap.put("member_id", params[ 0 ]);
                hashMap.put("gender", params[ 1 ]);
                hashMap.put("page_No", params[ 2 ]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Matching_Members);

                return finalResult;
            }
        }

        Get_All_Matching get_all_matching = new Get_All_Matching();

        get_all_matching.execute(member_id, gender, page_no);

    }


    public void Set_adapter() {

        try{

            // An empty page shows the no-data text and "Total Count : 0"; any other size hides it
            // and shows that size.
            if(matching_member_models.size() < 1){
                txtNoDataFound.setVisibility(View.VISIBLE);
            }
            else {
                txtNoDataFound.setVisibility(View.GONE);
            }

            txtCount.setText("Total Count : "+matching_member_models.size());
            // A new adapter is built for each page over the same list instance rather than
            // notifying the previous adapter.
            matching_member_adapter = new Matching_Member_Adapter(getApplicationContext(), matching_member_models);
            listView.setAdapter(matching_member_adapter);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // TODO : --------------- List View Adapter ------------------------------
    public class Matching_Member_Adapter extends BaseAdapter {

        /**
         * Both list fields refer to the list passed in, which is the activity's own list, so
         * refilling that list changes what this adapter reports.
         */
        Context context;
        List< Member_List_Model > matching_member_models;
        List< Member_List_Model > mStringFilterList;

        public Matching_Member_Adapter(Context context, List< Member_List_Model > matching_member_models) {
            this.context = context;
            this.matching_member_models = matching_member_models;
            this.mStringFilterList = matching_member_models;
        }

        /**
         * Pairs with getItemViewType(): one view type per row, so no view is shared between
         * positions. An empty page still has the one type that ListView requires.
         */
        @Override
        public int getViewTypeCount() {
            // For example, a page of 50 rows declares 50 view types.
            return Math.max(1, getCount());
        }


        @Override
        public int getCount() {
            return matching_member_models.size();
        }

        @Override
        public Object getItem(int i) {
            return matching_member_models.get(i);
        }

        @Override
        public long getItemId(int i) {
            // indexOf returns the first element equal to the item at i, so the id equals i unless
            // an equal element appears earlier in the list.
            return matching_member_models.indexOf(getItem(i));
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // Rows are built and bound only when no view is supplied; because each position has
            // its own view type, a supplied view was built for this same position and is returned
            // unchanged.
            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ViewHolder holder;

            if (view == null) {

                view = inflater.inflate(R.layout.single_item_matching_member, viewGroup, false);

                holder = new ViewHolder();

                holder.txtMemberId = view.findViewById(R.id.txtMemberId);
                holder.txtReg_Id = view.findViewById(R.id.txtReg_Id);
                holder.txtMember_Name = view.findViewById(R.id.txtMember_Name);
                holder.txtHeight_age = view.findViewById(R.id.txtHeight_age);
                holder.txtEducation = view.findViewById(R.id.txtEducation);
                holder.txt_Address = view.findViewById(R.id.txt_Address);
                holder.txt_Marital_Status = view.findViewById(R.id.txt_Marital_Status);
                holder.imgProfile = view.findViewById(R.id.imgProfile);
                holder.layChat = view.findViewById(R.id.layChat);
                holder.txtChat = view.findViewById(R.id.txtChat);
                holder.lay_Image_Ad = view.findViewById(R.id.lay_Image_Ad);
                holder.Image_Ad = view.findViewById(R.id.Image_Ad);
                holder.txtUrl = view.findViewById(R.id.txtUrl);

                holder.laySend_Request = view.findViewById(R.id.laySend_Request);
                holder.imgSend_Req = view.findViewById(R.id.imgSend_Req);
                holder.imgSent_Req = view.findViewById(R.id.imgSent_Req);
                holder.txtSend_Req = view.findViewById(R.id.txtSend_Req);

                // The row's model is captured as final, so every listener below acts on this row's
                // member.
                final Member_List_Model matching_member_model = matching_member_models.get(position);

                holder.txtMemberId.setText(matching_member_model.getMember_id());
                holder.txtReg_Id.setText(matching_member_model.getReg_id());
                holder.txtMember_Name.setText(matching_member_model.getFname() + " " + matching_member_model.getLname());
                // Age and height are joined, e.g. age "27" with height "5-7" reads "27 yrs; 5'
                // 7''".
                holder.txtHeight_age.setText(matching_member_model.getAge() + " yrs; " + convert_Float_To_Height(matching_member_model.getHeight()));
                holder.txtEducation.setText(matching_member_model.getEducation());

                holder.txt_Marital_Status.setText(matching_member_model.getMarital_status_text());
                holder.txt_Address.setText(matching_member_model.getResidence_city() + ", " + matching_member_model.getState_name());

                // The placeholder shows the opposite gender: a member whose gender is "Male" sees
                // the female placeholder, and any other value gets the male one.
                if(StringDeclare.Member_Gender.equals("Male")){
                    Picasso.get().load(matching_member_model.getProfile_pic()).placeholder(R.drawable.female).fit().into(holder.imgProfile);
                }
                else {
                    Picasso.get().load(matching_member_model.getProfile_pic()).placeholder(R.drawable.male).fit().into(holder.imgProfile);
                }

                holder.laySend_Request.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try{
                            if (checkNetworkConnection()) {

                                // The button's own text acts as its state: only while it reads
                                // "Send Request" is a request posted, and it switches to "Request
                                // Sent" at once without waiting for the server, so a second tap
                                // only shows a toast.
                                if(holder.txtSend_Req.getText().toString().equals("Send Request")){

                                    Send_Request_To_Member(StringDeclare.member_id,holder.txtMemberId.getText().toString().trim(), String_Define.Sent);
                                    holder.imgSend_Req.setVisibility(View.GONE);
                                    holder.imgSent_Req.setVisibility(View.VISIBLE);
                                    holder.txtSend_Req.setTextColor(Color.parseColor("#8BC34A"));
                                    holder.txtSend_Req.setText("Request Sent");
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "Request Already Sent", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), ""+StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });

                holder.layChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            if (checkNetworkConnection()) {
                                // The chat partner's id and full name (first, middle and last)
                                // pass through static StringDeclare fields before the chat screen
                                // starts.
                                StringDeclare.sel_mem_id = matching_member_model.getMember_id();
                                StringDeclare.sel_mem_name = matching_member_model.getFname() + " " + matching_member_model.getMname() + " " + matching_member_model.getLname();
                                Intent in = new Intent(getApplicationContext(), Activity_Chat.class);
                                startActivity(in);
                            } else {
                                Toast.makeText(getApplicationContext(), ""+StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                holder.imgProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The viewer always gets exactly three entries, main picture first,
                        // whatever values the member model holds for them.
                        profile_Images.clear();
                        profile_Images.add(matching_member_model.getProfile_pic());
                        profile_Images.add(matching_member_model.getProfile_pic1());
                        profile_Images.add(matching_member_model.getProfile_pic2());

                        Open_View_Pager(matching_member_model.getFname() + " " + matching_member_model.getLname(), matching_member_model.getReg_id());

                    }
                });

                try{
                    // Ad rows sit at positions 5, 10, 15, 20 and 25; each ad row built takes the
                    // next banner, so on a fresh page position 5 shows banner 0 and position 10
                    // shows banner 1, and a banner index past the list's end throws into the catch
                    // below.
                    if(position == 5 || position == 10 || position == 15 || position == 20 || position == 25){

                        holder.lay_Image_Ad.setVisibility(View.VISIBLE);
                        Picasso.get().load(Activity_Splash_Screen.slider_model.get(ad_position).getBanner_Image_Url()).placeholder(R.drawable.app_icon).fit().centerInside().into(holder.Image_Ad);
                        holder.txtUrl.setText(Activity_Splash_Screen.slider_model.get(ad_position).getUrl_Link());

                        ad_position = ad_position + 1;
                    }
                    else {
                        holder.lay_Image_Ad.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The ad's target link is read back from txtUrl at tap time and opened with
                // ACTION_VIEW.
                holder.Image_Ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri url = Uri.parse(holder.txtUrl.getText().toString());
                        Intent in_url = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(in_url);
                    }
                });

            } else {
                holder = (ViewHolder) view.getTag();
            }

            return view;
        }

        // Every row has its own view type, so rows are only recycled at their own position
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Holds one row's views; the row listeners capture this holder, so changes such as the request
     * button's text stay with that row.
     */
    private class ViewHolder {
        TextView txtMemberId;
        TextView txtReg_Id;
        TextView txtMember_Name;
        TextView txtHeight_age;
        TextView txtEducation;
        TextView txt_Address;
        TextView txt_Marital_Status;
        ImageView imgProfile;
        ImageView imgSend_Req;
        ImageView imgSent_Req;
        TextView txtSend_Req;
        RelativeLayout laySend_Request;
        RelativeLayout layChat;
        TextView txtChat;
        RelativeLayout lay_Image_Ad;
        ImageView Image_Ad;
        private TextView txtUrl;
    }

    /**
     * Shows the member's name and registration id above a swipeable pager over profile_Images,
     * which the caller fills just before calling.
     */
    private void Open_View_Pager(String name, String reg_id) {

        try {
            final Dialog dialog = new Dialog(this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_view_images);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();

            TextView txUserName = dialog.findViewById(R.id.txtUserName);
            TextView txtReg_Id = dialog.findViewById(R.id.txtReg_Id);

            txUserName.setText(name);
            txtReg_Id.setText(reg_id);

            pager = dialog.findViewById(R.id.pager);
            indicator = dialog.findViewById(R.id.indicator);

            slidingImage_adapter = new SlidingImage_Adapter(getApplicationContext(), profile_Images);

            pager.setAdapter(slidingImage_adapter);

            indicator.setViewPager(pager);

            final float density = getResources().getDisplayMetrics().density;

            // The radius is 3 dp converted to pixels, e.g. 6 px on a screen with density 2.0.
            indicator.setRadius(3 * density);

            // NUM_PAGES is 3 here, because the only caller adds three entries.
            NUM_PAGES = profile_Images.size();

            // Start at the first image
            currentPage = 0;
            // Selects page 0 and leaves currentPage at 1 through the post-increment; the listener
            // overwrites it with the real page once a swipe selects one.
            pager.setCurrentItem(currentPage++, true);

            // Pager listener over indicator
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;

                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int pos) {

                }
            });


            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void Send_Request_To_Member(final String from_id, final String to_id, final String req_status) {

        // Posts from_id, to_id and req_status to the request endpoint; the reply is not read,
        // since the row already shows the sent state.
        class Send_Request_To_Member extends AsyncTask< String, Void, String > {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);


            }

            @Override
            protected String doInBackground(String... params) {

                hashMap.put("from_id", params[ 0 ]);
                hashMap.put("to_id", params[ 1 ]);
                hashMap.put("req_status", params[ 2 ]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Send_Member_Request);

                return finalResult;
            }
        }

        Send_Request_To_Member send_request_to_member = new Send_Request_To_Member();

        send_request_to_member.execute(from_id, to_id, req_status);

    }


    /**
     * Splits on the hyphen; input without one, e.g. "5", makes separated[1] throw and the original
     * string is returned, and null input likewise comes back as null.
     */
    public String convert_Float_To_Height(String height) {

        try {

            // Expects "feet-inches", e.g. "5-7" becomes 5' 7''.
            String[] separated = height.split("\\-");
            return separated[ 0 ] + "\' " + separated[ 1 ] + "\'\'";

        } catch (Exception e) {
            e.printStackTrace();
            return height;
        }
    }

    /**
     * Back never leaves directly: it asks for confirmation, YES finishes only this activity, NO
     * just closes the alert, and the default back handling is never called.
     */
    @Override
    public void onBackPressed() {

        try {

            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

            // ALERT MESSAGE
            alertDialog.setTitle("Confirm");

            // MSG DISPLAY
            alertDialog.setMessage("Want to Exit App ?");

            // BUTTON DETAILS
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    finish();

                }
            });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // TODO : Network Check ------------------
    private boolean checkNetworkConnection() {
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline; a network that exists but is not yet connected also counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Compares the current grant state with PERMISSION_GRANTED; the dial branch calls this before
     * choosing between dialing and requesting the permission.
     */
    private boolean checkPermission(String permission){
        int check = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
        return (check == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only CALL_CODE results are inspected; an empty grantResults array, which the platform
        // delivers when a request is interrupted, is skipped.
        switch(requestCode){

            case CALL_CODE:
                if(grantResults.length > 0){
                    boolean callPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }

    public void Play_Sound(){
        try{
            // Plays the device's default notification sound once; a null ringtone from
            // RingtoneManager or a playback error is caught and printed, so the dialogs still show
            // without sound.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
