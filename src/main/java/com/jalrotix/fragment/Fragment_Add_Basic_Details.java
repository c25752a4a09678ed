/*
 * Runs the first step of a member registration: a form for personal, birth, family, education,
 * occupation and income details, most of it filled by picking from pop-up lists. Fixed choices
 * come from a local SQLite helper by flag key. Education, occupation and city choices are
 * downloaded by background tasks into shared lists, and the searchable pickers copy those lists
 * when they open. Finishing the middle name looks up a stored row by last, first and middle name
 * and refills the form from it, and a row whose id is in StringDeclare.Local_Reg_id is loaded when
 * the view is built. Next checks the required fields, inserts or updates the row by name, keeps
 * its id in StringDeclare.Local_Reg_id and swaps in the contact details step.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalrotix.other.StringDeclare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views are held in fields because the anonymous listeners created in onCreateView read and
 * write them long after that method returns.
 */
public class Fragment_Add_Basic_Details extends Fragment {

    private ImageView imgNext;
    /**
     * Each of the three *_Id fields holds the server id that goes with the display text beside it.
     * They are filled only from a searchable picker or from a stored row, and both the text and
     * the id are saved.
     */
    private EditText etxMobile_SMS,etxProfile_For,etxF_Name,etxM_Name,etxL_Name,etxDD,etxMM,etxYY,etxMother_Tongue,etxMarital_Status,etxNoOfChild,etxCast,
            etxEducation,etxEducation_Id,etxOtherEducation,etxOccupation,etxOccupation_Id,etxOccu_City,etxOccu_City_Id,etxAnnual_Income;


    /**
     * Holds the rows from the most recently opened flag picker. The field is reassigned every time
     * a flag picker opens, and item clicks read it by position, so it always refers to the list
     * that picker is showing.
     */
    private ArrayList<Get_Flag_Data_Model> selected_Value;
    private OptionsAdapter_String optionsAdapter_string;
    private OptionsAdapter_Int optionsAdapter_int;
    /**
     * Holds the rows returned by the latest lookup, either by name in the middle-name watcher or
     * by id in Get_Exists_Data.
     */
    private ArrayList<Member_Model> member_models;
    private FragmentManager fragmentManager;
    private RadioGroup genderRG;
    /**
     * Holds the gender button that was last checked, or the one chosen while filling from stored
     * data. Next takes the saved gender from this button's text.
     */
    private RadioButton radioM;
    private ScrollView Scroll_View;

    /**
     * Holds the eleven strings "0" through "10" offered by the number-of-children picker.
     */
    private ArrayList<String> child_count = new ArrayList<>();

    /**
     * Holds the day, month and year lists for the three birth pickers. They are built once per
     * view and used as the adapters' data directly.
     */
    private ArrayList<String> Birth_Date;
    private ArrayList<String> Birth_Month;
    private ArrayList<String> Birth_Year;

    /**
     * These three lists are filled on background threads and copied on the UI thread. Both sides
     * lock on the list itself, so a picker never copies a list while a row is being added to it.
     */
    private ArrayList<Filter_Model> Education;
    private ArrayList<Filter_Model> Occupation;
    private ArrayList<Filter_Model> City_Name;

    /**
     * This row is visible only when the marital status text is exactly Divorcee or Widow.
     */
    LinearLayout layChild_Count;
    private ListView listView_Search;
    Options_Adapter options_adapter;
    /**
     * A single working list shared by the three searchable pickers. Each time one of them opens,
     * it replaces the contents with a copy of its source list, and item clicks index into this
     * list by position.
     */
    private ArrayList<Filter_Model> Options_Menu = new ArrayList<Filter_Model>();

    /**
     * Builds the form. It binds the views, prepares the fixed lists, starts the downloads and
     * wires every picker and watcher, then fills the form from any stored registration. Order
     * matters here: the watchers are attached before Get_Exists_Data sets text, so loading stored
     * values fires them too.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_basic_details, container, false);

        fragmentManager = getActivity().getSupportFragmentManager();
        // This helper is created once and captured as a final local, so every listener below uses
        // the same instance. Both database getters are called before any listener queries it.
        final SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(), null, null, 1);
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        layChild_Count = view.findViewById(R.id.layChild_Count);
        etxMobile_SMS = view.findViewById(R.id.etxMobile_SMS);
        etxProfile_For = view.findViewById(R.id.etxProfile_For);
        etxF_Name = view.findViewById(R.id.etxF_Name);
        etxM_Name = view.findViewById(R.id.etxM_Name);
        etxL_Name = view.findViewById(R.id.etxL_Name);
        etxDD = view.findViewById(R.id.etxDD);
        etxMM = view.findViewById(R.id.etxMM);
        etxYY = view.findViewById(R.id.etxYY);
        etxMother_Tongue = view.findViewById(R.id.etxMother_Tongue);
        etxMarital_Status = view.findViewById(R.id.etxMarital_Status);
        etxNoOfChild = view.findViewById(R.id.etxNoOfChild);
        etxCast = view.findViewById(R.id.etxCast);

        etxEducation = view.findViewById(R.id.etxEducation);
        etxEducation_Id = view.findViewById(R.id.etxEducation_Id);
        etxOtherEducation = view.findViewById(R.id.etxOtherEducation);
        etxOccupation = view.findViewById(R.id.etxOccupation);
        etxOccupation_Id = view.findViewById(R.id.etxOccupation_Id);
        etxOccu_City = view.findViewById(R.id.etxOccu_City);
        etxOccu_City_Id = view.findViewById(R.id.etxOccu_City_Id);
        etxAnnual_Income = view.findViewById(R.id.etxAnnual_Income);

        // The caste field starts with fixed text, and Next requires it to be non-empty.
        etxCast.setText("Buddhist");
        imgNext = view.findViewById(R.id.imgNext);
        genderRG = view.findViewById(R.id.genderRG);
        Scroll_View = view.findViewById(R.id.Scroll_View);
        // With the scroll view focusable in touch mode and taking focus before its children, it
        // takes the first focus itself instead of the first text field.
        Scroll_View.setFocusableInTouchMode(true);
        Scroll_View.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        selected_Value  = new ArrayList<>();
        Education  = new ArrayList<>();
        Occupation  = new ArrayList<>();
        City_Name  = new ArrayList<>();
        member_models  = new ArrayList<>();

        // The loop is inclusive at 10, which gives eleven choices starting at zero.
        for (int i=0;i<=10;i++){
            child_count.add(""+i);
        }

        Birth_Date = new ArrayList<>();
        // %02d pads to two digits, so 1 becomes "01" and 31 stays "31". The month list below is
        // built the same way with 12 entries. The day list does not depend on the month chosen.
        for (int i = 1 ; i <= 31 ; i++) {
            String text = String.format("%02d", i);
            Birth_Date.add(text);
        }

        Birth_Month = new ArrayList<>();
        for (int i = 1 ; i <= 12 ; i++) {
            String text = String.format("%02d", i);
            Birth_Month.add(text);
        }

        // Tapping the mobile field replaces its text with StringDeclare.Member_Number, overwriting
        // whatever was there.
        etxMobile_SMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etxMobile_SMS.setText(StringDeclare.Member_Number);

            }
        });

        // The year comes from the device clock, formatted as four digits and parsed back to an
        // int.
        SimpleDateFormat df = new SimpleDateFormat("yyyy", Locale.getDefault());
        String CurrentDate = df.format(new Date());
        int currenyear = Integer.parseInt(CurrentDate);

        // Years offered run from 1970 up to 16 years before the current year
        Birth_Year  = new ArrayList<>();
        // With a current-year value of 2000, for example, the loop runs from 1970 to 1984
        // inclusive, giving 15 entries, and the list is ordered oldest first.
        for (int i = 1970 ; i <= (currenyear-16) ; i++) {
            Birth_Year.add(""+i);
        }


        // The downloads have no completion callback. A picker opened before they finish shows
        // whatever rows have arrived so far, possibly none.
        Get_Member_Details();


        genderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Keeps radioM pointing at the button the user just checked. Next looks it up
                // again from the checked id anyway.
                radioM =group.findViewById(checkedId);

            }
        });

        // Every flag picker follows the same pattern: a title-less dialog using
        // dialog_search_options, a heading line, rows from sqLiteHelper.Get_Flag_Data for one key,
        // and a click that writes the row's value into the field and closes the dialog.
        etxProfile_For.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);

                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Profile for---");

                try {
                    // clear empties whatever list the field held before, which may belong to
                    // another picker. The field is then pointed at a fresh result for
                    // "profile_for".
                    selected_Value.clear();
                    selected_Value = sqLiteHelper.Get_Flag_Data("profile_for");
                    optionsAdapter_string = new OptionsAdapter_String(getActivity(), selected_Value);
                    listView.setAdapter(optionsAdapter_string);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The position comes from the adapter built on selected_Value just
                            // above, so it indexes the same list.
                            String title = selected_Value.get(position).getValue();

                            dialog.dismiss();
                            etxProfile_For.setText(title);
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();

            }
        });

        // The day picker uses the fixed Birth_Date strings with the int adapter. Tapping position
        // 4, for example, writes "05".
        etxDD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Day---");

                try {
                    optionsAdapter_int = new OptionsAdapter_Int(getActivity(), Birth_Date);
                    listView.setAdapter(optionsAdapter_int);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String title = Birth_Date.get(position);

                            dialog.dismiss();
                            etxDD.setText(""+title);
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();

            }
        });

        // The month picker works the same way over Birth_Month, so position 0 writes "01".
        etxMM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Month---");

                try {
                    optionsAdapter_int = new OptionsAdapter_Int(getActivity(), Birth_Month);
                    listView.setAdapter(optionsAdapter_int);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String title = Birth_Month.get(position);

                            dialog.dismiss();
                            etxMM.setText(""+title);
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();

            }
        });

        // The year picker lists Birth_Year oldest first, so position 0 writes "1970".
        etxYY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Year---");

                try {
                    optionsAdapter_int = new OptionsAdapter_Int(getActivity(), Birth_Year);
                    listView.setAdapter(optionsAdapter_int);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String title = Birth_Year.get(position);

                            dialog.dismiss();
                            etxYY.setText(""+title);
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();

            }
        });

        // The mother tongue picker reads rows for key "mothertongue_id" and writes the row's
        // display value, not an id, into the field.
        etxMother_Tongue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Mother Tongue---");

                try {
                    selected_Value = sqLiteHelper.Get_Flag_Data("mothertongue_id");
                    optionsAdapter_string = new OptionsAdapter_String(getActivity(), selected_Value);
                    listView.setAdapter(optionsAdapter_string);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String title = selected_Value.get(position).getValue();

                            dialog.dismiss();
                            etxMother_Tongue.setText(title);
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();

            }
        });

        // Choosing a status here sets the field's text, which fires the marital status watcher
        // further down and so shows or hides the child count row.
        etxMarital_Status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Marital Status---");

                try {
                    selected_Value = sqLiteHelper.Get_Flag_Data("marital_status");
                    optionsAdapter_string = new OptionsAdapter_String(getActivity(), selected_Value);
                    listView.setAdapter(optionsAdapter_string);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String title = selected_Value.get(position).getValue();

                            dialog.dismiss();
                            etxMarital_Status.setText(title);
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();
            }
        });

        // The child count picker writes the chosen string, from "0" to "10". The row holding this
        // field is visible only for Divorcee or Widow.
        etxNoOfChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select No of Child--");

                try {
                    optionsAdapter_int = new OptionsAdapter_Int(getActivity(), child_count);
                    listView.setAdapter(optionsAdapter_int);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String title = child_count.get(position);

                            dialog.dismiss();
                            etxNoOfChild.setText(""+title);
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();
            }
        });

        // The annual income picker reads rows for key "income" and writes the chosen display
        // value.
        etxAnnual_Income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Annual Income--");

                try {
                    selected_Value = sqLiteHelper.Get_Flag_Data("income");
                    optionsAdapter_string = new OptionsAdapter_String(getActivity(), selected_Value);
                    listView.setAdapter(optionsAdapter_string);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String title = selected_Value.get(position).getValue();
                            dialog.dismiss();
                            etxAnnual_Income.setText(title);
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();
            }
        });

        // The searchable pickers open dialog_search_options_new stretched to full screen, with a
        // search bar, a cancel icon and a list. This one works over the downloaded education rows.
        etxEducation.setOnClickListener(new View.OnClickListener() {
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

                // The copy reflects the education rows downloaded so far. Opening the picker again
                // copies afresh, which picks up rows that arrived in the meantime.
                Options_Menu.clear();
                synchronized (Education) { Options_Menu.addAll(Education); }
                options_adapter = new Options_Adapter(getActivity(), Options_Menu);
                listView_Search.setAdapter(options_adapter);

                etxSearchBar.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // After every edit, the whole query is lower-cased in the default locale
                        // and handed to the adapter's filter.
                        String search_Value = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                        options_adapter.filter(search_Value);
                    }
                });

                listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The text and the id are read from the same Options_Menu row, so the
                        // visible name and the hidden id in etxEducation_Id stay paired.
                        String title = Options_Menu.get(position).getValue();
                        String Id = Options_Menu.get(position).getId();
                        etxEducation.setText(title);
                        etxEducation_Id.setText(Id);
                        dialog.dismiss();
                    }
                });


                // Cancel only closes the dialog. The education text and id keep their previous
                // values.
                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // This picker works like the education one, but copies the occupation rows and writes into
        // etxOccupation and etxOccupation_Id.
        etxOccupation.setOnClickListener(new View.OnClickListener() {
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

                // Options_Menu is shared with the other two searchable pickers, so this clear also
                // discards whatever they last copied into it.
                Options_Menu.clear();
                synchronized (Occupation) { Options_Menu.addAll(Occupation); }
                options_adapter = new Options_Adapter(getActivity(), Options_Menu);
                listView_Search.setAdapter(options_adapter);

                etxSearchBar.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String search_Value = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                        options_adapter.filter(search_Value);
                    }
                });

                listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String title = Options_Menu.get(position).getValue();
                        String Id = Options_Menu.get(position).getId();
                        etxOccupation.setText(title);
                        etxOccupation_Id.setText(Id);
                        dialog.dismiss();
                    }
                });


                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // This picker works like the education one, but copies the city rows and writes into
        // etxOccu_City and etxOccu_City_Id.
        etxOccu_City.setOnClickListener(new View.OnClickListener() {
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

                Options_Menu.clear();
                synchronized (City_Name) { Options_Menu.addAll(City_Name); }
                options_adapter = new Options_Adapter(getActivity(), Options_Menu);
                listView_Search.setAdapter(options_adapter);

                etxSearchBar.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String search_Value = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                        options_adapter.filter(search_Value);
                    }
                });

                listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The city name and its id come from the same row, and Next saves both.
                        String title = Options_Menu.get(position).getValue();
                        String Id = Options_Menu.get(position).getId();
                        etxOccu_City.setText(title);
                        etxOccu_City_Id.setText(Id);
                        dialog.dismiss();
                    }
                });


                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Every change to the middle name runs a lookup on the trimmed last, first and middle
        // names. When the helper reports a match, the form is filled from each returned row, so
        // the last row wins. The stored member id is then taken over and the keyboard is hidden.
        // The last and first names are read as they stand, so they need to be entered before the
        // middle name for a match.
        etxM_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The database is queried on every keystroke. Typing a three-letter middle name
                // runs this check three times.
                boolean check_Name = sqLiteHelper.Is_Reg_Exist_Name(etxL_Name.getText().toString().trim(),etxF_Name.getText().toString().trim(),etxM_Name.getText().toString().trim());
                if (check_Name==true){
                    member_models = sqLiteHelper.Get_Exists_Data_By_Name(etxL_Name.getText().toString().trim(),etxF_Name.getText().toString().trim(),etxM_Name.getText().toString().trim());
                    for (int i3=0;i3<member_models.size();i3++){

                        etxProfile_For.setText(member_models.get(i3).getProfile_for());

                        // "Male" checks the group's first child and "Female" the second, so this
                        // relies on that child order in the layout. Any other gender text leaves
                        // the radio group unchanged.
                        if (member_models.get(i3).getGender().equals("Male")){
                            radioM = (RadioButton) genderRG.getChildAt(0);
                            radioM.setChecked(true);
                        }
                        else if (member_models.get(i3).getGender().equals("Female")){
                            radioM = (RadioButton) genderRG.getChildAt(1);
                            radioM.setChecked(true);
                        }

                        etxYY.setText(member_models.get(i3).getYy());
                        etxMM.setText(member_models.get(i3).getMm());
                        etxDD.setText(member_models.get(i3).getDd());
                        etxMother_Tongue.setText(member_models.get(i3).getMother_Tongue());
                        etxMarital_Status.setText(member_models.get(i3).getMarital_Status());
                        // The child count is set after the marital status. That way the stored
                        // count is not overwritten by the "0" the marital watcher writes for other
                        // statuses.
                        etxNoOfChild.setText(member_models.get(i3).getChild_count());

                        etxEducation.setText(member_models.get(i3).getEducation());
                        etxEducation_Id.setText(member_models.get(i3).getEducation_Id());
                        etxOtherEducation.setText(member_models.get(i3).getExtra_education());
                        etxOccupation.setText(member_models.get(i3).getOccupation());
                        etxOccupation_Id.setText(member_models.get(i3).getOccupation_Id());
                        etxOccu_City.setText(member_models.get(i3).getOccu_City());
                        etxOccu_City_Id.setText(member_models.get(i3).getOccu_City_Id());
                        etxAnnual_Income.setText(member_models.get(i3).getAnnual_Income());

                        // From here on, Next updates this row by id, and the later registration
                        // steps use this id too.
                        StringDeclare.Local_Reg_id = member_models.get(i3).getMember_id();
                        // The keyboard is hidden using the window token of the view that currently
                        // has focus.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);


                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A status of exactly "Divorcee" or "Widow" shows the child count row. Any other text,
        // including empty, hides it and forces the count to "0". This way a count is kept only for
        // those two statuses.
        etxMarital_Status.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (etxMarital_Status.getText().toString().equals("Divorcee") ||
                        etxMarital_Status.getText().toString().equals("Widow")){
                    layChild_Count.setVisibility(View.VISIBLE);
                }
                else {
                    layChild_Count.setVisibility(View.GONE);
                    etxNoOfChild.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Next validates the form, then saves it locally by name before moving to the contact
        // details step.
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When no gender is checked, the id is -1 and the lookup finds nothing. The
                    // empty-field check just below then stops before radioM is used.
                    int selectedId=genderRG.getCheckedRadioButtonId();
                    radioM =getActivity().findViewById(selectedId);

                    // These are the required fields. The mobile number, number of children, other
                    // education and the three id fields are not part of this check.
                    if (etxProfile_For.getText().toString().equals("")||
                            etxF_Name.getText().toString().equals("")||
                            etxM_Name.getText().toString().equals("")||
                            etxL_Name.getText().toString().equals("")||
                            genderRG.getCheckedRadioButtonId() == -1||
                            etxDD.getText().toString().equals("")||
                            etxMM.getText().toString().equals("")||
                            etxYY.getText().toString().equals("")||
                            etxMother_Tongue.getText().toString().equals("")||
                            etxMarital_Status.getText().toString().equals("")||
                            etxCast.getText().toString().equals("")||
                            etxEducation.getText().toString().equals("")||
                            etxOccupation.getText().toString().equals("")||
                            etxOccu_City.getText().toString().equals("")||
                            etxAnnual_Income.getText().toString().equals("")){
                        Toast.makeText(getActivity(), "Fields cannot be empty", Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // An empty Other Education field is filled with "-" and saved so.
                        if (etxOtherEducation.getText().toString().length()<=0){
                            etxOtherEducation.setText("-");
                        }
                        {
                            // The model only carries the trimmed form values into the helper calls
                            // below.
                            Member_Model member_model = new Member_Model();
                            member_model.setMobile_Sms(etxMobile_SMS.getText().toString().trim());
                            member_model.setProfile_for(etxProfile_For.getText().toString().trim());
                            member_model.setF_Name(etxF_Name.getText().toString().trim());
                            member_model.setM_Name(etxM_Name.getText().toString().trim());
                            member_model.setL_Name(etxL_Name.getText().toString().trim());
                            member_model.setGender(radioM.getText().toString().trim());
                            member_model.setDd(etxDD.getText().toString().trim());
                            member_model.setMm(etxMM.getText().toString().trim());
                            member_model.setYy(etxYY.getText().toString().trim());
                            member_model.setMother_Tongue(etxMother_Tongue.getText().toString().trim());
                            member_model.setMarital_Status(etxMarital_Status.getText().toString().trim());
                            member_model.setChild_count(etxNoOfChild.getText().toString().trim());
                            member_model.setCast(etxCast.getText().toString().trim());

                            member_model.setEducation(etxEducation.getText().toString().trim());
                            member_model.setEducation_Id(etxEducation_Id.getText().toString().trim());
                            member_model.setExtra_education(etxOtherEducation.getText().toString().trim());
                            member_model.setOccupation(etxOccupation.getText().toString().trim());
                            member_model.setOccupation_Id(etxOccupation_Id.getText().toString().trim());
                            member_model.setOccu_City(etxOccu_City.getText().toString());
                            member_model.setOccu_City_Id(etxOccu_City_Id.getText().toString().trim());
                            member_model.setAnnual_Income(etxAnnual_Income.getText().toString().trim());

                            // Whether a row with these three names exists decides between
                            // inserting a new row and updating the existing one.
                            boolean check_name = sqLiteHelper.Is_Reg_Exist_Name(member_model.getL_Name(), member_model.getF_Name(), member_model.getM_Name());
                            if (check_name == false) {

                                // The arguments are passed positionally to the helper, in the
                                // order mobile, profile for, last, first and middle name, then the
                                // remaining fields. Reordering them would store values in the
                                // wrong columns.
                                boolean check_Insert = sqLiteHelper.Insert_Basic_Data(member_model.getMobile_Sms(),
                                        member_model.getProfile_for(),
                                        member_model.getL_Name(),
                                        member_model.getF_Name(),
                                        member_model.getM_Name(),
                                        member_model.getGender(),
                                        member_model.getYy(),
                                        member_model.getMm(),
                                        member_model.getDd(),
                                        member_model.getMother_Tongue(),
                                        member_model.getMarital_Status(),
                                        member_model.getChild_count(),
                                        member_model.getEducation(),
                                        member_model.getEducation_Id(),
                                        member_model.getExtra_education(),
                                        member_model.getOccupation(),
                                        member_model.getOccupation_Id(),
                                        member_model.getOccu_City(),
                                        member_model.getOccu_City_Id(),
                                        member_model.getAnnual_Income()
                                );

                                // The step advances only when the insert reports success. On
                                // failure nothing is shown and the form stays as it is.
                                if (check_Insert == true) {
                                    Log.d("Insert_Basic_Data", member_model.getF_Name());


                                    // GetLast_REG_Id is read straight after the insert and kept as
                                    // text in StringDeclare.Local_Reg_id, where the later steps
                                    // read it.
                                    int member_id = sqLiteHelper.GetLast_REG_Id();
                                    Log.d("member_id", "" + member_id);
                                    StringDeclare.Local_Reg_id = ""+member_id;

                                    // The contact details fragment replaces whatever is in
                                    // R.id.container, with slide animations. The activity's static
                                    // step bar then moves to step two.
                                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.container, new Fragment_Add_Contact_Details()).commit();
                                    Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
                                }
                            } else {
                                // The name already exists, so the row stored under it is updated,
                                // and its id becomes the one the later registration steps use.
                                StringDeclare.Local_Reg_id = sqLiteHelper.Get_Exists_Data_By_Name(member_model.getL_Name(), member_model.getF_Name(), member_model.getM_Name()).get(0).getMember_id();
                                // The id found just above is passed last, after the same field
                                // values the insert uses.
                                boolean check_Update = sqLiteHelper.Update_Basic_Data(member_model.getMobile_Sms(),
                                        member_model.getProfile_for(),
                                        member_model.getL_Name(),
                                        member_model.getF_Name(),
                                        member_model.getM_Name(),
                                        member_model.getGender(),
                                        member_model.getYy(),
                                        member_model.getMm(),
                                        member_model.getDd(),
                                        member_model.getMother_Tongue(),
                                        member_model.getMarital_Status(),
                                        member_model.getChild_count(),
                                        member_model.getEducation(),
                                        member_model.getEducation_Id(),
                                        member_model.getExtra_education(),
                                        member_model.getOccupation(),
                                        member_model.getOccupation_Id(),
                                        member_model.getOccu_City(),
                                        member_model.getOccu_City_Id(),
                                        member_model.getAnnual_Income(),
                                        StringDeclare.Local_Reg_id
                                );

                                // A successful update moves on exactly as the insert path does. A
                                // failed update stays on the form without a message.
                                if (check_Update==true) {
                                    Log.d("Update_Basic_Data", StringDeclare.Local_Reg_id);

                                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.container, new Fragment_Add_Contact_Details()).commit();
                                    Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);

                                }
                            }
                        }
                    }
                }
                catch (Exception e){
                    // Any exception thrown while validating or saving is only printed, and the
                    // user sees no message.
                    e.printStackTrace();
                }
            }
        });
        // This runs after all listeners are attached, so setting the loaded text also fires the
        // name and marital status watchers.
        Get_Exists_Data();
        return view;
    }

    /**
     * Loads the row whose id is in StringDeclare.Local_Reg_id, if the helper counts any, and fills
     * the form from it. It uses its own helper, closed at the end. Unlike the name lookup, it
     * fills the mobile number and the names but not the child count or other education.
     */
    private void Get_Exists_Data() {
        SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(), null, null, 1);
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        try{
            // A count of zero, or an id that matches nothing, leaves the form at its defaults.
            if (sqLiteHelper.Count_User_Basic(StringDeclare.Local_Reg_id)>0){
                member_models = sqLiteHelper.Get_Exists_Data_By_Id_Basic(StringDeclare.Local_Reg_id);
                for (int i3=0;i3<member_models.size();i3++){

                    etxProfile_For.setText(member_models.get(i3).getProfile_for());
                    etxMobile_SMS.setText(member_models.get(i3).getMobile_Sms());
                    etxL_Name.setText(member_models.get(i3).getL_Name());
                    etxF_Name.setText(member_models.get(i3).getF_Name());
                    // Setting the middle name here fires the name watcher. That can refill the
                    // form from a row matched by name and set StringDeclare.Local_Reg_id to that
                    // row's id.
                    etxM_Name.setText(member_models.get(i3).getM_Name());

                    if (member_models.get(i3).getGender().equals("Male")){
                        radioM = (RadioButton) genderRG.getChildAt(0);
                        radioM.setChecked(true);
                    }
                    else if (member_models.get(i3).getGender().equals("Female")){
                        radioM = (RadioButton) genderRG.getChildAt(1);
                        radioM.setChecked(true);
                    }

                    etxYY.setText(member_models.get(i3).getYy());
                    etxMM.setText(member_models.get(i3).getMm());
                    etxDD.setText(member_models.get(i3).getDd());
                    etxMother_Tongue.setText(member_models.get(i3).getMother_Tongue());
                    // This fires the marital watcher. Because the child count is not loaded here,
                    // a status other than Divorcee or Widow leaves the count at "0".
                    etxMarital_Status.setText(member_models.get(i3).getMarital_Status());

                    etxEducation.setText(member_models.get(i3).getEducation());
                    etxEducation_Id.setText(member_models.get(i3).getEducation_Id());
                    etxOccupation.setText(member_models.get(i3).getOccupation());
                    etxOccupation_Id.setText(member_models.get(i3).getOccupation_Id());
                    etxOccu_City.setText(member_models.get(i3).getOccu_City());
                    etxOccu_City_Id.setText(member_models.get(i3).getOccu_City_Id());
                    etxAnnual_Income.setText(member_models.get(i3).getAnnual_Income());

                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        sqLiteHelper.close();
    }


    /**
     * Starts the three list downloads only when a connection is reported. Otherwise it shows the
     * no-internet message, and the searchable pickers stay empty for this view.
     */
    private void Get_Member_Details() {

        if (checkNetworkConnection()){

            // On current platforms AsyncTask.execute runs tasks one after another on a shared
            // serial executor. So education, occupation and city are fetched in that order, each
            // starting when the previous one ends.
            new Get_Education_Area().execute();
            new Get_Occupation().execute();
            new Get_City().execute();


        }
        else {
            Toast.makeText(getActivity(), ""+StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when there is active network info and it reports a connection. With no
     * active network the info is null and the result is false.
     */
    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Downloads the education list as a JSON array. Each element's edu_id and edu_level_name,
     * trimmed, become a Filter_Model appended to Education under its lock. A null response adds
     * nothing.
     */
    private class Get_Education_Area extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... Void) {

            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_Education_Area);

            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    // If an element lacks either key, getString throws and the loop ends. Rows
                    // added before that element stay in the list.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject  = jsonArray.getJSONObject(i);
                        String Id = jsonObject.getString("edu_id").trim();
                        String Value = jsonObject.getString("edu_level_name").trim();

                        Filter_Model filter_model = new Filter_Model();
                        filter_model.setValue(Value);
                        filter_model.setId(Id);
                        synchronized (Education) { Education.add(filter_model); }
                    }
                } catch (final JSONException e) {
                    // The stack trace is printed on the UI thread only while the fragment is still
                    // attached to an activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                e.printStackTrace();
                            }
                        });
                    }
                }

            }
            return  null;
        }

        /**
         * Nothing is refreshed after loading. A searchable picker sees the new rows only the next
         * time it opens and copies the list.
         */
        @Override
        protected void onPostExecute(Void Void) {
            super.onPostExecute(Void);


        }
    }

    /**
     * Works like the education task, but reads occ_id and occupation from the occupation service
     * and appends the rows to Occupation under its lock.
     */
    private class Get_Occupation extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... Void) {

            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_Occupation);

            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    // A missing key throws JSONException and ends the loop, and rows already added
                    // stay.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject  = jsonArray.getJSONObject(i);
                        String Id = jsonObject.getString("occ_id").trim();
                        String Value = jsonObject.getString("occupation").trim();

                        Filter_Model filter_model = new Filter_Model();
                        filter_model.setValue(Value);
                        filter_model.setId(Id);
                        synchronized (Occupation) { Occupation.add(filter_model); }
                    }
                } catch (final JSONException e) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                e.printStackTrace();
                            }
                        });
                    }
                }

            }
            return  null;
        }

        /**
         * Does nothing beyond the base call. The occupation picker copies the list each time it
         * opens.
         */
        @Override
        protected void onPostExecute(Void Void) {
            super.onPostExecute(Void);


        }
    }

    /**
     * Works like the education task, but reads city_id and city_name from the city service and
     * appends the rows to City_Name under its lock.
     */
    private class Get_City extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... Void) {

            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_City);

            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    // A null response skips parsing. A malformed element ends the loop with
                    // earlier cities kept.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject  = jsonArray.getJSONObject(i);
                        String Id = jsonObject.getString("city_id").trim();
                        String Value = jsonObject.getString("city_name").trim();

                        Filter_Model filter_model = new Filter_Model();
                        filter_model.setValue(Value);
                        filter_model.setId(Id);
                        synchronized (City_Name) { City_Name.add(filter_model); }
                    }
                } catch (final JSONException e) {
                    // The trace is printed only while an activity is attached, so a task finishing
                    // after the fragment has detached prints nothing.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                e.printStackTrace();
                            }
                        });
                    }
                }

            }
            return  null;
        }

        /**
         * Does nothing beyond the base call. The city picker copies whatever rows have arrived
         * when it opens.
         */
        @Override
        protected void onPostExecute(Void Void) {
            super.onPostExecute(Void);


        }
    }

}
