/*
 * Runs a login screen. On create it starts background fetches for a username list (used as
 * autocomplete suggestions), for flag rows stored through the SQLite helper, and for a scrolling
 * notice text. A login tap checks both fields and stores the trimmed values in StringDeclare
 * statics. It then chains three AsyncTasks, each started from the previous one's onPostExecute: a
 * credential check, a user-details fetch that fills StringDeclare and records login status, and a
 * slider fetch that opens MainActivity. Those three requests share one hashMap, httpParse and
 * finalResult. The progress bar's visibility also serves as the busy flag for the login button.
 */
package com.jalrotix.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.jalrotix.R;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.model.Slider_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpHandler;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_User_Login extends AppCompatActivity {

    private AdView mAdView;
    private AutoCompleteTextView etxUsename, etxPassword;
    /**
     * Filled on a worker thread by GetUsers and then bound to etxUsename's adapter. The contains()
     * check before each add keeps entries unique, so a retried fetch does not add the same names
     * twice.
     */
    private ArrayList<String> ArrayUserName = new ArrayList<>();
    private Button btnLogin, btnRegister;
    private CheckBox checkBox;
    private TextView txtScroller;
    private ProgressBar progressBar;
    /**
     * These three fields are shared by CheckLogin, GetUserID and Get_Data. Keys put into hashMap
     * by one request stay there for the next until Get_Data clears the map.
     */
    HttpParse httpParse = new HttpParse();
    HttpHandler httpHandler = new HttpHandler();
    HashMap<String, String> hashMap = new HashMap<String, String>();
    String finalResult;
    /**
     * Built with the activity as context, a null name and factory, and version 1. It is used from
     * both the UI thread and the AsyncTask workers.
     */
    private SQLiteHelper sqLiteHelper = new SQLiteHelper(this, null, null, 1);
    //for run time permission
    int PERMISSION_ALL = 1;
    /**
     * hasPermissions checks all four of these, and all four are requested together under the
     * request code PERMISSION_ALL.
     */
    String[] PERMISSIONS = {Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    String fcmToken = "";
    // A failed Get_Users request is retried a few times only, not for as long as it fails
    private int usersRetries = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_login);
        //this line hides screenshot of this screen and app when app is minimized or on recent task
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Opens the helper's database before any background task calls its flag or login-status
        // methods.
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        //for run time permission
        if (!hasPermissions(this, PERMISSIONS)) {
            // The request runs asynchronously, so the rest of onCreate goes on without waiting for
            // the user's answer.
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        // The up arrow arrives in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad view is made visible only when an ad loads. A failed load leaves its visibility
        // as the layout set it.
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

        txtScroller = findViewById(R.id.txtScroller);
        // A TextView's marquee scrolls only while the view is selected, so this starts the notice
        // text scrolling once Get_Scroll_Notification fills it.
        txtScroller.setSelected(true);

        etxUsename = findViewById(R.id.etxUsename);
        etxPassword = findViewById(R.id.etxPassword);
        checkBox = findViewById(R.id.checkBox);
        progressBar = findViewById(R.id.progressBar);
        // These lines set the keyboard's next-focus order: username, then password, then the login
        // button.
        etxUsename.setNextFocusDownId(R.id.etxPassword);
        etxPassword.setNextFocusDownId(R.id.btnLogin);
        btnLogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.btnRegister);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state. Unchecked masks the password; checked shows it as
                // plain text.
                if (!b) {
                    // hide password
                    etxPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    etxPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });


        // The device's ANDROID_ID is kept in a static field so that CheckLogin can post it as
        // android_id.
        StringDeclare.Android_Id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            // The username fetch starts before the listeners are set. The try block keeps a
            // failure here from stopping the rest of onCreate.
            Get_Users_Method();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The bar is visible only while CheckLogin or GetUserID is running, so taps
                    // during a login attempt are ignored.
                    if (progressBar.getVisibility() == View.GONE) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        if (checkNetworkConnection()) {
                            // Both checks use trimmed text, so input made only of spaces counts as
                            // empty.
                            if (etxUsename.getText().toString().trim().equals("")) {
                                Toast.makeText(getApplicationContext(), "Enter Username!", Toast.LENGTH_SHORT).show();
                            } else if (etxPassword.getText().toString().trim().equals("")) {
                                Toast.makeText(getApplicationContext(), "Enter Password!", Toast.LENGTH_SHORT).show();
                            } else if (!etxUsename.getText().toString().trim().equals("") && !etxPassword.getText().toString().trim().equals("")) {
                                // Check_Login_From_Server and Get_User_Details read these statics
                                // back. Because the values are trimmed, leading or trailing spaces
                                // in the password are never sent.
                                StringDeclare.User_Username = etxUsename.getText().toString().trim();
                                StringDeclare.User_Password = etxPassword.getText().toString().trim();
                                Check_Login_From_Server();
                            } else {
                                Toast.makeText(getApplicationContext(), "Fields should not be empty...!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens only when a network is available.
                if (checkNetworkConnection()) {
                    Intent intent = new Intent(getApplicationContext(), Activity_New_Registration.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Offline, Get_Flag_Data shows its own toast, while the scroll notice is skipped without
        // any message.
        Get_Flag_Data();
        if (checkNetworkConnection()) {
            new Get_Scroll_Notification().execute();
        }
    }

    /**
     * Starts Get_Flag_Data when a network is available; otherwise it shows the no-internet toast.
     */
    public void Get_Flag_Data() {
            if (checkNetworkConnection()) {
               new Get_Flag_Data().execute();
            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Copies server flag rows into the local database with an insert-or-update step for each row.
     * Nothing on the UI depends on when it finishes.
     */
    private class Get_Flag_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler httpHandler = new HttpHandler();
            // A null reply skips parsing entirely, and the local rows keep their previous values.
            String FlagList = httpHandler.makeServiceCall(All_API_Listing.Get_Flag_Data);
            if (FlagList != null) {
                try {
                    // The reply is expected to be a JSON array of objects, each with flag_id,
                    // flag_column, value and flag. A missing key throws and stops the loop; rows
                    // written before that point stay written.
                    JSONArray jsonarray = new JSONArray(FlagList);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        String flag_id = jsonobject.getString("flag_id").trim();
                        String flag_column = jsonobject.getString("flag_column").trim();
                        String value = jsonobject.getString("value").trim();
                        String flag = jsonobject.getString("flag").trim();
                        // Rows are keyed by flag_id: the row is inserted when absent and updated
                        // otherwise, so repeated launches do not create duplicate flags.
                        if (!sqLiteHelper.Is_Flag_Data_Exists(flag_id)) {
                            if (sqLiteHelper.Insert_Flag_Data(flag_id, flag_column, value, flag)) {
                                Log.d("Is_Flag_Data_Exists", value);
                            }
                        } else {

                            if (sqLiteHelper.Update_Flag_Data(flag_id, flag_column, value, flag)) {
                                Log.d("Update_Flag_Data", flag);
                            }
                        }
                    }
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                        }
                    });
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }


    /**
     * Starts GetUsers when a network is available. It is also called from the UI thread by
     * GetUsers' own retry paths, because an AsyncTask must be executed from the main thread.
     */
    private void Get_Users_Method() {
        // Check Network Connectivity
        if (checkNetworkConnection()) {
            // Call for Async Task - To Get Username list
            new GetUsers().execute();
        } else {
            Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects the l_name_1 value of every element in the Get_Users reply into ArrayUserName and
     * binds the list to the username field.
     */
    private class GetUsers extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler httpHandler = new HttpHandler();
            String UserList = httpHandler.makeServiceCall(All_API_Listing.Get_Users);
            if (UserList != null) {
                try {
                    // Example: a reply with l_name_1 values a, b, a leaves the list as [a, b].
                    JSONArray jsonarray = new JSONArray(UserList);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String LName = jsonobject.getString("l_name_1");
                        if (!ArrayUserName.contains(LName)) {
                            ArrayUserName.add(LName);
                        }
                    }

                } catch (final JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The test reads usersRetries before decrementing it. Starting from 3,
                            // retries happen at 3, 2 and 1; the fourth failure sees 0, sets the
                            // counter to -1 and stops. That makes at most four requests through
                            // these paths.
                            if (usersRetries-- > 0) Get_Users_Method();
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (usersRetries-- > 0) Get_Users_Method();

                    }
                });
            }

            return null;
        }

        // Once Array List data fetched, Set in to "etxUsername" using Adapter
        @Override
        protected void onPostExecute(Void result) {
            // This step still runs after a failed attempt, so the adapter is bound to whatever
            // names have been gathered so far, possibly none.
            super.onPostExecute(result);
            try {
                // The adapter wraps the live ArrayUserName list and uses R.layout.list_item for
                // each suggestion row.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(Activity_User_Login.this.getApplicationContext(), R.layout.list_item, ArrayUserName);
                etxUsename.setAdapter(arrayAdapter);
            } catch (Exception e) {
                Get_Users_Method();
            }
        }
    }

    /**
     * Fetches the notice text for txtScroller. It runs only when onCreate finds a network.
     */
    private class Get_Scroll_Notification extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler httpHandler = new HttpHandler();
            String NotificationList = httpHandler.makeServiceCall(All_API_Listing.Get_Notification_Scroll);
            if (NotificationList != null) {
                try {
                    JSONArray jsonarray = new JSONArray(NotificationList);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        // Each row overwrites the same static field, so with three rows only the
                        // third row's text is shown.
                        String notification_text = jsonobject.getString("notification_text").trim();
                        StringDeclare.noti_Scroll = "" + notification_text;
                    }
                } catch (final JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                        }
                    });
                }
            }

            return null;
        }

        // Once notification text is fetched, show it in "txtScroller"
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // If the fetch failed or returned no rows, this shows whatever
            // StringDeclare.noti_Scroll already held.
            txtScroller.setText(StringDeclare.noti_Scroll);
        }
    }

    /**
     * Reads the credentials that the login click stored in StringDeclare and checks the network
     * again before posting them.
     */
    private void Check_Login_From_Server() {

        Log.d("LOGIN", "Calling Check Login Method");
        // Check Network Connectivity
        if (checkNetworkConnection()) {
            // Call For AsyncTask to Check/Verify Username & Password on the server
            CheckLogin(StringDeclare.User_Username, StringDeclare.User_Password, StringDeclare.Android_Id);
        } else {
            Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();

        }
    }

    // AsyncTask for Checking/Verify Username & Password on the server
    public void CheckLogin(String l_name, String password, String androidID) {

        class CheckLogin extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Showing the bar here makes the login button ignore taps until onPostExecute
                // hides it.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                progressBar.setVisibility(View.GONE);
                // The reply must match exactly: Y continues to user details, NP opens the
                // expired-member dialog, and N opens the incorrect-login dialog. Anything else,
                // including null or a Y followed by a newline, falls to the generic error dialog.
                if (httpResponseMsg != null && httpResponseMsg.equals("Y")) {
                    // If Response is Y i.e. Successful Login then Call for GetUserID() to get details
                    Get_User_Details();
                } else if (httpResponseMsg != null && httpResponseMsg.equals("NP")) {
                    // The dialog cannot be cancelled by back or an outside touch, so one of its
                    // two buttons must be used.
                    final Dialog dialog;
                    dialog = new Dialog(Activity_User_Login.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_expired_member);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    TextView txSkip = (TextView) dialog.findViewById(R.id.txSkip);
                    TextView txPaynow = (TextView) dialog.findViewById(R.id.txPaynow);
                    TextView txtWarning = (TextView) dialog.findViewById(R.id.txtWarning);

                    // Skip closes the whole login screen, not just the dialog.
                    txSkip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity_User_Login.this.finish();
                            dialog.dismiss();
                        }
                    });
                    // Pay now opens the renewal screen but leaves this dialog open behind it.
                    txPaynow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), Activity_Renew_Account.class);
                            startActivity(intent);
                        }
                    });


                    dialog.show();
                } else if (httpResponseMsg != null && httpResponseMsg.equals("N")) {
                    // In the incorrect-login dialog, Retry dismisses the dialog and clears only
                    // the password, leaving the username for the next attempt.
                    final Dialog dialog;
                    dialog = new Dialog(Activity_User_Login.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_incorrect_login);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    TextView txRetry = dialog.findViewById(R.id.txRetry);
                    txRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            etxPassword.setText("");
                        }
                    });
                    dialog.show();
                } else {
                    // unexpected or missing response
                    final Dialog dialog;
                    dialog = new Dialog(Activity_User_Login.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // This reuses the incorrect-login layout but replaces its warning text with a
                    // generic error message.
                    dialog.setContentView(R.layout.dialog_incorrect_login);

                    TextView txtWarning = dialog.findViewById(R.id.txtWarning);
                    txtWarning.setText("Oops! There was some error logging you in.  Please Try Again!!");

                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    TextView txRetry = dialog.findViewById(R.id.txRetry);
                    txRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            etxPassword.setText("");
                        }
                    });
                    dialog.show();
                }

            }

            @Override
            protected String doInBackground(String[] params) {
                // The parameters come in the order passed to execute below: username, password,
                // android ID.
                hashMap.put("l_name", params[0]);
                hashMap.put("password", params[1]);
                hashMap.put("android_id", params[2]);
                // The FCM token is read at send time, so it posts whatever StringDeclare.FCM_ID
                // holds at that moment.
                hashMap.put("fcm_id", StringDeclare.FCM_ID);

                Log.d("LOGIN", "doInBackground of Async Task URL : " + All_API_Listing.Login_Checking);

                // Runs on the worker thread. The reply is also kept in the shared finalResult
                // field.
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Login_Checking);

                Log.d("LOGIN", "Returned Response of POST Request inside doInBackground of Async Task : " + finalResult);
                return finalResult;
            }
        }
        CheckLogin checkLogin = new CheckLogin();
        checkLogin.execute(l_name, password, androidID);
    }

    /**
     * Runs only after a Y login reply and reuses the stored username and password.
     */
    private void Get_User_Details() {
        // Check Network Connectivity
        if (checkNetworkConnection()) {
            // Call GetUSerID AsyncTask to get details of Login Username which has Logged In
            GetUserID(StringDeclare.User_Username, StringDeclare.User_Password);
        } else {
            Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }

    // AsyncTask for get details of Login Username which has Logged In
    public void GetUserID(String l_name, String password) {
        // Posts the credentials to the user-details endpoint and copies each returned member's
        // fields into StringDeclare statics.
        class GetUserID extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                progressBar.setVisibility(View.GONE);
                // A null reply ends the chain without any message; the progress bar is already
                // hidden at this point.
                if (httpResponseMsg != null) {
                    try {
                        JSONArray jsonarray = new JSONArray(httpResponseMsg);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            String member_id = jsonobject.getString("member_id");
                            String reg_id = jsonobject.getString("reg_id");
                            String fname = jsonobject.getString("fname");
                            String mname = jsonobject.getString("mname");
                            String lname = jsonobject.getString("lname");
                            String mobile_sms = jsonobject.getString("mobile_sms");
                            String dob = jsonobject.getString("dob");
                            String gender = jsonobject.getString("gender");
                            String notification_text = jsonobject.getString("notification_text");
                            String days_remain = jsonobject.getString("days_remain");
                            String city_id = jsonobject.getString("city_id");
                                // The parts are joined with single spaces. For example, A, an
                                // empty middle name and C give "A  C", with two spaces.
                                StringDeclare.Member_Name = fname +" "+ mname +" "+lname;
                                StringDeclare.Member_Gender = gender;
                                StringDeclare.member_reg_id = reg_id;
                                StringDeclare.member_id = member_id;
                                StringDeclare.member_number = mobile_sms;
                                StringDeclare.Member_dob = dob;
                                StringDeclare.noti_Scroll = notification_text;
                                StringDeclare.city_id = city_id;
                                // days_remain arrives as a string and is stored as an int.
                                StringDeclare.days_remain = Integer.parseInt(days_remain);

                                // Login status is keyed by member_id: it is updated when a row
                                // exists and inserted otherwise, with the value In_Status.
                                if (sqLiteHelper.IsLoginStatusExist(StringDeclare.member_id)) {
                                    if (sqLiteHelper.UpdateLoginStatus(StringDeclare.member_id, StringDeclare.In_Status)) {
                                        Log.d("LOGIN_UPDATED", "LOGIN_UPDATED");
                                    }
                                } else {
                                    if (sqLiteHelper.InsertLoginStatus(StringDeclare.member_id, StringDeclare.In_Status)) {
                                        Log.d("LOGIN_INSERTED", "LOGIN_INSERTED");
                                    }

                                }
                            // This call sits inside the loop, so each returned row starts its own
                            // slider request; a one-row reply starts exactly one.
                            Get_Advertise_Images();
                        }
                    } catch (final JSONException e) {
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
            protected String doInBackground(String[] params) {

                // The map still holds android_id and fcm_id from CheckLogin, so those are posted
                // along with the credentials.
                hashMap.put("l_name", params[0]);
                hashMap.put("password", params[1]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_User_Details);
                return finalResult;
            }
        }
        GetUserID getUserID = new GetUserID();
        getUserID.execute(l_name, password);
    }

    /**
     * Always asks for sliders with status 1, and any exception thrown while starting the request
     * is only printed.
     */
    private void Get_Advertise_Images() {
            try {
                Get_Advertise("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    /**
     * Last step of the login chain: it loads the slider list and, only if that succeeds, moves to
     * MainActivity.
     */
    public void Get_Advertise(String status) {
        class Get_Data extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);

                try {
                    List<Slider_Model> sliders = new ArrayList<>();
                    // A null or empty reply ends here with no toast and no navigation, leaving the
                    // user on the login screen.
                    if (httpResponseMsg != null && !httpResponseMsg.isEmpty()) {
                        Gson gson = new Gson();
                        // Gson parses a top-level JSON array into Slider_Model objects.
                        Slider_Model[] sliderArray = gson.fromJson(httpResponseMsg, Slider_Model[].class);
                        sliders = Arrays.asList(sliderArray);
                        // The shared list's contents are replaced in place, so any code that holds
                        // a reference to that list sees the new sliders.
                        Activity_Splash_Screen.slider_model.clear();
                        Activity_Splash_Screen.slider_model.addAll(sliders);

                        Toast.makeText(getApplicationContext(), "   Login Successful !   ", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so back from
                        // MainActivity does not return here.
                        finish();
                    }
                }  catch (final Exception e) {
                    if (getApplicationContext() != null) {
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
            protected String doInBackground(String[] params) {

                // The map still holds the login's keys (the password among them); the slider needs only the status
                hashMap.clear();
                hashMap.put("status", params[0]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Slider_Images);
                return finalResult;
            }
        }
        Get_Data get_data = new Get_Data();
        get_data.execute(status);
    }

    // Check Network Connectivity
    public boolean checkNetworkConnection() {
        // Returns true only when there is an active network that reports itself connected; no
        // active network gives false. It does not check that the server can be reached.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            /*Getting Active Network Interface details*/
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        return isConnected;
    }

    //Permission Function
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, goes through onBackPressed.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this activity.
        finish();
    }

    public static void generateFCMToken()
    {
        // The token arrives asynchronously. On success it is stored in StringDeclare.FCM_ID, which
        // CheckLogin posts as fcm_id. On failure only a warning is logged and FCM_ID keeps its
        // previous value.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new OnCompleteListener<String>()
                {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if(task.isSuccessful()) {
                            String fcmToken = task.getResult();
                            Log.d("API", "FCM Token = " + fcmToken);
                            StringDeclare.FCM_ID = fcmToken;//use this value for FCM tokenid
                            return;
                        }
                        Log.w("FCM_TOKEN", "Fetching FCM registration token failed", task.getException());
                    }
                });
    }

}
