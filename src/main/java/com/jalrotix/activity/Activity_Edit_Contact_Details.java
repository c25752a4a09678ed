/*
 * Lets the signed-in member edit their contact details and send them to the server. onCreate fills
 * the fields from the first entry of Activity_User_Profile.member_model_new and loads the city
 * list into City_Name in the background. The city field's search dialog copies that list each time
 * it opens. Choosing the update menu item runs a chain of checks on the fields; when they pass,
 * the values go into a Member_Update_Model, and Update_Member_Profile posts them with HttpParse to
 * All_API_Listing.Update_Member_Contact. A reply of "Y" sets StringDeclare.is_edit to 1 and closes
 * the screen.
 */
package com.jalrotix.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotix.R;
import com.jalrotix.adapter.Options_Adapter;
import com.jalrotix.model.Filter_Model;
import com.jalrotix.model.Member_List_Model;
import com.jalrotix.model.Member_Update_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpHandler;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*** update Member Info to Server ***/
public class Activity_Edit_Contact_Details extends AppCompatActivity {

    /* Variable Declaring Sections */
    HttpParse httpParse = new HttpParse();
    /**
     * hashMap and finalResult are fields shared by every update request; each doInBackground
     * overwrites the same nine keys.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    String finalResult;
    private EditText etxEmail_Id, etxRes_Address, etxRes_Area, etxAadhar_No, etxMobile_SMS, etxMobile_No, etxPhone_No;
    private EditText etxRes_City;
    private ProgressBar progressBar;
    private Member_Update_Model member_update_model = new Member_Update_Model();
    private ListView listView_Search;
    /**
     * City_Name is written by Get_City's background thread and read on the UI thread when the city
     * dialog opens, hence the synchronized wrapper.
     */
    private List<Filter_Model> City_Name = Collections.synchronizedList(new ArrayList<Filter_Model>());
    private List<Member_List_Model> member_model_new = new ArrayList<>();
    /**
     * The list the dialog's adapter shows; the item click reads the chosen city from it by
     * position.
     */
    private ArrayList<Filter_Model> Options_Menu = new ArrayList<>();
    Options_Adapter options_adapter;
    private ScrollView Scroll_View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contact_details);

        // Screenshots and screen recordings of this window show no content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /* Designing Code Section */
        etxEmail_Id = findViewById(R.id.etxEmail_Id);
        etxRes_Address = findViewById(R.id.etxRes_Address);
        etxRes_City = findViewById(R.id.etxRes_City);
        etxRes_Area = findViewById(R.id.etxRes_Area);
        etxAadhar_No = findViewById(R.id.etxAadhar_No);
        etxMobile_SMS = findViewById(R.id.etxMobile_SMS);
        etxMobile_No = findViewById(R.id.etxMobile_No);
        etxPhone_No = findViewById(R.id.etxPhone_No);
        progressBar = findViewById(R.id.progressBar);
        Scroll_View = findViewById(R.id.Scroll_View);
        // Letting the scroll view take focus before its children keeps any edit field from
        // grabbing focus when the screen opens.
        Scroll_View.setFocusableInTouchMode(true);
        Scroll_View.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // The city is picked from a full-screen search dialog rather than typed.
        etxRes_City.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    final Dialog dialog = new Dialog(Activity_Edit_Contact_Details.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options_new);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.show();

                    final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                    final ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
                    listView_Search = dialog.findViewById(R.id.listView);

                    /* Set the Options Adapter */
                    Options_Menu.clear();
                    Options_Menu.addAll(City_Name);
                    options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                    listView_Search.setAdapter(options_adapter);

                    etxSearchBar.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                            // The query is lowercased with the device locale before filtering, so
                            // "PUNE" is passed on as "pune".
                            String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                            options_adapter.filter(text);
                        }
                    });
                    listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The field gets the city's display value from Options_Menu at the
                            // clicked position, not its id.
                            String Sr_Status = Options_Menu.get(position).getValue();
                            etxRes_City.setText(Sr_Status);
                            dialog.dismiss();

                        }
                    });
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
        });

        // Stored values and the city list are loaded once, when the screen is created.
        Get_Member_Details();
    }

    private void Get_Member_Details() {

        try {
            // Offline, neither the stored values nor the cities are loaded, so the fields stay
            // empty and the city dialog has no options.
            if (checkNetworkConnection()) {
                Set_IN_Text();
                new Get_City().execute();
            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Set_IN_Text() {


        try {
            // Only entry 0 is used; if the profile list is empty, get(0) throws, the exception is
            // caught and the fields stay blank.
            member_model_new.addAll(Activity_User_Profile.member_model_new);

            etxEmail_Id.setText(member_model_new.get(0).getEmail());
            etxRes_Address.setText(member_model_new.get(0).getRes_address());
            etxRes_City.setText(member_model_new.get(0).getResidence_city());
            etxAadhar_No.setText(member_model_new.get(0).getAdhar_no());
            etxMobile_SMS.setText(member_model_new.get(0).getMobile_sms());
            etxMobile_No.setText(member_model_new.get(0).getMobile_1());
            etxPhone_No.setText(member_model_new.get(0).getPhone_1());
            etxRes_Area.setText(member_model_new.get(0).getPr_loc());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches All_API_Listing.Get_City, read as a JSON array of objects with "city_id" and
     * "city_name".
     */
    private class Get_City extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            /* Making a request to url and getting response */
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_City);

            if (jsonStr != null) {

                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String city_id = jsonObject.getString("city_id").trim();
                        String city_name = jsonObject.getString("city_name").trim();

                        Filter_Model filter_model = new Filter_Model();

                        // Each city becomes a Filter_Model with the name as value and the id as
                        // id, so {"city_id":"7","city_name":"Pune"} gives value "Pune" and id "7".
                        filter_model.setValue(city_name);
                        filter_model.setId(city_id);

                        City_Name.add(filter_model);
                    }
                } catch (final JSONException e) {
                    // A parse error ends the loop, keeping the cities read so far; a null response
                    // adds none.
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

        /**
         * Nothing is refreshed here; the dialog picks up City_Name the next time it opens.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }

    @Override
    public void onBackPressed() {
        // getCurrentFocus returns null when no view has focus; the resulting exception is caught
        // so finish still runs.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /* Uploading Details to Server */
    public void Update_Member_Profile(final String member_id, final String email, final String res_address,
                                      final String pr_loc, final String residence_city, final String adhar_no,
                                      final String mobile_sms, final String mobile_1, final String phone_1) {
        // The task's parameters are positional: the execute call below must pass them in the order
        // member_id, email, res_address, pr_loc, residence_city, adhar_no, mobile_sms, mobile_1,
        // phone_1, matching the keys set in doInBackground.
        class Update_Member_Profile extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                // The bar is hidden before the reply is checked, so after a failed save the update
                // item works again at once.
                progressBar.setVisibility(View.GONE);
                // Only the reply "Y" is a saved update; otherwise the screen stays open with the entries.
                if (!"Y".equals(httpResponseMsg)) {
                    Toast.makeText(getApplicationContext(), "Error In Saving!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Member Updated", Toast.LENGTH_SHORT).show();
                try {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The static flag is set only after a successful save, just before the screen
                // closes.
                StringDeclare.is_edit = 1;
                finish();
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("member_id", params[0]);
                hashMap.put("email", params[1]);
                hashMap.put("res_address", params[2]);
                hashMap.put("pr_loc", params[3]);
                hashMap.put("residence_city", params[4]);
                hashMap.put("adhar_no", params[5]);
                hashMap.put("mobile_sms", params[6]);
                hashMap.put("mobile_1", params[7]);
                hashMap.put("phone_1", params[8]);

                // postRequest sends the map to the update endpoint; the string it returns is the
                // reply checked in onPostExecute.
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Update_Member_Contact);

                return finalResult;
            }
        }
        Update_Member_Profile Update_Member_Profile = new Update_Member_Profile();
        Update_Member_Profile.execute(member_id, email, res_address, pr_loc, residence_city, adhar_no, mobile_sms, mobile_1, phone_1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_update, menu);
        return true;
    }

    /**
     * Uses the application context for the connectivity service; a null active network counts as
     * offline.
     */
    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        return isConnected;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the update item saves; any other item, such as the Up arrow, goes through
        // onBackPressed and returns false.
        if (id == R.id.action_update) {
            try {
                // A visible progress bar means an update is still running.
                if (progressBar.getVisibility() == View.GONE) {
                    // Address, area, city, SMS mobile and main mobile must be non-empty; lengths
                    // are of the untrimmed text, so a field holding only spaces passes this check.
                    if (etxRes_Address.getText().toString().length() > 0 && etxRes_Area.getText().toString().length() > 0 &&
                            etxRes_City.getText().toString().length() > 0 && etxMobile_SMS.getText().toString().length() > 0 &&
                            etxMobile_No.getText().toString().length() > 0) {
                        // An empty phone gets no message: the else branch puts a single space in
                        // it and stops, so the next tap passes this check and the trimmed value
                        // sent is "".
                        if (etxPhone_No.getText().toString().length() > 0) {

                            // The Aadhar number may be left empty (sent as "-") or hold the stored "-"; otherwise it needs 12 characters.
                            if (etxAadhar_No.getText().toString().length() > 1 && etxAadhar_No.getText().toString().length() != 12) {
                                Toast.makeText(getApplicationContext(), "Enter Valid Aadhar Number!", Toast.LENGTH_SHORT).show();
                            } else {
                                // An empty email is likewise replaced with a placeholder address
                                // and nothing is sent on this tap; the next tap validates that
                                // address.
                                if (etxEmail_Id.getText().toString().length() > 0) {

                                    if (etxEmail_Id.getText().toString().matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {

                                        // Both mobile fields must be exactly 10 characters long;
                                        // the phone field has no length rule.
                                        if (etxMobile_SMS.getText().toString().length() == 10 && etxMobile_No.getText().toString().length() == 10) {
                                            member_update_model.setEmail_Id(etxEmail_Id.getText().toString().trim());
                                            member_update_model.setRes_Address(etxRes_Address.getText().toString().trim());
                                            member_update_model.setRes_City(etxRes_City.getText().toString().trim());
                                            member_update_model.setPr_loc(etxRes_Area.getText().toString().trim());
                                            if (etxAadhar_No.getText().toString().length() > 0) {
                                                member_update_model.setAadhar_No(etxAadhar_No.getText().toString().trim());
                                            } else {
                                                member_update_model.setAadhar_No("-");
                                            }
                                            member_update_model.setMobile_Sms(etxMobile_SMS.getText().toString().trim());
                                            member_update_model.setMobile_No(etxMobile_No.getText().toString().trim());
                                            member_update_model.setPhone_No(etxPhone_No.getText().toString().trim());

                                            Log.d("Member_Contact", "Updating the contact details of member " + StringDeclare.member_id);

                                            // The connection is checked again because it may have
                                            // dropped since the screen opened.
                                            if (checkNetworkConnection()) {
                                                Update_Member_Profile(StringDeclare.member_id, member_update_model.getEmail_Id(),
                                                        member_update_model.getRes_Address(), member_update_model.getPr_loc(),
                                                        member_update_model.getRes_City(), member_update_model.getAadhar_No(),
                                                        member_update_model.getMobile_Sms(), member_update_model.getMobile_No(),
                                                        member_update_model.getPhone_No());
                                            } else {
                                                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Mobile Number invalid...!", Toast.LENGTH_SHORT).show();

                                        }

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Email-Id invalid...!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    etxEmail_Id.setText("info@matrimonymail.example");
                                }
                            }

                        } else {
                            etxPhone_No.setText(" ");
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Fields cannot be empty", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // An exception anywhere in the checks is only printed, and the item still counts
                // as handled.
                e.printStackTrace();
            }
        } else {
            onBackPressed();
            return false;
        }

        return true;
    }
}
