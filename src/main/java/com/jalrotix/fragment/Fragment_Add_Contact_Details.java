/*
 * Second step of a registration form: email, address, city, area, Aadhaar, mobile and phone, saved
 * per StringDeclare.Local_Reg_id in the local SQLite database. On creation it starts a background
 * download of the city list, then fills the form from any contact row already stored for that id.
 * Tapping the city field opens a full-screen search dialog over a copy of the downloaded cities,
 * and picking one writes both its name and id into the form. Next validates, then inserts or
 * updates the row before moving to the health step. Back returns to the basic step.
 */
package com.jalrotix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.jalrotix.R;
import com.jalrotix.activity.Activity_New_Registration;
import com.jalrotix.adapter.Options_Adapter;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.model.Filter_Model;
import com.jalrotix.model.Member_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpHandler;
import com.jalrotix.other.StringDeclare;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Add_Contact_Details extends Fragment {

    private FragmentManager fragmentManager;
    private EditText etxEmail_Id, etxRes_Address, etxRes_City, etxRes_City_Id, etxRes_Area, etxAadhar_No, etxMobile_No, etxPhone_No;
    /**
     * Filled by Get_City on a background thread and read by the city dialog on the UI thread, so
     * both sides lock on it.
     */
    private ArrayList<Filter_Model> City_Name = new ArrayList<Filter_Model>();
    private ListView listView_Search;
    private ScrollView Scroll_View;
    private ImageView imgNext, imgBack;
    /**
     * Rows loaded by Get_Exists_Data for the current registration id.
     */
    private ArrayList<Member_Model> member_models = new ArrayList<>();
    Options_Adapter options_adapter;
    /**
     * The dialog's working list; Options_Adapter filters it in place, so its positions always
     * match the visible rows.
     */
    private ArrayList<Filter_Model> Options_Menu = new ArrayList<Filter_Model>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_contacts_details, container, false);
        fragmentManager = getActivity().getSupportFragmentManager();

        // Asking for the writable and readable database opens or creates it up front; this same
        // helper is used later by the Next handler for the existence check and the insert or
        // update.
        SQLiteHelper helper = new SQLiteHelper(getActivity(), null, null, 1);
        helper.getWritableDatabase();
        helper.getReadableDatabase();

        etxEmail_Id = view.findViewById(R.id.etxEmail_Id);
        etxRes_Address = view.findViewById(R.id.etxRes_Address);
        etxRes_City = view.findViewById(R.id.etxRes_City);
        etxRes_City_Id = view.findViewById(R.id.etxRes_City_Id);
        etxRes_Area = view.findViewById(R.id.etxRes_Area);
        etxAadhar_No = view.findViewById(R.id.etxAadhar_No);
        etxMobile_No = view.findViewById(R.id.etxMobile_No);
        etxPhone_No = view.findViewById(R.id.etxPhone_No);

        imgNext = view.findViewById(R.id.imgNext);
        imgBack = view.findViewById(R.id.imgBack);

        Scroll_View = view.findViewById(R.id.Scroll_View);
        Scroll_View.setFocusableInTouchMode(true);
        // The ScrollView takes focus before its children, so it can hold focus itself instead of
        // the first EditText.
        Scroll_View.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        etxRes_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options_new);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();

                final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                ImageView cancelImage = dialog.findViewById(R.id.imgCancel);

                listView_Search = dialog.findViewById(R.id.listView);

                // Rebuilt from City_Name each time the dialog opens; if the download has not
                // finished, the dialog shows only the cities parsed so far, possibly none.
                Options_Menu.clear();
                synchronized (City_Name) { Options_Menu.addAll(City_Name); }

                // A new adapter per dialog takes its own snapshot of Options_Menu, so an empty
                // query restores all cities copied here.
                options_adapter = new Options_Adapter(getActivity(), Options_Menu);
                listView_Search.setAdapter(options_adapter);


                etxSearchBar.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable arg0) {
                        String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                        // Each keystroke rebuilds Options_Menu to the matching cities and
                        // refreshes the list.
                        options_adapter.filter(text);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }
                });

                listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        // position indexes the filtered Options_Menu, which is the list the rows
                        // show, so the tapped row's city is read.
                        String name = Options_Menu.get(position).getValue();
                        String city_Id = Options_Menu.get(position).getId();

                        etxRes_City.setText(name);
                        // The id goes into its own field so it is saved next to the visible name.
                        etxRes_City_Id.setText(city_Id);

                        dialog.dismiss();
                    }
                });

                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Starts the city download before the form is filled; it runs in the background and does
        // not delay returning the view.
        Get_Member_Details();

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Address, area, city and mobile are required. An empty phone or email is
                    // filled with a default and saved on the same tap.
                    if (!etxRes_Address.getText().toString().equals("") && !etxRes_Area.getText().toString().equals("") &&
                            !etxRes_City.getText().toString().equals("") &&
                            !etxMobile_No.getText().toString().equals("")
                    ) {

                        if (etxPhone_No.getText().toString().length() <= 0) {
                            etxPhone_No.setText("-");

                        }
                        if (etxEmail_Id.getText().toString().length() <= 0) {
                            etxEmail_Id.setText("member@mail.example");
                        }
                        // Aadhaar is rejected only when it is longer than one character and not
                        // exactly 12, e.g. 11 digits fails while 12 digits or an empty field
                        // passes.
                        if (etxAadhar_No.getText().toString().length() > 1 && etxAadhar_No.getText().toString().length() != 12) {
                            Toast.makeText(getActivity(), "Enter Valid Aadhar Number!", Toast.LENGTH_SHORT).show();
                        } else if (!etxEmail_Id
                                .getText()
                                .toString()
                                .matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
                            Toast.makeText(getActivity(), "Email-Id invalid...!", Toast.LENGTH_SHORT).show();
                        } else {
                            Member_Model model = new Member_Model();

                            model.setEmail_Id(etxEmail_Id.getText().toString().trim());
                            model.setRes_Address(etxRes_Address.getText().toString().trim());
                            model.setRes_Area(etxRes_Area.getText().toString().trim());
                            model.setRes_City(etxRes_City.getText().toString().trim());
                            model.setRes_City_Id(etxRes_City_Id.getText().toString().trim());

                            // An empty Aadhaar is stored as a dash, but unlike the phone the field
                            // on screen is left empty.
                            if (etxAadhar_No.getText().toString().length() <= 0) {
                                model.setAadhar_No("-");
                            } else {
                                model.setAadhar_No(etxAadhar_No.getText().toString().trim());
                            }

                            model.setMobile_No(etxMobile_No.getText().toString().trim());
                            model.setPhone_No(etxPhone_No.getText().toString().trim());

                            // Inserts when no contact row exists for the registration id,
                            // otherwise updates it. The form moves to the health step and the
                            // progress bar to state three only when the database call returns
                            // true; otherwise nothing else happens.
                            if (helper.Is_Contact_Exist_Id(StringDeclare.Local_Reg_id) == false) {
                                if (helper.Insert_Contact_Data(model.getEmail_Id(), model.getRes_Address(), model.getRes_Area(),
                                        model.getRes_City(), model.getRes_City_Id(), model.getAadhar_No(), model.getMobile_No(),
                                        model.getPhone_No(), StringDeclare.Local_Reg_id) == true) {
                                    Log.d("Insert_Contact_Data", StringDeclare.Local_Reg_id);
                                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                            .replace(R.id.container, new Fragment_Add_Health_Details())
                                            .commit();

                                    Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                                }
                            } else {
                                if (helper.Update_Contact_Data(model.getEmail_Id(), model.getRes_Address(), model.getRes_Area(),
                                        model.getRes_City(), model.getRes_City_Id(), model.getAadhar_No(), model.getMobile_No(),
                                        model.getPhone_No(), StringDeclare.Local_Reg_id) == true) {
                                    Log.d("Update_Contact_Data", StringDeclare.Local_Reg_id);
                                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                            .replace(R.id.container, new Fragment_Add_Health_Details())
                                            .commit();

                                    Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Fields cannot be empty", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception from reading fields or the database is only logged, leaving
                    // the form as it was.
                    e.printStackTrace();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the basic step without saving this form, with the progress bar set to
                // state one.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.left_in, R.anim.right_out)
                        .replace(R.id.container, new Fragment_Add_Basic_Details())
                        .commit();

                Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
            }
        });

        // Filled last, so stored values are in place when the view is first shown.
        Get_Exists_Data();

        return view;
    }

    private void Get_Exists_Data() {

        try {
            SQLiteHelper helper = new SQLiteHelper(getActivity(), null, null, 1);
            helper.getWritableDatabase();
            helper.getReadableDatabase();

            int Check_Data_Count = helper.Count_User_Contacts(StringDeclare.Local_Reg_id);

            // With several rows for the id, the loop overwrites the fields each time, so the last
            // row's values remain.
            if (Check_Data_Count > 0) {
                member_models = helper.Get_Exists_Data_By_Id_Contact(StringDeclare.Local_Reg_id);

                for (int i = 0; i < member_models.size(); i++) {
                    etxEmail_Id.setText(member_models.get(i).getEmail_Id());
                    etxRes_Address.setText(member_models.get(i).getRes_Address());
                    etxRes_Area.setText(member_models.get(i).getRes_Area());
                    etxRes_City.setText(member_models.get(i).getRes_City());
                    etxRes_City_Id.setText(member_models.get(i).getRes_City_Id());

                    etxAadhar_No.setText(member_models.get(i).getAadhar_No());
                    etxMobile_No.setText(member_models.get(i).getMobile_No());
                    etxPhone_No.setText(member_models.get(i).getPhone_No());
                }
            }
            helper.close();
        } catch (Exception e) {
            // A failure leaves the fields empty or partly filled and is only logged.
            e.printStackTrace();
        }
    }


    private void Get_Member_Details() {

        // Without a connection no cities are fetched for the city dialog.
        if (checkNetworkConnection()) {
            new Get_City().execute();
        } else {
            Toast.makeText(getActivity(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Downloads the cities off the UI thread and appends them to City_Name. The pre and post steps
     * only call the base class, so nothing on screen refreshes when it finishes and an open dialog
     * keeps its earlier copy.
     */
    private class Get_City extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            String url = All_API_Listing.Get_City;

            String jsonStr = sh.makeServiceCall(url);

            // The response must be a JSON array of objects with city_id and city_name, e.g.
            // [{"city_id": "7", "city_name": "Pune"}]; a null response adds nothing.
            if (jsonStr != null) {
                try {

                    JSONArray result = new JSONArray(jsonStr);

                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);

                        String city_id = obj.getString("city_id").trim();
                        String city_name = obj.getString("city_name").trim();

                        Filter_Model model = new Filter_Model();

                        model.setValue(city_name);
                        model.setId(city_id);

                        // Each city is added under the lock, so a dialog opened mid-download
                        // copies a consistent prefix of the list.
                        synchronized (City_Name) { City_Name.add(model); }
                    }
                } catch (final JSONException e) {
                    // A parse error stops the loop and keeps the cities added before it; the trace
                    // is printed on the UI thread only while the fragment is attached.
                    if(getActivity() != null)
                    {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
