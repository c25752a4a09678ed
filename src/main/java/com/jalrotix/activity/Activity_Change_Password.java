/*
 * Changes the signed-in member's password. A submit is sent only when no request is running, all
 * three trimmed fields are filled, the new and confirm entries match and a network is present;
 * Change_Password then posts member_id with the old and new passwords. A "Y" reply stores the new
 * password in StringDeclare.User_Password and closes the screen. "N" reports a wrong current
 * password, and any other reply, null included, asks the user to try later.
 */
package com.jalrotix.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotix.R;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import java.util.HashMap;

/**
 * Passwords are read from the views at each tap and are not kept in fields of this class.
 */
public class Activity_Change_Password extends AppCompatActivity {

    HttpParse httpParse = new HttpParse();
    /**
     * Kept for the screen's life; each request rewrites the same three keys.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    String finalResult;
    private EditText etxOldPassword, etxNewPassword, etxConfirmPassword;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etxOldPassword = findViewById(R.id.etxOldPassword);
        etxNewPassword = findViewById(R.id.etxNewPassword);
        etxConfirmPassword = findViewById(R.id.etxConfirmPassword);
        progressBar = findViewById(R.id.progressBar);
        Button btnSubmit = findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so surrounding spaces are never sent, and a password of only spaces
                // counts as empty.
                String old_password = etxOldPassword.getText().toString().trim();
                String new_password = etxNewPassword.getText().toString().trim();
                String confirm_password = etxConfirmPassword.getText().toString().trim();
                // A tap while a request runs does nothing, so one change cannot be posted twice.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (old_password.isEmpty() || new_password.isEmpty() || confirm_password.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please fill all the fields!", Toast.LENGTH_SHORT).show();
                } else if (!new_password.equals(confirm_password)) {
                    Toast.makeText(getApplicationContext(), "New passwords do not match!", Toast.LENGTH_SHORT).show();
                } else if (checkNetworkConnection()) {
                    Change_Password(StringDeclare.member_id, old_password, new_password);
                } else {
                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void Change_Password(String member_id, String old_password, final String new_password) {
        class Change_Password extends AsyncTask<String, Void, String> {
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
                    // Keeps the password held since login current.
                    StringDeclare.User_Password = new_password;
                    Toast.makeText(getApplicationContext(), "Password changed successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else if ("N".equals(s)) {
                    // The form stays open, so the current password can be retyped and sent again.
                    Toast.makeText(getApplicationContext(), "Current password is wrong!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Try again Later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Arguments arrive in execute's order: member_id, old password, new password.
                hashMap.put("member_id", params[0]);
                hashMap.put("old_password", params[1]);
                hashMap.put("new_password", params[2]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Change_Password);
                return finalResult;
            }
        }

        // new_password is final so onPostExecute can store it once the reply is "Y".
        new Change_Password().execute(member_id, old_password, new_password);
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
