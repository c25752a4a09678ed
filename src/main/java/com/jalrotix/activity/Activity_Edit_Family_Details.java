/*
 * Shows a form for a member's family details, fills it from a profile list, and posts the edited
 * values to a server. onCreate binds the views, copies the first profile row into them, and starts
 * two background downloads that fill the city and occupation pick lists. Tapping the city or
 * occupation field opens a full-screen searchable dialog, and the count fields open a list of 0 to
 * 20; the picked value is written back into the tapped field. The update menu item requires every
 * mandatory field to be filled and turns the three radio choices into flags through sqLiteHelper.
 * It then posts fifteen values in a background task and closes the screen only when the server
 * replies "Y".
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotix.R;
import com.jalrotix.adapter.OptionsAdapter_Int;
import com.jalrotix.adapter.Options_Adapter;
import com.jalrotix.databases.SQLiteHelper;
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

/**
 * Everything runs on the UI thread except the three AsyncTask bodies, which write into City_Name,
 * Occupation, finalResult and hashMap.
 */
public class Activity_Edit_Family_Details extends AppCompatActivity {

    /**
     * Count fields and the two lookup fields are filled by tapping and picking from a dialog;
     * parent name, the two surnames and the intercast relation take typed text.
     */
    private EditText etxParent_Name,etxNative_City,etxPar_Occupation, etxNo_Brother,etxMarried_Brother,
            etxNo_Sister,etxMarried_Sister,etxRelatives_Surname,etxFamily_Wealth,
             etxMama_Surname,etxIntercast_Relations;
    /**
     * Each group has two children, read by index in Set_IN_Text, so the layout's child order
     * decides which answer index 0 means.
     */
    private RadioGroup fatherRG,MotherRG,IntercastRG;
    /**
     * Each holds the button currently checked in its group, set by the change listeners or by
     * Set_IN_Text, and its label is what gets turned into a flag on update.
     */
    private RadioButton radio_Father,radio_Mother,radio_Intercast;

    private ScrollView Scroll_View;
    /**
     * Holds the last server reply; it is written on the background thread and also returned to
     * onPostExecute.
     */
    String finalResult ;
    /**
     * Built in a field initializer with the activity as context, so it exists before onCreate
     * runs.
     */
    private SQLiteHelper sqLiteHelper = new SQLiteHelper(this,null,null,1);
    HttpParse httpParse = new HttpParse();
    /**
     * One map reused for every update; the same fifteen keys are overwritten each time, so no
     * value from an earlier attempt survives.
     */
    HashMap<String,String> hashMap = new HashMap<>();
    /**
     * Working list shared by the city and occupation dialogs and refilled each time either opens,
     * so it holds the items of only one lookup at a time.
     */
    private ArrayList<Filter_Model> Options_Menu = new ArrayList<>();
    /**
     * Wrapped so the add calls from the download task and the copy made when a dialog opens each
     * lock the list.
     */
    private List<Filter_Model> Occupation = Collections.synchronizedList(new ArrayList<Filter_Model>());
    private List<Filter_Model> City_Name = Collections.synchronizedList(new ArrayList<Filter_Model>());
    Options_Adapter options_adapter;
    /**
     * Holds the strings "0" to "20", filled once in onCreate and used by all five count dialogs.
     */
    private ArrayList<String> bro_sis_Count = new ArrayList<>();
    private OptionsAdapter_Int optionsAdapter_int;
    /**
     * Receives the profile rows from Activity_User_Profile; only element 0 is read.
     */
    private List<Member_List_Model> member_model_new = new ArrayList<>();
    /**
     * Carries the trimmed inputs from the update handler to Update_Member_Profile; reused on every
     * tap.
     */
    private Member_Update_Model member_update_model = new Member_Update_Model();
    /**
     * Points at the list of whichever search dialog opened last.
     */
    private ListView listView_Search;
    /**
     * Also the busy marker: its visibility is checked before a new update may start.
     */
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_family_details);

        // FLAG_SECURE blocks screenshots and keeps the window content out of the recent-apps
        // preview and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // A tap on the Up arrow reaches the else branch of onOptionsItemSelected, which behaves
        // like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Both database handles are opened up front, before the flag lookups on update use
        // sqLiteHelper.
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        etxParent_Name = findViewById(R.id.etxParent_Name);
        etxNative_City = findViewById(R.id.etxNative_City);
        etxPar_Occupation = findViewById(R.id.etxPar_Occupation);
        etxNo_Brother = findViewById(R.id.etxNo_Brother);
        etxMarried_Brother = findViewById(R.id.etxMarried_Brother);
        etxNo_Sister = findViewById(R.id.etxNo_Sister);
        etxMarried_Sister = findViewById(R.id.etxMarried_Sister);
        etxRelatives_Surname = findViewById(R.id.etxRelatives_Surname);
        etxFamily_Wealth = findViewById(R.id.etxFamily_Wealth);
        etxMama_Surname = findViewById(R.id.etxMama_Surname);
        etxIntercast_Relations = findViewById(R.id.etxIntercast_Relations);

        fatherRG = findViewById(R.id.fatherRG);
        MotherRG = findViewById(R.id.MotherRG);
        IntercastRG = findViewById(R.id.IntercastRG);

        progressBar = findViewById(R.id.progressBar);
        Scroll_View = findViewById(R.id.Scroll_View);

        // Letting the scroll view take focus ahead of its children keeps the first EditText from
        // grabbing focus and raising the keyboard when the screen opens.
        Scroll_View.setFocusableInTouchMode(true);
        Scroll_View.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // Calling setChecked in Set_IN_Text also fires this listener, which then points
        // radio_Father at the same button.
        fatherRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radio_Father = group.findViewById(checkedId);
            }
        });

        MotherRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radio_Mother = group.findViewById(checkedId);
            }
        });

        IntercastRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radio_Intercast = group.findViewById(checkedId);
            }
        });

        // The count list must be built here because the count dialogs read it; a failure here also
        // skips Get_Member_Details, leaving the form blank.
        try{
            /**group of Brother & Sister count**/
            for(int ii=0;ii<=20;ii++){
                bro_sis_Count.add(""+ii);
            }
            /**---------Method Calling------**/
            Get_Member_Details();
        }catch (Exception e){
            e.printStackTrace();
        }


        // Opens a searchable full-screen dialog over the downloaded city list and writes the
        // picked city name into the field.
        etxNative_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    final Dialog dialog = new Dialog(Activity_Edit_Family_Details.this);

                    dialog.getWindow();
                    // Android requires window features to be requested before content is set, so
                    // this call has to stay ahead of setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options_new);

                    // Set after the content so the dialog fills the screen instead of wrapping its
                    // layout.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    dialog.show();

                    final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                    final ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

                    // Stored in a field rather than a local, so it always refers to the list of
                    // the dialog opened most recently.
                    listView_Search = dialog.findViewById(R.id.listView);

                    /**----City---Value at Dialog Opening--*/
                    Options_Menu.clear();
                    // A snapshot of the cities downloaded so far; entries that arrive after this
                    // only show the next time the dialog is opened.
                    Options_Menu.addAll(City_Name);

                    // A new adapter is built per opening because Options_Menu was just refilled.
                    options_adapter = new Options_Adapter(getApplicationContext(),Options_Menu);
                    listView_Search.setAdapter(options_adapter);

                    etxSearchBar.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The query is lowercased with the device locale and passed to the
                            // adapter on every edit, including an empty string once the bar is
                            // cleared.
                            String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());

                            options_adapter.filter(text);

                        }
                    });

                    /**City Dialog item click listener**/
                    listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The pick is read from Options_Menu by position, the same list handed
                            // to the adapter.
                            String value = Options_Menu.get(position).getValue();

                            etxNative_City.setText(value);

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
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same flow as the city dialog, but it copies the Occupation list and writes the picked
        // occupation into etxPar_Occupation.
        etxPar_Occupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    final Dialog dialog = new Dialog(Activity_Edit_Family_Details.this);

                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options_new);

                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    dialog.show();

                    final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                    final ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

                    listView_Search = dialog.findViewById(R.id.listView);

                    /**----Occupation---Value at Dialog Opening--*/
                    Options_Menu.clear();
                    // As with cities, only occupations downloaded before this moment are shown.
                    Options_Menu.addAll(Occupation);

                    options_adapter = new Options_Adapter(getApplicationContext(),Options_Menu);
                    listView_Search.setAdapter(options_adapter);

                    etxSearchBar.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());

                            options_adapter.filter(text);

                        }
                    });

                    /**Occupation Dialog item click listener**/
                    listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String value = Options_Menu.get(position).getValue();

                            etxPar_Occupation.setText(value);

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
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Uses the plain list layout with a heading line and no search bar; the pick is any value
        // from 0 to 20.
        etxNo_Brother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    final Dialog dialog = new Dialog(Activity_Edit_Family_Details.this);

                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);

                    dialog.show();

                    ListView listView = dialog.findViewById(R.id.listView);

                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    // The heading is the only thing that tells the user which count is being
                    // chosen, since all five count dialogs share one layout.
                    txtSelectLine.setText("---Select No of Brother--");

                    try{

                        // A fresh adapter replaces the one in the field on every opening; the
                        // field keeps only the latest.
                        optionsAdapter_int = new OptionsAdapter_Int(getApplicationContext(),bro_sis_Count);
                        listView.setAdapter(optionsAdapter_int);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes bro_sis_Count directly, so tapping the
                                // fourth row (position 3) writes "3".
                                String value = bro_sis_Count.get(position);
                                dialog.dismiss();

                                etxNo_Brother.setText(""+value);
                            }
                        });

                    }catch (Exception e){e.printStackTrace();}

                    dialog.show();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Same 0 to 20 list as the brother count; each count is picked on its own, with no link to
        // the total.
        etxMarried_Brother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    final Dialog dialog = new Dialog(Activity_Edit_Family_Details.this);

                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);


                    dialog.show();

                    ListView listView = dialog.findViewById(R.id.listView);

                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Married Brother--");


                    try{

                        optionsAdapter_int = new OptionsAdapter_Int(getApplicationContext(),bro_sis_Count);
                        listView.setAdapter(optionsAdapter_int);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String value = bro_sis_Count.get(position);
                                dialog.dismiss();

                                etxMarried_Brother.setText(""+value);
                            }
                        });

                    }catch (Exception e){e.printStackTrace();}

                    dialog.show();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Same pattern, writing the chosen count into etxNo_Sister.
        etxNo_Sister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    final Dialog dialog = new Dialog(Activity_Edit_Family_Details.this);

                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);


                    dialog.show();

                    ListView listView = dialog.findViewById(R.id.listView);

                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select No of Sister--");


                    try{
                        optionsAdapter_int = new OptionsAdapter_Int(getApplicationContext(),bro_sis_Count);
                        listView.setAdapter(optionsAdapter_int);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String value = bro_sis_Count.get(position);
                                dialog.dismiss();

                                etxNo_Sister.setText(""+value);
                            }
                        });

                    }catch (Exception e){e.printStackTrace();}

                    dialog.show();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Same pattern, writing the chosen count into etxMarried_Sister.
        etxMarried_Sister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    final Dialog dialog = new Dialog(Activity_Edit_Family_Details.this);

                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);


                    dialog.show();

                    ListView listView = dialog.findViewById(R.id.listView);

                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Married Sister--");

                    try{

                        optionsAdapter_int = new OptionsAdapter_Int(getApplicationContext(),bro_sis_Count);
                        listView.setAdapter(optionsAdapter_int);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String value = bro_sis_Count.get(position);
                                dialog.dismiss();

                                etxMarried_Sister.setText(""+value);
                            }
                        });

                    }catch (Exception e){e.printStackTrace();}

                    dialog.show();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Family wealth is picked from the same 0 to 20 number list, so the stored value is one of
        // those number strings.
        etxFamily_Wealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    final Dialog dialog = new Dialog(Activity_Edit_Family_Details.this);

                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);


                    dialog.show();

                    ListView listView = dialog.findViewById(R.id.listView);

                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Family Wealth--");

                    try{

                        optionsAdapter_int = new OptionsAdapter_Int(getApplicationContext(),bro_sis_Count);
                        listView.setAdapter(optionsAdapter_int);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String value = bro_sis_Count.get(position);
                                dialog.dismiss();

                                etxFamily_Wealth.setText(""+value);
                            }
                        });

                    }catch (Exception e){e.printStackTrace();}

                    dialog.show();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


    }


    /**
     * Downloads the city list on a background thread and appends each entry to City_Name; it
     * neither clears the list first nor refreshes a dialog that is already open.
     */
    private class Get_City extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_City);

            // With a null reply the list stays empty and nothing is shown to the user.
            if (jsonStr != null) {
                try {

                    // The reply must be a top-level JSON array of objects with "city_id" and
                    // "city_name"; a missing key throws, ending the loop, while cities added
                    // before it stay in the list.
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    for(int i = 0; i< jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String city_id = jsonObject.getString("city_id").trim();
                        String city_name = jsonObject.getString("city_name").trim();

                        Filter_Model filter_model = new Filter_Model();
                        filter_model.setValue(city_name);
                        filter_model.setId(city_id);
                        // The add goes to the synchronized list because the UI thread may be
                        // copying it into Options_Menu at the same moment.
                        City_Name.add(filter_model);

                    }

                } catch (final JSONException e) {
                    // Only the stack trace is printed, posted to the UI thread; no message reaches
                    // the user.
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
         * Nothing runs after the download, so the data becomes visible only when a dialog is
         * opened afterwards.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Same flow as Get_City, reading "occ_id" and "occupation" into the Occupation list.
     */
    private class Get_Occupation extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_Occupation);

            if (jsonStr != null) {
                try {

                    JSONArray jsonArray = new JSONArray(jsonStr);

                    for(int i = 0; i< jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // A missing key throws JSONException here, stopping the loop with the
                        // earlier occupations kept.
                        String occ_id = jsonObject.getString("occ_id").trim();
                        String occupation = jsonObject.getString("occupation").trim();

                        Filter_Model filter_model = new Filter_Model();
                        filter_model.setValue(occupation);
                        filter_model.setId(occ_id);
                        Occupation.add(filter_model);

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

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**-----------Get Details of Member-------------**/
    private void Get_Member_Details(){
        try{
            // When offline, the form is not prefilled and neither lookup list is downloaded; only
            // a toast appears.
            if(checkNetworkConnection()){
                Set_IN_Text();
                new Get_City().execute();
                // Two separate tasks, each appending only to its own list.
                new Get_Occupation().execute();
            }else {
                Toast.makeText(getApplicationContext(),""+ StringDeclare.No_Internet,Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){e.printStackTrace();}
    }



    /**User Profile Data**/
    private void Set_IN_Text(){
        try{
            // Copies the rows from the static list in Activity_User_Profile; if that list is
            // empty, get(0) throws, the catch swallows it, and every field stays blank.
            member_model_new.addAll(Activity_User_Profile.member_model_new);

        // Values other than "Yes" and "No" leave the group unchecked, and update is then refused
        // as empty. A null value throws here, and the catch skips every later step, including all
        // text fields.
        if((member_model_new.get(0).getIs_father().equals("Yes"))){
        // Child 0 of the father group stands for "Yes" and child 1 for "No"; a child that is not a
        // RadioButton throws ClassCastException.
        radio_Father = (RadioButton)fatherRG.getChildAt(0);
        radio_Father.setChecked(true);}
        else if((member_model_new.get(0).getIs_father().equals("No"))){
        radio_Father = (RadioButton)fatherRG.getChildAt(1);
        radio_Father.setChecked(true);}

        if((member_model_new.get(0).getIs_mother().equals("Yes"))){
        radio_Mother = (RadioButton)MotherRG.getChildAt(0);
        radio_Mother.setChecked(true);}
        else if((member_model_new.get(0).getIs_mother().equals("No"))){
        radio_Mother = (RadioButton)MotherRG.getChildAt(1);
        radio_Mother.setChecked(true);}

        // The intercast group is ordered the other way: child 0 is "No" and child 1 is "Yes".
        if((member_model_new.get(0).getAny_intercast().equals("No"))){
        radio_Intercast = (RadioButton)IntercastRG.getChildAt(0);
        radio_Intercast.setChecked(true);}
        else if((member_model_new.get(0).getAny_intercast().equals("Yes"))){
        radio_Intercast = (RadioButton)IntercastRG.getChildAt(1);
        radio_Intercast.setChecked(true);}

		// The text fields are filled only if all three radio steps above ran without throwing.
		etxParent_Name.setText(member_model_new.get(0).getParent_fname());
                etxNative_City.setText(member_model_new.get(0).getNative_city());
                etxPar_Occupation.setText(member_model_new.get(0).getParent_occupation());
                etxNo_Brother.setText(member_model_new.get(0).getNo_of_brother());
                etxMarried_Brother.setText(member_model_new.get(0).getMarried_brother());
                etxNo_Sister.setText(member_model_new.get(0).getNo_of_sister());
                etxMarried_Sister.setText(member_model_new.get(0).getMarried_sister());
                etxRelatives_Surname.setText(member_model_new.get(0).getSurname_relative());
                etxFamily_Wealth.setText(member_model_new.get(0).getFamily_wealth());
                etxMama_Surname.setText(member_model_new.get(0).getMama_surname());
                etxIntercast_Relations.setText(member_model_new.get(0).getIntercast_relation());

        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Used before prefilling the form and before posting an update; it only reports whether a
     * network is connected, not whether the server is reachable.
     */
    public boolean checkNetworkConnection()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(CONNECTIVITY_SERVICE) ;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which gives false
        // here.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        return isConnected ;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding action_update; onOptionsItemSelected handles its taps.
        getMenuInflater().inflate(R.menu.menu_user_update, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id==R.id.action_update){
            try{
                // A visible progress bar means an update is still running.
                if(progressBar.getVisibility()==View.GONE){

                    // A checked id of -1 means nothing is selected. The three groups and ten text
                    // fields are mandatory, while etxIntercast_Relations may stay empty.
                    if(fatherRG.getCheckedRadioButtonId()!=-1 && MotherRG.getCheckedRadioButtonId() !=-1 && IntercastRG.getCheckedRadioButtonId()!=-1 &&
                            etxParent_Name.getText().toString().length() >0 && etxNative_City.getText().toString().length() >0 && etxPar_Occupation.getText().toString().length() >0 &&
                            etxNo_Brother.getText().toString().length() >0 && etxMarried_Brother.getText().toString().length() >0 && etxNo_Sister.getText().toString().length() >0 && etxMarried_Sister.getText().toString().length() >0 &&
                            etxRelatives_Surname.getText().toString().length() >0 && etxFamily_Wealth.getText().toString().length() >0 && etxMama_Surname.getText().toString().length()>0){

                        /**---Getting Input Value----**/
                        member_update_model.setIs_father(sqLiteHelper.get_Flag_Fm_Value(radio_Father.getText().toString().trim()));
                        // Each radio label is mapped to a flag through sqLiteHelper, and that
                        // flag, not the label, is what gets posted.
                        member_update_model.setIs_mother(sqLiteHelper.get_Flag_Fm_Value(radio_Mother.getText().toString().trim()));
                        member_update_model.setAny_intercast(sqLiteHelper.get_Flag_Fm_Value(radio_Intercast.getText().toString().trim()));
                        member_update_model.setParent_name(etxParent_Name.getText().toString().trim());
                        member_update_model.setNative_city(etxNative_City.getText().toString().trim());
                        member_update_model.setParent_occupation(etxPar_Occupation.getText().toString().trim());
                        member_update_model.setNo_brother(etxNo_Brother.getText().toString().trim());
                        member_update_model.setMarried_brother(etxMarried_Brother.getText().toString().trim());
                        member_update_model.setNo_sister(etxNo_Sister.getText().toString().trim());
                        member_update_model.setMarried_sister(etxMarried_Sister.getText().toString().trim());
                        member_update_model.setRelative_surname(etxRelatives_Surname.getText().toString().trim());
                        member_update_model.setFamily_wealth(etxFamily_Wealth.getText().toString().trim());
                        member_update_model.setMama_surname(etxMama_Surname.getText().toString().trim());

                        // When the intercast flag comes back as "0", the literal "No" is sent as
                        // the relation and the typed text is ignored; any other flag sends the
                        // typed text, which may be empty.
                        if(member_update_model.getAny_intercast().equals("0")){
                            member_update_model.setIntercast_relation("No");
                        }else {
                            member_update_model.setIntercast_relation(etxIntercast_Relations.getText().toString().trim());

                        }

                    /*--------Method for Update to server--*/
                        if(checkNetworkConnection()){

                            // member_id comes from the shared StringDeclare class. The arguments
                            // follow the method's parameter order, which differs from the order of
                            // the setters above.
                            Update_Member_Profile(StringDeclare.member_id,member_update_model.getIs_father(),member_update_model.getIs_mother(),
                                    member_update_model.getParent_name(),member_update_model.getNative_city(),member_update_model.getParent_occupation()
                                    ,member_update_model.getNo_brother(),member_update_model.getMarried_brother(),member_update_model.getNo_sister(),
                                    member_update_model.getMarried_sister(),member_update_model.getRelative_surname(),member_update_model.getFamily_wealth(),
                                    member_update_model.getMama_surname(),member_update_model.getAny_intercast(),member_update_model.getIntercast_relation());

                        }else{Toast.makeText(getApplicationContext(),""+StringDeclare.No_Internet,Toast.LENGTH_SHORT).show();}
                    }
                    else{
                        // One toast covers every missing field and does not say which one is
                        // empty.
                        Toast.makeText(getApplicationContext(),"Fields cannot be empty",Toast.LENGTH_SHORT).show();
                    }

                }
            }catch (Exception e){e.printStackTrace();}
            // Returning true marks the update item as handled, even when validation or the network
            // check stopped it.
            return true;
        }
        else{ onBackPressed();}

        // Every other item, including the Up arrow, closes the screen through onBackPressed
        // without saving.
        return false;
    }


    /**
     * Wraps the fifteen values in a local AsyncTask and starts it; the parameter order here sets
     * the index of each value in doInBackground.
     */
    public void Update_Member_Profile(final String member_id,final String is_father, final String is_mother,final String parent_fname, final String native_city
            , final String parent_occupation, final String no_of_brother, final String married_brother, final String no_of_sister, final String married_sister
            , final String surname_relative, final String family_wealth, final String mama_surname,final String any_intercast, final String intercast_relation)
    {


        // Declared inside the method but reads the activity's fields progressBar, hashMap,
        // httpParse and finalResult.
        class Update_Member_Profile extends AsyncTask<String,Void,String> {


            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                // Showing the bar also blocks further taps on update until onPostExecute hides it
                // again.
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {

                super.onPostExecute(httpResponseMsg);
                // Only the reply "Y" is a saved update; on any other, including null, the screen
                // stays open with the entries.
                progressBar.setVisibility(View.GONE);
                if (!"Y".equals(httpResponseMsg)) {
                    Toast.makeText(getApplicationContext(),"Error In Saving!",Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(),"Member Updated",Toast.LENGTH_SHORT).show();
                // getCurrentFocus can return null when no view has focus; the resulting exception
                // is caught so the screen still closes.
                try{
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){e.printStackTrace();}
                // Raises the shared is_edit flag before finishing, so other screens can tell that
                // an edit was saved.
                StringDeclare.is_edit = 1;
                finish();

            }


            @Override
            protected String doInBackground(String... params) {

                // Indexes 0 to 14 must match the argument order passed to execute below; for
                // example, params[13] is any_intercast and params[14] is intercast_relation.
                hashMap.put("member_id",params[0]);
                hashMap.put("is_father",params[1]);
                hashMap.put("is_mother",params[2]);
                hashMap.put("parent_fname",params[3]);
                hashMap.put("native_city",params[4]);
                hashMap.put("parent_occupation",params[5]);

                hashMap.put("no_of_brother",params[6]);
                hashMap.put("married_brother",params[7]);
                hashMap.put("no_of_sister",params[8]);
                hashMap.put("married_sister",params[9]);
                hashMap.put("surname_relative",params[10]);
                hashMap.put("family_wealth",params[11]);
                hashMap.put("mama_surname",params[12]);
                hashMap.put("any_intercast",params[13]);
                hashMap.put("intercast_relation",params[14]);
                // The post blocks this background thread until a reply or failure. The reply is
                // stored in finalResult and handed to onPostExecute.
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Update_Member_Family);

                return finalResult;
            }

        }

        // A new task instance is needed for each update, since an AsyncTask can be executed only
        // once.
        Update_Member_Profile update_member_profile = new Update_Member_Profile();

        update_member_profile.execute(member_id,is_father,is_mother,parent_fname,native_city,parent_occupation
                ,no_of_brother,married_brother,no_of_sister,married_sister,surname_relative
                ,family_wealth,mama_surname,any_intercast,intercast_relation);

    }

    /**-------Back Button Handler-----**/
    @Override
    public void onBackPressed() {
        // Hides the soft keyboard and then finishes; unsaved edits are dropped without asking.
        try{
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Throws when nothing has focus; the catch lets finish still run.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){e.printStackTrace();}
        finish();
    }


}
