/*
 * Lists the members the signed-in member has blocked and unblocks them one at a time. Reload_Data
 * posts member_id with the Block status to the Get_My_Connects endpoint, parses the JSON array
 * reply into Member_List_Model rows, and refreshes the adapter, the count in the tag line and the
 * no-data text. An Unblock tap posts both ids and the Block status to Unblock_member, and a "Y"
 * reply reloads the whole list from the server. Both tasks write into one hashMap field, and the
 * progress bar doubles as the busy flag that gates the Unblock button.
 */
package com.jalrotix.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jalrotix.R;
import com.jalrotix.method.String_Define;
import com.jalrotix.model.Member_List_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The members that the signed-in member has blocked, each with an Unblock button.
 */
public class Activity_Block_List extends AppCompatActivity {

    HttpParse httpParse = new HttpParse();
    /**
     * Shared by both tasks and never cleared, so after an unblock the reload's form still holds
     * from_id and to_id next to member_id and req_status.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    String finalResult;
    private ListView listView;
    private TextView txtTagLine, txtNoDataFound;
    private ProgressBar progressBar;
    /**
     * Filled only in onPostExecute on the main thread. The adapter reads this list directly, so
     * notifyDataSetChanged is enough after each change.
     */
    private List<Member_List_Model> blocked_members = new ArrayList<>();
    private Block_List_Adapter block_list_adapter = new Block_List_Adapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same list layout as My Requests / My Connects.
        setContentView(R.layout.activity_my_requests);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        txtTagLine = findViewById(R.id.txtTagLine);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        progressBar = findViewById(R.id.progressBar);
        // Shown until the first reply sets the real count.
        txtTagLine.setText("Blocked (0)");
        listView.setAdapter(block_list_adapter);

        Reload_Data();
    }

    public void Reload_Data() {
        if (checkNetworkConnection()) {
            Get_Blocked_Members(StringDeclare.member_id, String_Define.Block);
        } else {
            Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }

    public void Get_Blocked_Members(String member_id, String req_status) {
        class Get_Blocked_Members extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                // Cleared before parsing, so a null, empty or unparsable reply leaves an empty
                // list, a count of 0 and the no-data text, rather than the old rows.
                blocked_members.clear();
                if (s != null && !s.isEmpty()) {
                    try {
                        // A reply that Gson can't map to an array of rows is only logged.
                        blocked_members.addAll(Arrays.asList(new Gson().fromJson(s, Member_List_Model[].class)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                block_list_adapter.notifyDataSetChanged();
                // Example: a reply with three members gives "Blocked (3)" and hides the no-data
                // text.
                txtTagLine.setText("Blocked (" + blocked_members.size() + ")");
                txtNoDataFound.setVisibility(blocked_members.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("member_id", params[0]);
                hashMap.put("req_status", params[1]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_My_Connects);
                return finalResult;
            }
        }

        new Get_Blocked_Members().execute(member_id, req_status);
    }

    /** Same keys as My_Connects' Unfriend; req_status is the pair's current status (Block). */
    public void Unblock_User(String from_id, String to_id, String req_status) {
        class Unblock_User extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                if ("Y".equals(s)) {
                    Toast.makeText(getApplicationContext(), "User Unblocked!", Toast.LENGTH_SHORT).show();
                    // The list is fetched again instead of dropping the row locally, so the rows
                    // and count come from the server after each unblock.
                    Reload_Data();
                } else {
                    Toast.makeText(getApplicationContext(), "Error in Unblocking", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("from_id", params[0]);
                hashMap.put("to_id", params[1]);
                hashMap.put("req_status", params[2]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Unblock_member);
                return finalResult;
            }
        }

        new Unblock_User().execute(from_id, to_id, req_status);
    }

    class Block_List_Adapter extends BaseAdapter {
        public int getCount() {
            return blocked_members.size();
        }

        public Object getItem(int position) {
            return blocked_members.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: only a null convertView is inflated. The texts and click listener
            // are set on every call, so a reused row shows and acts for its current member.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.single_item_block_list, parent, false);
            }
            // Final so the listener below captures this row's member.
            final Member_List_Model member = blocked_members.get(position);
            ((TextView) convertView.findViewById(R.id.txtMember_Name)).setText(member.getFname() + " " + member.getLname());
            ((TextView) convertView.findViewById(R.id.txtReg_Id)).setText("Reg No: " + member.getReg_id());
            Button btnUnblock = convertView.findViewById(R.id.btnUnblock);
            btnUnblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network is checked first, so an offline tap shows the toast even while a
                    // request runs.
                    if (!checkNetworkConnection()) {
                        Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                    } else if (progressBar.getVisibility() == View.GONE) {
                        Unblock_User(StringDeclare.member_id, member.getMember_id(), String_Define.Block);
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        // Every menu item is handled as back, so the up arrow closes the screen.
        return true;
    }

    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
