/*
 * Shows a member's basic profile for editing and posts the changes to the server. onCreate binds
 * the views, builds fixed option lists (day, month, year, weight, child count) and calls
 * Get_Member_Details. When a network is up, that method fills the form from the first entry of
 * Activity_User_Profile's member list and starts three background requests that fill the
 * education, occupation and city lists. Tapping a field opens a dialog picker whose choice is
 * written back as text; pickers backed by SQLite reload their rows each time they open. The update
 * menu item checks the required fields, turns display text into stored values through
 * sqLiteHelper, and hands 28 strings to Update_Member_Profile, whose background task posts them
 * and closes the screen when the reply is "Y", with progressBar's visibility acting as the busy
 * flag in between.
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
import android.widget.LinearLayout;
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
import com.jalrotix.other.StringDeclare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Edit_Basic_Details extends AppCompatActivity {

    /**
     * Built at field initialisation with this activity as its context; it serves the picker rows
     * (Get_Flag_Data), the text-to-value lookup used before posting (get_Flag_Fm_Value) and the
     * value-to-text lookup used for height when the form is filled (get_Value_Fm_Flag).
     */
    private SQLiteHelper sqLiteHelper = new SQLiteHelper(this, null, null, 1);

    //Scroll View
    private ScrollView Scroll_View;

    //Textbox
    private EditText etxRegNo, etxF_Name, etxM_Name, etxL_Name, etxDD, etxMM, etxYY,
            etxMother_Tongue, etxMarital_Status, etxChild_Count, etxCast, etxHeight, etxWeight, etxBody_Type,
            etxBlood_Group, etxComplexion, etxDiet, etxPersonality, etxEducation, etxExtra_Education, etxOccupation,
            etxOccu_City, etxAnnual_Income;

    //Radio Group
    private RadioGroup genderRG, SmokeRG, DrinkRG, SpexRG, LensRG;
    /**
     * Hold the checked button of each group. Set_IN_Text assigns them when it pre-checks the
     * stored answers, and the group listeners replace them on later taps. The update handler reads
     * their text, so they must be non-null by then, which the group checks in its validation are
     * meant to ensure.
     */
    private RadioButton radioM, radio_Smoke, radio_Drink, radio_Spex, radio_Lens;

    //Progress Bar
    private ProgressBar progressBar;

    //HTTP request
    HttpParse httpParse = new HttpParse();
    /**
     * Holds the raw reply of the latest update post; it is assigned on the worker thread and then
     * returned to onPostExecute.
     */
    String finalResult;
    /**
     * Request body for the update post. The same map is reused for every submission, and each
     * submission overwrites all 28 keys, so no value from an earlier attempt survives into a later
     * one.
     */
    HashMap<String, String> hashMap = new HashMap<>();

    //Option lists
    private ArrayList<Get_Flag_Data_Model> Mother_Tongue, Marital_Status, Height, Body_Type, Blood_Group,
            Complexion, Diet, Annual_Income;
    /**
     * Filled on worker threads by Get_Education_Area, Get_Occupation and Get_City while the UI
     * thread may copy from them, which is why onCreate wraps them in synchronized lists.
     */
    private List<Filter_Model> Education, Occupation, City_Name;
    private OptionsAdapter_String optionsAdapter_string;
    /**
     * Fixed string lists built once in onCreate. Their pickers read from them by list position, so
     * the order in which they are built is the order shown.
     */
    private ArrayList<String> Birth_Date, Birth_Month, Birth_Year, Weight, child_count;
    private OptionsAdapter_Int optionsAdapter_int;

    //Model Class for POJO
    private List<Member_List_Model> member_model_new = new ArrayList<>();
    /**
     * Collects the cleaned, converted form values before they are passed, field by field, to
     * Update_Member_Profile.
     */
    private Member_Update_Model member_update_model = new Member_Update_Model();

    //Option Menu
    private ListView listView_Search;
    /**
     * Backing list shared by the education, occupation and city pickers. Each picker clears it and
     * refills it from its own source list before building a fresh Options_Adapter, so only one of
     * the three is ever held here at a time.
     */
    private ArrayList<Filter_Model> Options_Menu = new ArrayList<>();
    Options_Adapter options_adapter;

    //Linear Layout
    LinearLayout layChild_Count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_basic_details);
        // FLAG_SECURE stops screenshots and hides this window's content in the recent-apps
        // preview, because the form shows personal details.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Opening the database here makes sure it exists before the first picker or Set_IN_Text
        // queries it.
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        etxRegNo = findViewById(R.id.etxRegNo);
        etxF_Name = findViewById(R.id.etxF_Name);
        etxM_Name = findViewById(R.id.etxM_Name);
        etxL_Name = findViewById(R.id.etxL_Name);
        etxDD = findViewById(R.id.etxDD);
        etxMM = findViewById(R.id.etxMM);
        etxYY = findViewById(R.id.etxYY);
        etxMother_Tongue = findViewById(R.id.etxMother_Tongue);
        etxMarital_Status = findViewById(R.id.etxMarital_Status);
        etxChild_Count = findViewById(R.id.etxChild_Count);
        etxCast = findViewById(R.id.etxCast);
        etxHeight = findViewById(R.id.etxHeight);
        etxWeight = findViewById(R.id.etxWeight);
        etxBody_Type = findViewById(R.id.etxBody_Type);
        etxBlood_Group = findViewById(R.id.etxBlood_Group);
        etxComplexion = findViewById(R.id.etxComplexion);
        etxDiet = findViewById(R.id.etxDiet);
        etxPersonality = findViewById(R.id.etxPersonality);
        etxEducation = findViewById(R.id.etxEducation);
        etxExtra_Education = findViewById(R.id.etxExtra_Education);
        etxOccupation = findViewById(R.id.etxOccupation);
        etxOccu_City = findViewById(R.id.etxOccu_City);
        etxAnnual_Income = findViewById(R.id.etxAnnual_Income);

        progressBar = findViewById(R.id.progressBar);

        //Linear Layout
        layChild_Count = findViewById(R.id.layChild_Count);

        genderRG = findViewById(R.id.genderRG);
        SmokeRG = findViewById(R.id.SmokeRG);
        DrinkRG = findViewById(R.id.DrinkRG);
        SpexRG = findViewById(R.id.SpexRG);
        LensRG = findViewById(R.id.LensRG);

        //Scroll View
        Scroll_View = findViewById(R.id.Scroll_View);
        // Letting the scroll view take focus before its children keeps every text field unfocused
        // when the screen opens, so the keyboard does not come up on its own.
        Scroll_View.setFocusableInTouchMode(true);
        Scroll_View.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        //Option lists
        Mother_Tongue = new ArrayList<>();
        Marital_Status = new ArrayList<>();
        Height = new ArrayList<>();
        Body_Type = new ArrayList<>();
        Blood_Group = new ArrayList<>();
        Complexion = new ArrayList<>();
        Diet = new ArrayList<>();
        // The synchronized wrappers matter because background tasks call add while a picker on the
        // UI thread may call addAll on the same list.
        Education = Collections.synchronizedList(new ArrayList<Filter_Model>());
        Occupation = Collections.synchronizedList(new ArrayList<Filter_Model>());
        City_Name = Collections.synchronizedList(new ArrayList<Filter_Model>());
        Annual_Income = new ArrayList<>();

        //Child count
        child_count = new ArrayList<String>();
        // Child counts run from 0 to 10 inclusive, giving 11 entries: "0" at position 0 up to "10"
        // at position 10.
        for(int i=0;i<=10;i++)
        {
            child_count.add(""+i);
        }



        //Birthdate
        Birth_Date = new ArrayList<String>();
        // %02d pads to two digits, so 7 becomes "07". Split_DOB and the DOB built at submission
        // use the same two-digit form, so picker values and stored values line up.
        for(int i=1;i<=31;i++)
        {
            String integerval = String.format("%02d",i);
            Birth_Date.add(integerval);
        }

        Birth_Month = new ArrayList<String>();
        for(int i=1;i<=12;i++)
        {
            String integerval = String.format("%02d",i);
            Birth_Month.add(integerval);
        }

        // Birth years from 1970 up to sixteen years before the current one.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy", Locale.getDefault());
        String date_string = simpleDateformat.format(new Date());
        int c_date =Integer.parseInt(date_string);
        Birth_Year = new ArrayList<String>();
        // The range includes both ends, so the list holds the current year minus 1985 entries,
        // oldest first; anyone younger than sixteen by year has no year to pick.
        for(int i=1970;i<=c_date-16;i++)
        {
            Birth_Year.add(""+i);
        }

        //Weight
        Weight = new ArrayList<String>();
        // Weights are whole numbers from 30 to 150 inclusive, 121 entries, stored as text with no
        // unit.
        for(int i=30;i<=150;i++)
        {
            Weight.add(""+i);
        }


       // Runs before the radio-group listeners are attached, so Set_IN_Text assigns radioM and the
       // other button fields itself instead of relying on those listeners.
       Get_Member_Details();

        //GENDER
        genderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps the checked gender button so that the update handler can read its label.
                radioM = group.findViewById(checkedId);

            }
        });

        // The smoke, drink, spectacles and lens listeners work like the gender one. Each keeps its
        // group's checked button, whose label is later turned into a stored value.
        SmokeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radio_Smoke = group.findViewById(checkedId);

            }
        });

        DrinkRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radio_Drink = group.findViewById(checkedId);

            }
        });

        SpexRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radio_Spex = group.findViewById(checkedId);

            }
        });

        LensRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radio_Lens = group.findViewById(checkedId);

            }
        });

        // Day picker. Like the month, year and weight pickers, it lists a fixed list built in
        // onCreate and writes the chosen string straight into the field.
        etxDD.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    // A visible progress bar means an update post is in flight, so the picker is
                    // not opened while the form is being sent.
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Day---");

                        // A new adapter is made on every opening and stored in the shared field,
                        // so it always reflects the list given here.
                        optionsAdapter_int =  new OptionsAdapter_Int(getApplicationContext(), Birth_Date);
                        ListView.setAdapter(optionsAdapter_int);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                // Position indexes Birth_Date directly. For example, position 0
                                // gives "01" and position 30 gives "31".
                                String Birth_Date_Val = Birth_Date.get(position);
                                dialog.dismiss();
                                etxDD.setText("" +Birth_Date_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxMM.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Month---");

                        // Month values run "01" to "12". Split_DOB and the submission keep this
                        // two-digit, one-based form, and Get_Age_From_DOB subtracts one to get
                        // Calendar's zero-based month.
                        optionsAdapter_int =  new OptionsAdapter_Int(getApplicationContext(), Birth_Month);
                        ListView.setAdapter(optionsAdapter_int);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                String Birth_Month_Val = Birth_Month.get(position);
                                dialog.dismiss();
                                etxMM.setText(""+Birth_Month_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxYY.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Year---");

                        // Years come from Birth_Year, so only years from 1970 up to sixteen years
                        // before the current year can be chosen.
                        optionsAdapter_int =  new OptionsAdapter_Int(getApplicationContext(), Birth_Year);
                        ListView.setAdapter(optionsAdapter_int);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                String Birth_Year_Val = Birth_Year.get(position);
                                dialog.dismiss();
                                etxYY.setText(""+Birth_Year_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxMother_Tongue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Mother Tongue---");

                        // The rows are re-read from SQLite under the "mothertongue_id" key on
                        // every opening and stored in the field, so the item-click lookup below
                        // reads the same list the adapter shows.
                        Mother_Tongue = sqLiteHelper.Get_Flag_Data("mothertongue_id");
                        optionsAdapter_string =  new OptionsAdapter_String(getApplicationContext(), Mother_Tongue);
                        ListView.setAdapter(optionsAdapter_string);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                // The display value, not an id, is written to the field. At
                                // submission it is converted back with get_Flag_Fm_Value.
                                String Mother_Tongue_Val = Mother_Tongue.get(position).getValue();
                                dialog.dismiss();
                                etxMother_Tongue.setText(Mother_Tongue_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxMarital_Status.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Marital Status---");

                        // Marital-status rows come from the "marital_status" key and are reloaded
                        // on each opening, like the other SQLite pickers.
                        Marital_Status = sqLiteHelper.Get_Flag_Data("marital_status");
                        optionsAdapter_string =  new OptionsAdapter_String(getApplicationContext(), Marital_Status);
                        ListView.setAdapter(optionsAdapter_string);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                String Marital_Status_Val = Marital_Status.get(position).getValue();
                                dialog.dismiss();
                                // Setting the text fires the marital-status watcher registered
                                // later in onCreate, which shows or hides the child-count row.
                                etxMarital_Status.setText(Marital_Status_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxHeight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Height--");

                        // Height rows are read under the "height" key. Set_IN_Text shows the
                        // stored height through get_Value_Fm_Flag, so the field holds the same
                        // display text that these rows offer.
                        Height = sqLiteHelper.Get_Flag_Data("height");
                        optionsAdapter_string =  new OptionsAdapter_String(getApplicationContext(), Height);
                        ListView.setAdapter(optionsAdapter_string);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                String Height_Val = Height.get(position).getValue();
                                dialog.dismiss();
                                etxHeight.setText(Height_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxWeight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Weight--");

                        // Weight uses the fixed 30–150 list. The chosen string is sent as typed,
                        // without conversion through sqLiteHelper.
                        optionsAdapter_int =  new OptionsAdapter_Int(getApplicationContext(), Weight);
                        ListView.setAdapter(optionsAdapter_int);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                String Weight_Val = Weight.get(position);
                                dialog.dismiss();
                                etxWeight.setText(""+Weight_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

       etxBody_Type.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Body Type--");

                        // Body-type rows come from the "bodytype" key. The chosen text is
                        // converted back with get_Flag_Fm_Value at submission.
                        Body_Type = sqLiteHelper.Get_Flag_Data("bodytype");
                        optionsAdapter_string =  new OptionsAdapter_String(getApplicationContext(), Body_Type);
                        ListView.setAdapter(optionsAdapter_string);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                String Body_Type_Val = Body_Type.get(position).getValue();
                                dialog.dismiss();
                                etxBody_Type.setText(Body_Type_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxBlood_Group.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Blood Group--");

                        // Blood-group rows come from the "blood_group" key. Unlike most SQLite
                        // pickers, the chosen text is sent as shown, without get_Flag_Fm_Value.
                        Blood_Group = sqLiteHelper.Get_Flag_Data("blood_group");
                        optionsAdapter_string =  new OptionsAdapter_String(getApplicationContext(), Blood_Group);
                        ListView.setAdapter(optionsAdapter_string);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                String Blood_Group_Val = Blood_Group.get(position).getValue();
                                dialog.dismiss();
                                etxBlood_Group.setText(Blood_Group_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxComplexion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Complextion--");

                        // The key string "complextion" is passed exactly as written, and the item
                        // click reads the list reloaded here.
                        Complexion = sqLiteHelper.Get_Flag_Data("complextion");
                        optionsAdapter_string =  new OptionsAdapter_String(getApplicationContext(), Complexion);
                        ListView.setAdapter(optionsAdapter_string);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                String Complexion_Val = Complexion.get(position).getValue();
                                dialog.dismiss();
                                etxComplexion.setText(Complexion_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxDiet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Diet--");

                        // Diet rows come from the "diet" key and are converted back with
                        // get_Flag_Fm_Value at submission.
                        Diet = sqLiteHelper.Get_Flag_Data("diet");
                        optionsAdapter_string =  new OptionsAdapter_String(getApplicationContext(), Diet);
                        ListView.setAdapter(optionsAdapter_string);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                String Diet_Val = Diet.get(position).getValue();
                                dialog.dismiss();
                                etxDiet.setText(Diet_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxAnnual_Income.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options);
                        dialog.show();

                        ListView ListView = dialog.findViewById(R.id.listView);
                        TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                        txtData.setText("---Select Annual Income--");

                        // Income rows are read under the "income" key. The chosen text is sent
                        // through get_Flag_Fm_Value, like height and diet.
                        Annual_Income = sqLiteHelper.Get_Flag_Data("income");
                        optionsAdapter_string =  new OptionsAdapter_String(getApplicationContext(), Annual_Income);
                        ListView.setAdapter(optionsAdapter_string);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                String Annual_Income_Val = Annual_Income.get(position).getValue();
                                dialog.dismiss();
                                etxAnnual_Income.setText(Annual_Income_Val);
                            }
                        });

                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxEducation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options_new);
                        // The search dialog is stretched to fill the screen; setLayout is applied
                        // after setContentView so the new size holds for the inflated layout.
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.show();

                        final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                        ImageView cancelImage = dialog.findViewById(R.id.imgCancel);
                        listView_Search = dialog.findViewById(R.id.listView);
                        // Copies whatever education entries have arrived so far. If
                        // Get_Education_Area has not finished, the picker shows only part of the
                        // list, possibly none, and reopening it later copies the larger list.
                        Options_Menu.clear();
                        Options_Menu.addAll(Education);
                        options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                        listView_Search.setAdapter(options_adapter);
                        etxSearchBar.addTextChangedListener(new TextWatcher()
                        {



                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                // The query is lowercased with the default locale before it
                                // reaches the adapter's filter, so the match is intended to ignore
                                // case.
                                String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                                options_adapter.filter(text);
                            }
                        });
                        listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The chosen entry is read from Options_Menu by the clicked
                                // position, so this relies on the adapter's filter keeping
                                // Options_Menu in step with the rows it shows.
                                String education = Options_Menu.get(position).getValue();
                                etxEducation.setText(education);
                                dialog.dismiss();
                            }
                        });


                        // The cancel icon closes the dialog without touching the field, keeping
                        // its previous value.
                        cancelImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxOccupation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options_new);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.show();

                        final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                        ImageView cancelImage = dialog.findViewById(R.id.imgCancel);
                        listView_Search = dialog.findViewById(R.id.listView);
                        Options_Menu.clear();
                        // Same flow as the education picker, fed from the occupations loaded by
                        // Get_Occupation.
                        Options_Menu.addAll(Occupation);
                        options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                        listView_Search.setAdapter(options_adapter);
                        etxSearchBar.addTextChangedListener(new TextWatcher()
                        {



                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                                options_adapter.filter(text);
                            }
                        });
                        listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String occupation = Options_Menu.get(position).getValue();
                                etxOccupation.setText(occupation);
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
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

        etxOccu_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (progressBar.getVisibility() == View.GONE) {
                        final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                        dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_search_options_new);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.show();

                        final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                        ImageView cancelImage = dialog.findViewById(R.id.imgCancel);
                        listView_Search = dialog.findViewById(R.id.listView);
                        Options_Menu.clear();
                        // Same flow again, fed from City_Name as filled by Get_City. The chosen
                        // city name is written as text, not its id.
                        Options_Menu.addAll(City_Name);
                        options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                        listView_Search.setAdapter(options_adapter);
                        etxSearchBar.addTextChangedListener(new TextWatcher() {


                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
                                String city = Options_Menu.get(position).getValue();
                                etxOccu_City.setText(city);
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
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // Attached after Get_Member_Details has filled the form, so the initial fill does not run
        // it; only later changes to marital status do.
        etxMarital_Status.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the exact texts "Divorcee" and "Widow" show the child-count row. Any other
                // status, including an empty field, hides it.
                if (etxMarital_Status.getText().toString().equals("Divorcee") ||
                        etxMarital_Status.getText().toString().equals("Widow")) {
                    layChild_Count.setVisibility(View.VISIBLE);
                }
                else
                {
                    layChild_Count.setVisibility(View.GONE);
                    // Hiding the row also resets the count to "0", so a count picked earlier is
                    // not sent for a status that has no children.
                    etxChild_Count.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Child-count picker over the 0–10 list. Unlike the other pickers, it opens without
        // checking the progress bar.
        etxChild_Count.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    final Dialog dialog = new Dialog(Activity_Edit_Basic_Details.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);
                    dialog.show();

                    ListView ListView = dialog.findViewById(R.id.listView);
                    TextView txtData = dialog.findViewById(R.id.txtSelectLine);
                    txtData.setText("---Select No of Child--");

                    // Adapter setup has its own try so that a failure there is logged and the
                    // dialog is still shown.
                    try {
                        optionsAdapter_int = new OptionsAdapter_Int(getApplicationContext(), child_count);
                        ListView.setAdapter(optionsAdapter_int);

                        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String Child_Val = child_count.get(position);
                                dialog.dismiss();
                                etxChild_Count.setText(""+Child_Val);
                            }
                        });
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    dialog.show();
                }
                catch (Exception ex){ex.printStackTrace();}

            }
        });

    }

    /**
     * Filling the form and starting the list requests happen only when a network is reported.
     * Offline, only a toast appears and the form stays empty.
     */
    private void Get_Member_Details()
    {
        try{

            if(checkNetworkConnection()) {
                // The form is filled first, synchronously, from data already in memory. The three
                // requests after it only feed the searchable pickers.
                Set_IN_Text();
                // The three tasks run independently, and each appends to its own synchronized
                // list, so they may finish in any order.
                new Get_Education_Area().execute();
                new Get_Occupation().execute();
                new Get_City().execute();
            }
            else
            {
                Toast toast = Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    //Set Data in text
    private void Set_IN_Text()
    {
        // One try covers every step, so the first failure (an empty list, a null getter value, or
        // a badly shaped DOB) stops the fill there. Fields set before that point keep their values
        // and the rest stay empty.
        try{
            // Adds the entries of Activity_User_Profile's static list to this screen's list. Only
            // entry 0 is read afterwards.
            member_model_new.addAll(Activity_User_Profile.member_model_new);

            // Assumes the gender group's first child is the male button and its second the female
            // one. Any other stored value leaves the group unchecked, which the update check then
            // rejects.
            if(member_model_new.get(0).getGender().equals("Male"))
            {
                radioM = (RadioButton)genderRG.getChildAt(0);
                radioM.setChecked(true);
            }
            else if(member_model_new.get(0).getGender().equals("Female"))
            {
                radioM = (RadioButton)genderRG.getChildAt(1);
                radioM.setChecked(true);
            }

            // Smoke and drink have three buttons in the order No, Yes, Occasional. Spectacles and
            // lens have two, No then Yes. The child index used here must follow the layout order.
            if(member_model_new.get(0).getSmoke().equals("No"))
            {
                radio_Smoke = (RadioButton)SmokeRG.getChildAt(0);
                radio_Smoke.setChecked(true);
            }
            else if(member_model_new.get(0).getSmoke().equals("Yes"))
            {
                radio_Smoke = (RadioButton)SmokeRG.getChildAt(1);
                radio_Smoke.setChecked(true);
            }
            else if(member_model_new.get(0).getSmoke().equals("Occasional"))
            {
                radio_Smoke = (RadioButton)SmokeRG.getChildAt(2);
                radio_Smoke.setChecked(true);
            }

            if(member_model_new.get(0).getDrink().equals("No"))
            {
                radio_Drink = (RadioButton)DrinkRG.getChildAt(0);
                radio_Drink.setChecked(true);
            }
            else if(member_model_new.get(0).getDrink().equals("Yes"))
            {
                radio_Drink = (RadioButton)DrinkRG.getChildAt(1);
                radio_Drink.setChecked(true);
            }
            else if(member_model_new.get(0).getDrink().equals("Occasional"))
            {
                radio_Drink = (RadioButton)DrinkRG.getChildAt(2);
                radio_Drink.setChecked(true);
            }

            // Same mapping with two children: index 0 for "No", index 1 for "Yes".
            if(member_model_new.get(0).getSpectacles().equals("No"))
            {
                radio_Spex = (RadioButton)SpexRG.getChildAt(0);
                radio_Spex.setChecked(true);
            }
            else if(member_model_new.get(0).getSpectacles().equals("Yes"))
            {
                radio_Spex = (RadioButton)SpexRG.getChildAt(1);
                radio_Spex.setChecked(true);
            }

            if(member_model_new.get(0).getLens().equals("No"))
            {
                radio_Lens = (RadioButton)LensRG.getChildAt(0);
                radio_Lens.setChecked(true);
            }
            else if(member_model_new.get(0).getLens().equals("Yes"))
            {
                radio_Lens = (RadioButton)LensRG.getChildAt(1);
                radio_Lens.setChecked(true);
            }

            //Split Date
            Split_DOB(member_model_new.get(0).getDob());

            // Height is the only field shown through get_Value_Fm_Flag before display. The others
            // are set exactly as the model returns them.
            String Height_Val = sqLiteHelper.get_Value_Fm_Flag(member_model_new.get(0).getHeight());

            etxRegNo.setText(member_model_new.get(0).getReg_id());
            etxF_Name.setText(member_model_new.get(0).getFname());
            etxM_Name.setText(member_model_new.get(0).getMname());
            etxL_Name.setText(member_model_new.get(0).getLname());
            etxMother_Tongue.setText(member_model_new.get(0).getMothertongue_id());
            // Marital status is set just before child count. The watcher is not attached yet, so
            // the stored count is kept rather than being reset to "0".
            etxMarital_Status.setText(member_model_new.get(0).getMarital_status());
            etxChild_Count.setText(member_model_new.get(0).getChild_count());
            etxCast.setText(member_model_new.get(0).getCast_id());
            etxHeight.setText(Height_Val);
            etxWeight.setText(member_model_new.get(0).getWeight());
            etxBody_Type.setText(member_model_new.get(0).getBodytype());
            etxBlood_Group.setText(member_model_new.get(0).getBlood_group());
            etxComplexion.setText(member_model_new.get(0).getComplextion());
            etxDiet.setText(member_model_new.get(0).getDiet());
            etxPersonality.setText(member_model_new.get(0).getPersonality());
            etxEducation.setText(member_model_new.get(0).getEducation());
            etxExtra_Education.setText(member_model_new.get(0).getExtra_education());
            etxOccupation.setText(member_model_new.get(0).getOccupation());
            etxOccu_City.setText(member_model_new.get(0).getOccupation_city());
            etxAnnual_Income.setText(member_model_new.get(0).getIncome());
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    //Split DOB (yyyy-MM-dd)
    public void Split_DOB(String DOB)
    {
        // Expects the year-month-day order with "-" separators. Parts [0], [1] and [2] become
        // year, month and day, and a value with fewer than three parts throws, which Set_IN_Text
        // catches.
        String [] Split_Data = DOB.split("-");
        String YY_Split = Split_Data[0];
        String MM_Split = Split_Data[1];
        String DD_Split = Split_Data[2];

        // The parts are written as they are, so a stored month like "03" matches the two-digit
        // picker values.
        etxMM.setText(MM_Split);
        etxYY.setText(YY_Split);
        etxDD.setText(DD_Split);
    }

    //Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The update item validates and submits. Every other item, including the up arrow, goes to
        // onBackPressed.
        switch (item.getItemId())
        {
            case R.id.action_update:

                try{
                    // A visible progress bar means an update is still running.
                    if(progressBar.getVisibility()==View.GONE)
                    {
                        // Every listed text field must be non-empty and every radio group must
                        // have a checked button (id -1 means none). The registration number, child
                        // count and extra education are not required.
                        if (etxF_Name.getText().toString().length() > 0 && etxM_Name.getText().toString().length() > 0 &&
                                etxL_Name.getText().toString().length() > 0 && genderRG.getCheckedRadioButtonId() != -1 &&
                                etxDD.getText().toString().length() > 0 &&
                                etxMM.getText().toString().length() > 0 && etxYY.getText().toString().length() > 0 &&
                                etxMother_Tongue.getText().toString().length() > 0 && etxMarital_Status.getText().toString().length() > 0 &&
                                etxCast.getText().toString().length() > 0 && etxEducation.getText().toString().length() > 0 && etxOccupation.getText().toString().length() > 0
                                && etxOccu_City.getText().toString().length() > 0 && etxAnnual_Income.getText().toString().length() > 0 && DrinkRG.getCheckedRadioButtonId() != -1
                                && LensRG.getCheckedRadioButtonId() != -1 && SmokeRG.getCheckedRadioButtonId() != -1
                                && SpexRG.getCheckedRadioButtonId() != -1 && etxHeight.getText().toString().length() > 0
                                && etxWeight.getText().toString().length() > 0 && etxBody_Type.getText().toString().length() > 0 && etxBlood_Group.getText().toString().length() > 0
                                && etxComplexion.getText().toString().length() > 0 && etxDiet.getText().toString().length() >0
                                && etxPersonality.getText().toString().length() > 0 )
                        {
                            // A blank extra-education field is filled with "-", and this tap sends
                            // nothing, because gathering and sending happen only in the else
                            // branch; a later tap then submits with "-" as the value.
                            if(etxExtra_Education.getText().toString().length()<=0)
                            {
                                etxExtra_Education.setText("-");
                            }
                            else
                            {
                                //Get details from editbox
                                member_update_model.setRegNo(etxRegNo.getText().toString().trim());
                                member_update_model.setF_Name(etxF_Name.getText().toString().trim());
                                member_update_model.setM_Name(etxM_Name.getText().toString().trim());
                                member_update_model.setL_Name(etxL_Name.getText().toString().trim());
                                // Gender is sent as the result of get_Flag_Fm_Value on the checked
                                // button's label, not as the label itself.
                                member_update_model.setGender(sqLiteHelper.get_Flag_Fm_Value(radioM.getText().toString().trim()));
                                // The DOB is rebuilt as year-month-day with "-" separators, the
                                // same shape that Split_DOB reads. For example, the pickers'
                                // "1990", "07" and "09" become "1990-07-09".
                                member_update_model.setDOB(etxYY.getText().toString().trim()+"-"+etxMM.getText().toString().trim()+"-"+
                                        etxDD.getText().toString().trim());
                                member_update_model.setMother_Tongue(sqLiteHelper.get_Flag_Fm_Value(etxMother_Tongue.getText().toString().trim()));
                                member_update_model.setMarital_Status(sqLiteHelper.get_Flag_Fm_Value(etxMarital_Status.getText().toString().trim()));
                                member_update_model.setChild_count(etxChild_Count.getText().toString().trim());
                                // Caste, weight, blood group, personality, education, extra
                                // education, occupation and city are sent as text. Mother tongue,
                                // marital status, height, body type, complexion, diet, smoke,
                                // drink, spectacles, lens and income go through get_Flag_Fm_Value.
                                member_update_model.setCast(etxCast.getText().toString().trim());
                                member_update_model.setHeight(sqLiteHelper.get_Flag_Fm_Value(etxHeight.getText().toString().trim()));
                                member_update_model.setWeight(etxWeight.getText().toString().trim());
                                member_update_model.setBody_Type(sqLiteHelper.get_Flag_Fm_Value(etxBody_Type.getText().toString().trim()));
                                member_update_model.setBlood_Group(etxBlood_Group.getText().toString().trim());
                                member_update_model.setComplextion(sqLiteHelper.get_Flag_Fm_Value(etxComplexion.getText().toString().trim()));
                                member_update_model.setDiet(sqLiteHelper.get_Flag_Fm_Value(etxDiet.getText().toString().trim()));
                                member_update_model.setSmoke(sqLiteHelper.get_Flag_Fm_Value(radio_Smoke.getText().toString().trim()));
                                member_update_model.setDrink(sqLiteHelper.get_Flag_Fm_Value(radio_Drink.getText().toString().trim()));
                                member_update_model.setSpex(sqLiteHelper.get_Flag_Fm_Value(radio_Spex.getText().toString().trim()));
                                member_update_model.setLens(sqLiteHelper.get_Flag_Fm_Value(radio_Lens.getText().toString().trim()));
                                member_update_model.setPersonality(etxPersonality.getText().toString().trim());
                                member_update_model.setEducation(etxEducation.getText().toString().trim());
                                member_update_model.setExtra_education(etxExtra_Education.getText().toString().trim());
                                member_update_model.setOccupation(etxOccupation.getText().toString().trim());
                                member_update_model.setOccu_City(etxOccu_City.getText().toString());
                                member_update_model.setAnnual_Income(sqLiteHelper.get_Flag_Fm_Value(etxAnnual_Income.getText().toString().trim()));

                                //AGE
                                int age = Get_Age_From_DOB(etxYY.getText().toString().trim(),etxMM.getText().toString().trim(),etxDD.getText().toString().trim());

                                // The age is worked out on the device from the picked date and
                                // sent as a string with the rest of the form.
                                member_update_model.setAge(""+age);

                                // Writes the whole assembled model and StringDeclare.member_id to
                                // the debug log under the tag "Edit_Profile_Basic".
                                Log.d("Edit_Profile_Basic" , "Reg no-"+member_update_model.getRegNo() +
                                        "\nF Name-" + member_update_model.getF_Name() +
                                        "\nM Name-" + member_update_model.getM_Name() +
                                        "\nL Name-" + member_update_model.getL_Name() +
                                        "\nGender-" + member_update_model.getGender() +
                                        "\nDOB-" + member_update_model.getDOB() +
                                        "\nMother Tongue-" + member_update_model.getMother_Tongue() +
                                        "\nMarital Status-" + member_update_model.getMarital_Status() +
                                        "\nChild Count-" + member_update_model.getChild_count() +
                                        "\nCast-" + member_update_model.getCast() +
                                        "\nHeight-" + member_update_model.getHeight() +
                                        "\nWeight-" + member_update_model.getWeight() +
                                        "\nBody Type-" + member_update_model.getBody_Type() +
                                        "\nBlood Group-" + member_update_model.getBlood_Group() +
                                        "\nComplexion-" + member_update_model.getComplextion() +
                                        "\nDiet-" + member_update_model.getDiet() +
                                        "\nSmoke-" + member_update_model.getSmoke() +
                                        "\nDrink-" + member_update_model.getDrink() +
                                        "\nSpex-" + member_update_model.getSpex() +
                                        "\nLens-" + member_update_model.getLens() +
                                        "\nAge-" + member_update_model.getAge() +
                                        "\nPersonality-" + member_update_model.getPersonality() +
                                        "\nEducation-" + member_update_model.getEducation() +
                                        "\nExtra Education-" + member_update_model.getExtra_education() +
                                        "\nOccupation-" + member_update_model.getOccupation() +
                                        "\nOccupation City-" + member_update_model.getOccu_City() +
                                        "\nIncome-" + member_update_model.getAnnual_Income() +
                                        "\nMember id-" + StringDeclare.member_id
                                );

                                // The network is checked again at submit time. Offline, the model
                                // stays filled but nothing is posted.
                                if (checkNetworkConnection()) {

                                    Update_Member_Profile(StringDeclare.member_id, member_update_model.getRegNo(),
                                            member_update_model.getF_Name(), member_update_model.getM_Name(),
                                            member_update_model.getL_Name(), member_update_model.getGender(),
                                            member_update_model.getDOB(), member_update_model.getMother_Tongue(),
                                            member_update_model.getMarital_Status(), member_update_model.getCast(),
                                            member_update_model.getHeight(), member_update_model.getWeight(),
                                            member_update_model.getBody_Type(), member_update_model.getBlood_Group(),
                                            member_update_model.getComplextion(), member_update_model.getDiet(),
                                            member_update_model.getSmoke(), member_update_model.getDrink(),
                                            member_update_model.getSpex(), member_update_model.getLens(),
                                            member_update_model.getAge(), member_update_model.getPersonality(),
                                            member_update_model.getEducation(), member_update_model.getOccupation(),
                                            member_update_model.getOccu_City(), member_update_model.getAnnual_Income(),
                                            member_update_model.getChild_count(), member_update_model.getExtra_education());
                                } else {
                                    // Same no-internet message as the one Get_Member_Details
                                    // shows.
                                    Toast toast = Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }
                        }
                        else
                        {
                            // A single message covers every missing field; it does not say which
                            // field is empty.
                            Toast toast = Toast.makeText(getApplicationContext(), "Fields cannot be empty", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
                catch (Exception ex){ex.printStackTrace();}

                break;
            // Any item other than update goes through onBackPressed and returns false.
            default:
                onBackPressed();
                return false;
        }
        // Reached only from the update case, telling the framework the item was handled.
        return true;
    }

    //Get Age fm DOB
    private int Get_Age_From_DOB(String Year, String Month, String Date)
    {
        // a becomes the birth date while b stays at now. Both keep the current time of day, which
        // does not matter because only year, month and day are compared.
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();

        // Calendar months are zero-based
        a.set(Integer.parseInt(Year), Integer.parseInt(Month) - 1, Integer.parseInt(Date));
        // This is the raw difference in calendar years. It is one too high until the birthday has
        // come this year.
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);

        // Decrements when this year's birthday is still ahead. For example, with birth month index
        // 7 (August), day 15, and today in month index 5 (June), the year difference of 24 drops
        // to 23. On the 15th of August itself neither test holds and 24 stays.
        if (b.get(Calendar.MONTH) < a.get(Calendar.MONTH)
                || (b.get(Calendar.MONTH) == a.get(Calendar.MONTH) && b.get(Calendar.DAY_OF_MONTH) < a.get(Calendar.DAY_OF_MONTH)))
        {
            diff--;
        }

        return diff;
    }

    //Update Member Details
    public void Update_Member_Profile(final String member_id, final String reg_id, final String fname, final String mname,
                                      final String lname, final String gender, final String dob, final String mothertongue_id,
                                      final String marital_status, final String cast_id, final String height, final String weight,
                                      final String bodytype, final String blood_group, final String complextion, final String diet,
                                      final String smoke, final String drink, final String spectacles, final String lens, final String age,
                                      final String personality, final String education, final String occupation, final String occupation_city,
                                      final String income, final String child_count, final String extra_education)
    {
        // A task class local to the method: its parameters are the 28 strings in execute's order,
        // and its result is the server's reply text.
        class Update_Member_Profile extends AsyncTask<String,Void,String>
        {
            @Override
            protected  void onPreExecute()
            {
                super.onPreExecute();

                // Showing the bar blocks the pickers that check it and any new submission until
                // onPostExecute hides it again.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected  void onPostExecute(String httpResponsemsg)
            {
                super.onPostExecute(httpResponsemsg);

                // The bar is hidden on every reply, success or not, so the form becomes usable
                // again.
                progressBar.setVisibility(View.GONE);
                //Update Data
                if("Y".equals(httpResponsemsg))
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "Member Updated", Toast.LENGTH_SHORT);
                    toast.show();

                    try
                    {
                        InputMethodManager imm = (InputMethodManager)getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus can be null when no view holds focus. The resulting
                        // exception is caught, so closing the screen still goes ahead.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    catch (Exception ex){ex.printStackTrace();}

                    // Sets the shared StringDeclare.is_edit flag to 1 before closing, for code
                    // outside this screen to read.
                    StringDeclare.is_edit = 1;
                    finish();
                }
                else
                {
                    // Any reply other than "Y", including an empty one, leaves the screen open
                    // with the entered values intact.
                    Toast toast = Toast.makeText(getApplicationContext(), "Error In Saving!", Toast.LENGTH_SHORT);
                    toast.show();
                }

            }

            @Override
            protected String doInBackground(String... params)
            {
                // Keys are bound to positions: params[0] is member_id and params[27] is
                // extra_education. Adding or reordering an argument in execute shifts every later
                // key.
                hashMap.put("member_id",params[0]);
                hashMap.put("reg_id",params[1]);
                hashMap.put("fname",params[2]);
                hashMap.put("mname",params[3]);
                hashMap.put("lname",params[4]);
                hashMap.put("gender",params[5]);
                hashMap.put("dob",params[6]);
                hashMap.put("mothertongue_id",params[7]);
                hashMap.put("marital_status",params[8]);
                hashMap.put("cast_id",params[9]);
                hashMap.put("height",params[10]);
                hashMap.put("weight",params[11]);
                hashMap.put("bodytype",params[12]);
                hashMap.put("blood_group",params[13]);
                hashMap.put("complextion",params[14]);
                hashMap.put("diet",params[15]);
                hashMap.put("smoke",params[16]);
                hashMap.put("drink",params[17]);
                hashMap.put("spectacles",params[18]);
                hashMap.put("lens",params[19]);
                hashMap.put("age",params[20]);
                hashMap.put("personality",params[21]);
                hashMap.put("education",params[22]);
                hashMap.put("occupation",params[23]);
                hashMap.put("occupation_city",params[24]);
                hashMap.put("income",params[25]);
                hashMap.put("child_count",params[26]);
                hashMap.put("extra_education",params[27]);


                // Posts the map to All_API_Listing.Update_Member_Basic through HttpParse; the
                // reply string is stored in finalResult and becomes the result passed to
                // onPostExecute.
                finalResult = httpParse.postRequest(hashMap,All_API_Listing.Update_Member_Basic);
                return finalResult;
            }
        }

        Update_Member_Profile update_member_profile = new Update_Member_Profile();
        // The argument order must match the index order read in doInBackground; for instance,
        // child_count is sent 27th here, not beside marital_status.
        update_member_profile.execute(member_id,reg_id,fname,mname,lname,gender,dob,mothertongue_id,marital_status,cast_id,height,
                weight,bodytype,blood_group,complextion,diet,smoke,drink,spectacles,lens,age,personality,
                education,occupation,occupation_city,income,child_count,extra_education);
    }

    //Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the menu that holds action_update, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_user_update, menu);
        return true;
    }
    @Override
    public void onBackPressed() {
        try
        {
            // The keyboard is hidden before finishing. A missing focused view throws inside the
            // try and is ignored.
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception ex){ex.printStackTrace();}

        // Calls finish directly instead of the superclass's back handling, so both back presses
        // and the up arrow simply close this screen.
        finish();
    }
    /**
     * Reports true only when there is an active network and it says it is connected; a null
     * network info, such as in airplane mode, gives false.
     */
    public boolean checkNetworkConnection()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    //get City details from API
    private class Get_City extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            // Runs the city request off the UI thread. The reply is expected to be a JSON array of
            // objects that each have city_id and city_name.
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_City);

            // A null reply, which this code treats as a failed request, adds no cities, so the
            // city picker stays empty for this screen's lifetime.
            if (jsonStr != null) {
                try {
                    //getting json array from url
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    //looping through all city details
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        // Both fields are trimmed before storing. getString throws JSONException
                        // when a key is missing, which ends the loop at that object.
                        String city_id = c.getString("city_id").trim();
                        String city_name = c.getString("city_name").trim();

                        Filter_Model model = new Filter_Model();
                        model.setValue(city_name);
                        model.setId(city_id);
                        // Entries are appended as they are parsed, so after a parse error the
                        // cities read before it remain in the list.
                        City_Name.add(model);
                    }
                } catch (final JSONException e) {
                    // The stack trace is printed on the UI thread. No message is shown and nothing
                    // is retried.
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

    //get Occupation details from API
    private class Get_Occupation extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            // Same pattern for occupations: the expected objects have occ_id and occupation, each
            // stored as a Filter_Model with the name as its value.
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_Occupation);

            if (jsonStr != null) {
                try {
                    //getting json array from url
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    //looping through all occupation details
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        String occ_id = c.getString("occ_id").trim();
                        String occupation = c.getString("occupation").trim();

                        Filter_Model model = new Filter_Model();
                        model.setValue(occupation);
                        model.setId(occ_id);
                        // Appends to the synchronized Occupation list, which the occupation picker
                        // copies when it opens.
                        Occupation.add(model);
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

    //get Education details from API
    private class Get_Education_Area extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Same pattern for education levels, reading edu_id and edu_level_name from each
            // object.
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(All_API_Listing.Get_Education_Area);

            if (jsonStr != null) {
                try {
                    //getting json array from url
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    //looping through all education details
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        String edu_id = c.getString("edu_id").trim();
                        String edu_level_name = c.getString("edu_level_name").trim();

                        Filter_Model model = new Filter_Model();
                        model.setValue(edu_level_name);
                        model.setId(edu_id);
                        Education.add(model);
                    }
                } catch (final Exception e) {
                    // This task catches any Exception, not just JSONException, so failures from
                    // HttpHandler or Filter_Model during parsing are also only printed.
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
            // No UI refresh follows loading. The education picker sees the new entries only the
            // next time it is opened and copies the list.
            super.onPostExecute(result);
        }
    }
}
