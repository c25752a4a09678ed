/*
 * Looks up a member by registration number and passes their details on to a payment screen. Submit
 * checks that the field is not empty, disables itself and starts a background POST. The reply is
 * parsed as a JSON array, and its entries fill the detail views and reveal them along with the
 * button row. Pay now reads those views back and, when online, starts Activity_Renew_Payment with
 * them as extras. Reset clears the number and hides both sections.
 */
package com.jalrotix.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Renew_Account extends AppCompatActivity {

    HttpParse httpParse = new HttpParse();
    String finalResult;
    /**
     * Request parameters; each lookup overwrites the "reg_id" key in this one map.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    private LinearLayout layAccountDetails, layBtn;
    private Button btnSubmit, pay_Reset, pay_now_button;
    private ProgressBar progressBar;
    private EditText etxRegNo, etxF_Name, etxM_Name, etxL_Name, etxEmail_Id;
    private TextView txtMember_id, txtmobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transction_expired);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etxRegNo = findViewById(R.id.etxRegNo);
        etxF_Name = findViewById(R.id.etxF_Name);
        etxM_Name = findViewById(R.id.etxM_Name);
        etxL_Name = findViewById(R.id.etxL_Name);
        etxEmail_Id = findViewById(R.id.etxEmail_Id);
        layAccountDetails = findViewById(R.id.layAccountDetails);
        layBtn = findViewById(R.id.layBtn);
        txtMember_id = findViewById(R.id.txtMember_id);
        txtmobileNo = findViewById(R.id.txtmobileNo);
        btnSubmit = findViewById(R.id.btnSubmit);
        pay_Reset = findViewById(R.id.pay_Reset);
        pay_now_button = findViewById(R.id.pay_now_button);
        progressBar = findViewById(R.id.progressBar);

        pay_now_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the three name parts with single spaces, e.g. "Ravi", "", "Kumar" gives
                // "Ravi  Kumar" with a double space.
                String name = etxF_Name.getText().toString()+" "+etxM_Name.getText().toString()+" "+etxL_Name.getText().toString();
                String email = etxEmail_Id.getText().toString();
                String phone = txtmobileNo.getText().toString();
                // Values are read from the views when the button is tapped, so edits made after
                // the lookup are the ones passed on.
                String user_id = txtMember_id.getText().toString().trim();
                if (checkNetworkConnection()){
                    Intent mainIntent = new Intent(getApplicationContext(), Activity_Renew_Payment.class);
                    mainIntent.putExtra("USER_EMAIL",email);
                    mainIntent.putExtra("USER_PHONE",phone);
                    mainIntent.putExtra("USER_NAME",name);
                    mainIntent.putExtra("USER_ID",user_id);
                    Activity_Renew_Account.this.startActivity(mainIntent);
                }else {
                    Toast.makeText(getApplicationContext(),""+ StringDeclare.No_Internet,Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) Activity_Renew_Account.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Activity_Renew_Account.this.getCurrentFocus().getWindowToken(),0);
                    // The emptiness check uses the untrimmed text, while the id that is sent is
                    // trimmed.
                    if (etxRegNo.getText().toString().equals("")){
                        Toast.makeText(getApplicationContext(),"Please enter Reg.No.",Toast.LENGTH_SHORT).show();
                    }else {
                        if (checkNetworkConnection()) {
                            // Disabled to stop repeat lookups while one is running; onPostExecute
                            // enables it again whatever the reply.
                            btnSubmit.setEnabled(false);
                            String Reg_Id = etxRegNo.getText().toString().trim();
                            Get_User_Details_By_Id(Reg_Id);
                        }else {
                            Toast.makeText(getApplicationContext(), ""+ StringDeclare.No_Internet,Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pay_Reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail fields are not cleared here; the next successful lookup overwrites
                // them.
                etxRegNo.setText("");
                layAccountDetails.setVisibility(View.GONE);
                layBtn.setVisibility(View.GONE);
            }
        });

    }

    public void Get_User_Details_By_Id(final String Reg_id){
        class Get_User_Details_By_Id extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                btnSubmit.setEnabled(true);
                // A null or empty reply changes nothing on screen and shows no message.
                if (s != null && !s.isEmpty()){
                    try{
                        // Each element must carry all six string keys; a missing key throws
                        // JSONException, which stops the loop at that element. If there are
                        // several elements, the last one with a non-empty member_id fills the
                        // views.
                        JSONArray jsonarray = new JSONArray(s);
                        for(int i=0; i < jsonarray.length(); i++){
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String member_id = jsonobject.getString("member_id");
                            String fname = jsonobject.getString("fname");
                            String mname = jsonobject.getString("mname");
                            String lname = jsonobject.getString("lname");
                            String email = jsonobject.getString("email");
                            String mobile = jsonobject.getString("mobile_sms");
                            // An empty member_id marks an unknown registration number: a toast is
                            // shown and the views are left unchanged.
                            if (member_id.equals("")){
                                Toast.makeText(getApplicationContext(),"Please enter valid Registration No.",Toast.LENGTH_SHORT).show();
                            }else {
                                layAccountDetails.setVisibility(View.VISIBLE);
                                layBtn.setVisibility(View.VISIBLE);
                                txtMember_id.setText(member_id);
                                etxF_Name.setText(fname);
                                etxM_Name.setText(mname);
                                etxL_Name.setText(lname);
                                etxEmail_Id.setText(email);
                                txtmobileNo.setText(mobile);
                            }
                        }
                    }catch (final JSONException e) {
                        // onPostExecute already runs on the main thread, so runOnUiThread prints
                        // the stack trace right away.
                        Activity_Renew_Account.this.runOnUiThread(new Runnable() {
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
                hashMap.put("reg_id",params[0]);
                // Runs on a worker thread and stores the raw reply in the shared finalResult
                // field.
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Details_For_Payment);
                return finalResult;
            }
        }

        Get_User_Details_By_Id get_user_details_by_id = new Get_User_Details_By_Id();
        get_user_details_by_id.execute(Reg_id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Returns true only when an active network exists and reports connected.
     */
    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
