/*
 * Verifies a new mobile number, then saves it, in two steps. Send OTP makes a four-digit code,
 * keeps it in StringDeclare.otp and posts it with the typed number to Check_No_Exists; a "Y" reply
 * records the number in new_number and reveals the code entry. Verify compares the typed code with
 * StringDeclare.otp on the device and, on a match, posts member_id and new_number to
 * Change_Mobile_Number. A "Y" reply to that updates the shared number, sets is_edit and closes the
 * screen. Both buttons ignore taps while the progress bar is visible, and both tasks fill the same
 * hashMap field.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotix.R;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * Changes the member's mobile number after verifying the new one with an OTP, the same way as
 * registration: the OTP is made here and Check_No_Exists sends it to a number not yet registered.
 */
public class Activity_Change_Number extends AppCompatActivity {

    HttpParse httpParse = new HttpParse();
    /**
     * Never cleared: each task overwrites only its own keys, so after an OTP send the save request
     * also carries the otp key.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    String finalResult;
    private EditText etxNumber, etxOtp;
    private LinearLayout layOtp;
    private TextView txtOtpSentTo;
    private ProgressBar progressBar;
    /** The number the OTP was sent to; later edits of the number field don't change it. */
    private String new_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_number);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etxNumber = findViewById(R.id.etxNumber);
        etxOtp = findViewById(R.id.etxOtp);
        layOtp = findViewById(R.id.layOtp);
        txtOtpSentTo = findViewById(R.id.txtOtpSentTo);
        progressBar = findViewById(R.id.progressBar);
        Button btnSendOtp = findViewById(R.id.btnSendOtp);
        Button btnVerify = findViewById(R.id.btnVerify);

        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                String number = etxNumber.getText().toString().trim();
                // Only the length is checked: a 9-character entry is refused, while any entry of
                // 10 or more characters passes on.
                if (number.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Please Enter valid Number!", Toast.LENGTH_SHORT).show();
                } else if (checkNetworkConnection()) {
                    // The new code replaces the stored one before any reply arrives, so a code
                    // from an earlier send stops matching even when this send fails.
                    StringDeclare.otp = New_Otp();
                    Send_Otp(number, StringDeclare.otp);
                } else {
                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Checked only on the device against StringDeclare.otp; no request here asks the
                // server about the code.
                if (!etxOtp.getText().toString().trim().equals(StringDeclare.otp)) {
                    Toast.makeText(getApplicationContext(), "Please enter valid Otp!", Toast.LENGTH_SHORT).show();
                } else if (checkNetworkConnection()) {
                    Change_Mobile_Number(StringDeclare.member_id, new_number);
                } else {
                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String New_Otp() {
        SecureRandom random = new SecureRandom();
        StringBuilder pinBuilder = new StringBuilder();
        // Each of the 4 draws is a digit from 0 to 9, so codes range from 0000 to 9999 with
        // leading zeros kept, because the result is text. For example, draws 0, 7, 3, 0 give
        // "0730".
        for (int i = 0; i < 4; i++) {
            pinBuilder.append(random.nextInt(10));
        }
        return pinBuilder.toString();
    }

    public void Send_Otp(final String mobile_sms, String otp) {
        class Send_Otp extends AsyncTask<String, Void, String> {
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
                    // new_number is set only here, on a "Y" reply. It stays null until a send
                    // succeeds and then names the number that got the code.
                    new_number = mobile_sms;
                    // The +91- prefix is display text only; the number posted is the bare entry.
                    txtOtpSentTo.setText("OTP sent to +91-" + mobile_sms);
                    // Empties any code typed for an earlier send.
                    etxOtp.setText("");
                    layOtp.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "Try again Later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("mobile_sms", params[0]);
                hashMap.put("otp", params[1]);
                // The number and the code go in one request; "Y" is the only reply treated as
                // sent.
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Check_No_Exists);
                return finalResult;
            }
        }

        new Send_Otp().execute(mobile_sms, otp);
    }

    public void Change_Mobile_Number(String member_id, final String mobile_sms) {
        class Change_Mobile_Number extends AsyncTask<String, Void, String> {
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
                    // The shared static copy changes only after a "Y" reply, so a failed save
                    // leaves the old number in place.
                    StringDeclare.member_number = mobile_sms;
                    // Makes the profile screen reload when it resumes.
                    StringDeclare.is_edit = 1;
                    Toast.makeText(getApplicationContext(), "Mobile number changed", Toast.LENGTH_SHORT).show();
                    // Closing on success returns to the previous screen; on failure the screen
                    // stays open so the user can verify again.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Try again Later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("member_id", params[0]);
                hashMap.put("mobile_sms", params[1]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Change_Mobile_Number);
                return finalResult;
            }
        }

        new Change_Mobile_Number().execute(member_id, mobile_sms);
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
