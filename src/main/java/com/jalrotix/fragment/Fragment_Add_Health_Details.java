/*
 * Collects a member's health details as one step of a multi-step registration flow, reading and
 * writing a local SQLite store keyed by the shared StringDeclare.Local_Reg_id. onCreateView binds
 * the views, attaches a pick-list dialog to each choice field, and then calls Get_Exists_Data to
 * refill the form from any saved row. Tapping next resolves the checked radio buttons, checks the
 * six required fields, and then inserts or updates the single health row for that id. It then
 * swaps in the family step and moves the activity's progress bar to state four. Tapping back
 * returns to the contact step without saving anything.
 */
package com.jalrotix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.jalrotix.adapter.OptionsAdapter_String;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.model.Get_Flag_Data_Model;
import com.jalrotix.model.Member_Model;
import com.jalrotix.other.StringDeclare;

import java.util.ArrayList;

/**
 * Views and option lists are fields so that the anonymous listeners created in onCreateView can
 * still read and reassign them after that method returns.
 */
public class Fragment_Add_Health_Details extends Fragment {
    private ImageView imgNext, img_back;
    private RadioButton radio_Smoke, radio_Drink, radio_Spex, radio_Lens, radio_Dis;
    private RadioGroup SmokeRG,DrinkRG,SpexRG,LensRG,DisabilityRG;
    private FragmentManager fragmentManager;
    /**
     * Each list is replaced by a fresh flag-table query every time its dialog opens, so these
     * start-up empty lists only matter before the first tap.
     */
    private ArrayList<Get_Flag_Data_Model> Height, Body_Type, Blood_Group, Complexion, Diet;
    private ArrayList<String> Weight;
    /**
     * Replaced wholesale by the query result in Get_Exists_Data; the empty list created in
     * onCreateView is never read.
     */
    private ArrayList<Member_Model> member_models;
    /**
     * etxPhysical_Disable is read on save only when the disability answer is not "No"; the
     * remaining text fields are filled by pick lists or restored rows.
     */
    private EditText etxHeight, etxWeight, etxBody_Type, etxBlood_Group, etxComplexion, etxDiet, etxPersonality,etxPhysical_Disable;
    private ScrollView Scroll_View;
    private OptionsAdapter_String optionsAdapter_string;
    private OptionsAdapter_Int optionsAdapter_int;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.activity_add_health_details, container, false);
        // The activity's manager is used so that replacing R.id.container swaps this whole step
        // for a sibling step in the host activity.
        fragmentManager = getActivity().getSupportFragmentManager();

        // This one helper is captured by every listener below, so all dialog lookups and the save
        // on next go through the same instance for the life of this view.
        final SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(), null, null, 1);
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        //Edit Text Define
        etxHeight = rootView.findViewById(R.id.etxHeight);
        etxWeight = rootView.findViewById(R.id.etxWeight);
        etxBody_Type = rootView.findViewById(R.id.etxBody_Type);
        etxBlood_Group = rootView.findViewById(R.id.etxBlood_Group);
        etxComplexion = rootView.findViewById(R.id.etxComplexion);
        etxDiet = rootView.findViewById(R.id.etxDiet);
        etxPersonality = rootView.findViewById(R.id.etxPersonality);
        etxPhysical_Disable=rootView.findViewById(R.id.etxPhysical_Disable);
        //Image Button

        imgNext = rootView.findViewById(R.id.imgNext);
        img_back = rootView.findViewById(R.id.imgBack);

        //Radio Button
        SmokeRG = rootView.findViewById(R.id.SmokeRG);
        DrinkRG = rootView.findViewById(R.id.DrinkRG);
        SpexRG = rootView.findViewById(R.id.SpexRG);
        LensRG = rootView.findViewById(R.id.LensRG);
        DisabilityRG = rootView.findViewById(R.id.DisabilityRG);

        //Scroll View
        Scroll_View=rootView.findViewById(R.id.Scroll_View);
        // With FOCUS_BEFORE_DESCENDANTS and touch-mode focus, the scroll view can take focus ahead
        // of its children, so the first EditText is not focused when the form appears.
        Scroll_View.setFocusableInTouchMode(true);
        Scroll_View.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        //Array List Declare
        Height = new ArrayList<>();
        Body_Type = new ArrayList<>();
        Blood_Group = new ArrayList<>();
        Complexion = new ArrayList<>();
        Diet = new ArrayList<>();
        member_models=new ArrayList<>();
        Weight = new ArrayList<String>();
        // Builds the fixed weight choices 30 to 150 inclusive, 121 strings, so list position p
        // maps to weight 30 + p, for example position 0 is "30" and position 120 is "150".
        for (int i = 30; i <= 150; i++) {
            Weight.add("" + i);
        }

        etxHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                Window window = dialog.getWindow();
                // requestFeature must come before setContentView, since a window feature cannot be
                // requested once content has been added.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Height--");
                try {
                    // Re-queried on every tap and stored back into the field, because the
                    // item-click handler below indexes this same list to turn a position into a
                    // value.
                    Height = sqLiteHelper.Get_Flag_Data("height");
                    optionsAdapter_string=new OptionsAdapter_String(getActivity(),Height);
                    listView.setAdapter(optionsAdapter_string);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The adapter and this lookup share the Height list, so the clicked
                            // position maps straight to its row; only getValue is written into the
                            // field.
                            String Height_Name=Height.get(position).getValue();
                            dialog.dismiss();
                            etxHeight.setText(Height_Name);
                        }
                    });

                } catch (Exception ex) {
                    // A failed lookup is only printed; the dialog is still shown, with whatever
                    // adapter, if any, was set before the failure.
                    ex.printStackTrace();
                }
                dialog.show();
            }
        });
        etxWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                Window window = dialog.getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                txtSelectLine.setText("---Select Weight--");
                    try {
                        // Unlike the other pickers, weight uses the in-memory list built in
                        // onCreateView and makes no database query.
                        optionsAdapter_int=new OptionsAdapter_Int(getActivity(),Weight);
                        listView.setAdapter(optionsAdapter_int);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The chosen string is written as is, for example position 5 gives
                                // "35".
                                String Weight_Name=Weight.get(position);
                                dialog.dismiss();
                                etxWeight.setText(""+Weight_Name);
                            }
                        });


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    dialog.show();
                }

        });
        etxBody_Type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                Window window = dialog.getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Body Type--");
                    try {
                        // Same pattern as height, with the flag key "bodytype"; the list is
                        // reassigned so the click handler indexes the rows the adapter shows.
                        Body_Type = sqLiteHelper.Get_Flag_Data("bodytype");
                        optionsAdapter_string=new OptionsAdapter_String(getActivity(),Body_Type);
                        listView.setAdapter(optionsAdapter_string);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String Body_Type_Name=Body_Type.get(position).getValue();
                                dialog.dismiss();
                                etxBody_Type.setText(Body_Type_Name);
                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                dialog.show();
            }
        });
        etxBlood_Group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                Window window = dialog.getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_search_options);
                dialog.show();
                ListView listView = dialog.findViewById(R.id.listView);
                TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Blood Group--");
                    try {
                        // Flag key "blood_group"; the click handler reads getValue from the row at
                        // the clicked position of this reassigned list.
                        Blood_Group = sqLiteHelper.Get_Flag_Data("blood_group");
                        optionsAdapter_string=new OptionsAdapter_String(getActivity(),Blood_Group);
                        listView.setAdapter(optionsAdapter_string);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String Blood_Group_Name=Blood_Group.get(position).getValue();
                                dialog.dismiss();
                                etxBlood_Group.setText(Blood_Group_Name);
                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                dialog.show();
            }
        });
        etxComplexion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    final Dialog dialog = new Dialog(getActivity());
                    Window window = dialog.getWindow();
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);
                    dialog.show();
                    ListView listView = dialog.findViewById(R.id.listView);
                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Complextion--");
                    try {
                        // Flag key "complextion" as written here; whatever rows it returns become
                        // both the adapter's data and the list the click handler indexes.
                        Complexion = sqLiteHelper.Get_Flag_Data("complextion");
                        optionsAdapter_string=new OptionsAdapter_String(getActivity(),Complexion);
                        listView.setAdapter(optionsAdapter_string);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String Complexion_Name=Complexion.get(position).getValue();
                                dialog.dismiss();
                                etxComplexion.setText(Complexion_Name);
                            }
                        });


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                dialog.show();
            }
        });
        etxDiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    final Dialog dialog = new Dialog(getActivity());
                    Window window = dialog.getWindow();
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options);
                    dialog.show();
                    ListView listView = dialog.findViewById(R.id.listView);
                    TextView txtSelectLine = dialog.findViewById(R.id.txtSelectLine);
                    txtSelectLine.setText("---Select Diet--");
                    try {
                        // Flag key "diet"; the adapter and click handler share the reassigned Diet
                        // list, as in the other pickers.
                        Diet = sqLiteHelper.Get_Flag_Data("diet");
                        optionsAdapter_string=new OptionsAdapter_String(getActivity(),Diet);
                        listView.setAdapter(optionsAdapter_string);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String Diet_Name=Diet.get(position).getValue();
                                dialog.dismiss();
                                etxDiet.setText(Diet_Name);
                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        }
                    dialog.show();
                   }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Must run before the model is built, because the radio_* fields read below
                    // are only refreshed here, apart from the restore in Get_Exists_Data.
                    Find_Checked_Radio_Buttons();
                    // Only the six pick-list fields are required; personality and the disability
                    // text may be empty.
                    if (etxHeight.getText().toString().equals("") || etxWeight.getText().toString().equals("") ||
                            etxBody_Type.getText().toString().equals("") || etxBlood_Group.getText().toString().equals("")
                            || etxComplexion.getText().toString().equals("") || etxDiet.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "Fields cannot be empty", Toast.LENGTH_SHORT).show();
                    } else {
                        // An empty personality is filled with a blank, and saved on this same tap
                        if (etxPersonality.getText().toString().length() <= 0) {
                            etxPersonality.setText(" ");
                        }
                        {
                            Member_Model member_model=new Member_Model();
                            member_model.setHeight(etxHeight.getText().toString().trim());
                            member_model.setWeight(etxWeight.getText().toString().trim());
                            member_model.setBody_Type(etxBody_Type.getText().toString().trim());
                            member_model.setBlood_Group(etxBlood_Group.getText().toString().trim());
                            member_model.setComplextion(etxComplexion.getText().toString().trim());
                            member_model.setDiet(etxDiet.getText().toString().trim());
                            // The visible text of each checked button is what gets stored;
                            // Get_Exists_Data maps the strings "No", "Yes" and "Occasional" back
                            // to child positions, so these labels and that mapping must stay in
                            // step.
                            member_model.setSmoke(radio_Smoke.getText().toString().trim());
                            member_model.setDrink(radio_Drink.getText().toString().trim());
                            member_model.setSpex(radio_Spex.getText().toString().trim());
                            member_model.setLens(radio_Lens.getText().toString().trim());
                            member_model.setId_Disable(radio_Dis.getText().toString().trim());
                            // trim turns the single blank set above back into an empty string, so
                            // a personality left empty is stored as "".
                            member_model.setPersonality(etxPersonality.getText().toString().trim());
                            // When the disability answer is "No", the literal "No" is stored as
                            // the detail and any text in etxPhysical_Disable is ignored.
                            if(member_model.getId_Disable().equals("No")){
                                member_model.setSpecify_Disable("No");
                            }else{
                                member_model.setSpecify_Disable(etxPhysical_Disable.getText().toString().trim());
                            }
                            // One health row per registration id: insert the first time, update
                            // afterwards.
                            if(!sqLiteHelper.Is_Health_Exist_Id(StringDeclare.Local_Reg_id)) {
                                // The boolean result gates navigation: on false the screen stays
                                // on this step and no message is shown.
                                if (sqLiteHelper.Insert_Health_Data(member_model.getBody_Type(),member_model.getHeight(),member_model.getWeight(),
                                        member_model.getBlood_Group(),member_model.getComplextion(),
                                        member_model.getDiet(),member_model.getSmoke(),member_model.getDrink(),
                                        member_model.getSpex(),member_model.getLens(),member_model.getPersonality(),
                                        member_model.getId_Disable(),member_model.getSpecify_Disable(),StringDeclare.Local_Reg_id)) {
                                    Log.d("Insert_Health_Data", StringDeclare.Local_Reg_id);
                                    // replace without addToBackStack, so this step is not kept on
                                    // the back stack; moving between steps goes through these
                                    // explicit transactions.
                                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                            .replace(R.id.container, new Fragment_Add_Family_Details()).commit();
                                    // stateProgressBar is a static field on the activity, so the
                                    // bar is updated directly rather than through this fragment's
                                    // view.
                                    Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
                                }
                            }else{
                                // Update takes the same argument order as insert, with the
                                // registration id last, so both calls must be kept aligned if a
                                // column is added.
                                if(sqLiteHelper.Update_Health_Data(member_model.getBody_Type(),member_model.getHeight(),member_model.getWeight(),
                                        member_model.getBlood_Group(),member_model.getComplextion(),
                                        member_model.getDiet(),member_model.getSmoke(),member_model.getDrink(),
                                        member_model.getSpex(),member_model.getLens(),member_model.getPersonality(),
                                        member_model.getId_Disable(),member_model.getSpecify_Disable(),StringDeclare.Local_Reg_id)) {
                                    Log.d("Update_Health_Data", StringDeclare.Local_Reg_id);
                                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                            .replace(R.id.container, new Fragment_Add_Family_Details()).commit();
                                    Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
                                }
                            }
                        }
                    }
                }catch(Exception ex){
                    // Any failure in the save path, such as a null radio_* field when a group has
                    // no checked button, is printed and leaves the form unchanged.
                    ex.printStackTrace();
                }
            }
        });
       img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the contact step and progress state two without saving, so unsaved
                // edits on this screen are dropped.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.left_in, R.anim.right_out)
                        .replace(R.id.container, new Fragment_Add_Contact_Details()).commit();
                Activity_New_Registration.stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
            }
        });
        // Runs after every view and listener is bound, and on every onCreateView, so returning to
        // this step reloads the saved row into the form.
        Get_Exists_Data();
       return rootView;
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo, meaning no active network, yields false.
     */
    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Points each radio_* field at the currently checked button of its group.
     */
    private void Find_Checked_Radio_Buttons(){
        // getCheckedRadioButtonId returns -1 when nothing is checked, and the lookup with that id
        // gives null. The search goes through the activity's hierarchy, which contains this
        // fragment's view.
        int selected_Smoke_Button = SmokeRG.getCheckedRadioButtonId();
        radio_Smoke = getActivity().findViewById(selected_Smoke_Button);

        int selected_Drink_Button = DrinkRG.getCheckedRadioButtonId();

        radio_Drink = getActivity().findViewById(selected_Drink_Button);

        int selected_Spex_Button = SpexRG.getCheckedRadioButtonId();

        radio_Spex = getActivity().findViewById(selected_Spex_Button);

        int selected_Lens_Button = LensRG.getCheckedRadioButtonId();

        radio_Lens = getActivity().findViewById(selected_Lens_Button);

        int selected_Dis_Button = DisabilityRG.getCheckedRadioButtonId();

        radio_Dis = getActivity().findViewById(selected_Dis_Button);

    }
/**
 * Restores a previously saved health row into the form.
 */
private void Get_Exists_Data(){
    // A separate helper from the one onCreateView captures; it is used only for this restore and
    // closed at the end.
    SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity(), null, null, 1);
    sqLiteHelper.getWritableDatabase();
    sqLiteHelper.getReadableDatabase();
    try {
        // The count guard skips the read entirely for an id with no saved health row, leaving the
        // form blank.
        if (sqLiteHelper.Count_User_Health(StringDeclare.Local_Reg_id) > 0) {
            member_models=sqLiteHelper.Get_Exists_Data_By_Id_Health(StringDeclare.Local_Reg_id);
            // Every returned row is written into the same views in turn, so with several rows the
            // last one's values are what the form shows.
            for (int i = 0; i < member_models.size(); i++) {
                etxBody_Type.setText(member_models.get(i).getBody_Type());
                etxHeight.setText(member_models.get(i).getHeight());
                etxWeight.setText(member_models.get(i).getWeight());
                etxBlood_Group.setText(member_models.get(i).getBlood_Group());
                etxComplexion.setText(member_models.get(i).getComplextion());
                etxDiet.setText(member_models.get(i).getDiet());
                // The saved text picks the child by position: "No" is child 0, "Yes" child 1,
                // "Occasional" child 2. Any other value leaves the group as it is, so the layout's
                // child order must match this mapping.
                if(member_models.get(i).getSmoke().equals("No")){
                    radio_Smoke = (RadioButton) SmokeRG.getChildAt(0);
                    radio_Smoke.setChecked(true);
                }else if(member_models.get(i).getSmoke().equals("Yes")){
                    radio_Smoke = (RadioButton) SmokeRG.getChildAt(1);
                    radio_Smoke.setChecked(true);}
                else if(member_models.get(i).getSmoke().equals("Occasional")){
                    radio_Smoke = (RadioButton) SmokeRG.getChildAt(2);
                    radio_Smoke.setChecked(true);}

                // Drink uses the same three-way mapping as smoke, relying on the same child order
                // in DrinkRG.
                if(member_models.get(i).getDrink().equals("No")){
                    radio_Drink = (RadioButton) DrinkRG.getChildAt(0);
                    radio_Drink.setChecked(true);
                }else if(member_models.get(i).getDrink().equals("Yes")){
                    radio_Drink = (RadioButton) DrinkRG.getChildAt(1);
                    radio_Drink.setChecked(true);}
                else if(member_models.get(i).getDrink().equals("Occasional")){
                    radio_Drink = (RadioButton) DrinkRG.getChildAt(2);
                    radio_Drink.setChecked(true);}


                // Spectacles only map "No" and "Yes", so SpexRG is read as a two-choice group.
                if(member_models.get(i).getSpex().equals("No")){
                    radio_Spex = (RadioButton) SpexRG.getChildAt(0);
                    radio_Spex.setChecked(true);
                }else if(member_models.get(i).getSpex().equals("Yes")){
                    radio_Spex = (RadioButton) SpexRG.getChildAt(1);
                    radio_Spex.setChecked(true);}


                // Lens also maps only "No" to child 0 and "Yes" to child 1.
                if(member_models.get(i).getLens().equals("No")){
                    radio_Lens = (RadioButton) LensRG.getChildAt(0);
                    radio_Lens.setChecked(true);
                }else if(member_models.get(i).getLens().equals("Yes")){
                    radio_Lens = (RadioButton) LensRG.getChildAt(1);
                    radio_Lens.setChecked(true);}

                etxPersonality.setText(member_models.get(i).getPersonality());
                // Disability maps "No" to child 0 and "Yes" to child 1; setting radio_Dis here
                // also primes the field before Find_Checked_Radio_Buttons refreshes it on next.
                if(member_models.get(i).getId_Disable().equals("No")){
                    radio_Dis = (RadioButton) DisabilityRG.getChildAt(0);
                    radio_Dis.setChecked(true);
                }else if(member_models.get(i).getId_Disable().equals("Yes")){
                    radio_Dis = (RadioButton) DisabilityRG.getChildAt(1);
                    radio_Dis.setChecked(true);}
                // The detail text is restored even when the answer is "No", so in that case the
                // field shows the stored literal "No".
                etxPhysical_Disable.setText(member_models.get(i).getSpecify_Disable());
            }
        }
    }catch(Exception ex){
        // An exception, such as a getter returning null before equals, stops the restore partway;
        // views already set keep their values.
        ex.printStackTrace();
    }
    // Closed after the try block, so the helper is released whether or not the restore succeeded.
    sqLiteHelper.close();
}
    }
