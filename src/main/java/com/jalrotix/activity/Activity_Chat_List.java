/*
 * Shows the users the signed-in member has chats with, read from that member's JSON node under
 * All_API_Listing.BASE_URL. onCreate builds the node URL from StringDeclare.member_id, requests an
 * ad and, when a network is connected, runs Get_Users. Get_Users fills three parallel lists (user
 * ids, names, statuses) on a background thread. Its onPostExecute then shows either the empty
 * message or Chat_List_Adapter over those lists. Tapping a row copies that user's id, name and
 * status into StringDeclare's static fields and opens Activity_Chat.
 */
package com.jalrotix.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrotix.R;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpHandler;
import com.jalrotix.other.StringDeclare;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Chat_List extends AppCompatActivity {

    /* Variable Declaration */
    Firebase reference1;
    /**
     * The REST form of the same node path as reference1, with ".json" appended; Get_Users fetches
     * it through HttpHandler.
     */
    String url;
    /**
     * user_Id, User_Name and status are parallel lists: index i in each belongs to the same chat
     * user, so they are appended together and read at the same position.
     */
    ArrayList<String> user_Id = new ArrayList<>();
    ArrayList<String> User_Name = new ArrayList<>();
    ArrayList<String> status = new ArrayList<>();
    private Chat_List_Adapter chat_list_adapter;
    private TextView txtTagLine, txtNoDataFound;
    private ListView listView;
    private ProgressBar progressBar;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);

        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The Firebase client needs the Android context set before the Firebase reference below is
        // built.
        Firebase.setAndroidContext(this);

        /* Firebase reference and REST url of the member's chat users */
        reference1 = new Firebase(All_API_Listing.BASE_URL + "Sankalp_Users/" + StringDeclare.member_id);
        url = All_API_Listing.BASE_URL + "Sankalp_Users/" + StringDeclare.member_id + ".json";

        listView = findViewById(R.id.listView);
        txtTagLine = findViewById(R.id.txtTagLine);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        progressBar = findViewById(R.id.progressBar);

        /* Initializing Ad view */
        mAdView = findViewById(R.id.adView);

        /* Set Up Ads */
        AdRequest adRequest = new AdRequest.Builder().build();
        /* Set Listener to the Ads */
        mAdView.setAdListener(new AdListener() {
            // The ad view is made visible only once an ad has loaded.
            @Override
            public void onAdLoaded() {
                /* Code to be executed when an ad finishes loading.*/
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        /* Load ADs */
        mAdView.loadAd(adRequest);

        // Without a connection the list is never requested, so only a toast is shown and the lists
        // stay empty.
        if (checkNetworkConnection()) {
            new Get_Users().execute();
        }else {
            Toast.makeText(getApplicationContext(),""+StringDeclare.No_Internet,Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adapter over user_Id; the name and status of a row are read from the activity's parallel
     * lists at the same position.
     */
    class Chat_List_Adapter extends BaseAdapter {

        /* Variable Declaration */
        Context context;
        List<String> chat_models, mStringFilterList;

        /* Constructor */
        Chat_List_Adapter(Context context, List<String> chat_models) {

            this.context = context;
            this.chat_models = chat_models;
            this.mStringFilterList = chat_models;
        }

        /**
         * Returning the count here, with getItemViewType returning the position, gives every row
         * its own view type, so a recycled convertView can only be one built earlier for the same
         * position and its texts and click listener still fit.
         */
        public int getViewTypeCount() {
            return getCount();
        }

        public int getCount() {
            return this.chat_models.size();
        }

        public Object getItem(int position) {
            return this.chat_models.get(position);
        }

        public long getItemId(int position) {
            // Ids come from the keys of one JSON object, so they are unique and indexOf returns
            // the position itself.
            return this.chat_models.indexOf(getItem(position));
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            View itemRowView = convertView;

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            /* Setting Data in Adapter Class */
            if (convertView == null) {
                itemRowView = layoutInflater.inflate(R.layout.single_item_chat_list, parent, false);

                final ViewHolder holder1 = new ViewHolder();

                holder1.txtMemberId = itemRowView.findViewById(R.id.txtMemberId);
                holder1.imgOnline = itemRowView.findViewById(R.id.imgOnline);
                holder1.lay_Click = itemRowView.findViewById(R.id.lay_Click);
                holder1.txtMember_Name = itemRowView.findViewById(R.id.txtMember_Name);

                /* Setting Data */
                if (StringDeclare.Member_Gender.equals("Male")) {
                    holder1.txtMemberId.setText("MG" + user_Id.get(position));
                } else {
                    holder1.txtMemberId.setText("MB" + user_Id.get(position));
                }
                holder1.txtMember_Name.setText(User_Name.get(position));

                // The indicator is shown only when the stored status is exactly "1".
                if (status.get(position).equals("1")) {

                    holder1.imgOnline.setVisibility(View.VISIBLE);
                } else {
                    holder1.imgOnline.setVisibility(View.GONE);
                }

                holder1.lay_Click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The selection reaches Activity_Chat through static fields in
                        // StringDeclare rather than Intent extras, so they must be set before
                        // startActivity.
                        StringDeclare.sel_mem_id = user_Id.get(position);
                        StringDeclare.sel_mem_name = User_Name.get(position);
                        // new_chat gets the status from before the click, so a "1" is still passed
                        // on even though the list entry is cleared below.
                        StringDeclare.new_chat = status.get(position);

                        if (status.get(position).equals("1")) {

                            // Clearing the status to "0" keeps the indicator hidden if this row is
                            // bound again while the activity lives.
                            status.set(position,"0");
                        }

                        holder1.imgOnline.setVisibility(View.GONE);

                        Intent i = new Intent(getApplicationContext(), Activity_Chat.class);
                        startActivity(i);
                    }
                });

            } else {

                ViewHolder holder1 = (ViewHolder) itemRowView.getTag();
            }

            return itemRowView;
        }

        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Holds one inflated row's views so the click listener can hide that row's indicator.
     */
    private class ViewHolder {

        TextView txtMemberId, txtMember_Name;
        ImageView imgOnline;
        RelativeLayout lay_Click;
    }

    /* Loads the chat users of the member */
    private class Get_Users extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            /* Making a request to url and getting response */
            String jsonStr = sh.makeServiceCall(url);

            // A null response adds nothing, which onPostExecute shows as the no-data message.
            if (jsonStr != null) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    /* Iterating over the user keys */
                    Iterator<String> iter = jsonObj.keys();

                    // The loop runs once per key and advances the iterator on each pass, so
                    // counter and iterator stay in step.
                    for (int i = 0; i < jsonObj.length(); i++) {

                        String key = iter.next().toString();

                        // The member's own key is skipped, so the member never appears in their
                        // own list.
                        if (!key.equals(StringDeclare.member_id)) {

                            String value = jsonObj.getString(key).trim();

                            /* Converting String to JSON Object */
                            JSONObject jsonObject = new JSONObject(value);
                            // The name is the value of the nested object's first key, whatever
                            // that key is; the status comes from its "status" field.
                            String user_name = jsonObject.getString(jsonObject.keys().next().toString()).trim();
                            String status1 = jsonObject.getString("status").trim();

                            user_Id.add(key);
                            User_Name.add(user_name);
                            status.add(status1);
                        }
                    }
                } catch (final JSONException e) {
                    // A malformed entry ends the loop; users parsed before it stay in the lists.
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

            progressBar.setVisibility(View.GONE);

            // Both branches show the count, but only a non-empty result binds the adapter, so an
            // empty or failed load leaves the list without one.
            if (user_Id.size() < 1) {
                txtNoDataFound.setVisibility(View.VISIBLE);
                txtTagLine.setText("Total Chats : "+user_Id.size());
            } else {
                txtNoDataFound.setVisibility(View.GONE);
                txtTagLine.setText("Total Chats : "+user_Id.size());
                /* Shows Details */
                chat_list_adapter = new Chat_List_Adapter(getApplicationContext(), user_Id);
                listView.setAdapter(chat_list_adapter);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the Up arrow, closes the screen.
        onBackPressed();

        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }
}
