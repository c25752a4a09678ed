/*
 * Collects a member's partner expectations: expected income, minimum and maximum height, maximum
 * age difference, a divorcee choice, and up to three each of city, education and occupation. City,
 * education and occupation choices come from three web API downloads that fill shared lists in the
 * background. Income and height choices are read from the local SQLite helper each time their
 * picker opens. On creation, any stored expectations for StringDeclare.Local_Reg_id are loaded
 * back into the fields and grids. Saving deletes the stored rows for that id and writes one row
 * per index of the longest selection list; a FINAL save then opens Activity_Confirm_Payment with
 * the user's contact details.
 */
package com.jalrotix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.jalrotix.R;
import com.jalrotix.activity.Activity_Confirm_Payment;
import com.jalrotix.activity.Activity_New_Registration;
import com.jalrotix.adapter.OptionsAdapter_Int;
import com.jalrotix.adapter.OptionsAdapter_String;
import com.jalrotix.adapter.Options_Adapter;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.model.Filter_Model;
import com.jalrotix.model.Get_Flag_Data_Model;
import com.jalrotix.model.Member_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpHandler;
import com.jalrotix.other.NonScrollGridView;
import com.jalrotix.other.StringDeclare;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Add_Expect_Details extends Fragment{

    /**
     * Taken from the host activity so the back button can swap this fragment out of
     * R.id.container.
     */
    private FragmentManager fragmentManager;

    /**
     * Adapter of whichever search dialog was opened last; its text watcher calls filter on it.
     */
    Options_Adapter options_adapter;
    private Selected_Education_Grid_Adapter selected_education_grid_adapter;
    private Selected_City_Grid_Adapter selected_city_grid_adapter;
    private Selected_Occupation_Grid_Adapter selected_occupation_grid_adapter;
    private OptionsAdapter_String optionsAdapter_string;
    private OptionsAdapter_Int optionsAdapter_int;
    private ListView listView_Search;
    private ScrollView Scroll_View;

    private EditText etxExpected_Income,etxMin_Height,etxMax_Height,etxExp_max_Age;
    private Button btnNext, btnSave;
    private Button btnAdd_City, btnAdd_Education, btnAdd_Occupation;
    private RadioGroup DivorceeRG;
    private RadioButton radio_Divorcee;
    private ImageView img_back;
    private NonScrollGridView grid_SelectedCity, grid_SelectedEducation, grid_SelectedOccupation;
    private ArrayList<String> max_age_diff;

    /**
     * Stored cities, educations and occupations read back by Get_Exists_Data; getFlag gives the id
     * and getValue the name.
     */
    private ArrayList<Get_Flag_Data_Model> City_Model;
    private ArrayList<Get_Flag_Data_Model> Education_Model;
    private ArrayList<Get_Flag_Data_Model> Occupation_Model;

    /**
     * Options downloaded by the three AsyncTasks. Worker threads append to them, and the dialogs
     * copy them, each under a lock on the list itself.
     */
    private ArrayList<Filter_Model> Education;
    private ArrayList<Filter_Model> City_Name;
    private ArrayList<Filter_Model> Occupation;

    /**
     * Each pair holds names and ids at matching indexes. Every add, remove and restore changes
     * both lists together, so index i in one always goes with index i in the other.
     */
    private ArrayList<String> Selected_City,Selected_City_id;
    private ArrayList<String> Selected_Edu_Area,Selected_Edu_Area_Id;
    private ArrayList<String> Selected_Occupation,Selected_Occupation_Id;
    /**
     * Refilled from SQLite each time the matching picker opens, and then used to map a clicked
     * position back to its value.
     */
    private ArrayList<Get_Flag_Data_Model> exp_Annual_Income;
    private ArrayList<Get_Flag_Data_Model> Min_Height;
    private ArrayList<Get_Flag_Data_Model> Max_Height;
    /**
     * Contact and basic-detail rows that Get_User_Details reads to fill the payment intent.
     */
    private ArrayList<Member_Model> datacontact, basicDetails;
    /**
     * Row count for the current save: the size of the longest of the three id lists, so 1 to 3
     * once validation passes.
     */
    int largest_array;
    private ArrayList<Member_Model> member_models = new ArrayList<>();
    /**
     * Shared buffer that every search dialog clears and refills with a snapshot of one option
     * list. Clicked positions are read from it.
     */
    private ArrayList<Filter_Model> Options_Menu = new ArrayList<>();
    private String userEmail,userMobile,userName;
    /**
     * Counts successful FINAL inserts until it equals largest_array, then goes back to 0.
     */
    private int largest_array_count = 0;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates the form, starts the option downloads, wires a picker or action to each control
        // and then loads stored values.
        View v = inflater.inflate(R.layout.activity_add_expect_details, container, false);
        fragmentManager = getActivity().getSupportFragmentManager();
        // One helper instance is captured by the income and height pickers below, so they reuse it
        // on every click.
        final SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(),null,null,1);
        // The returned databases are discarded; these calls only make sure the database is open
        // before the first query.
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        btnAdd_City = v.findViewById(R.id.btnAdd_City);
        btnAdd_Education = v.findViewById(R.id.btnAdd_Education);
        btnAdd_Occupation = v.findViewById(R.id.btnAdd_Occupation);
        img_back = v.findViewById(R.id.imgBack);
        btnNext = v.findViewById(R.id.btnNext);
        btnSave = v.findViewById(R.id.btnSave);
        etxExpected_Income = v.findViewById(R.id.etxExpected_Income);
        etxMin_Height = v.findViewById(R.id.etxMin_Height);
        etxMax_Height = v.findViewById(R.id.etxMax_Height);
        etxExp_max_Age = v.findViewById(R.id.etxExp_max_Age);
        DivorceeRG = v.findViewById(R.id.DivorceeRG);
        grid_SelectedCity = v.findViewById(R.id.grid_SelectedCity);
        grid_SelectedEducation = v.findViewById(R.id.grid_SelectedEducation);
        grid_SelectedOccupation = v.findViewById(R.id.grid_SelectedOccupation);
        Scroll_View = v.findViewById(R.id.Scroll_View);

        //Let the scroll view take focus before its children
        Scroll_View.setFocusableInTouchMode(true);
        Scroll_View.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        try{
            Education = new ArrayList<>();
            City_Name = new ArrayList<>();

            Selected_City = new ArrayList<>();
            Selected_City_id = new ArrayList<>();

            Selected_Edu_Area = new ArrayList<>();
            Selected_Edu_Area_Id = new ArrayList<>();

            Occupation = new ArrayList<>();
            Selected_Occupation = new ArrayList<>();
            Selected_Occupation_Id = new ArrayList<>();

            exp_Annual_Income = new ArrayList<>();
            Max_Height = new ArrayList<>();
            Min_Height = new ArrayList<>();
            datacontact = new ArrayList<>();
            basicDetails = new ArrayList<>();

            City_Model = new ArrayList<>();
            Education_Model = new ArrayList<>();
            Occupation_Model = new ArrayList<>();
            max_age_diff = new ArrayList<>();

            //Age difference options 0 to 15
            for(int y = 0; y<=15; y++){
                // Kept as strings so a picked value can go straight into etxExp_max_Age and be
                // saved without conversion.
                max_age_diff.add(""+y);
            }

            // Starts the downloads and returns right away. A dialog opened before a download
            // finishes shows only the options received so far.
            Get_Member_Details();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Opens a full-screen, searchable list of downloaded cities; a picked city is added to the
        // selected-city grid.
        btnAdd_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options_new);
                // The window size is set after setContentView so the dialog fills the screen
                // instead of wrapping its content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();

                final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
                // Kept in a field because the item-click listener below reads positions through
                // Options_Menu, which this dialog has just filled.
                listView_Search = dialog.findViewById(R.id.listView);
                Options_Menu.clear();
                // Copies under the same lock that Get_City holds while appending, so the snapshot
                // never sees a half-finished add.
                synchronized (City_Name) { Options_Menu.addAll(City_Name); }
                options_adapter = new Options_Adapter(getActivity(),Options_Menu);
                listView_Search.setAdapter(options_adapter);

                //code for search text from list
                etxSearchBar.addTextChangedListener(new TextWatcher(){
                    public void afterTextChanged(Editable s) {
                        // Lowercases the query with the device locale before passing it to the
                        // adapter's filter.
                        String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                        options_adapter.filter(text);
                    }
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                });

                listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked position indexes into Options_Menu, the list this dialog's
                        // adapter was built on.
                        final String id_content =  Options_Menu.get(position).getId();
                        final String name =  Options_Menu.get(position).getValue();
                        // Dismissed before any checks, so a duplicate or over-limit pick still
                        // closes the dialog.
                        dialog.dismiss();
                        // size() <= 2 lets an add through while 0, 1 or 2 cities are held, so at
                        // most 3 fit. With 3 held, the toast below appears and nothing is added.
                        if(Selected_City_id.size() <= 2){
                            // A city already held, matched by id or by name, is skipped without
                            // any message.
                            if(Selected_City_id.contains(id_content) || Selected_City.contains(name)){
                                //Do nothing
                            }else{
                                Selected_City_id.add(id_content);
                                Selected_City.add(name);
                                // A fresh adapter is set after each add. It reads Selected_City
                                // and Selected_City_id directly, so the grid shows the new lists.
                                selected_city_grid_adapter = new Selected_City_Grid_Adapter();
                                grid_SelectedCity.setAdapter(selected_city_grid_adapter);
                            }
                        }else{
                            Toast.makeText(getActivity(),"Maximum value allowed is 3",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Same flow as the city picker, but over the downloaded Education list and the education
        // grid.
        btnAdd_Education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options_new);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();

                final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
                listView_Search = dialog.findViewById(R.id.listView);
                Options_Menu.clear();
                // Locks on Education, the same object Get_Education_Area locks while appending.
                synchronized (Education) { Options_Menu.addAll(Education); }
                options_adapter = new Options_Adapter(getActivity(),Options_Menu);
                listView_Search.setAdapter(options_adapter);

                //code for search text from list
                etxSearchBar.addTextChangedListener(new TextWatcher(){
                    public void afterTextChanged(Editable s) {
                        String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                        options_adapter.filter(text);
                    }
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                });

                listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final String id_content =  Options_Menu.get(position).getId();
                        final String name =  Options_Menu.get(position).getValue();
                        dialog.dismiss();
                        // Caps the education selection at 3 entries, using the same size() <= 2
                        // test as cities.
                        if(Selected_Edu_Area_Id.size() <= 2){
                            // A duplicate id or name leaves the list unchanged and shows no
                            // message.
                            if(Selected_Edu_Area_Id.contains(id_content) || Selected_Edu_Area.contains(name)){
                                //Do nothing
                            }else{
                                Selected_Edu_Area_Id.add(id_content);
                                Selected_Edu_Area.add(name);
                                selected_education_grid_adapter = new Selected_Education_Grid_Adapter();
                                grid_SelectedEducation.setAdapter(selected_education_grid_adapter);
                            }
                        }else{
                            Toast.makeText(getActivity(),"Maximum value allowed is 3",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Same flow as the city picker, but over the downloaded Occupation list and the occupation
        // grid.
        btnAdd_Occupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options_new);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();

                final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
                listView_Search = dialog.findViewById(R.id.listView);
                Options_Menu.clear();
                // Locks on Occupation, the same object Get_Occupation locks while appending.
                synchronized (Occupation) { Options_Menu.addAll(Occupation); }
                options_adapter = new Options_Adapter(getActivity(),Options_Menu);
                listView_Search.setAdapter(options_adapter);

                //code for search text from list
                etxSearchBar.addTextChangedListener(new TextWatcher(){
                    public void afterTextChanged(Editable s) {
                        String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                        options_adapter.filter(text);
                    }
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }
                });

                listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final String id_content =  Options_Menu.get(position).getId();
                        final String name =  Options_Menu.get(position).getValue();
                        dialog.dismiss();
                        // Caps the occupation selection at 3 entries; a fourth pick shows the
                        // toast below.
                        if(Selected_Occupation_Id.size() <= 2){
                            if(Selected_Occupation_Id.contains(id_content) || Selected_Occupation.contains(name)){
                                //Do nothing
                            }else{
                                Selected_Occupation_Id.add(id_content);
                                Selected_Occupation.add(name);
                                selected_occupation_grid_adapter = new Selected_Occupation_Grid_Adapter();
                                grid_SelectedOccupation.setAdapter(selected_occupation_grid_adapter);
                            }
                        }else{
                            Toast.makeText(getActivity(),"Maximum value allowed is 3",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        //Expected Income Click Options
        etxExpected_Income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Uses the plain option layout without a search bar, since this list is short and
                // read locally.
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();

                final ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Expected Income--");

                try {
                    // Re-read on each click and stored in the field, so the click handler below
                    // resolves positions against the same list the adapter shows.
                    exp_Annual_Income = sqLiteHelper.Get_Flag_Data("income");
                    optionsAdapter_string = new OptionsAdapter_String(getActivity(),exp_Annual_Income);
                    listView.setAdapter(optionsAdapter_string);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final String name =  exp_Annual_Income.get(position).getValue();
                            dialog.dismiss();
                            // The displayed value text, not an id, is what Save_Data_Method later
                            // stores as the income.
                            etxExpected_Income.setText(name);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.show();
            }
        });

        //Min Height click
        etxMin_Height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();

                final ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Min Height--");

                try {
                    // Both height pickers read the same "height" option set, each into its own
                    // list.
                    Min_Height = sqLiteHelper.Get_Flag_Data("height");
                    optionsAdapter_string = new OptionsAdapter_String(getActivity(),Min_Height);
                    listView.setAdapter(optionsAdapter_string);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final String name =  Min_Height.get(position).getValue();
                            dialog.dismiss();
                            // Only the text is stored; the order of the two heights is left to the
                            // user.
                            etxMin_Height.setText(name);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.show();
            }
        });

        //Max Height click
        etxMax_Height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();

                final ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Max Height--");

                try {
                    // Stored in Max_Height, separate from Min_Height, so each dialog's clicks
                    // resolve against its own copy.
                    Max_Height = sqLiteHelper.Get_Flag_Data("height");
                    optionsAdapter_string = new OptionsAdapter_String(getActivity(),Max_Height);
                    listView.setAdapter(optionsAdapter_string);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            final String name =  Max_Height.get(position).getValue();
                            dialog.dismiss();
                            etxMax_Height.setText(name);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.show();
            }
        });

        //Max Age click
        etxExp_max_Age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();

                final ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Day---");

                try {
                    // Lists the strings "0" to "15" built in onCreateView; no database read is
                    // needed.
                    optionsAdapter_int = new OptionsAdapter_Int(getActivity(),max_age_diff);
                    listView.setAdapter(optionsAdapter_int);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The chosen entry is one of those strings, for example "5", and it
                            // fills etxExp_max_Age unchanged.
                            final String name = max_age_diff.get(position);
                            dialog.dismiss();
                            etxExp_max_Age.setText(name);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.show();
            }
        });

        //Save Actions
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //Method To Save Data
                    Save_Data_Method("DRAFT");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        //Back Actions
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replace the contents of the container with the new fragment
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.left_in, R.anim.right_out).
                        replace(R.id.container,new Fragment_Add_Family_Details()).commit();
                // Sets the shared progress bar on the host activity back to step four to match the
                // fragment now shown.
                Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
            }
        });

        //Next Actions
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //Method To Save Data
                    Save_Data_Method("FINAL");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Runs last, after every view is found and the grids exist, so the stored values can fill
        // them directly.
        Get_Exists_Data();
        return v;
    }

    // Method To Save Data As Either Draft Or Final
    private void Save_Data_Method(String save_type) {
        // Must run before the loop, because each row reads the label of the radio button this
        // finds.
        Find_Checked_Radio_Buttons();

        // Each save opens its own helper; the rows below go to the database under
        // StringDeclare.Local_Reg_id.
        SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(),null,null,1);
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        // Validation for input fields whether they present or not
        if(!etxExpected_Income.getText().toString().equals("") && !etxMin_Height.getText().toString().equals("") && !etxMax_Height.getText().toString().equals("") &&
                !etxExp_max_Age.getText().toString().equals("")){

            if(Selected_City.size() == 0){
                Toast.makeText(getActivity(), "At least select 1 City", Toast.LENGTH_SHORT).show();
            }else if(Selected_Edu_Area.size() == 0){
                Toast.makeText(getActivity(), "At least select 1 Education", Toast.LENGTH_SHORT).show();
            }else if(Selected_Occupation.size() == 0){
                Toast.makeText(getActivity(), "At least select 1 Occupation", Toast.LENGTH_SHORT).show();
            }else{
                // Delete Existing Data if present
                if(sqLiteHelper.Delete_Expect_Data(StringDeclare.Local_Reg_id)){
                    Log.d("DELETED_PREVIOUS","DELETED_PREVIOUS");
                }

                //Compare sizes for inserting data
                if(Selected_City_id.size() >= Selected_Edu_Area_Id.size() && Selected_City_id.size() >= Selected_Occupation_Id.size()){
                    largest_array = Selected_City_id.size();
                }else if(Selected_Edu_Area_Id.size() >= Selected_City_id.size() && Selected_Edu_Area_Id.size() >= Selected_Occupation_Id.size()){
                    largest_array = Selected_Edu_Area_Id.size();
                }else if(Selected_Occupation_Id.size() >= Selected_City_id.size() && Selected_Occupation_Id.size() >= Selected_Edu_Area_Id.size()){
                    largest_array = Selected_Occupation_Id.size();
                }

                Log.d("LARGEST_ARRAY",""+largest_array);

                //One row per index of the largest selection list
                for(int j = 0; j<largest_array; j++){
                    // Every row repeats the four text values and the divorcee label. A list
                    // shorter than j+1 sets nothing on this row's matching fields. Example: 3
                    // cities, 1 education and 2 occupations give row 0 all three, row 1 a city and
                    // an occupation, and row 2 a city only.
                    Member_Model model = new Member_Model();
                    model.setExp_income(etxExpected_Income.getText().toString().trim());
                    model.setExp_min_height(etxMin_Height.getText().toString().trim());
                    model.setExp_max_height(etxMax_Height.getText().toString().trim());
                    model.setMax_age_diff(etxExp_max_Age.getText().toString().trim());
                    // Reads the label of the button that Find_Checked_Radio_Buttons found, so the
                    // group's text, such as "Yes" or "No", is what gets stored.
                    model.setIs_Divorcee(radio_Divorcee.getText().toString().trim());

                    if(j < Selected_City_id.size()){
                        Log.d("Selected_City",""+Selected_City_id.size());
                        model.setExp_City(Selected_City.get(j));
                        model.setExp_City_id(Selected_City_id.get(j));
                    }

                    if(j < Selected_Edu_Area_Id.size()){
                        Log.d("Selected_Edu",""+Selected_Edu_Area_Id.size());
                        model.setExp_Education(Selected_Edu_Area.get(j));
                        model.setExp_Education_id(Selected_Edu_Area_Id.get(j));
                    }

                    if(j < Selected_Occupation_Id.size()){
                        Log.d("Selected_OCC",""+Selected_Occupation_Id.size());
                        model.setExp_Occupation(Selected_Occupation.get(j));
                        model.setExp_Occupation_id(Selected_Occupation_Id.get(j));
                    }

                    // Only an insert that returns true counts toward the FINAL total or shows the
                    // draft toast.
                    if(sqLiteHelper.Insert_Expect_Data(model.getExp_City(), model.getExp_City_id(), model.getExp_Education(), model.getExp_Education_id(), model.getExp_Occupation(), model.getExp_Occupation_id(),
                            model.getExp_income(), model.getExp_min_height(), model.getExp_max_height(), model.getMax_age_diff(), model.getIs_Divorcee(), StringDeclare.Local_Reg_id)){
                        Log.d("Insert_Expect_Data", StringDeclare.Local_Reg_id+model.getExp_City()+model.getExp_Education()+model.getExp_Occupation());

                        if(save_type.equals("FINAL")){
                            // Counting successful inserts lets navigation happen only after the
                            // last row is written, not after the first.
                            largest_array_count = largest_array_count+1;

                            //Triggers when loop ends
                            if(largest_array == largest_array_count){
                                // Reset before navigating so the next save starts counting from 0.
                                largest_array_count = 0;
                                Get_User_Details();
                            }
                        }else {
                            // Shown once for each inserted row, so a draft with 3 rows shows the
                            // toast 3 times.
                            Toast.makeText(getActivity(), "Data saved successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }else{
            // Shown when any of the four picker fields is empty; the list checks are not reached.
            Toast.makeText(getActivity(), "Fields cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }

    //Redirect To Payment Page
    private void Get_User_Details() {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(),null,null,1);
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        // Both queries use the same registration id that the expectation rows were just saved
        // under.
        datacontact = sqLiteHelper.Get_Exists_Data_By_Id_Contact(StringDeclare.Local_Reg_id);
        basicDetails = sqLiteHelper.Get_Exists_Data_By_Id_Basic(StringDeclare.Local_Reg_id);

        // Each pass overwrites the three fields, so the last row's values win. basicDetails is
        // read at the same index, so it needs at least as many rows as datacontact.
        for(int i = 0; i<datacontact.size(); i++){
            userEmail = datacontact.get(i).getEmail_Id();
            // Joins first, middle and last names with single spaces.
            userName = basicDetails.get(i).getF_Name()+ " "+basicDetails.get(i).getM_Name()+ " "+basicDetails.get(i).getL_Name();
            userMobile = basicDetails.get(i).getMobile_Sms();
        }

        Toast.makeText(getActivity(), "Please wait...Don't press back button", Toast.LENGTH_SHORT).show();

        Intent intent_next = new Intent(getActivity(), Activity_Confirm_Payment.class);
        // The extras keys USER_EMAIL, USER_PHONE and USER_NAME are the names
        // Activity_Confirm_Payment receives these values under.
        intent_next.putExtra("USER_EMAIL",userEmail);
        intent_next.putExtra("USER_PHONE",userMobile);
        intent_next.putExtra("USER_NAME",userName);
        startActivity(intent_next);
        // Finishes the registration activity, so pressing back from payment does not return to
        // this form.
        getActivity().finish();
    }

    /**
     * Points radio_Divorcee at the checked button of DivorceeRG; its label is saved as Is_Divorcee.
     */
    private void Find_Checked_Radio_Buttons() {
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        int rad_is_divorcee_Id = DivorceeRG.getCheckedRadioButtonId();
        // Looked up through the activity's view tree, which contains this fragment's views once
        // they are attached.
        radio_Divorcee = getActivity().findViewById(rad_is_divorcee_Id);
    }

    /**
     * Fills the form from rows stored earlier for StringDeclare.Local_Reg_id and rebuilds the
     * three selection grids.
     */
    private void Get_Exists_Data() {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(),null,null,1);
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();
        try {
            //To show fields from database
            if(sqLiteHelper.Count_User_Expect(StringDeclare.Local_Reg_id) > 0){
                member_models = sqLiteHelper.Get_Exists_Data_By_Id_Expect(StringDeclare.Local_Reg_id);
                // Save writes the same scalar values on every row, so looping over them and
                // keeping the last one gives the same result as reading one.
                for(int i = 0; i<member_models.size(); i++){
                    etxExpected_Income.setText(member_models.get(i).getExp_income());
                    etxMin_Height.setText(member_models.get(i).getExp_min_height());
                    etxMax_Height.setText(member_models.get(i).getExp_max_height());
                    etxExp_max_Age.setText(member_models.get(i).getMax_age_diff());

                    // "No" checks the group's first child and "Yes" its second, so the layout must
                    // keep that child order. Any other stored value leaves the group as it was.
                    if(member_models.get(i).getIs_Divorcee().equals("No")){
                        radio_Divorcee = (RadioButton) DivorceeRG.getChildAt(0);
                        radio_Divorcee.setChecked(true);
                    }else if(member_models.get(i).getIs_Divorcee().equals("Yes")){
                        radio_Divorcee = (RadioButton) DivorceeRG.getChildAt(1);
                        radio_Divorcee.setChecked(true);
                    }
                }
            }

            // Reads the stored selections back as id and name pairs, taken from getFlag and
            // getValue.
            City_Model = sqLiteHelper.Get_Exists_City_By_Id_Expect(StringDeclare.Local_Reg_id);
            Education_Model = sqLiteHelper.Get_Exists_Education_By_Id_Expect(StringDeclare.Local_Reg_id);
            Occupation_Model = sqLiteHelper.Get_Exists_Occupation_By_Id_Expect(StringDeclare.Local_Reg_id);

            Log.d("komu1",""+City_Model.size());
            Log.d("komu2",""+Education_Model.size());
            Log.d("komu3",""+Occupation_Model.size());

            for(int i = 0; i<City_Model.size(); i++){
                // Matches on id so each stored city enters once, even when several stored rows
                // carry the same one.
                if(!Selected_City_id.contains(City_Model.get(i).getFlag())){
                    Selected_City_id.add(City_Model.get(i).getFlag());
                    Selected_City.add(City_Model.get(i).getValue());
                }
            }

            for(int i = 0; i<Education_Model.size(); i++){
                if(!Selected_Edu_Area_Id.contains(Education_Model.get(i).getFlag())){
                    Log.d("OCCU",""+Education_Model.get(i).getFlag());
                    Selected_Edu_Area_Id.add(Education_Model.get(i).getFlag());
                    Selected_Edu_Area.add(Education_Model.get(i).getValue());
                }
            }

            for(int i = 0; i<Occupation_Model.size(); i++){
                if(!Selected_Occupation_Id.contains(Occupation_Model.get(i).getFlag())){
                    Log.d("OCCUPATION",""+Occupation_Model.get(i).getFlag());
                    Selected_Occupation_Id.add(Occupation_Model.get(i).getFlag());
                    Selected_Occupation.add(Occupation_Model.get(i).getValue());
                }
            }

            // Adapters are set even when the lists are empty, so the grids exist for later adds
            // and removes.
            selected_city_grid_adapter = new Selected_City_Grid_Adapter();
            grid_SelectedCity.setAdapter(selected_city_grid_adapter);

            selected_education_grid_adapter = new Selected_Education_Grid_Adapter();
            grid_SelectedEducation.setAdapter(selected_education_grid_adapter);

            selected_occupation_grid_adapter = new Selected_Occupation_Grid_Adapter();
            grid_SelectedOccupation.setAdapter(selected_occupation_grid_adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Closes only this method's helper; the one created in onCreateView stays with the picker
        // listeners.
        sqLiteHelper.close();
    }

    /**
     * With a connection, starts the three option downloads; without one, shows the no-internet
     * toast and leaves the option lists empty.
     */
    private void Get_Member_Details() {
        if(checkNetworkConnection()){
            // execute() queues all three tasks on AsyncTask's default serial executor, so they run
            // one after another off the UI thread.
            new Get_City().execute();
            new Get_Education_Area().execute();
            new Get_Occupation().execute();
        }else{
            Toast.makeText(getActivity(),""+StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean checkNetworkConnection(){
        ConnectivityManager connectionManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // comes before isConnected.
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        return (networkInfo!=null && networkInfo.isConnected());
    }

    /**
     * Async Task To get city options from API through HTTP Handler
     * */
    private class Get_City extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_City);
            if (jsonStr != null) {
                try {
                    // Expects a top-level JSON array of objects, each with city_id and city_name
                    // strings.
                    JSONArray contacts = new JSONArray(jsonStr);

                    // looping through All Nodes
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);

                        String id = c.getString("city_id").trim();
                        String name = c.getString("city_name").trim();

                        Filter_Model model = new Filter_Model();
                        model.setValue(name);
                        model.setId(id);

                        // Locks City_Name against the dialog's copy, which runs on the UI thread.
                        synchronized (City_Name) { City_Name.add(model); }
                    }
                } catch (final JSONException e) {
                    if(getActivity() !=null ) {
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

    /**
     * Fills Occupation from the web API, using the same steps as Get_City.
     */
    private class Get_Occupation extends AsyncTask<Void, Void, Void> {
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
                    // Each object must carry occ_id and occupation; a missing key throws and ends
                    // the loop early.
                    JSONArray contacts = new JSONArray(jsonStr);

                    // looping through All Nodes
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);

                        String id = c.getString("occ_id").trim();
                        String name = c.getString("occupation").trim();

                        Filter_Model model = new Filter_Model();
                        model.setValue(name);
                        model.setId(id);

                        // Locks Occupation against the occupation dialog's copy on the UI thread.
                        synchronized (Occupation) { Occupation.add(model); }
                    }
                } catch (final JSONException e) {
                    if(getActivity() !=null ) {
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

    /**
     * Fills Education from the web API, using the same steps as Get_City.
     */
    private class Get_Education_Area extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_Education_Area);
            if (jsonStr != null) {
                try {
                    // Each object must carry edu_id and edu_level_name; a missing key throws and
                    // ends the loop early.
                    JSONArray contacts = new JSONArray(jsonStr);

                    // looping through All Nodes
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);

                        String id = c.getString("edu_id").trim();
                        String name = c.getString("edu_level_name").trim();

                        Filter_Model model = new Filter_Model();
                        model.setValue(name);
                        model.setId(id);

                        // Locks Education against the education dialog's copy on the UI thread.
                        synchronized (Education) { Education.add(model); }
                    }
                } catch (final JSONException e) {
                    if(getActivity() !=null ) {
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

    //For Populating Selected Item Into Grid-City
    public class Selected_City_Grid_Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count follows the names list; the id list is always the same length.
            return Selected_City.size();
        }

        @Override
        public Object getItem(int i) {
            return Selected_City.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Gives the first index holding an equal name, which matches i whenever the names
            // differ.
            return Selected_City.indexOf(getItem(i));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context mContext = getActivity();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a fresh single_item_name view on every call.
            View gridView = inflater.inflate(R.layout.single_item_name, null);

            TextView txtId = gridView.findViewById(R.id.txtId);
            // The id is shown in its own text view next to the name.
            txtId.setText(""+Selected_City_id.get(position));
            TextView txtName = gridView.findViewById(R.id.txtName);
            txtName.setText(Selected_City.get(position));
            ImageView imgRemove = gridView.findViewById(R.id.imgRemove);
            imgRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the same index from both lists so they stay aligned. The capture of
                    // position is used once, before the grid refreshes.
                    Selected_City_id.remove(position);
                    Selected_City.remove(position);
                    // Refreshing rebuilds every cell, so cells after the removed one get new
                    // positions for their next remove.
                    selected_city_grid_adapter.notifyDataSetInvalidated();
                    selected_city_grid_adapter.notifyDataSetChanged();
                }
            });
            return gridView;
        }
    }

    //For Populating Selected Item Into Grid-Occupation
    public class Selected_Occupation_Grid_Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Selected_Occupation.size();
        }

        @Override
        public Object getItem(int i) {
            return Selected_Occupation.get(i);
        }

        @Override
        public long getItemId(int i) {
            // For distinct names, this equals the position i.
            return Selected_Occupation.indexOf(getItem(i));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context mContext = getActivity();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = inflater.inflate(R.layout.single_item_name, null);

            TextView txtId = gridView.findViewById(R.id.txtId);
            // Shows the occupation id beside the name, from the matching index of
            // Selected_Occupation_Id.
            txtId.setText(""+Selected_Occupation_Id.get(position));
            TextView txtName = gridView.findViewById(R.id.txtName);
            txtName.setText(Selected_Occupation.get(position));
            ImageView imgRemove = gridView.findViewById(R.id.imgRemove);
            imgRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes both entries at the same index so names and ids stay paired.
                    Selected_Occupation_Id.remove(position);
                    Selected_Occupation.remove(position);
                    selected_occupation_grid_adapter.notifyDataSetInvalidated();
                    selected_occupation_grid_adapter.notifyDataSetChanged();
                }
            });
            return gridView;
        }
    }

    //For Populating Selected Item Into Grid-Education
    public class Selected_Education_Grid_Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Selected_Edu_Area.size();
        }

        @Override
        public Object getItem(int i) {
            return Selected_Edu_Area.get(i);
        }

        @Override
        public long getItemId(int i) {
            // For distinct names, this equals the position i.
            return Selected_Edu_Area.indexOf(getItem(i));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context mContext = getActivity();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = inflater.inflate(R.layout.single_item_name, null);

            TextView txtId = gridView.findViewById(R.id.txtId);
            // Shows the education id beside the name, from the matching index of
            // Selected_Edu_Area_Id.
            txtId.setText(""+Selected_Edu_Area_Id.get(position));
            TextView txtName = gridView.findViewById(R.id.txtName);
            txtName.setText(Selected_Edu_Area.get(position));
            ImageView imgRemove = gridView.findViewById(R.id.imgRemove);
            imgRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes both entries at the same index, then refreshes so the remaining
                    // cells are rebuilt with updated positions.
                    Selected_Edu_Area_Id.remove(position);
                    Selected_Edu_Area.remove(position);
                    selected_education_grid_adapter.notifyDataSetInvalidated();
                    selected_education_grid_adapter.notifyDataSetChanged();
                }
            });
            return gridView;
        }
    }
}
