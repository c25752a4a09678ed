/*
 * Edits a member's partner expectations: preferred cities, education streams and occupations (up
 * to three of each), expected income, minimum and maximum height, maximum age difference and
 * whether a divorcee is acceptable. On creation the form is prefilled from the profile rows held
 * in Activity_User_Profile.member_model_new, and three background tasks load the city, education
 * and occupation choices into synchronized lists. Search dialogs copy one of those lists into
 * Options_Menu and add the picked id and name to a pair of parallel lists, which the grid adapters
 * show and let the user remove from. The update menu item checks the form, maps the display values
 * back through SQLiteHelper and posts everything in one request; the screen closes only when the
 * server replies "Y".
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.jalrotix.adapter.OptionsAdapter_String;
import com.jalrotix.adapter.Options_Adapter;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.model.Filter_Model;
import com.jalrotix.model.Get_Flag_Data_Model;
import com.jalrotix.model.Member_List_Model;
import com.jalrotix.model.Member_Update_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpHandler;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.NonScrollGridView;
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
 * Most state is held in fields shared by the click listeners, the inner adapters and the
 * background tasks, so the order in which onCreate sets them up matters; the selection lists must
 * exist before Get_Member_Details runs.
 */
public class Activity_Edit_Expect_Details extends AppCompatActivity {


    /**
     * These fields are opened by tap rather than typed into: each click listener in onCreate opens
     * a pick-list dialog and writes the chosen value back into the field.
     */
    private EditText etxExpected_Income,etxMin_Height,etxMax_Height,
            etxExp_max_Age ;

    private ProgressBar progressBar ;
    private RadioButton radio_Divorcee ;
    private RadioGroup DivorceeRG ;
    /**
     * Each grid shows one pair of selection lists through a matching inner adapter, and a new
     * adapter is set whenever an item is added.
     */
    private NonScrollGridView grid_SelectedCity,grid_SelectedEducation,grid_SelectedOccupation ;

    private Selected_City_Grid_Adapter selected_city_grid_adapter ;
    private Selected_Education_Grid_Adapter selected_education_grid_adapter ;
    private Selected_Occupation_Grid_Adapter selected_occupation_grid_adapter ;

    /**
     * Holds the strings "0" to "15" built in onCreate; the age dialog shows them and copies the
     * picked string into etxExp_max_Age.
     */
    private ArrayList<String> max_age_diff ;
    /**
     * Filled from the server by Get_City, Get_Education_Area and Get_Occupation on background
     * threads, and read on the UI thread when a search dialog opens, so they are wrapped with
     * Collections.synchronizedList in onCreate.
     */
    private List<Filter_Model> Education, City_Name,Occupation ;
    /**
     * Replaced with a fresh SQLite result each time the matching dialog opens; the item click
     * reads from the same list that was handed to the adapter, so index i matches the row shown.
     */
    private ArrayList<Get_Flag_Data_Model> exp_Annual_Income,Max_Height,Min_Height ;

    /**
     * Parallel lists: index k of a name list and index k of its id list always describe the same
     * entry, because every add and remove changes both lists at the same index.
     */
    private ArrayList<String> Selected_City,Selected_City_id,
            Selected_Edu_Area,Selected_Edu_Area_Id,
            Selected_Occupation,Selected_Occupation_Id;


    private Button btnAdd_City,btnAdd_Education,btnAdd_Occupation ;
    private ListView listView_Search ;
    /**
     * Reassigned each time a search dialog opens; the text watcher reads this field, so it filters
     * the adapter of the dialog that is currently showing.
     */
    Options_Adapter options_adapter ;

    private OptionsAdapter_String optionsAdapter_string;
    private OptionsAdapter_Int optionsAdapter_int ;

    //for update
    private Member_Update_Model member_update_model=new Member_Update_Model();
    /**
     * Starts empty and is filled once by Set_IN_Text; row 0 supplies the single-valued fields,
     * while every row is scanned for city, education and occupation ids.
     */
    private List<Member_List_Model> member_model_new = new ArrayList<>();
    /**
     * Both the parser and the parameter map are reused by every update request; the map's keys are
     * overwritten, not cleared, before each post.
     */
    HttpParse httpParse = new HttpParse();
    HashMap<String,String> hashMap = new HashMap<>();
    String finalResult ;

    /**
     * Scratch list shared by the three search dialogs; it is cleared and refilled from one source
     * list each time a dialog opens.
     */
    private ArrayList<Filter_Model>Options_Menu=new ArrayList<>();
    /**
     * Provides the flag lookups used for pick lists (Get_Flag_Data) and for converting between
     * stored values and display text in both directions.
     */
    private SQLiteHelper sqLiteHelper=new SQLiteHelper(this,null,null,1);

    /**
     * Lets the scroll view take focus before its children, so the form is not scrolled to the
     * first EditText when it opens.
     */
    private ScrollView Scroll_View ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_expect_details);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Opening the database in writable and then readable mode makes it exist before the
        // lookups below run.
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        btnAdd_City=findViewById(R.id.btnAdd_City);
        btnAdd_Education=findViewById(R.id.btnAdd_Education);
        btnAdd_Occupation = findViewById(R.id.btnAdd_Occupation);
        etxExpected_Income=findViewById(R.id.etxExpected_Income);
        etxMin_Height=findViewById(R.id.etxMin_Height);
        etxMax_Height=findViewById(R.id.etxMax_Height);
        etxExp_max_Age = findViewById(R.id.etxExp_max_Age);

        progressBar=findViewById(R.id.progressBar);

        DivorceeRG = findViewById(R.id.DivorceeRG);
        grid_SelectedCity=findViewById(R.id.grid_SelectedCity);
        grid_SelectedEducation = findViewById(R.id.grid_SelectedEducation);
        grid_SelectedOccupation = findViewById(R.id.grid_SelectedOccupation);
        Scroll_View = findViewById(R.id.Scroll_View);
        Scroll_View.setFocusableInTouchMode(true);
        Scroll_View.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // Keeps radio_Divorcee pointing at the checked button, whether the user checked it or
        // Set_IN_Text did; the update step reads its text.
        DivorceeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radio_Divorcee = group.findViewById(checkedId);
            }
        });

        // Lists are created here, before Get_Member_Details, because Set_IN_Text adds to the
        // selection lists and the background tasks add to the option lists.
        try {
            //init all AL
            Education = Collections.synchronizedList(new ArrayList<Filter_Model>());
            City_Name = Collections.synchronizedList(new ArrayList<Filter_Model>());

            Selected_City = new ArrayList<String>();
            Selected_City_id = new ArrayList<String>();

            Selected_Edu_Area = new ArrayList<String>();
            Selected_Edu_Area_Id = new ArrayList<String>();

            Occupation=Collections.synchronizedList(new ArrayList<Filter_Model>());
            Selected_Occupation = new ArrayList<String>();
            Selected_Occupation_Id = new ArrayList<String>();

            exp_Annual_Income = new ArrayList<>();
            Max_Height = new ArrayList<>();
            Min_Height = new ArrayList<>();

            // Loop bound is inclusive, so 16 choices are made, "0" through "15".
            max_age_diff=new ArrayList<>();
            for (int i = 0; i <= 15; i++) {
                max_age_diff.add(""+i);
            }

            // Any exception during setup is printed and swallowed, leaving the form partly filled
            // rather than closing the screen.
            Get_Member_Details();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Opens a full-screen search dialog over the loaded cities; picking one adds it to the
        // selection unless it is already there or three are already chosen.
        btnAdd_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(Activity_Edit_Expect_Details.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options_new);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.show();

                    final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                    final ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
                    // Kept in a field rather than a local; the adapter is bound to it just below.
                    listView_Search = dialog.findViewById(R.id.listView);

                    //Use temp model as its is to add items
                    Options_Menu.clear();
                    // Copies whatever City_Name holds at this moment; if Get_City has not
                    // finished, the dialog shows a partial or empty list until it is opened again.
                    Options_Menu.addAll(City_Name);

                    // Options_Menu is the list handed to the adapter, and the item click reads
                    // Options_Menu.get(i) by the same index.
                    options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                    listView_Search.setAdapter(options_adapter);

                    //Fetching text and filtering list on search key
                    etxSearchBar.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The search text is lower-cased with the default locale before
                            // Options_Adapter.filter applies it to the list.
                            String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                            options_adapter.filter(text);
                        }
                    });


                    listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Reads id and name from Options_Menu at the clicked index, so the
                            // pair always comes from the same Filter_Model.
                            String member_name_id = Options_Menu.get(i).getId();
                            String member_names = Options_Menu.get(i).getValue();

                            dialog.dismiss();

                                // size() <= 2 allows a third pick: with two cities selected the
                                // size is 2 and the new city is added; with three the size is 3
                                // and only the toast shows.
                                if(Selected_City_id.size()<=2){
                                    // A city already chosen, matched by either id or name, is
                                    // silently skipped with no toast.
                                    if(!Selected_City_id.contains(member_name_id)&&!Selected_City.contains(member_names)){
                                        Selected_City_id.add(member_name_id);
                                        Selected_City.add(member_names);
                                        // A fresh adapter is set after each add so the grid
                                        // redraws with the new entry.
                                        selected_city_grid_adapter = new Selected_City_Grid_Adapter();
                                        grid_SelectedCity.setAdapter(selected_city_grid_adapter);
                                    }

                                }else{
                                    Toast.makeText(getApplicationContext(), "Maximum value allowed is 3", Toast.LENGTH_SHORT).show();
                                }

                        }
                    });


                    imgCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Same flow as the city button, using the Education list and the education selection pair,
        // with the same limit of three.
        btnAdd_Education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(Activity_Edit_Expect_Details.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options_new);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.show();

                    final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                    final ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
                    listView_Search = dialog.findViewById(R.id.listView);

                    //Use temp model as its is to add items
                    Options_Menu.clear();
                    // Education is filled by Get_Education_Area; an unfinished fetch means a short
                    // or empty list here.
                    Options_Menu.addAll(Education);

                    options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                    listView_Search.setAdapter(options_adapter);

                    //Fetching text and filtering list on search key
                    etxSearchBar.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                            options_adapter.filter(text);
                        }
                    });


                    listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String member_name_id = Options_Menu.get(i).getId();
                            String member_names = Options_Menu.get(i).getValue();

                            dialog.dismiss();

                            // Allows up to three education entries: sizes 0, 1 and 2 accept a new
                            // pick, size 3 shows the toast.
                            if(Selected_Edu_Area_Id.size()<=2){
                                if(!Selected_Edu_Area_Id.contains(member_name_id)&&!Selected_Edu_Area.contains(member_names)){
                                    Selected_Edu_Area_Id.add(member_name_id);
                                    Selected_Edu_Area.add(member_names);
                                    selected_education_grid_adapter = new Selected_Education_Grid_Adapter();
                                    grid_SelectedEducation.setAdapter(selected_education_grid_adapter);
                                }

                            }else{
                                Toast.makeText(getApplicationContext(), "Maximum value allowed is 3", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                    imgCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same flow again for occupations, with the Occupation list and the occupation selection
        // pair.
        btnAdd_Occupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(Activity_Edit_Expect_Details.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options_new);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.show();

                    final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                    final ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
                    listView_Search = dialog.findViewById(R.id.listView);

                    //Use temp model as its is to add items
                    Options_Menu.clear();
                    // Occupation is filled by Get_Occupation; the copy is taken only when the
                    // dialog opens.
                    Options_Menu.addAll(Occupation);

                    options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                    listView_Search.setAdapter(options_adapter);

                    //Fetching text and filtering list on search key
                    etxSearchBar.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                            options_adapter.filter(text);
                        }
                    });


                    listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            String member_name_id = Options_Menu.get(i).getId();
                            String member_names = Options_Menu.get(i).getValue();

                            dialog.dismiss();

                            // Same limit of three; a duplicate id or name is skipped without a
                            // message.
                            if(Selected_Occupation_Id.size()<=2){
                                if(!Selected_Occupation_Id.contains(member_name_id)&&!Selected_Occupation.contains(member_names)){
                                    Selected_Occupation_Id.add(member_name_id);
                                    Selected_Occupation.add(member_names);
                                    selected_occupation_grid_adapter = new Selected_Occupation_Grid_Adapter();
                                    grid_SelectedOccupation.setAdapter(selected_occupation_grid_adapter);
                                }

                            }else{
                                Toast.makeText(getApplicationContext(), "Maximum value allowed is 3", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


                    imgCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Shows the income choices from the local flag table; the picked value's display text
        // becomes the field text.
        etxExpected_Income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(Activity_Edit_Expect_Details.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);
                    dialog.show();
                    ListView listView = dialog.findViewById(R.id.listView);
                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Expected Income--");
                    try {
                        // Reloads the "income" rows on every open, so the list always reflects the
                        // current table.
                        exp_Annual_Income = sqLiteHelper.Get_Flag_Data("income");
                        optionsAdapter_string = new OptionsAdapter_String(getApplicationContext(), exp_Annual_Income);
                        listView.setAdapter(optionsAdapter_string);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The field receives getValue(), the display text; on save it is
                                // turned back into a stored value through get_Flag_Fm_Value.
                                String exp_income = exp_Annual_Income.get(i).getValue();
                                dialog.dismiss();
                                etxExpected_Income.setText(exp_income);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        // Minimum height is picked from the "height" flag rows; the maximum-height dialog below
        // uses the same rows.
        etxMin_Height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(Activity_Edit_Expect_Details.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);
                    dialog.show();
                    ListView listView = dialog.findViewById(R.id.listView);
                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Min Height--");
                    try {
                        // Replaces Min_Height with a fresh copy each time; the click handler reads
                        // from this same list.
                        Min_Height = sqLiteHelper.Get_Flag_Data("height");
                        optionsAdapter_string = new OptionsAdapter_String(getApplicationContext(), Min_Height);
                        listView.setAdapter(optionsAdapter_string);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String exp_income = Min_Height.get(i).getValue();
                                dialog.dismiss();
                                etxMin_Height.setText(exp_income);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
        // Same as the minimum-height picker but writes to etxMax_Height; nothing here compares the
        // two heights.
        etxMax_Height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(Activity_Edit_Expect_Details.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);
                    dialog.show();
                    ListView listView = dialog.findViewById(R.id.listView);
                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Max Height--");
                    try {
                        // The same "height" lookup as the minimum picker, stored in its own field.
                        Max_Height = sqLiteHelper.Get_Flag_Data("height");
                        optionsAdapter_string = new OptionsAdapter_String(getApplicationContext(), Max_Height);
                        listView.setAdapter(optionsAdapter_string);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String exp_income = Max_Height.get(i).getValue();
                                dialog.dismiss();
                                etxMax_Height.setText(exp_income);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        // Lists the sixteen strings in max_age_diff; the chosen string is stored as is, with no
        // flag conversion on save.
        etxExp_max_Age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(Activity_Edit_Expect_Details.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);
                    dialog.show();
                    ListView listView = dialog.findViewById(R.id.listView);
                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Day---");

                    try {
                        // max_age_diff is built once in onCreate and never changed, so every open
                        // shows the same sixteen rows.
                        optionsAdapter_int = new OptionsAdapter_Int(getApplicationContext(), max_age_diff);
                        listView.setAdapter(optionsAdapter_int);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Reading by the clicked index, row 3 yields "3".
                                String strMaxAgeDiff = max_age_diff.get(i);
                                dialog.dismiss();
                                etxExp_max_Age.setText(strMaxAgeDiff);

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });


    }
    /**
     * Prefill and option loading both depend on a network check; without a connection only the
     * no-internet toast appears and the form and search lists stay empty.
     */
    private void Get_Member_Details() {
        try{
            if (checkNetworkConnection()) {
                // Prefill comes first and runs on the UI thread; the three fetches below only add
                // to the option lists and never touch the selection lists.
                Set_IN_Text();
                // Each task posts its own request and fills its own list; none of them notifies
                // any view when it finishes.
                new Get_City().execute();
                new Get_Education_Area().execute();
                new Get_Occupation().execute();

            } else {
                Toast.makeText(getApplicationContext(), StringDeclare.No_Internet + "", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Copies the profile rows, sets the divorcee radio, collects the expectation ids from every
     * row and fills the text fields from row 0. If the copied list is empty, get(0) throws and the
     * catch leaves the form blank.
     */
    private void Set_IN_Text() {
        try{
            // Appends rather than replaces, so the copy only matches the profile while this runs
            // once per screen, as onCreate does.
            member_model_new.addAll(Activity_User_Profile.member_model_new);
            String divorceesname = "";
            // "0" maps to "No" and "1" to "Yes"; any other value leaves divorceesname empty and no
            // radio button checked.
            if (member_model_new.get(0).getExp_divorcee().equals("0")) {
                divorceesname = "No";
            } else if (member_model_new.get(0).getExp_divorcee().equals("1")) {
                divorceesname = "Yes";
            }

            // Child 0 of the group is taken as the "No" button and child 1 as "Yes", so the layout
            // order of the two buttons must match.
            if (divorceesname.equals("No")) {
                radio_Divorcee = (RadioButton) DivorceeRG.getChildAt(0);
                radio_Divorcee.setChecked(true);
            } else if (divorceesname.equals("Yes")) {
                radio_Divorcee = (RadioButton) DivorceeRG.getChildAt(1);
                radio_Divorcee.setChecked(true);
            }

            //set occupation id and name if not already present to dialogue
            for(int i=0;i<member_model_new.size();i++){
                // "n" marks a row with no occupation expectation; such rows are skipped.
                if(!member_model_new.get(i).getExp_occ_id().equals("n")){
                    // Duplicates are found by id only; for example, three rows carrying occupation
                    // id "4" add one entry.
                    if(!Selected_Occupation_Id.contains(member_model_new.get(i).getExp_occ_id())){
                        Selected_Occupation_Id.add(member_model_new.get(i).getExp_occ_id());
                        Selected_Occupation.add(member_model_new.get(i).getExp_occupation());
                    }
                }
            }

            //set education id and name if not already present to dialogue
            for(int i=0;i<member_model_new.size();i++){
                // Same scan for education streams: "n" skips the row and a repeated id is added
                // once.
                if(!member_model_new.get(i).getExp_edu_stream_id().equals("n")){
                    if(!Selected_Edu_Area_Id.contains(member_model_new.get(i).getExp_edu_stream_id())){
                        Selected_Edu_Area_Id.add(member_model_new.get(i).getExp_edu_stream_id());
                        Selected_Edu_Area.add(member_model_new.get(i).getExp_edu_stream());
                    }
                }
            }


            //set Expect City id and name if not already present to dialogue
            for(int i=0;i<member_model_new.size();i++){
                // Same scan for cities; nothing here caps the prefilled count at three.
                if(!member_model_new.get(i).getExpect_city_id().equals("n")){
                    if(!Selected_City_id.contains(member_model_new.get(i).getExpect_city_id())){
                        Selected_City_id.add(member_model_new.get(i).getExpect_city_id());
                        Selected_City.add(member_model_new.get(i).getExpect_city());
                    }
                }
            }

            //Set EditText
            String strMinHeightCm = sqLiteHelper.get_Value_Fm_Flag(member_model_new.get(0).getExp_min_height());
            // Heights are stored as flag values and shown as display text through
            // get_Value_Fm_Flag; saving reverses this with get_Flag_Fm_Value.
            String strMaxHeightCm = sqLiteHelper.get_Value_Fm_Flag(member_model_new.get(0).getExp_max_height());
            // Income and age difference are shown exactly as stored in row 0.
            etxExpected_Income.setText(member_model_new.get(0).getExp_income());
            etxMin_Height.setText(strMinHeightCm);
            etxMax_Height.setText(strMaxHeightCm);
            etxExp_max_Age.setText(member_model_new.get(0).getExp_max_age_diff());

            // Adapters are created only after all three selection pairs are filled, so each grid
            // shows the full prefilled list.
            selected_city_grid_adapter = new Selected_City_Grid_Adapter();
            grid_SelectedCity.setAdapter(selected_city_grid_adapter);

            selected_education_grid_adapter = new Selected_Education_Grid_Adapter();
            grid_SelectedEducation.setAdapter(selected_education_grid_adapter);

            selected_occupation_grid_adapter = new Selected_Occupation_Grid_Adapter();
            grid_SelectedOccupation.setAdapter(selected_occupation_grid_adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the active network through the older NetworkInfo API; a missing network returns false,
     * as does one that is present but not connected.
     */
    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Both conditions are required: a null NetworkInfo means no active network at all.
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_update, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than update acts as back
        int id = item.getItemId();
        // Each update request is guarded by the check below, so a second tap while one is running
        // does nothing.
        if (id == R.id.action_update) {
            try {
                // A visible progress bar means an update is still running.
                if (progressBar.getVisibility() == View.GONE) {

                    // Every text field must be non-empty and a radio button checked; otherwise
                    // only the "Fields cannot be empty" toast shows.
                    if (DivorceeRG.getCheckedRadioButtonId() != -1
                            && etxExpected_Income.getText().toString().length() > 0
                            && etxMin_Height.getText().toString().length() > 0
                            && etxMax_Height.getText().toString().length() > 0
                            && etxExp_max_Age.getText().toString().length() > 0) {

                        // Each selection group needs at least one entry, checked in the order
                        // city, education, occupation, and only the first missing group is
                        // reported.
                        if (Selected_City_id.size() == 0) {
                            Toast.makeText(getApplicationContext(), "At least select 1 City", Toast.LENGTH_SHORT).show();
                        } else if (Selected_Edu_Area_Id.size() == 0) {
                            Toast.makeText(getApplicationContext(), "At least select 1 Education", Toast.LENGTH_SHORT).show();
                        } else if (Selected_Occupation_Id.size() == 0) {
                            Toast.makeText(getApplicationContext(), "At least select 1 Occupation", Toast.LENGTH_SHORT).show();
                        } else {

                            // Field text is mapped back to stored values here; an unknown text
                            // gets whatever get_Flag_Fm_Value returns.
                            member_update_model.setExp_income(sqLiteHelper.get_Flag_Fm_Value(etxExpected_Income.getText().toString().trim()));
                            member_update_model.setExp_min_height(sqLiteHelper.get_Flag_Fm_Value(etxMin_Height.getText().toString().trim()));
                            member_update_model.setExp_max_height(sqLiteHelper.get_Flag_Fm_Value(etxMax_Height.getText().toString().trim()));
                            member_update_model.setMax_age_diff(etxExp_max_Age.getText().toString().trim());
                            // The divorcee value is derived from the checked button's label
                            // through the same flag lookup.
                            member_update_model.setIs_Divorcee(sqLiteHelper.get_Flag_Fm_Value(radio_Divorcee.getText().toString().trim()));

                            // Logs the values about to be sent under the tag "Expect_Update".
                            Log.d("Expect_Update", member_update_model.getExp_income() + "\n" +
                                    member_update_model.getExp_min_height() + "\n" +
                                    Selected_City_id.toString() + "\n" + Selected_Edu_Area_Id.toString() + "\n" + Selected_Occupation_Id.toString() + "\n" +
                                    member_update_model.getExp_max_height() + "\n" +
                                    member_update_model.getMax_age_diff()
                            );

                            // The network is checked again just before posting, since it may have
                            // dropped since the screen opened.
                            if (checkNetworkConnection()) {
                                // The id lists are sent in ArrayList.toString() form, e.g. "[12, 7]".
                                Update_Member_Profile(
                                        StringDeclare.member_id,
                                        Selected_City_id.toString(),
                                        Selected_Edu_Area_Id.toString(),
                                        Selected_Occupation_Id.toString(),
                                        member_update_model.getExp_income(),
                                        member_update_model.getExp_min_height(),
                                        member_update_model.getExp_max_height(),
                                        member_update_model.getMax_age_diff(),
                                        member_update_model.getIs_Divorcee()
                                );

                            } else {
                                Toast.makeText(getApplicationContext(), StringDeclare.No_Internet + "", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Fields cannot be empty", Toast.LENGTH_SHORT).show();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Reached for every item other than update, including the action-bar up arrow enabled in
        // onCreate, so each of them closes the screen.
        onBackPressed();
        return false;
    }



    /**
     * Posts the nine values in a background task; the argument order must match the params indexes
     * read in doInBackground.
     */
    public void Update_Member_Profile(final String member_id,final String expect_city,final String exp_education,final String exp_occupation,
                                      final String exp_income,final String exp_min_height,final String exp_max_height,String max_age_diff,
                                      String exp_divorcee) {

        // Posts the expectation fields once; onPostExecute closes the screen only on the reply "Y".
        class Update_Member_Profile extends AsyncTask<String, Void, String> {


            /**
             * Showing the progress bar is what blocks further update taps in
             * onOptionsItemSelected.
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressBar.setVisibility(View.VISIBLE);
            }


            @Override
            protected void onPostExecute(String httpResponseMsg) {

                super.onPostExecute(httpResponseMsg);

                progressBar.setVisibility(View.GONE);
                // Any reply other than exactly "Y", including a null one, shows the error toast
                // and keeps the screen open for another try.
                if (!"Y".equals(httpResponseMsg)) {
                    Toast.makeText(getApplicationContext(), "Error In Saving!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Member Updated", Toast.LENGTH_SHORT).show();
                // getCurrentFocus() can be null when nothing has focus; the resulting exception is
                // caught so finish() still runs.
                try{
                    InputMethodManager inputManager = (InputMethodManager) Activity_Edit_Expect_Details.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                }catch (Exception e){
                    e.printStackTrace();
                }
                // Sets the shared StringDeclare.is_edit flag to 1 just before this screen closes,
                // and only after a "Y" reply.
                StringDeclare.is_edit = 1;
                finish();
            }

            /**
             * Runs off the UI thread; it fills the shared hashMap from params by position and
             * returns the raw reply body.
             */
            @Override
            protected String doInBackground(String... params) {

                // params[0] through params[8] follow the execute() argument order; for example,
                // params[1] carries the city ids in "[12, 7]" form.
                hashMap.put("member_id", params[0]);
                hashMap.put("expect_city",params[1]);
                hashMap.put("exp_education",params[2]);
                hashMap.put("exp_occupation",params[3]);
                hashMap.put("exp_income",params[4]);
                hashMap.put("exp_min_height",params[5]);
                hashMap.put("exp_max_height",params[6]);
                hashMap.put("max_age_diff",params[7]);
                hashMap.put("exp_divorcee",params[8]);

                // The reply is also kept in finalResult, though onPostExecute uses only the
                // returned value.
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Update_Member_Expect);
                return finalResult;
            }
        }

        // A new task object is made for each call, since an AsyncTask instance can be executed
        // only once.
        Update_Member_Profile updateMemberProfile = new Update_Member_Profile();
        updateMemberProfile.execute(member_id,expect_city,exp_education,exp_occupation,exp_income,exp_min_height,exp_max_height,max_age_diff,exp_divorcee);

    }

    /**
     * Hides the soft keyboard before closing; if no view has focus, the exception is printed and
     * the screen still closes.
     */
    @Override
    public void onBackPressed() {
        try{
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }

    //Adapter for Selected Expect Cities
    public class Selected_City_Grid_Adapter extends BaseAdapter {

        /**
         * The count comes from the name list; since the id list always has the same size, either
         * list could be used.
         */
        @Override
        public int getCount() {
            return Selected_City.size();
        }

        @Override
        public Object getItem(int position) {
            return Selected_City.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf finds the first equal name, so two entries with the same name would both
            // report the first index.
            return Selected_City.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so no stale
            // listener or text carries over.
            final View view1=((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.single_item_name, null);

            ((TextView)view1.findViewById(R.id.txtId)).setText(""+Selected_City_id.get(position));
            ((TextView)view1.findViewById(R.id.txtName)).setText(Selected_City.get(position));

            ((ImageView)view1.findViewById(R.id.imgRemove)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove(int) on an ArrayList of String removes by index, not by value; the
                    // same position is removed from both lists so they stay aligned.
                    Selected_City_id.remove(position);

                    Selected_City.remove(position);
                    // After the removal the grid redraws, and each new row captures its own
                    // updated position for its remove button.
                    selected_city_grid_adapter.notifyDataSetInvalidated();
                    selected_city_grid_adapter.notifyDataSetChanged();
                }
            });

            return view1;
        }
    }

    //Adapter for Selected Education
    public class Selected_Education_Grid_Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The education adapter counts and returns items from the id list, while the row's
            // text still comes from the name list at the same index.
            return Selected_Edu_Area_Id.size();
        }

        @Override
        public Object getItem(int position) {
            return Selected_Edu_Area_Id.get(position);
        }

        @Override
        public long getItemId(int position) {
            return Selected_Edu_Area_Id.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            final View view1=((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.single_item_name, null);

            ((TextView)view1.findViewById(R.id.txtId)).setText(""+Selected_Edu_Area_Id.get(position));
            ((TextView)view1.findViewById(R.id.txtName)).setText(Selected_Edu_Area.get(position));

            ((ImageView)view1.findViewById(R.id.imgRemove)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the same index from both education lists, so the pair stays aligned.
                    Selected_Edu_Area_Id.remove(position);

                    Selected_Edu_Area.remove(position);

                    selected_education_grid_adapter.notifyDataSetInvalidated();
                    selected_education_grid_adapter.notifyDataSetChanged();
                }
            });

            return view1;
        }
    }

    //Adapter for Selected Occupations
    public class Selected_Occupation_Grid_Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts by occupation name; the id list has the same size because each add and remove
            // changes both together.
            return Selected_Occupation.size();
        }

        @Override
        public Object getItem(int position) {
            return Selected_Occupation.get(position);
        }

        @Override
        public long getItemId(int position) {
            return Selected_Occupation.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            final View view1=((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.single_item_name, null);

            ((TextView)view1.findViewById(R.id.txtId)).setText(""+Selected_Occupation_Id.get(position));
            ((TextView)view1.findViewById(R.id.txtName)).setText(Selected_Occupation.get(position));

            ((ImageView)view1.findViewById(R.id.imgRemove)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the same index from both occupation lists, so the pair stays
                    // aligned.
                    Selected_Occupation_Id.remove(position);

                    Selected_Occupation.remove(position);

                    selected_occupation_grid_adapter.notifyDataSetInvalidated();
                    selected_occupation_grid_adapter.notifyDataSetChanged();
                }
            });

            return view1;
        }
    }


    //Getting City From Server
    private class Get_City extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Fetches the city list as a JSON array of objects with "city_id" and "city_name" and adds
         * one Filter_Model per element to City_Name.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            // A null reply, as handled below, leaves City_Name unchanged and the city dialog
            // empty.
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_City);

            if (jsonStr != null) {
                try {
                    // A JSON error stops the loop, and cities parsed before the bad element stay
                    // in the list.
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String city_id = c.getString("city_id").trim();
                        String city_name = c.getString("city_name").trim();

                        Filter_Model cityModel = new Filter_Model();
                        cityModel.setValue(city_name);
                        cityModel.setId(city_id);

                        // The add goes through the synchronized wrapper because the UI thread may
                        // copy this list while the loop runs.
                        City_Name.add(cityModel);


                    }

                } catch (final JSONException e) {

                    // The stack trace is printed from the UI thread; no message is shown to the
                    // user.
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


    //Getting Occupation From Server
    private class Get_Occupation extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Same pattern as Get_City, reading "occ_id" and "occupation" from each array element into
         * Occupation.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_Occupation);

            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String occ_id = c.getString("occ_id").trim();
                        String occupation = c.getString("occupation").trim();

                        Filter_Model occupationModel=new Filter_Model();
                        occupationModel.setValue(occupation);
                        occupationModel.setId(occ_id);
                        // Each element becomes one option; ids and names are trimmed before being
                        // stored.
                        Occupation.add(occupationModel);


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

    //Getting Education from Server
    private class Get_Education_Area extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Same pattern again, reading "edu_id" and "edu_level_name" into Education; a null reply
         * or bad JSON leaves the list empty or partly filled.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_Education_Area);

            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String edu_id = c.getString("edu_id").trim();
                        String edu_level_name = c.getString("edu_level_name").trim();

                        Filter_Model EducationModel=new Filter_Model();
                        EducationModel.setValue(edu_level_name);
                        EducationModel.setId(edu_id);
                        // Added through the synchronized wrapper, since the education dialog may
                        // read the list from the UI thread at the same time.
                        Education.add(EducationModel);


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

}
