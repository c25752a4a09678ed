/*
 * Shows one step of a multi-step registration form that collects family details, fills it from a
 * stored SQLite record and saves it back. onCreateView binds the views and starts two background
 * downloads that fill City_Name and Occupation. It then wires a picker dialog to each choice field
 * and calls Get_Exists_Data to load any stored record for StringDeclare.Local_Reg_id. The pickers
 * copy the downloaded lists into Options_Menu under the same lock the downloads use. The next
 * button reads the checked radio buttons, checks the required fields, inserts or updates the
 * family row and moves forward; the back button returns to the health step.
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

public class Fragment_Add_Family_Details extends Fragment {

    private ImageView imgBack, imgNext;

    /**
     * Taken from the host activity so the step fragments replace one another inside its
     * R.id.container.
     */
    private FragmentManager fragmentManager;

    /**
     * Each *_Id field is a companion that receives the id of the entry picked in its dialog, while
     * the paired field shows the name; both are saved.
     */
    private EditText etxParent_Name, etxNative_City, etxNative_City_Id;
    private EditText etxPar_Occupation, etxPar_Occupation_Id, etxNo_Brother, etxMarried_Brother;
    private EditText  etxNo_Sister, etxMarried_Sister, etxRelatives_Surname, etxFamily_Wealth, etxMama_Surname,etxIntercast_Relations;

    private RadioGroup fatherRG, MotherRG, IntercastRG;
    private ScrollView Scroll_View;

    /**
     * Recreated each time the city or occupation dialog opens; the search TextWatcher reads this
     * field when the text changes, so it filters the adapter made for the latest dialog.
     */
    Options_Adapter options_adapter;

    private OptionsAdapter_Int optionsAdapter_int;
    /**
     * Holds the strings "0" to "20" (21 entries) and backs every count picker; a picked entry is
     * copied into its field as text.
     */
    private ArrayList<String> bro_sis_Count;

    /**
     * Filled by Get_Exists_Data from the database; it starts empty, so a registration with no
     * stored record has nothing to apply.
     */
    private ArrayList<Member_Model> member_models=new ArrayList<>();
    /**
     * Set by Get_Exists_Data when a stored answer is applied, or by Find_Checked_Radio_Buttons
     * just before saving; the save reads their labels as the answers.
     */
    private RadioButton radio_Father, radio_Mother, radio_Intercast;

    /**
     * Scratch list shared by both search dialogs; each dialog clears it and refills it from its
     * own source, so the item click reads from the list of whichever dialog is open.
     */
    private ArrayList<Filter_Model> Options_Menu = new ArrayList<>();
    /**
     * Filled on a background thread by Get_Occupation and read on the UI thread, so each add and
     * each copy is wrapped in synchronized on this list.
     */
    private ArrayList<Filter_Model> Occupation;
    /**
     * Filled on a background thread by Get_City and copied on the UI thread, so both sides
     * synchronize on this list.
     */
    private ArrayList<Filter_Model> City_Name;
    private ListView listView_Search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_add_family_details, container, false);

        fragmentManager = getActivity().getSupportFragmentManager();

        // Asks the helper for both database handles before anything reads it; this same helper
        // instance is later used by the next button's listener to check, insert and update the
        // family row.
        SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(), null, null, 1);
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        etxParent_Name = view.findViewById(R.id.etxParent_Name);
        etxNative_City = view.findViewById(R.id.etxNative_City);
        etxNative_City_Id = view.findViewById(R.id.etxNative_City_Id);

        etxPar_Occupation = view.findViewById(R.id.etxPar_Occupation);
        etxPar_Occupation_Id = view.findViewById(R.id.etxPar_Occupation_Id);

        etxNo_Brother = view.findViewById(R.id.etxNo_Brother);
        etxMarried_Brother = view.findViewById(R.id.etxMarried_Brother);
        etxNo_Sister = view.findViewById(R.id.etxNo_Sister);
        etxMarried_Sister = view.findViewById(R.id.etxMarried_Sister);
        etxRelatives_Surname = view.findViewById(R.id.etxRelatives_Surname);
        etxFamily_Wealth = view.findViewById(R.id.etxFamily_Wealth);
        etxMama_Surname = view.findViewById(R.id.etxMama_Surname);
        etxIntercast_Relations = view.findViewById(R.id.etxIntercast_Relations);

        imgBack = view.findViewById(R.id.imgBack);
        imgNext = view.findViewById(R.id.imgNext);

        fatherRG=view.findViewById(R.id.fatherRG);
        MotherRG = view.findViewById(R.id.MotherRG);
        IntercastRG=view.findViewById(R.id.IntercastRG);

        Scroll_View=view.findViewById(R.id.Scroll_View);
        // Makes the scroll view focusable and lets it take focus before its children, so no
        // EditText takes the initial focus by default.
        Scroll_View.setFocusableInTouchMode(true);
        Scroll_View.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);

        try {
            // The lists are created before Get_Member_Details runs, so the background tasks have a
            // target to add to.
            bro_sis_Count = new ArrayList<>();
            Occupation = new ArrayList<>();
            City_Name = new ArrayList<>();

            // i runs from 0 through 20 inclusive, giving 21 choices.
            for (int i=0;i<=20;i++)
            {
                bro_sis_Count.add(""+i);
            }

            // Starts the city and occupation downloads without waiting; the lists fill in later
            // while the user works on the form.
            Get_Member_Details();

        } catch (Exception e) {
            // Any exception during this setup is only printed, and the listener wiring below still
            // runs.
            e.printStackTrace();
        }

        // Opens a full-screen searchable list of downloaded cities; choosing one writes the name
        // into etxNative_City and the id into etxNative_City_Id.
        etxNative_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                // requestWindowFeature has to come before setContentView, because Android rejects
                // window feature requests once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options_new);
                // Stretched to the full window after the content is set, so the search list fills
                // the screen.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();
                final AutoCompleteTextView etxSearchBar;
                etxSearchBar = dialog.findViewById(R.id.etxSearchBar);

                ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

                listView_Search = dialog.findViewById(R.id.listView);

                Options_Menu.clear();
                // Copies under the same lock Get_City adds under; if the download has not
                // finished, only the cities received so far appear, and the list is empty when
                // none arrived or the device was offline.
                synchronized (City_Name) { Options_Menu.addAll(City_Name); }

                options_adapter = new Options_Adapter(getActivity(), Options_Menu);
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

                        // The adapter receives lowercased text in the device locale, e.g. typing
                        // "ABC" passes "abc".
                        String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                        options_adapter.filter(text);
                    }
                });

                listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The clicked position is looked up in Options_Menu, the list handed to
                        // the adapter, and name and id come from the same entry.
                        String value = Options_Menu.get(position).getValue();
                        String s_id = Options_Menu.get(position).getId();

                        etxNative_City.setText(value);
                        etxNative_City_Id.setText(s_id);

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

            }
        });

        // Same flow as the city picker but fed from Occupation; the choice goes into
        // etxPar_Occupation and its id into etxPar_Occupation_Id.
        etxPar_Occupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options_new);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();
                final AutoCompleteTextView etxSearchBar;
                etxSearchBar = dialog.findViewById(R.id.etxSearchBar);

                ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

                listView_Search = dialog.findViewById(R.id.listView);

                Options_Menu.clear();
                // Reads under the Get_Occupation lock; an unfinished or failed download leaves
                // fewer or no entries here.
                synchronized (Occupation) { Options_Menu.addAll(Occupation); }

                options_adapter = new Options_Adapter(getActivity(), Options_Menu);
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

                listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Name and id are taken from the same Options_Menu entry, keeping the
                        // shown occupation and its stored id paired.
                        String value = Options_Menu.get(position).getValue();
                        String s_id = Options_Menu.get(position).getId();

                        etxPar_Occupation.setText(value); 
                        etxPar_Occupation_Id.setText(s_id);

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

            }
        });

        // Count picker: a plain dialog lists bro_sis_Count under a heading line, and tapping
        // position i writes the string at i, e.g. position 3 gives "3".
        etxNo_Brother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();

                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine=dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select No of Brother--");

                try {

                    // A new adapter is made for each dialog over the shared bro_sis_Count list;
                    // the field keeps only the latest one.
                    optionsAdapter_int = new OptionsAdapter_Int(getActivity(), bro_sis_Count);
                    listView.setAdapter(optionsAdapter_int);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String s = bro_sis_Count.get(position);

                            // The dialog is closed first and the chosen text is written
                            // afterwards.
                            dialog.dismiss();

                            etxNo_Brother.setText(""+s);

                        }
                    });

                } catch (Exception e) {
                    // A failure while building the list is only printed, and the dialog is still
                    // shown, possibly without items or click handling.
                    e.printStackTrace();
                }

                dialog.show();
            }
        });

        // Same count picker, filling etxMarried_Brother; its 0–20 choices are independent of the
        // brother count already picked.
        etxMarried_Brother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();

                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine=dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Married Brother--");

                try {

                    optionsAdapter_int = new OptionsAdapter_Int(getActivity(), bro_sis_Count);
                    listView.setAdapter(optionsAdapter_int);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String s = bro_sis_Count.get(position);
                            dialog.dismiss();

                            etxMarried_Brother.setText(""+s);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.show();
            }
        });

        // Same count picker for the number of sisters.
        etxNo_Sister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();

                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine=dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select No of Sister--");

                try {

                    optionsAdapter_int = new OptionsAdapter_Int(getActivity(), bro_sis_Count);
                    listView.setAdapter(optionsAdapter_int);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String s = bro_sis_Count.get(position);
                            dialog.dismiss();

                            etxNo_Sister.setText(""+s);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.show();
            }
        });

        // Same count picker for married sisters, independent of the sister count.
        etxMarried_Sister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();

                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine=dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Married Sister--");

                try {

                    optionsAdapter_int = new OptionsAdapter_Int(getActivity(), bro_sis_Count);
                    listView.setAdapter(optionsAdapter_int);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String s = bro_sis_Count.get(position);
                            dialog.dismiss();

                            etxMarried_Sister.setText(""+s);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.show();
            }
        });

        // Family wealth uses the same 0–20 list as the sibling counts, so its stored value is one
        // of the strings "0" to "20".
        etxFamily_Wealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();

                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine=dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Family Member--");

                try {

                    optionsAdapter_int = new OptionsAdapter_Int(getActivity(), bro_sis_Count);
                    listView.setAdapter(optionsAdapter_int);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String s = bro_sis_Count.get(position);
                            dialog.dismiss();

                            etxFamily_Wealth.setText(""+s);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.show();
            }
        });

        // Saves this step and advances; any exception in here, including one from a radio group
        // with nothing checked, is caught and only printed, and no message is shown.
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {

                    // Must run before the model is filled, because the save reads the answers from
                    // radio_Father, radio_Mother and radio_Intercast.
                    Find_Checked_Radio_Buttons();

                    // Ten fields must be non-empty; the id companions and etxIntercast_Relations
                    // are not checked. The text is compared untrimmed, so a field holding only
                    // spaces passes and is saved as an empty string after trim.
                    if (!etxParent_Name.getText().toString().equals("") && !etxNative_City.getText().toString().equals("") && !etxPar_Occupation.getText().toString().equals("") && !etxNo_Brother.getText().toString().equals("") && !etxMarried_Brother.getText().toString().equals("") && !etxNo_Sister.getText().toString().equals("") && !etxMarried_Sister.getText().toString().equals("") && !etxRelatives_Surname.getText().toString().equals("") && !etxFamily_Wealth.getText().toString().equals("") && !etxMama_Surname.getText().toString().equals("")) {

                        Member_Model member_model = new Member_Model();

                        // The answers are the checked buttons' own labels, trimmed; with nothing
                        // checked, getCheckedRadioButtonId returns -1, the lookup gives null and
                        // getText throws into the outer catch.
                        member_model.setIs_father(radio_Father.getText().toString().trim());
                        member_model.setIs_mother(radio_Mother.getText().toString().trim());
                        member_model.setAny_intercast(radio_Intercast.getText().toString().trim());

                        member_model.setParent_name(etxParent_Name.getText().toString().trim());
                        member_model.setNative_city(etxNative_City.getText().toString().trim());
                        member_model.setNative_city_id(etxNative_City_Id.getText().toString().trim());

                        member_model.setParent_occupation(etxPar_Occupation.getText().toString().trim());
                        member_model.setParent_occupation(etxPar_Occupation.getText().toString().trim());
                        member_model.setParent_occupation_id(etxPar_Occupation_Id.getText().toString().trim());

                        member_model.setNo_brother(etxNo_Brother.getText().toString().trim());
                        member_model.setMarried_brother(etxMarried_Brother.getText().toString().trim());
                        member_model.setNo_sister(etxNo_Sister.getText().toString().trim());
                        member_model.setMarried_sister(etxMarried_Sister.getText().toString().trim());
                        member_model.setRelative_surname(etxRelatives_Surname.getText().toString().trim());
                        member_model.setFamily_wealth(etxFamily_Wealth.getText().toString().trim());
                        member_model.setMama_surname(etxMama_Surname.getText().toString().trim());

                        // When the intercast label is exactly "No", the relation is stored as "No"
                        // whatever the text field holds; any other label stores the typed
                        // relation.
                        if (member_model.getAny_intercast().equals("No")) {
                            member_model.setIntercast_relation("No");
                        } else {
                            member_model.setIntercast_relation(etxIntercast_Relations.getText().toString().trim());
                        }

                        // One family row per registration id: insert when none exists for
                        // StringDeclare.Local_Reg_id, otherwise update that row with the same
                        // sixteen values.
                        if (!sqLiteHelper.Is_Family_Exist_Id(StringDeclare.Local_Reg_id)) {

                            // Arguments must stay in this order to match Insert_Family_Data's
                            // parameters; navigation happens only when the helper returns true, so
                            // a false result leaves the user here with no message.
                            if (sqLiteHelper.Insert_Family_Data(member_model.getIs_father(),
                                    member_model.getIs_mother(),
                                    member_model.getParent_name(),
                                    member_model.getNative_city(),
                                    member_model.getNative_city_id(),
                                    member_model.getParent_occupation(),
                                    member_model.getParent_occupation_id(),
                                    member_model.getNo_brother(),
                                    member_model.getMarried_brother(),
                                    member_model.getNo_sister(),
                                    member_model.getMarried_sister(),
                                    member_model.getRelative_surname(),
                                    member_model.getFamily_wealth(),
                                    member_model.getMama_surname(),
                                    member_model.getAny_intercast(),
                                    member_model.getIntercast_relation(),
                                    StringDeclare.Local_Reg_id)) {

                                Log.d("Insert_Family_Data", StringDeclare.Local_Reg_id);

                                // Replaces this step with the expectations step, sliding it in
                                // from the right, and moves the shared progress bar to state five.
                                fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.container, new Fragment_Add_Expect_Details()).commit();
                                Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FIVE);

                            }

                        } else {

                            // Same argument order as the insert; only a true result advances.
                            if (sqLiteHelper.Update_Family_Data(member_model.getIs_father(),
                                    member_model.getIs_mother(),
                                    member_model.getParent_name(),
                                    member_model.getNative_city(),
                                    member_model.getNative_city_id(),
                                    member_model.getParent_occupation(),
                                    member_model.getParent_occupation_id(),
                                    member_model.getNo_brother(),
                                    member_model.getMarried_brother(),
                                    member_model.getNo_sister(),
                                    member_model.getMarried_sister(),
                                    member_model.getRelative_surname(),
                                    member_model.getFamily_wealth(),
                                    member_model.getMama_surname(),
                                    member_model.getAny_intercast(),
                                    member_model.getIntercast_relation(),
                                    StringDeclare.Local_Reg_id)) {

                                Log.d("Update_Family_Data", StringDeclare.Local_Reg_id);

                                fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.container, new Fragment_Add_Expect_Details()).commit();
                                Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FIVE);

                            }
                        }

                    } else {
                        // Shown when any of the ten required fields is empty; nothing is saved.
                        Toast.makeText(getActivity(), "Fields cannot be empty", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the health step without saving anything typed here, sliding in from
                // the left.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.left_in, R.anim.right_out).replace(R.id.container,new Fragment_Add_Health_Details()).commit();
                // Resets the shared progress bar to state three to match the health step.
                Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
            }
        });

        // Called after all listeners are set and before the view is returned, so a stored record
        // fills the form as the step opens; it does not depend on the downloaded lists.
        Get_Exists_Data();


        return view;
    }
    /**
     * Points each radio field at the checked button of its group, looked up in the activity's views.
     */
    private void Find_Checked_Radio_Buttons() {

        int radio_father_Id = fatherRG.getCheckedRadioButtonId();
        // getActivity().findViewById searches the whole activity view tree, which contains this
        // fragment's view while it is attached.
        radio_Father = getActivity().findViewById(radio_father_Id);

        int radio_mother_Id = MotherRG.getCheckedRadioButtonId();
        radio_Mother = getActivity().findViewById(radio_mother_Id);

        int radio_Intercast_Id = IntercastRG.getCheckedRadioButtonId();
        radio_Intercast = getActivity().findViewById(radio_Intercast_Id);
    }

    /**
     * Loads the stored family record for StringDeclare.Local_Reg_id and writes it into the form.
     * Each returned record is applied in turn, so with several rows the last one wins. A Yes or No
     * answer selects child 0 or 1 of its group; any other stored value leaves that group
     * unchanged.
     */
    private void Get_Exists_Data() {
        // A separate helper from the one in onCreateView; this one is closed at the end of the
        // method.
        SQLiteHelper sqLiteHelper=new SQLiteHelper(getActivity(),null,null,1);
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        try {
            // The count is checked first, so the fetch runs only when a row exists.
            if(sqLiteHelper.Count_User_Family(StringDeclare.Local_Reg_id)>0){

                member_models=sqLiteHelper.Get_Exists_Data_By_Id_Family(StringDeclare.Local_Reg_id);

                for (int i=0;i<member_models.size();i++){
                    if(member_models.get(i).getIs_father().equals("Yes"))
                    {
                        // In the father and mother groups, child 0 means Yes and child 1 means No.
                        radio_Father = (RadioButton) fatherRG.getChildAt(0);
                        radio_Father.setChecked(true);

                    }
                    else if(member_models.get(i).getIs_father().equals("No")){

                        radio_Father = (RadioButton) fatherRG.getChildAt(1);
                        radio_Father.setChecked(true);
                    }

                    if(member_models.get(i).getIs_mother().equals("Yes"))
                    {
                        radio_Mother = (RadioButton) MotherRG.getChildAt(0);
                        radio_Mother.setChecked(true);

                    }
                    else if(member_models.get(i).getIs_mother().equals("No")){

                        radio_Mother = (RadioButton) MotherRG.getChildAt(1);
                        radio_Mother.setChecked(true);
                    }

                    etxParent_Name.setText(member_models.get(i).getParent_name());
                    etxNative_City.setText(member_models.get(i).getNative_city());
                    etxNative_City_Id.setText(member_models.get(i).getNative_city_id());

                    etxPar_Occupation.setText(member_models.get(i).getParent_occupation());
                    etxPar_Occupation_Id.setText(member_models.get(i).getParent_occupation_id());

                    etxNo_Brother.setText(member_models.get(i).getNo_brother());
                    etxMarried_Brother.setText(member_models.get(i).getMarried_brother());

                    etxNo_Sister.setText(member_models.get(i).getNo_sister());
                    etxMarried_Sister.setText(member_models.get(i).getMarried_sister());
                    etxRelatives_Surname.setText(member_models.get(i).getRelative_surname());
                    etxFamily_Wealth.setText(member_models.get(i).getFamily_wealth());
                    etxMama_Surname.setText(member_models.get(i).getMama_surname());

                    if(member_models.get(i).getAny_intercast().equals("No"))
                    {
                        // The intercast group is ordered the other way: child 0 means No and child
                        // 1 means Yes.
                        radio_Intercast = (RadioButton) IntercastRG.getChildAt(0);
                        radio_Intercast.setChecked(true);

                    }
                    else if(member_models.get(i).getAny_intercast().equals("Yes")){

                        radio_Intercast = (RadioButton) IntercastRG.getChildAt(1);
                        radio_Intercast.setChecked(true);
                    }

                    // The stored relation is shown even when it is "No", which is what a No answer
                    // saves.
                    etxIntercast_Relations.setText(member_models.get(i).getIntercast_relation());

                }
            }

        }catch (Exception e)
        {
            // A read failure is printed and leaves the form filled as far as it got; the helper is
            // still closed below.
            e.printStackTrace();
        }
        sqLiteHelper.close();

    }
    private void Get_Member_Details() {
        // Starts both downloads only when a connection is reported; offline, a toast appears and
        // the city and occupation lists stay empty for this view.
        if(checkNetworkConnection()){

            // The two tasks are independent, and each fills only its own list.
            new Get_City().execute();
            new Get_Occupation().execute();

        }
        else {
            Toast.makeText(getActivity(), ""+StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }
    public boolean checkNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here, as does a network that exists but is not connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * Downloads the city list and appends each entry to City_Name from the background thread;
     * onPostExecute posts nothing, so an open dialog shows new cities only after it is reopened.
     */
    private class Get_City extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String url = All_API_Listing.Get_City;
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            // A null response leaves City_Name untouched.
            if (jsonStr != null) {
                try {
                    // The body must be a top-level JSON array of objects, each with city_id and
                    // city_name; a non-array body or a missing key throws JSONException.
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        String city_id = c.getString("city_id").trim();
                        String city_name = c.getString("city_name").trim();

                        Filter_Model model = new Filter_Model();

                        model.setValue(city_name);
                        model.setId(city_id);

                        // Each add takes the list lock, so it cannot interleave with a dialog
                        // copying the list.
                        synchronized (City_Name) { City_Name.add(model); }
                    }

                } catch (final JSONException e) {
                    // On a parse error, the entries added before it stay in the list; the trace is
                    // printed on the UI thread only if the fragment is still attached.
                    if(getActivity()!=null){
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
     * Same pattern as Get_City, reading occ_id and occupation from each array object into
     * Occupation; onPostExecute posts nothing back.
     */
    private class Get_Occupation extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String url = All_API_Listing.Get_Occupation;
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            // A null response leaves Occupation untouched.
            if (jsonStr != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        // Both keys are required; a missing one throws JSONException and stops the
                        // loop at that object.
                        String occ_id = c.getString("occ_id").trim();
                        String occupation = c.getString("occupation").trim();

                        Filter_Model model = new Filter_Model();

                        model.setValue(occupation);
                        model.setId(occ_id);

                        // Taken under the same lock the occupation dialog copies under.
                        synchronized (Occupation) { Occupation.add(model); }
                    }

                } catch (final JSONException e) {
                    // Entries parsed before the error stay in Occupation; the trace is printed
                    // only while the fragment is attached.
                    if(getActivity()!=null){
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
