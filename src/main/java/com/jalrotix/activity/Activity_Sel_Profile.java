/*
 * Shows one member's profile fetched from the server and lets the viewer dial their numbers,
 * browse their photos, report them or block them. Get_Profile_Details starts Get_Member_Profile
 * with StringDeclare.sel_mem_id; its background task posts to the details endpoint, and on the UI
 * thread the JSON array is parsed into member_models and handed to Set_Data_Fields.
 * Set_Data_Fields fills every text view, queues the three photo URLs for Open_View_Pager, and
 * hides the contact fields once the membership date has passed. Report and block requests run as
 * separate AsyncTasks that reuse the same HttpParse, hashMap and progressBar, and each shows a
 * toast based on whether the reply is "Y".
 */
package com.jalrotix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.jalrotix.R;
import com.jalrotix.adapter.SlidingImage_Adapter;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.model.Member_List_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps references to every view it fills, plus the parsed profile rows and photo URLs that later
 * dialogs read.
 */
public class Activity_Sel_Profile extends AppCompatActivity {

    private TextView txtM_Name,txtReg_No;
    private LinearLayout layPreferenceInfo1,layPrefDet,layBasicInfo1,layBasicDet,layEducationInfo1,layEduDet,layNum1,layNum2;
    private ImageView imgProfile,imgCall1,imgCall2;
    private ProgressBar progressBar;
    private ViewPager pager;
    private CirclePageIndicator indicator;
    /**
     * The pager position: set to 0 and then 1 when the photo dialog opens, and updated by the
     * indicator's page listener as the user swipes.
     */
    private int currentPage = 0;
    /**
     * Set to the number of photo URLs each time the photo dialog opens; after one profile load
     * this is 3.
     */
    private int NUM_PAGES =0;

    /**
     * The main photo URL of the last row processed by Set_Data_Fields, which Picasso loads into
     * imgProfile.
     */
    private String User_Profile;
    /**
     * Request code passed with the CALL_PHONE permission request; onRequestPermissionsResult
     * matches it in its switch.
     */
    final int CALL_CODE = 2;
    private AdView mAdView;

    /**
     * Created with this activity as its context; Set_Data_Fields uses its get_Value_Fm_Flag lookup
     * to turn the height values into display text.
     */
    SQLiteHelper sqLiteHelper = new SQLiteHelper(this, null, null, 1);
    /**
     * Holds the raw reply of the most recent request, written by whichever background task
     * finished its post last.
     */
    private String finalResult;
    HttpParse httpParse = new HttpParse();

    /**
     * One map is shared by the profile, report and block requests. Each puts its own keys and none
     * removes any, so a later post also carries keys that an earlier request set, for example
     * member_id from the profile load.
     */
    HashMap<String, String> hashMap = new HashMap<>();

    private TextView txtReg_Id, txtMember_Name, txtGender, txtBirth_Date, txtAge, txtMother_Tongue, txtMarital_Status, txtNoChild, txtRel_Caste;
    private TextView txtEmail_Id,txtRes_Address,txtRes_City,txtContact_No,txtContact_No2,txtAadhar_No;
    private TextView txtIs_Father,txtIs_Mother,txtFather_Name,txtNo_MamaSurname,txtFat_Occ,txtNo_Sister,txtMarried_Sister,txtNo_brothers,txtMarried_Brother;
    private TextView txtBlood_Group,txtBody_Type,txtComplexion,txtDiet,txtHeight,txtWeight,txtDrink,txtSmoke,txtSpex,txtLens,txtIs_Handicapped;
    private TextView txtEducation,txtOtherEducation,txtOccupationCity,txtOccupation,txtAnnual_Income;
    private TextView txtExp_Mar_Status,txtExp_Edu,txtExp_Occ,txtExp_City,txtExp_income,txtAge_Diff,txtMin_Height,txtMax_Height,txtExp_Caste;

    /**
     * Rows parsed from the profile reply; cleared before each fetch, and Open_View_Pager reads the
     * name from index 0.
     */
    private List<Member_List_Model> member_models = new ArrayList<>();
    /**
     * Photo URLs for the swipe dialog; Set_Data_Fields adds three per load (pic, pic1, pic2), and
     * Get_Profile_Details clears the list first so they don't pile up.
     */
    private ArrayList<String> profile_Images = new ArrayList<String>();

    SlidingImage_Adapter slidingImage_adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_profile);

        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays, because
        // the screen can show contact details.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Opens the helper's database so it is ready before Set_Data_Fields calls
        // get_Value_Fm_Flag.
        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();

        mAdView =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner is made visible only when an ad finishes loading; the other callbacks do
        // nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });
        mAdView.loadAd(adRequest);

        imgProfile = findViewById(R.id.imgProfile);
        imgCall1 = findViewById(R.id.imgCall1);
        imgCall2 = findViewById(R.id.imgCall2);

        txtM_Name = findViewById(R.id.txtM_Name);
        txtReg_No = findViewById(R.id.txtReg_No);
        layPreferenceInfo1 = findViewById(R.id.layPreferenceInfo1);
        layPrefDet = findViewById(R.id.layPrefDet);
        layBasicInfo1 = findViewById(R.id.layBasicInfo1);
        layBasicDet = findViewById(R.id.layBasicDet);
        layEducationInfo1 = findViewById(R.id.layEducationInfo1);
        layEduDet = findViewById(R.id.layEduDet);
        progressBar = findViewById(R.id.progressBar);
        layNum1 = findViewById(R.id.layNum1);
        layNum2 = findViewById(R.id.layNum2);

        txtReg_Id = findViewById(R.id.txtReg_Id);
        txtMember_Name =  findViewById(R.id.txtMember_Name);
        txtGender =  findViewById(R.id.txtGender);
        txtBirth_Date =  findViewById(R.id.txtBirth_Date);
        txtAge = findViewById(R.id.txtAge);
        txtMother_Tongue =  findViewById(R.id.txtMother_Tongue);
        txtMarital_Status =  findViewById(R.id.txtMarital_Status);
        txtNoChild =  findViewById(R.id.txtNoChild);
        txtRel_Caste =  findViewById(R.id.txtRel_Caste);

        txtEmail_Id = findViewById(R.id.txtEmail_Id);
        txtRes_Address = findViewById(R.id.txtRes_Address);
        txtRes_City = findViewById(R.id.txtRes_City);
        txtContact_No = findViewById(R.id.txtContact_No);
        txtContact_No2 = findViewById(R.id.txtContact_No2);
        txtAadhar_No = findViewById(R.id.txtAadhar_No);

        txtIs_Father = findViewById(R.id.txtIs_Father);
        txtIs_Mother = findViewById(R.id.txtIs_Mother);
        txtFather_Name = findViewById(R.id.txtFather_Name);
        txtNo_MamaSurname = findViewById(R.id.txtNo_MamaSurname);
        txtFat_Occ = findViewById(R.id.txtFat_Occ);
        txtNo_Sister = findViewById(R.id.txtNo_Sister);
        txtMarried_Sister = findViewById(R.id.txtMarried_Sister);
        txtNo_brothers = findViewById(R.id.txtNo_brothers);
        txtMarried_Brother = findViewById(R.id.txtMarried_Brother);

        txtBlood_Group = findViewById(R.id.txtBlood_Group);
        txtBody_Type = findViewById(R.id.txtBody_Type);
        txtIs_Handicapped = findViewById(R.id.txtIs_Handicapped);
        txtComplexion = findViewById(R.id.txtComplexion);
        txtDiet = findViewById(R.id.txtDiet);
        txtHeight = findViewById(R.id.txtHeight);
        txtWeight = findViewById(R.id.txtWeight);
        txtDrink = findViewById(R.id.txtDrink);
        txtSmoke = findViewById(R.id.txtSmoke);
        txtSpex = findViewById(R.id.txtSpex);
        txtLens = findViewById(R.id.txtLens);

        txtEducation = findViewById(R.id.txtEducation);
        txtOtherEducation = findViewById(R.id.txtOtherEducation);
        txtOccupationCity = findViewById(R.id.txtOccupationCity);
        txtOccupation = findViewById(R.id.txtOccupation);
        txtAnnual_Income = findViewById(R.id.txtAnnual_Income);

        txtExp_Edu = findViewById(R.id.txtExp_Edu);
        txtExp_Occ = findViewById(R.id.txtExp_Occ);
        txtExp_City = findViewById(R.id.txtExp_City);
        txtExp_income = findViewById(R.id.txtExp_income);
        txtAge_Diff = findViewById(R.id.txtAge_Diff);
        txtMin_Height = findViewById(R.id.txtMin_Height);
        txtMax_Height =  findViewById(R.id.txtMax_Height);
        txtExp_Mar_Status =  findViewById(R.id.txtExp_Mar_Status);
        txtExp_Caste =  findViewById(R.id.txtExp_Caste);

        // The three header views act as tabs. A tap highlights its own header, shows its panel,
        // hides the other two panels and resets the other two headers to white, so exactly one
        // panel stays visible.
        layBasicDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){

                layBasicDet.setBackgroundColor(Color.parseColor("#FFEEED"));
                layBasicInfo1.setVisibility(View.VISIBLE);
                layEducationInfo1.setVisibility(View.GONE);
                layPreferenceInfo1.setVisibility(View.GONE);
                layEduDet.setBackgroundColor(Color.parseColor("#FFFFFF"));
                layPrefDet.setBackgroundColor(Color.parseColor("#FFFFFF"));

            }
        });


        // Education tab: the same pattern, showing layEducationInfo1.
        layEduDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){

                layEduDet.setBackgroundColor(Color.parseColor("#FFEEED"));
                layEducationInfo1.setVisibility(View.VISIBLE);
                layBasicInfo1.setVisibility(View.GONE);
                layPreferenceInfo1.setVisibility(View.GONE);
                layBasicDet.setBackgroundColor(Color.parseColor("#FFFFFF"));
                layPrefDet.setBackgroundColor(Color.parseColor("#FFFFFF"));

            }
        });

        // Preference tab: the same pattern, showing layPreferenceInfo1.
        layPrefDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                layPrefDet.setBackgroundColor(Color.parseColor("#FFEEED"));
                layPreferenceInfo1.setVisibility(View.VISIBLE);
                layBasicInfo1.setVisibility(View.GONE);
                layEducationInfo1.setVisibility(View.GONE);
                layEduDet.setBackgroundColor(Color.parseColor("#FFFFFF"));
                layBasicDet.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        });

        // Dials the first number only when CALL_PHONE is already granted; otherwise it asks for
        // the permission, and the user taps again after granting. When the profile has expired the
        // button is GONE, so the "NA" text is never dialed.
        imgCall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if (checkPermission(Manifest.permission.CALL_PHONE)) {

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The number is read back from the text view that Set_Data_Fields filled,
                        // trimmed, and sent as a tel: URI to the dialer.
                        intent.setData(Uri.parse("tel:" + txtContact_No.getText().toString().trim() ));

                        ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
                        startActivity(intent);

                    } else {
                        // The result arrives in onRequestPermissionsResult under CALL_CODE.
                        ActivityCompat.requestPermissions(Activity_Sel_Profile.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same flow as imgCall1 but uses the second number; this handler has no try/catch around
        // startActivity.
        imgCall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkPermission(Manifest.permission.CALL_PHONE)) {

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + txtContact_No2.getText().toString().trim() ));

                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(Activity_Sel_Profile.this, new String[]{Manifest.permission.CALL_PHONE}, CALL_CODE);
                }
            }
        });

        // The fetch starts once all views are bound, because its callbacks write into them.
        Get_Profile_Details();

    }

    private void Get_Profile_Details(){
        // Fetches only when a connected network exists; otherwise it shows the No_Internet toast
        // and the fields keep their layout defaults.
        try {

            if (checkNetworkConnection()) {

                // Clearing both lists first keeps a reload from appending a second copy of the
                // rows and photo URLs.
                member_models.clear();
                profile_Images.clear();

                Get_Member_Profile(StringDeclare.sel_mem_id);
            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    // Get Profile Details
    @SuppressLint("StaticFieldLeak")
    public void Get_Member_Profile(final String member_id){

        // The post to Get_Member_Details runs off the UI thread in doInBackground; onPreExecute
        // and onPostExecute run on the UI thread, so the progress bar and the field updates happen
        // there. The task is a local class that captures the activity.
        class Get_Profile extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {

                super.onPostExecute(httpResponseMsg);
                progressBar.setVisibility(View.GONE);
                try {

                    List<Member_List_Model> Profile_List;
                    Profile_List = new ArrayList<>();

                    // A null or empty reply leaves every field as it was; only the progress bar is
                    // hidden.
                    if (httpResponseMsg == null || httpResponseMsg.isEmpty()) {
                    } else {

                        Gson gson = new Gson();
                        Log.d("MAMA","Response : "+gson.toJson(httpResponseMsg));
                        // The reply must be a JSON array of member objects. An empty array still
                        // reaches Set_Data_Fields, where get(0) throws and is caught there, so no
                        // field is set.
                        Member_List_Model[] profile_array = gson.fromJson(httpResponseMsg, Member_List_Model[].class);
                          // Arrays.asList gives a fixed-size view, so its rows are copied into
                          // member_models with addAll rather than kept as the list.
                          Profile_List = Arrays.asList(profile_array);

                        member_models.addAll(Profile_List);
                        Set_Data_Fields(member_models);

                    }

                } catch (final Exception e) {

                    // Any parse error is only printed; the screen stays as it was.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                        }
                    });
                }

            }

            @Override
            protected String doInBackground(String... arg0) {

                // arg0[0] is the member_id passed to execute, which is StringDeclare.sel_mem_id.
                hashMap.put("member_id",arg0[0]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Member_Details);

                return finalResult;

            }
        }

        Get_Profile getProfile = new Get_Profile();
        getProfile.execute(member_id);
    }


    // Set Fields
    private  void Set_Data_Fields(List<Member_List_Model> member_models){

        // Fills the views from the parsed rows. Every single-value field is overwritten on each
        // pass of the loop, so the last row wins. The expected education, occupation and city
        // lines build up across all rows, so several rows give a bulleted list. Any exception
        // stops the filling at that point and is only printed.
        try {

            // Three URLs are always added from the first row, even when one of them is empty, so
            // the photo pager has three pages.
            profile_Images.add(member_models.get(0).getProfile_pic());
            profile_Images.add(member_models.get(0).getProfile_pic1());
            profile_Images.add(member_models.get(0).getProfile_pic2());

            String exp_edu_stream = "";
            String exp_occupation = "";
            String exp_city = "";

            for(int i=0; i<member_models.size(); i++){

                Member_List_Model model = member_models.get(i);

                txtM_Name.setText(model.getFname()+" "+model.getMname()+" "+model.getLname());
                txtReg_No.setText( model.getReg_id());

                User_Profile = model.getProfile_pic();

                // The placeholder depends on StringDeclare.Member_Gender, not on this profile's
                // gender: "Male" shows the female drawable, and any other value shows the male
                // drawable.
                if(StringDeclare.Member_Gender.equals("Male")){
                    Picasso.get().load(User_Profile).placeholder(R.drawable.female).fit().into(imgProfile);
                }else{
                    Picasso.get().load(User_Profile).placeholder(R.drawable.male).fit().into(imgProfile);
                }

                // The listener is set again on each row; tapping opens the photo dialog built from
                // profile_Images.
                imgProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Open_View_Pager();
                    }
                });

                txtReg_Id.setText( model.getReg_id());
                txtMember_Name.setText(model.getFname()+" "+model.getMname()+" "+model.getLname());
                txtGender.setText( model.getGender());
                txtBirth_Date.setText( model.getDob());
                txtAge.setText( model.getAge());
                txtMother_Tongue.setText( model.getMothertongue_id());
                txtMarital_Status.setText( model.getMarital_status());
                txtNoChild.setText( model.getChild_count());
                txtRel_Caste.setText( model.getCast_id());

                /*Hide Below Fields*/

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // is_expire starts false, so a missing or unparsable expiration date is printed
                // and treated as not expired, and the contacts are shown.
                Date strDate = null;
                boolean is_expire=false;

                try {
                    strDate = dateFormat.parse( model.getExpiration_date() );

                    // The parsed date is midnight at the start of that day, so it is before the
                    // current time on the expiration day itself. Contacts are hidden from that day
                    // on, not from the day after.
                    if (strDate.before( new Date() )) {
                        is_expire=true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Not expired: show email, address and both numbers, and the call buttons.
                // Expired: each contact field reads "NA" and both call buttons are GONE.
                if(is_expire == false) {

                    txtEmail_Id.setText( model.getEmail());
                    txtRes_Address.setText(model.getRes_address());
                    txtContact_No.setText(model.getMobile_sms());
                    txtContact_No2.setText( model.getMobile_1());

                    imgCall1.setVisibility(View.VISIBLE);
                    imgCall2.setVisibility(View.VISIBLE);
                }else{

                    txtEmail_Id.setText( "NA");
                    txtRes_Address.setText("NA");
                    txtContact_No.setText("NA");
                    txtContact_No2.setText( "NA");

                    imgCall1.setVisibility(View.GONE);
                    imgCall2.setVisibility(View.GONE);
                }

                txtRes_City.setText( model.getResidence_city());
                txtAadhar_No.setText( model.getAdhar_no());

                txtIs_Father.setText( model.getIs_father());
                txtIs_Mother.setText( model.getIs_mother());
                txtFather_Name.setText( model.getParent_fname());
                txtFat_Occ.setText( model.getParent_occupation());
                txtNo_MamaSurname.setText( model.getMama_surname());
                txtNo_Sister.setText( model.getNo_of_sister());
                txtMarried_Sister.setText( model.getMarried_sister());
                txtNo_brothers.setText( model.getNo_of_brother());
                txtMarried_Brother.setText( model.getMarried_brother());

                txtBlood_Group.setText( model.getBlood_group());
                txtBody_Type.setText( model.getBodytype());
                txtComplexion.setText( model.getComplextion());
                txtDiet.setText( model.getDiet());
                // Height values go through the helper lookup before display, as the expected min
                // and max heights do below.
                txtHeight.setText( sqLiteHelper.get_Value_Fm_Flag(model.getHeight()));
                txtWeight.setText( model.getWeight());
                txtDrink.setText( model.getDrink());
                txtSmoke.setText( model.getSmoke());
                txtSpex.setText( model.getSpectacles());
                txtLens.setText( model.getLens());

                // Only the exact string "1" counts as disabled, which gives "Yes : " plus the
                // specified detail; any other value shows "No".
                if(model.getPhysical_dis().equals("1")){
                    txtIs_Handicapped.setText("Yes : "+model.getDisab_specify());
                }else{
                    txtIs_Handicapped.setText("No");
                }

                txtEducation.setText( model.getEducation());
                txtOtherEducation.setText( model.getExtra_education());
                txtOccupationCity.setText( model.getOccupation_city());

                txtEducation.setText( model.getEducation());
                txtOccupation.setText( model.getOccupation());
                txtAnnual_Income.setText( model.getIncome());

                // A value of "n" is skipped; any other value adds a " * value" line. Example: two
                // rows with expected city "Pune" and "n" give exp_city = " * Pune\n".
                if(!model.getExp_edu_stream().equals("n")) {
                    exp_edu_stream = exp_edu_stream + " * " + model.getExp_edu_stream() + "\n";
                }

                if(!model.getExp_occupation().equals("n")) {
                    exp_occupation = exp_occupation + " * " + model.getExp_occupation() + "\n";
                }

                if(!model.getExpect_city().equals("n")) {
                    exp_city = exp_city + " * " + model.getExpect_city() + "\n";
                }

                // "0" shows No and "1" shows Yes; any other value leaves the text unchanged.
                if(model.getExp_divorcee().equals("0")) {
                    txtExp_Mar_Status.setText("No");
                }else if(model.getExp_divorcee().equals("1")){
                    txtExp_Mar_Status.setText("Yes");
                }

                txtExp_Edu.setText(exp_edu_stream);
                txtExp_Occ.setText(exp_occupation);
                txtExp_City.setText(exp_city);
                txtExp_income.setText( model.getExp_income());
                txtAge_Diff.setText( model.getExp_max_age_diff());
                txtMin_Height.setText( sqLiteHelper.get_Value_Fm_Flag(model.getExp_min_height()));
                txtMax_Height.setText( sqLiteHelper.get_Value_Fm_Flag(model.getExp_max_height()));
                // This field is always set to the same literal and does not read the model.
                txtExp_Caste.setText("Buddhist");

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Permission Result
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the CALL_CODE request is handled. The first grant result is read into a local and
        // nothing else happens, so dialing begins on the next tap of a call button.
        switch (requestCode){
            case CALL_CODE:

                if (grantResults.length > 0){
                    int CallPermission = grantResults[0];
                }

                break;
        }

    }

    // Check Network Connection
    public boolean checkNetworkConnection() {
        // Returns true only when there is an active network and it reports connected; a null
        // NetworkInfo, as with no network at all, gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                // Network is present and connected
                isAvailable = true;
            }
        }
        return isAvailable;
    }


    // Open View Pager
    private void Open_View_Pager(){

        try {
            // Builds an untitled dialog as wide as the screen, with a pager over profile_Images
            // and a circle indicator. It relies on member_models already holding a row, since it
            // reads index 0; before a load, get(0) throws and is caught here.
            final Dialog d = new Dialog(Activity_Sel_Profile.this);
            d.getWindow();
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_view_images);

            d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            d.show();

            TextView txtUserName = d.findViewById(R.id.txtUserName);
            // The dialog header uses first and last name only, while the profile header also
            // includes the middle name.
            txtUserName.setText(member_models.get(0).getFname() + " " + member_models.get(0).getLname());

            TextView txtReg_Id = d.findViewById(R.id.txtReg_Id);
            // The registration number is copied from the header text view, not read from the
            // model.
            txtReg_Id.setText(txtReg_No.getText().toString());

            pager = d.findViewById(R.id.pager);
            indicator = d.findViewById(R.id.indicator);

            // A new adapter is built on each open, so it reflects the current profile_Images.
            slidingImage_adapter = new SlidingImage_Adapter(getApplicationContext(), profile_Images);
            pager.setAdapter(slidingImage_adapter);
            indicator.setViewPager(pager);

            final float density = getResources().getDisplayMetrics().density;
            // The radius is given in pixels, so 3 dp is scaled by screen density; for example, a
            // density of 2.0 gives a radius of 6 px.
            indicator.setRadius(3 * density);

            // With one load done, profile_Images holds 3 URLs, so NUM_PAGES is 3.
            NUM_PAGES = profile_Images.size();

            currentPage = 0;
            // Post-increment: the pager moves to page 0, and then currentPage becomes 1.
            pager.setCurrentItem(currentPage++, true);

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Tracks the page the user swiped to; the other two callbacks do nothing.
                    currentPage = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            d.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Check Permission
    private boolean checkPermission(String strPermission){

        // Returns true only for PERMISSION_GRANTED; any other result, such as denied, gives false.
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), strPermission);
        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
            return false;
        }
    }


    /**
     * Back closes this screen directly, as the action bar's up arrow does.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Inflates the report and block actions into the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.members_profile_menu, menu);
        return true;
    }

    /**
     * Report and block each open a confirmation dialog; nothing is sent to the server until the
     * user confirms there.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_report:
                showReportPopup();
                break;
            case R.id.action_block:
                showBlockConfirmationPopop();
                break;
            // The up arrow, enabled in onCreate, closes the activity.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Asks for confirmation before blocking; only YES sends the request, and NO just dismisses.
     */
    private void showBlockConfirmationPopop() {
        try {
            // Create the AlertDialog object and return it
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("Block Profile");
            alertDialog.setMessage("Are you sure you want to block this profile ?");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the signed-in member's id as from_id and the viewed profile's id as
                    // to_id.
                    blockMember(StringDeclare.member_id,StringDeclare.sel_mem_id);
                    dialog.dismiss();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The report category last chosen in the spinner, read by the Report button; it starts empty
     * so that no choice can be caught.
     */
    String selectedReportCategory = "";
    /**
     * Builds the report dialog from dialog_report_profile with a category spinner and a
     * description box. Tapping outside does not close it.
     */
    private void showReportPopup() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_report_profile, null);
        builderSingle.setView(dialogView);

        // Index 0 is a prompt, not a category; the Report button rejects it by its exact text, so
        // the two strings must stay identical.
        final String[] reportCategories = {"-- Select Report Category --", "Fake Profile", "Nudity", "Suicide or Self-Injury", "Child Abuse", "Terrorism", "Spam", "Others"};
        Spinner spinnerReportCategory = dialogView.findViewById(R.id.spinnerReportCategory);
        ArrayAdapter<String> spinnerReportCategoryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, reportCategories);
        spinnerReportCategoryAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinnerReportCategory.setAdapter(spinnerReportCategoryAdapter);
        spinnerReportCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the chosen item's text, not its index, and that text is what is sent as
                // report_category.
                selectedReportCategory = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        builderSingle.setPositiveButton("Report", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText editText = dialogView.findViewById(R.id.report_description);
                // An empty, null or prompt selection shows a toast and sends nothing.
                if(selectedReportCategory==null || selectedReportCategory.equals("")  || selectedReportCategory.equals("-- Select Report Category --")){
                    Toast.makeText(Activity_Sel_Profile.this, "Please select report category", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reporter is the signed-in member and the target is the viewed profile; the
                // description is sent as typed, and it may be empty.
                reportMember(StringDeclare.member_id, StringDeclare.sel_mem_id, selectedReportCategory, editText.getText().toString());
                dialog.dismiss();
            }
        });

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builderSingle.create();
        alertDialog.setTitle("Report Profile");
        // Stops an outside tap from closing the dialog and discarding what was typed; only Report
        // or Cancel close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    // Report member profile
    @SuppressLint("StaticFieldLeak")
    public void reportMember(final String reporter_id, final String member_id, final String selectedReportCategory, final String desc){

        // Posts the report off the UI thread, showing progressBar while it runs. The four values
        // passed to execute become arg0[0] to arg0[3] in this order: reporter, member, category,
        // description.
        class Action_Request extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {

                super.onPostExecute(httpResponseMsg);
                progressBar.setVisibility(View.GONE);

                // Only the exact reply "Y" counts as success; a null reply or any other text shows
                // the failure toast, and "Y".equals avoids a null check.
                if("Y".equals(httpResponseMsg)){
                    Toast.makeText(getApplicationContext(), "Your complain has been registered with us.", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), "Oops! Your request could not be completed. Please try again.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected String doInBackground(String... arg0) {

                // These keys go into the shared hashMap next to any keys left there by earlier
                // requests.
                hashMap.put("reporter_id",arg0[0]);
                hashMap.put("member_id",arg0[1]);
                hashMap.put("report_category",arg0[2]);
                hashMap.put("description",arg0[3]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Report_member);

                return finalResult;

            }
        }

        Action_Request req = new Action_Request();
        req.execute(reporter_id,member_id,selectedReportCategory,desc);
    }

    // Block member profile
    @SuppressLint("StaticFieldLeak")
    public void blockMember(final String from_id, final String to_id){

        // Posts the block off the UI thread, with the same progress and "Y" success handling as
        // the report task; arg0[0] is the blocking member and arg0[1] is the blocked one.
        class Action_Request extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {

                super.onPostExecute(httpResponseMsg);
                progressBar.setVisibility(View.GONE);

                // Success is only the exact text "Y"; the screen stays open and keeps showing the
                // profile either way.
                if("Y".equals(httpResponseMsg)){
                    Toast.makeText(getApplicationContext(), "We have blocked this profile for you.", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), "Oops! Your request could not be completed. Please try again.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected String doInBackground(String... arg0) {

                hashMap.put("from_id",arg0[0]);
                hashMap.put("to_id",arg0[1]);
                // req_status is always sent as "1" from this screen.
                hashMap.put("req_status","1");

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Block_member);

                return finalResult;

            }
        }

        Action_Request req = new Action_Request();
        req.execute(from_id,to_id);


    }
}
