/*
 * Shows and extends the conversation with StringDeclare.sel_mem_id. Get_Messages posts both member
 * ids to Get_Chat_Messages, copies the JSON array reply into messages as JSONObject rows, and
 * refreshes an ArrayAdapter whose getView labels and aligns each row by comparing from_id with the
 * signed-in member's id. Send_Message posts the sender id, recipient id, sender name and text. On
 * "Y" it clears the input and loads the whole conversation again, so a sent message appears as the
 * server returns it. Both tasks write into one hashMap field, and the visible progress bar serves
 * as a busy flag for sending.
 */
package com.jalrotix.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotix.R;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The conversation between the signed-in member and StringDeclare.sel_mem_id. Own messages are
 * shown right-aligned with "You:", the partner's left-aligned with the partner's name.
 */
public class Activity_Chat extends AppCompatActivity {

    HttpParse httpParse = new HttpParse();
    /**
     * Never cleared, so after a send the reload's form still carries from_id, to_id, name and
     * message beside member_id and sel_mem_id.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    String finalResult;
    private ListView listView;
    private TextView txtNoDataFound;
    private EditText etxMessage;
    private ProgressBar progressBar;
    /**
     * Rows in reply order, backing the adapter; only onPostExecute refills this list.
     */
    private ArrayList<JSONObject> messages = new ArrayList<>();
    private ArrayAdapter<JSONObject> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The partner's name is read from shared state once, at creation.
        setTitle(StringDeclare.sel_mem_name);

        listView = findViewById(R.id.listView);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        etxMessage = findViewById(R.id.etxMessage);
        progressBar = findViewById(R.id.progressBar);
        ImageButton btnSend = findViewById(R.id.btnSend);

        // The platform one-line row is a single TextView, so the view from super.getView can be
        // cast and restyled for each message.
        adapter = new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                JSONObject message = getItem(position);
                // optString gives an empty string for a missing from_id, so such a message is
                // shown as the partner's.
                boolean own = message.optString("from_id").equals(StringDeclare.member_id);
                String sender = own ? "You" : StringDeclare.sel_mem_name;
                textView.setText(sender + ": " + message.optString("message"));
                // Set on every call because a recycled row keeps the gravity it was last given.
                textView.setGravity(own ? Gravity.END : Gravity.START);
                return textView;
            }
        };
        listView.setAdapter(adapter);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = etxMessage.getText().toString().trim();
                // Trimmed text that is empty, such as only spaces, is not sent, and nothing is
                // sent while a load or send runs.
                if (message.isEmpty() || progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (checkNetworkConnection()) {
                    // Member_Name goes with each message as the sender's name.
                    Send_Message(StringDeclare.member_id, StringDeclare.sel_mem_id, StringDeclare.Member_Name, message);
                } else {
                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Load_Messages();
    }

    private void Load_Messages() {
        if (checkNetworkConnection()) {
            Get_Messages(StringDeclare.member_id, StringDeclare.sel_mem_id);
        } else {
            Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }

    public void Get_Messages(String member_id, String sel_mem_id) {
        class Get_Messages extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                // A null reply keeps the old rows on screen. A non-null reply that isn't a JSON
                // array clears them, since clear runs before the parse fails.
                if (s == null) {
                    Toast.makeText(getApplicationContext(), "Try again Later!", Toast.LENGTH_SHORT).show();
                    return;
                }
                messages.clear();
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    // Example: a reply of two objects gives two rows and hides the no-data text,
                    // while [] shows it. If the third element isn't an object, getJSONObject
                    // throws and the first two rows stay.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        messages.add(jsonArray.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                txtNoDataFound.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("member_id", params[0]);
                hashMap.put("sel_mem_id", params[1]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Chat_Messages);
                return finalResult;
            }
        }

        new Get_Messages().execute(member_id, sel_mem_id);
    }

    public void Send_Message(String from_id, String to_id, String name, String message) {
        class Send_Message extends AsyncTask<String, Void, String> {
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
                    // The input is cleared only on "Y", so a message that failed stays in the
                    // field to be sent again.
                    etxMessage.setText("");
                    // The list is fetched again instead of appending the message locally, so rows
                    // come only from a server reply.
                    Load_Messages();
                } else {
                    Toast.makeText(getApplicationContext(), "Message not sent, try again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Arguments arrive in execute's order: from_id, to_id, name, message.
                hashMap.put("from_id", params[0]);
                hashMap.put("to_id", params[1]);
                hashMap.put("name", params[2]);
                hashMap.put("message", params[3]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Send_Chat_Message);
                return finalResult;
            }
        }

        new Send_Message().execute(from_id, to_id, name, message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
