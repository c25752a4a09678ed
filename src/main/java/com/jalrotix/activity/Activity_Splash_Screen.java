/*
 * Decides which screen follows the splash and loads the data that screen needs. onCreate goes full
 * screen, records the app version and the device's Android ID in StringDeclare, loads a banner ad,
 * and then calls Get_Squlite_Data. With no stored user it opens the login screen. Otherwise it
 * posts the device ID for a login status, then the member ID for user details, then a status for
 * slider images, and finally opens MainActivity. Each step starts from the previous step's
 * onPostExecute, so the order is fixed. All three requests share the hashMap, finalResult and
 * httpParse fields, and their results go into static fields.
 */
package com.jalrotix.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jalrotix.R;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.model.Slider_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Splash_Screen extends AppCompatActivity {
    /**
     * One request helper is reused by all three background tasks in this activity.
     */
    HttpParse httpParse = new HttpParse();
    /**
     * Holds the raw reply of the latest request and is written on the worker thread of whichever
     * task ran last.
     */
    String finalResult;
    /**
     * Request parameters shared by every task and never cleared, so keys from earlier requests
     * stay in the map and are posted again with later ones.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Static, so it outlives this activity. Get_Advertise clears and refills this same list rather
     * than replacing it, so any reference already held to it sees the new items.
     */
    public static List<Slider_Model> slider_model = new ArrayList<>();
    /**
     * Built when the activity object is constructed, with this activity as the context, null for
     * the next two arguments and 1 as the last.
     */
    private SQLiteHelper sqLiteHelper= new SQLiteHelper(this,null,null,1);
    /**
     * Banner ad view that onAdLoaded makes visible; if no ad loads, it keeps the visibility the
     * layout gives it.
     */
    private com.google.android.gms.ads.AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on API levels above JELLY_BEAN and hides the status bar for the splash.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_splash);
        // Fills StringDeclare.version before any other screen can open.
        getVersionInfo();
        Activity_User_Login.generateFCMToken();
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();
        // The device ID is what GetLoginStatus later sends to identify this install.
        StringDeclare.Android_Id=Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        mAdView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();


        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        mAdView.loadAd(adRequest);


        // Routing starts only after the window, database and ad view are set up.
        Get_Squlite_Data();

    }

    private void Get_Squlite_Data() {
        // A row count of zero or less means no user is stored on this device, so no server lookup
        // is made.
        if(sqLiteHelper.getRowCountUser() <= 0) {

            // Keeps the splash on screen for 2000 ms. The Handler is created on the main thread,
            // so run() executes there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Finishing the splash removes it from the back stack, so Back from the next
                    // screen does not return to it.
                    finish();
                    final Intent intent = new Intent(getApplicationContext(), Activity_User_Login.class);
                    startActivity(intent);
                }
            }, 2000);
        }else {
            // The network is checked only for a stored user, because only that branch makes a
            // request.
            if (checkNetworkConnection()) {
                GetLoginStatus(StringDeclare.Android_Id);
            } else {
                finish();
                final Intent intent = new Intent(getApplicationContext(), Activity_Disconnected.class);
                startActivity(intent);
            }
        }
    }

    public  void GetLoginStatus(final String android_Id) {
        // doInBackground runs on a worker thread, while onPostExecute runs on the main thread,
        // where finish, dialogs and startActivity are allowed.
        class GetLoginStatus extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(final String member_id) {
                super.onPostExecute(member_id);

                // The login status reply is either "N", "NP", or, in every other case, the member
                // id itself; no reply (the server cannot be reached) is handled as no network.
                if (member_id == null) {
                    finish();
                    final Intent intent = new Intent(getApplicationContext(), Activity_Disconnected.class);
                    startActivity(intent);
                } else if (member_id.equals("N")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            final Intent intent = new Intent(getApplicationContext(), Activity_User_Login.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }
                else if (member_id.equals("NP")) {
                    // "NP" shows a dialog that cannot be cancelled by Back or by an outside touch,
                    // so only its two buttons respond.
                    final Dialog dialog = new Dialog(Activity_Splash_Screen.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_expired_member);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);


                    TextView txSkip=dialog.findViewById(R.id.txSkip);
                    TextView txPaynow=dialog.findViewById(R.id.txPaynow);
                    TextView txtWarning=dialog.findViewById(R.id.txtWarning);



                    // Skip closes the splash without opening any other screen.
                    txSkip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                            dialog.dismiss();
                        }
                    });


                    // Pay now opens the renew screen but leaves both the splash and the dialog in
                    // place.
                    txPaynow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Intent intent = new Intent(getApplicationContext(), Activity_Renew_Account.class);
                            startActivity(intent);
                        }
                    });

                    dialog.show();
                } else {
                    // Any reply other than null, "N" or "NP" is used as the member ID, and the
                    // network is checked again before the details request.
                    if (checkNetworkConnection()) {
                        StringDeclare.member_id = member_id;
                        GetUserDetails(StringDeclare.member_id);
                    } else {
                        // Only a toast is shown; nothing retries, and the splash stays on screen.
                        Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the android_Id passed to execute.
                hashMap.put("android_id", strings[0]);
                // postRequest blocks on this worker thread. Its return value becomes the argument
                // of onPostExecute.
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Login_Status);
                return finalResult;
            }
        }

        GetLoginStatus getLoginStatus = new GetLoginStatus();
        getLoginStatus.execute(android_Id);
    }

    public void GetUserDetails(String member_id) {
        class GetUserDetails extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(final String call_response) {
                super.onPostExecute(call_response);
                // A null or empty reply does nothing, and the splash stays on screen.
                if (call_response != null && !call_response.isEmpty()) {
                    try {
                        // The reply must be a JSON array of objects that each hold every key read
                        // below. A missing key throws JSONException, which skips the remaining
                        // elements.
                        JSONArray array = new JSONArray(call_response);

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject object = array.getJSONObject(i);


                            String m_id=object.getString("reg_id");
                            String fname=object.getString("fname");
                            String mname=object.getString("mname");
                            String lname=object.getString("lname");
                            String dob=object.getString("dob");
                            String mobile_sms=object.getString("mobile_sms");
                            String gender=object.getString("gender");
                            String noti_txt=object.getString("notification_text");
                            String days_remain=object.getString("days_remain");
                            String city_id=object.getString("city_id");


                            // The three parts are joined with single spaces, so an empty middle
                            // name gives "A" + " " + "" + " " + "C" = "A  C".
                            StringDeclare.Member_Name=fname+" "+mname+" "+lname;
                            StringDeclare.Member_Gender=gender;
                            StringDeclare.member_reg_id=m_id;
                            StringDeclare.member_number=mobile_sms;
                            StringDeclare.Member_dob=dob;
                            StringDeclare.noti_Scroll=noti_txt;
                            StringDeclare.city_id=city_id;
                            // The server sends days_remain as a string, which is parsed to an int;
                            // for example, "3" becomes 3.
                            StringDeclare.days_remain=Integer.parseInt(days_remain);


                            // Fires for 3 or fewer days, including 0 and negative counts. For
                            // example, 2 posts a notification and 4 does not.
                            if (StringDeclare.days_remain<=3) {
                                addNotification();
                            }


                            // Called once for each element of the array, and each call starts its
                            // own slider request.
                            Get_Advertise_Images();
                        }
                    } catch (final JSONException e) {
                        // The stack trace is printed and no navigation follows, so the splash
                        // stays on screen.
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
            protected String doInBackground(String... strings) {
                hashMap.put("member_id", strings[0]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_User_Details_2);
                return finalResult;
            }
        }

        GetUserDetails getUserDetails = new GetUserDetails();
        getUserDetails.execute(member_id);
    }

    /**
     * Asks the slider endpoint for status "1"; the catch covers only exceptions thrown while the
     * task is being started.
     */
    private  void Get_Advertise_Images() {
        try {
            Get_Advertise("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Get_Advertise(String status) {
        class Get_Data extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                try {
                    List<Slider_Model> sliders = new ArrayList<>();
                    // With a null or empty reply, nothing is stored and MainActivity is not
                    // opened.
                    if (response != null && !response.isEmpty()) {
                        Gson gson = new Gson();
                        // Gson expects a JSON array of slider objects. A reply of another shape
                        // throws, and the catch below handles it.
                        Slider_Model[] sliderArray = gson.fromJson(response, Slider_Model[].class);
                        // Arrays.asList returns a fixed-size view, so its items are copied into
                        // the static list instead of assigning the view.
                        sliders = Arrays.asList(sliderArray);
                        slider_model.clear();
                        slider_model.addAll(sliders);


                        // MainActivity opens only after slider_model is filled; the splash
                        // finishes after it is started.
                        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (final Exception e) {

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
            protected String doInBackground(String... strings) {
                // strings[0] is the status passed through Get_Advertise, which is "1" from
                // Get_Advertise_Images.
                hashMap.put("status", strings[0]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Slider_Images);
                return finalResult;
            }
        }
        Get_Data getData = new Get_Data();
        getData .execute(status);
    }

    public boolean checkNetworkConnection() {
        // getActiveNetworkInfo returns null when there is no default network. Both that case and a
        // network that is not connected give false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    private void getVersionInfo() {
        String versionName = "";
        int versionNum = 0;
        try {
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionNum = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set even when the package lookup fails.
        StringDeclare.version="Version "+versionName;
    }

    private void addNotification() {

        String big_text="";
        // Picks the wording: 1 gives "1 Day", 0 gives "Today", and every other value gives "Days".
        // For example, 3 reads "within 3 Days".
        if (StringDeclare.days_remain==1){
            big_text = "Dear <b>"+StringDeclare.Member_Name+"</b>, Your Account is \n" +
                    "going to expire within <b>"+StringDeclare.days_remain+" Day</b>";
        }
        else if (StringDeclare.days_remain==0){
            big_text = "Dear <b>"+StringDeclare.Member_Name+"</b>, Your Account is \n" +
                    "going to expire <b> Today </b>";
        }
        else {
            big_text = "Dear <b>"+StringDeclare.Member_Name+"</b>, Your Account is \n" +
                    "going to expire within <b>"+StringDeclare.days_remain+" Days</b>";
        }

        String name = this.getString(R.string.app_name);
        // The channel ID here must match setChannelId below, or the notification has no channel to
        // post to.
        NotificationChannel nc = new NotificationChannel("my_channel_01", name, NotificationManager.IMPORTANCE_HIGH);

        Notification.Builder notificationBuilder = new Notification.Builder(this);
        // Html.fromHtml renders the b tags as bold text and treats the "\n" as plain whitespace.
        Notification notification = notificationBuilder.setStyle(new Notification.BigTextStyle(notificationBuilder)
                .bigText(Html.fromHtml(big_text))
                .setBigContentTitle("Sankalp Account Expiry Alert"))
                .setSmallIcon(R.drawable.app_icon)
                .setChannelId("my_channel_01")
                .build();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before notify. Creating an existing ID again does not change its
        // importance.
        nm.createNotificationChannel(nc);
        // A fixed notification ID of 1 makes each new expiry alert replace the previous one
        // instead of stacking.
        nm.notify(1, notificationBuilder.build());
        // Plays the default notification sound separately from the notification itself.
        Play_Sound();
    }

    public void Play_Sound() {
        // Any exception from looking up or playing the sound is printed and ignored, so
        // addNotification still completes.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
