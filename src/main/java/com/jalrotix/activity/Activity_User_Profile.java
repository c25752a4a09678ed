/*
 * Shows the signed-in member's own profile and lets them change its main picture. onCreate binds
 * the views and click handlers, then Get_User_Details starts a background POST. Its reply is
 * parsed into the static member_model_new list, and Set_IN_Text copies mostly row 0 into the
 * views. Four Set_*_Progress methods then score how complete each section is by reading that text
 * back. A new picture comes from the gallery, the camera or a default drawable. Update_Profile
 * Base64-encodes it from the shared bitmap field and posts it. flag_resume and
 * StringDeclare.is_edit decide which onResume calls reload the details.
 */
package com.jalrotix.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.jalrotix.R;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.model.Member_List_Model;
import com.jalrotix.model.Member_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.watermark.androidwm.WatermarkBuilder;
import com.watermark.androidwm.bean.WatermarkImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the member id and gender from static fields of StringDeclare, not from its intent, so
 * those must be set before this screen opens.
 */
public class Activity_User_Profile extends AppCompatActivity {

    /**
     * Filled from row 0 in Set_IN_Text. The title uses the first and last name, and Update_Profile
     * sends all three joined.
     */
    private String F_name, M_name, L_Name;
    /**
     * Picture URLs from row 0. Member_Profile is loaded into the main image and downloaded by
     * GetImage. The other two go as extras to Activity_Add_Images and stay null until the first
     * successful fill.
     */
    String Member_Profile, Member_Profile1, Member_Profile2;
    /**
     * Public and static, so it holds the last reply's rows beyond one instance of this screen.
     * Get_User_Details clears it before each fetch so rows from two replies never mix.
     */
    public static List<Member_List_Model> member_model_new = new ArrayList<>();
    private ImageView imgEditProfile, imgProfile, imgProfile1, imgProfile2, imgEdit_Images, imgEdit_Basic, imgEdit_Contact, imgEdit_Expectations, imgEdit_Family;
    /**
     * The working picture. The gallery, camera and remove paths set it, Set_Watermark replaces it
     * and Update_Profile encodes it. GetImage also resets and overwrites it from a worker thread.
     */
    private Bitmap bitmap;
    /**
     * Request codes for runtime permission prompts, matched in onRequestPermissionsResult. They
     * belong to a different callback from REQUEST_CAMERA and SELECT_FILE, so the values cannot be
     * confused.
     */
    final int CAMERA = 1, GALLERY = 2;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 0 for the camera and
     * 4 for the gallery picker.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 4;
    /**
     * progressBar doubles as a busy flag: every picture and edit click handler acts only while it
     * is GONE, that is, while no request is running.
     */
    private ProgressBar progressBar, pb_Basic_Info, pb_Contact_Info, pb_Family_Info, pb_Expect_Info;
    /**
     * These views are also the data source for the completion scores. The Set_*_Progress methods
     * test their text for emptiness, not the model fields.
     */
    private TextView txtMemberName, txtRegId, txtBasic_Percent, txtPost_By, txtMother_Tongue, txtMarital_Status, txtChild_Count, txtCast, txtHeight, txtWeight, txtBody_Type, txtBlood_Group, txtComplexion,
            txtDiet, txtAge, txtPersonality, txtEducation, txtExtra_Education, txtOccupation, txtOccu_City, txtAnnual_Income, txtGender, txtSmoke, txtDrink, txtSpex, txtlens,
            txtDOB, txtEmail_Id, txtRes_Address, txtRes_City, txtAadhar_No, txtMobile_SMS, txtMobile_No, txtPhone_No, txtFamily_Percent, txtExpect_Percent, txtContact_Percent, txtParent_Name,
            txtNative_City, txtPar_Occupation, txtNo_Brother, txtMarried_Brother, txtNo_Sister, txtMarried_Sister, txtRelatives_Surname, txtFamily_Wealth, txtMama_Surname,
            txtIntercast_Relations, txtExpected_Income, txtMin_Height, txtMax_Height, txtExp_City, txtExp_max_Age, txtExp_Education, txtExp_Occupation;
    private TextView txtIs_Father, txtIs_Mother, txtIs_Intercast, txtIs_Divorcee;
    /**
     * Each RelativeLayout header toggles the matching LinearLayout body in onCreate.
     * layShowIntercaste is instead shown or hidden by the reply's any_intercast value.
     */
    private LinearLayout layBasicInfo1, layFamilyInfo1, layShowIntercaste, layContactInfo1, layExpectedInfo1, layExtraImagesShow;
    private RelativeLayout layBasicInfo, layContactInfo, layFamilyInfo, layExpectedInfo, layExtraImages;
    /**
     * When true, the next onResume is skipped once and the flag is cleared. It is set at the end
     * of onCreate and just before a picker or camera is launched.
     */
    private boolean flag_resume = false;
    /**
     * Running counts of empty views per section. They are fields and the progress methods only add
     * to them, so a second scoring without the reset in onResume would count every gap twice.
     */
    int basic_empty = 0, contact_empty = 0, family_empty = 0, expect_empty = 0;
    /**
     * httpParse and hashMap are shared by both request tasks. Each task puts its own keys into the
     * same map before posting.
     */
    HttpParse httpParse = new HttpParse();
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Last raw reply, written from the worker thread in doInBackground and handed on as the task
     * result.
     */
    private String finalResult;
    /**
     * Created while the activity is constructed on the main thread, so its posted runnables run
     * there and may touch views.
     */
    private Handler handler = new Handler();
    private AdView mAdView;

    /**
     * Built with this activity as context. Set_IN_Text passes the height, minimum height and
     * maximum height values through its get_Value_Fm_Flag before showing them.
     */
    SQLiteHelper sqLiteHelper = new SQLiteHelper(this, null, null, 1);
    /**
     * Carries the joined name and the Base64 picture from Update_Profile into the upload call.
     */
    private Member_Model member_update_model = new Member_Model();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);


        // The up arrow's tap arrives in onOptionsItemSelected, which closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAdView = findViewById(R.id.adView);
        AdRequest RECRequest = new AdRequest.Builder().build();

        // The ad view is made visible only once an ad has loaded. The closed and opened callbacks
        // do nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        mAdView.loadAd(RECRequest);

        sqLiteHelper.getWritableDatabase();
        sqLiteHelper.getReadableDatabase();
        // Get_User_Details is called at the end of onCreate, so the onResume that follows must not
        // start a second fetch. This flag makes it skip once.
        flag_resume = true;

        imgProfile = findViewById(R.id.imgProfile);
        imgProfile1 = findViewById(R.id.imgProfile1);
        imgProfile2 = findViewById(R.id.imgProfile2);
        imgEdit_Images = findViewById(R.id.imgEdit_Images);
        imgEditProfile = findViewById(R.id.imgEditProfile);
        imgEdit_Basic = findViewById(R.id.imgEdit_Basic);
        imgEdit_Contact = findViewById(R.id.imgEdit_Contact);
        imgEdit_Expectations = findViewById(R.id.imgEdit_Expectations);
        imgEdit_Family = findViewById(R.id.imgEdit_Family);
        progressBar = findViewById(R.id.progressBar);

        pb_Basic_Info = findViewById(R.id.pb_Basic_Info);
        txtBasic_Percent = findViewById(R.id.txtBasic_Percent);
        pb_Family_Info = findViewById(R.id.pb_Family_Info);
        txtFamily_Percent = findViewById(R.id.txtFamily_Percent);
        pb_Expect_Info = findViewById(R.id.pb_Expect_Info);
        txtExpect_Percent = findViewById(R.id.txtExpect_Percent);
        pb_Contact_Info = findViewById(R.id.pb_Contact_Info);
        txtContact_Percent = findViewById(R.id.txtContact_Percent);

        txtRegId = findViewById(R.id.txtRegId);
        txtMemberName = findViewById(R.id.txtMemberName);

        layBasicInfo = findViewById(R.id.layBasicInfo);
        layContactInfo = findViewById(R.id.layContactInfo);
        layFamilyInfo = findViewById(R.id.layFamilyInfo);
        layExpectedInfo = findViewById(R.id.layExpectedInfo);
        layExtraImages = findViewById(R.id.layExtraImages);
        layShowIntercaste = findViewById(R.id.layShowIntercaste);

        layBasicInfo1 = findViewById(R.id.layBasicInfo1);
        layFamilyInfo1 = findViewById(R.id.layFamilyInfo1);
        layExpectedInfo1 = findViewById(R.id.layExpectedInfo1);
        layContactInfo1 = findViewById(R.id.layContactInfo1);
        layExtraImagesShow = findViewById(R.id.layExtraImagesShow);

        txtPost_By = findViewById(R.id.txtPost_By);
        txtMother_Tongue = findViewById(R.id.txtMother_Tongue);
        txtMarital_Status = findViewById(R.id.txtMarital_Status);
        txtChild_Count = findViewById(R.id.txtChild_Count);
        txtCast = findViewById(R.id.txtCast);
        txtHeight = findViewById(R.id.txtHeight);
        txtWeight = findViewById(R.id.txtWeight);
        txtBody_Type = findViewById(R.id.txtBody_Type);
        txtBlood_Group = findViewById(R.id.txtBlood_Group);
        txtComplexion = findViewById(R.id.txtComplexion);
        txtDiet = findViewById(R.id.txtDiet);
        txtAge = findViewById(R.id.txtAge);
        txtPersonality = findViewById(R.id.txtPersonality);
        txtEducation = findViewById(R.id.txtEducation);
        txtExtra_Education = findViewById(R.id.txtExtra_Education);
        txtOccupation = findViewById(R.id.txtOccupation);
        txtOccu_City = findViewById(R.id.txtOccupation_City);
        txtAnnual_Income = findViewById(R.id.txtAnnual_Income);
        txtGender = findViewById(R.id.txtGender);
        txtSmoke = findViewById(R.id.txtSmoke);
        txtDrink = findViewById(R.id.txtDrink);
        txtSpex = findViewById(R.id.txtSpex);
        txtlens = findViewById(R.id.txtLens);
        txtDOB = findViewById(R.id.txtDOB);

        txtEmail_Id = findViewById(R.id.txtEmail_Id);
        txtRes_Address = findViewById(R.id.txtRes_Address);
        txtRes_City = findViewById(R.id.txtRes_City);
        txtAadhar_No = findViewById(R.id.txtAdhar_No);
        txtMobile_SMS = findViewById(R.id.txtMobile_SMS);
        txtMobile_No = findViewById(R.id.txtMobile_No);
        txtPhone_No = findViewById(R.id.txtPhone_No);

        txtParent_Name = findViewById(R.id.txtParent_Name);
        txtNative_City = findViewById(R.id.txtNative_City);
        txtPar_Occupation = findViewById(R.id.txtPar_Occupation);
        txtNo_Brother = findViewById(R.id.txtNo_Brother);
        txtMarried_Brother = findViewById(R.id.txtMarried_Brother);
        txtNo_Sister = findViewById(R.id.txtNo_Sister);
        txtMarried_Sister = findViewById(R.id.txtMarried_Sister);
        txtRelatives_Surname = findViewById(R.id.txtRelatives_Surname);
        txtFamily_Wealth = findViewById(R.id.txtFamily_Wealth);
        txtMama_Surname = findViewById(R.id.txtMama_Surname);
        txtIntercast_Relations = findViewById(R.id.txtIntercast_Relations);
        txtIs_Father = findViewById(R.id.txtIs_Father);
        txtIs_Mother = findViewById(R.id.txtIs_Mother);
        txtIs_Intercast = findViewById(R.id.txtAny_Intercast);

        txtExpected_Income = findViewById(R.id.txtExpected_Income);
        txtMin_Height = findViewById(R.id.txtMin_Height);
        txtMax_Height = findViewById(R.id.txtMax_Height);
        txtExp_max_Age = findViewById(R.id.txtExp_max_Age);
        txtExp_City = findViewById(R.id.txtExp_City);
        txtExp_Education = findViewById(R.id.txtExp_Education);
        txtExp_Occupation = findViewById(R.id.txtExp_Occupation);
        txtIs_Divorcee = findViewById(R.id.txtIs_Divorcee);

        // Opens the bottom dialog for gallery, camera or remove, only while no request is running.
        imgEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    Change_Profile();
                }

            }
        });

        // Both extra images and the images edit icon open the same screen with both extra picture
        // URLs. Before the first fill these extras are null.
        imgProfile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getApplicationContext(), Activity_Add_Images.class);
                    intent.putExtra("Member_Profile1", Member_Profile1);
                    intent.putExtra("Member_Profile2", Member_Profile2);
                    startActivity(intent);
                }
            }
        });

        imgProfile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getApplicationContext(), Activity_Add_Images.class);
                    intent.putExtra("Member_Profile1", Member_Profile1);
                    intent.putExtra("Member_Profile2", Member_Profile2);
                    startActivity(intent);
                }
            }
        });

        // Opens the main picture full size by its URL, not by the bitmap shown.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getApplicationContext(), Activity_Img_Full.class);
                    intent.putExtra("SELECTED_IMAGE_FULL", Member_Profile);
                    startActivity(intent);
                }
            }
        });


        // Header taps just flip their body between VISIBLE and GONE. Unlike the edit icons, they
        // are not blocked while a request runs.
        layBasicInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layBasicInfo1.getVisibility() == View.VISIBLE) {
                    layBasicInfo1.setVisibility(View.GONE);
                } else {
                    layBasicInfo1.setVisibility(View.VISIBLE);
                }
            }
        });

        layFamilyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layFamilyInfo1.getVisibility() == View.VISIBLE) {
                    layFamilyInfo1.setVisibility(View.GONE);
                } else {
                    layFamilyInfo1.setVisibility(View.VISIBLE);
                }
            }
        });

        layContactInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layContactInfo1.getVisibility() == View.VISIBLE) {
                    layContactInfo1.setVisibility(View.GONE);
                } else {
                    layContactInfo1.setVisibility(View.VISIBLE);
                }
            }
        });

        layExpectedInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layExpectedInfo1.getVisibility() == View.VISIBLE) {
                    layExpectedInfo1.setVisibility(View.GONE);
                } else {
                    layExpectedInfo1.setVisibility(View.VISIBLE);
                }
            }
        });


        layExtraImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layExtraImagesShow.getVisibility() == View.VISIBLE) {
                    layExtraImagesShow.setVisibility(View.GONE);
                } else {
                    layExtraImagesShow.setVisibility(View.VISIBLE);
                }
            }
        });


        // The edit screens get no extras. On return, onResume reloads the details only if
        // StringDeclare.is_edit was set to 1 in the meantime.
        imgEdit_Basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getApplicationContext(), Activity_Edit_Basic_Details.class);
                    startActivity(intent);
                }
            }
        });

        imgEdit_Contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getApplicationContext(), Activity_Edit_Contact_Details.class);
                    startActivity(intent);
                }
            }
        });

        imgEdit_Family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getApplicationContext(), Activity_Edit_Family_Details.class);
                    startActivity(intent);
                }
            }
        });

        imgEdit_Expectations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getApplicationContext(), Activity_Edit_Expect_Details.class);
                    startActivity(intent);
                }
            }
        });

        imgEdit_Images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    Intent intent = new Intent(getApplicationContext(), Activity_Add_Images.class);
                    intent.putExtra("Member_Profile1", Member_Profile1);
                    intent.putExtra("Member_Profile2", Member_Profile2);
                    startActivity(intent);
                }
            }
        });

        // First fetch. flag_resume, set above, keeps the immediate onResume from repeating it.
        Get_User_Details();
    }

    /**
     * Clears the list only when a fetch will start. Without a network the toast shows and the list
     * and views keep their earlier content.
     */
    private void Get_User_Details() {
        if (checkNetworkConnection()) {
            member_model_new.clear();
            GetUserDetails(StringDeclare.member_id);
        } else {
            Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps the fetch in a local AsyncTask so it can post member_id off the main thread and then
     * fill the views on it.
     */
    public void GetUserDetails(String member_id) {

        class GetUserDetails extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Showing the spinner also disables the picture and edit click handlers until
                // onPostExecute hides it.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Hidden before parsing, so a failed or empty reply still releases the click
                // handlers.
                progressBar.setVisibility(View.GONE);
                try {
                    List<Member_List_Model> JsonData = new ArrayList<>();
                    // A null or empty reply skips parsing, but Set_IN_Text still runs. Its get(0)
                    // on the cleared list throws inside its own try, so the views keep their old
                    // text and no scores are recomputed.
                    if (s != null && !s.isEmpty()) {

                        Gson gson = new Gson();
                        // Only the reply's length is logged: the reply holds the member's personal
                        // details.
                        Log.d("MAMA", "Response : " + s.length() + " chars");
                        // Gson expects a JSON array of member objects, one per row. A reply of
                        // another shape throws here, and the catch below then skips Set_IN_Text.
                        JsonData = Arrays.asList(gson.fromJson(s, Member_List_Model[].class));
                        member_model_new.addAll(JsonData);
                    }
                    Set_IN_Text();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Runs on a worker thread, with member_id arriving as params[0] from execute.
                hashMap.put("member_id", params[0]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Member_Details);
                return finalResult;
            }
        }

        GetUserDetails getUserDetails = new GetUserDetails();
        getUserDetails.execute(member_id);
    }

    /**
     * Most views take row 0; only the three expected lists read every row. The whole body sits in
     * one try, so any exception stops the fill at that point and skips image loading and scoring.
     * Views already set keep their new text.
     */
    private void Set_IN_Text() {
        try {

            F_name = member_model_new.get(0).getFname();
            M_name = member_model_new.get(0).getMname();
            L_Name = member_model_new.get(0).getLname();
            Member_Profile = member_model_new.get(0).getProfile_pic();
            Member_Profile1 = member_model_new.get(0).getProfile_pic1();
            Member_Profile2 = member_model_new.get(0).getProfile_pic2();
            // The shown height is the helper's lookup of the reply's height value, not the raw
            // value.
            String Height = sqLiteHelper.get_Value_Fm_Flag(member_model_new.get(0).getHeight());

            // TextView shows a null value as empty text, so a missing field later counts as empty
            // in the score.
            txtPost_By.setText(member_model_new.get(0).getProfile_for());
            txtGender.setText(member_model_new.get(0).getGender());
            txtSmoke.setText(member_model_new.get(0).getSmoke());
            txtDrink.setText(member_model_new.get(0).getDrink());
            txtSpex.setText(member_model_new.get(0).getSpectacles());
            txtlens.setText(member_model_new.get(0).getLens());
            txtDOB.setText(member_model_new.get(0).getDob());
            txtMother_Tongue.setText(member_model_new.get(0).getMothertongue_id());
            txtMarital_Status.setText(member_model_new.get(0).getMarital_status());
            txtChild_Count.setText(member_model_new.get(0).getChild_count());
            txtCast.setText(member_model_new.get(0).getCast_id());
            txtHeight.setText(Height);
            txtWeight.setText(member_model_new.get(0).getWeight());
            txtBody_Type.setText(member_model_new.get(0).getBodytype());
            txtBlood_Group.setText(member_model_new.get(0).getBlood_group());
            txtComplexion.setText(member_model_new.get(0).getComplextion());
            txtDiet.setText(member_model_new.get(0).getDiet());
            txtAge.setText(member_model_new.get(0).getAge());
            txtPersonality.setText(member_model_new.get(0).getPersonality());
            txtEducation.setText(member_model_new.get(0).getEducation());
            txtExtra_Education.setText(member_model_new.get(0).getExtra_education());
            txtOccupation.setText(member_model_new.get(0).getOccupation());
            txtOccu_City.setText(member_model_new.get(0).getOccupation_city());
            txtAnnual_Income.setText(member_model_new.get(0).getIncome());

            txtParent_Name.setText(member_model_new.get(0).getParent_fname());
            txtNative_City.setText(member_model_new.get(0).getNative_city());
            txtPar_Occupation.setText(member_model_new.get(0).getParent_occupation());
            txtNo_Brother.setText(member_model_new.get(0).getNo_of_brother());
            txtMarried_Brother.setText(member_model_new.get(0).getMarried_brother());
            txtNo_Sister.setText(member_model_new.get(0).getNo_of_sister());
            txtMarried_Sister.setText(member_model_new.get(0).getMarried_sister());
            txtRelatives_Surname.setText(member_model_new.get(0).getSurname_relative());
            txtFamily_Wealth.setText(member_model_new.get(0).getFamily_wealth());
            txtMama_Surname.setText(member_model_new.get(0).getMama_surname());
            txtIntercast_Relations.setText(member_model_new.get(0).getIntercast_relation());
            txtIs_Father.setText(member_model_new.get(0).getIs_father());
            txtIs_Mother.setText(member_model_new.get(0).getIs_mother());
            txtIs_Intercast.setText(member_model_new.get(0).getAny_intercast());
            // Only the exact text "Yes" shows the intercaste row. A null any_intercast throws here
            // and ends the fill.
            if(member_model_new.get(0).getAny_intercast().equals("Yes")){
                layShowIntercaste.setVisibility(View.VISIBLE);
            }else{
                layShowIntercaste.setVisibility(View.GONE);
            }
            // Only the expected occupation, education and city are gathered from every row of the
            // response. All other fields come from row 0. Rows whose value is "n" are skipped.
            String expect_Occupation = "";
            // Each kept row adds its value and a blank line. Example: rows "Doctor", "n",
            // "Engineer" give "Doctor\n\nEngineer\n\n". When every row is "n", the text stays
            // empty and counts as empty in Set_Expect_Progress.
            for (int i = 0; i < member_model_new.size(); i++) {
                if (!member_model_new.get(i).getExp_occupation().equals("n")) {
                    expect_Occupation = expect_Occupation + member_model_new.get(i).getExp_occupation() + "\n\n";
                }
            }

            String expect_Edu = "";
            for (int i = 0; i < member_model_new.size(); i++) {
                if (!member_model_new.get(i).getExp_edu_stream().equals("n")) {
                    expect_Edu = expect_Edu + member_model_new.get(i).getExp_edu_stream() + "\n\n";
                }
            }

            String expect_City = "";
            for (int i = 0; i < member_model_new.size(); i++) {
                if (!member_model_new.get(i).getExpect_city().equals("n")) {
                    expect_City = expect_City + member_model_new.get(i).getExpect_city() + "\n\n";
                }
            }
            // "0" shows No and "1" shows Yes. Any other value leaves the text empty, which
            // Set_Expect_Progress counts as one gap.
            String is_divorce = "";
            if (member_model_new.get(0).getExp_divorcee().equals("0")) {
                is_divorce = "No";
            } else if (member_model_new.get(0).getExp_divorcee().equals("1")) {
                is_divorce = "Yes";
            }

            // Both expected heights go through the same lookup as the member's own height.
            String expect_min_height = sqLiteHelper.get_Value_Fm_Flag(member_model_new.get(0).getExp_min_height());
            String expect_max_height = sqLiteHelper.get_Value_Fm_Flag(member_model_new.get(0).getExp_max_height());

            txtExpected_Income.setText(member_model_new.get(0).getExp_income());
            txtMin_Height.setText(expect_min_height);
            txtMax_Height.setText(expect_max_height);
            txtExp_max_Age.setText(member_model_new.get(0).getExp_max_age_diff());
            txtIs_Divorcee.setText(is_divorce);
            txtExp_City.setText(expect_City);
            txtExp_Education.setText(expect_Edu);
            txtExp_Occupation.setText(expect_Occupation);

            // The separator makes this text at least " , ", so the address never counts as empty
            // in Set_Contact_Progress, even when both parts are blank.
            txtRes_Address.setText(member_model_new.get(0).getRes_address() + " , " + member_model_new.get(0).getPr_loc());
            txtRes_City.setText(member_model_new.get(0).getResidence_city());
            txtAadhar_No.setText(member_model_new.get(0).getAdhar_no());
            txtMobile_SMS.setText(member_model_new.get(0).getMobile_sms());
            txtMobile_No.setText(member_model_new.get(0).getMobile_1());
            txtPhone_No.setText(member_model_new.get(0).getPhone_1());
            txtEmail_Id.setText(member_model_new.get(0).getEmail());
            // The middle name is left out of the title. A null part is printed as "null".
            txtMemberName.setText(F_name + " " + L_Name);
            txtRegId.setText("( " + member_model_new.get(0).getReg_id() + " )");

            // Starts a download of Member_Profile that writes the shared bitmap field from a
            // worker thread. Its onPostExecute is empty, so nothing shown here depends on it.
            new GetImage().execute();
            // Any gender other than exactly "Male" gets the female placeholder on this path.
            if (StringDeclare.Member_Gender.equals("Male")) {
                imgProfile.setImageResource(R.drawable.male);
                imgProfile2.setImageResource(R.drawable.male);
                imgProfile2.setImageResource(R.drawable.male);

                // NO_CACHE on both memory and network makes each load fetch a fresh copy, so a
                // picture replaced on the server shows up on reload. fit().centerInside() scales
                // it to the view while keeping all of it visible.
                Picasso.get().load(Member_Profile)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.male)
                        .error(R.drawable.male).fit()
                        .centerInside().into(imgProfile);

                Picasso.get().load(Member_Profile1)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.male)
                        .error(R.drawable.male).fit()
                        .centerInside().into(imgProfile1);

                Picasso.get().load(Member_Profile2)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.male)
                        .error(R.drawable.male).fit()
                        .centerInside().into(imgProfile2);
            } else {
                imgProfile.setImageResource(R.drawable.female);
                imgProfile2.setImageResource(R.drawable.female);
                imgProfile2.setImageResource(R.drawable.female);

                // Same three loads as the Male branch, with the female drawable as placeholder and
                // error image.
                Picasso.get().load(Member_Profile)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.female)
                        .error(R.drawable.female).fit()
                        .centerInside().into(imgProfile);

                Picasso.get().load(Member_Profile1)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.female)
                        .error(R.drawable.female).fit()
                        .centerInside().into(imgProfile1);

                Picasso.get().load(Member_Profile2)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.female)
                        .error(R.drawable.female).fit()
                        .centerInside().into(imgProfile2);

            }

            // Must run after every setText above, because each method scores the views' current
            // text. Their order among themselves does not matter.
            Set_Basic_Progress();
            Set_Family_Progress();
            Set_Expect_Progress();
            Set_Contact_Progress();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts blank views among the 24 basic ones into basic_empty. Example: 3 blanks give (21 /
     * 24.0) * 100 = 87.5, shown as 87%.
     */
    private void Set_Basic_Progress() {

        if (txtPost_By.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtGender.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtDOB.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtMother_Tongue.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtMarital_Status.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtChild_Count.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtCast.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtHeight.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtWeight.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtBody_Type.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtBlood_Group.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtComplexion.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtDiet.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtSmoke.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtDrink.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtSpex.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtlens.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtAge.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtPersonality.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtEducation.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtExtra_Education.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtOccupation.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtOccu_City.getText().toString().equals("")) {
            basic_empty++;
        }
        if (txtAnnual_Income.getText().toString().equals("")) {
            basic_empty++;
        }
        // 24 basic fields are checked above.
        final double percent_Basic = ((24 - basic_empty) / 24.0) * 100;

        // Already on the main thread, so post only queues the update. The final double is captured
        // by the runnable.
        handler.post(new Runnable() {
            @Override
            public void run() {

                pb_Basic_Info.setProgress((int) percent_Basic);
                txtBasic_Percent.setText(((int) percent_Basic) + "%");

                // The green tint marks a section whose fields are all filled.
                if (((int) percent_Basic) == 100) {
                    // Only a full 100 switches the bar's tint. Lower values leave the tint as it
                    // was.
                    pb_Basic_Info.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#07B075")));
                }
            }
        });


    }

    /**
     * Counts blanks among 13 family views. txtIntercast_Relations is not among them. Example: 1
     * blank gives (12 / 13.0) * 100 = 92.3, shown as 92%.
     */
    private void Set_Family_Progress() {
        if (txtIs_Father.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtIs_Mother.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtParent_Name.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtNative_City.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtPar_Occupation.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtNo_Brother.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtMarried_Brother.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtNo_Sister.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtMarried_Sister.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtRelatives_Surname.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtFamily_Wealth.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtMama_Surname.getText().toString().equals("")) {
            family_empty++;
        }
        if (txtIs_Intercast.getText().toString().equals("")) {
            family_empty++;
        }
        // 13 family fields are checked above.
        final double percent_Family = ((13 - family_empty) / 13.0) * 100;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Truncation, not rounding, turns the percentage into the bar value and label.
                pb_Family_Info.setProgress((int) percent_Family);
                txtFamily_Percent.setText(((int) percent_Family) + "%");
                if (((int) percent_Family) == 100) {
                    pb_Family_Info.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#07B075")));
                }
            }
        });

    }

    /**
     * Counts blanks among the 8 expectation views. The three joined lists count as filled if any
     * row kept a value. Example: 3 blanks give (5 / 8.0) * 100 = 62.5, shown as 62%.
     */
    private void Set_Expect_Progress() {
        if (txtExp_City.getText().toString().equals("")) {
            expect_empty++;
        }
        if (txtExp_Education.getText().toString().equals("")) {
            expect_empty++;
        }
        if (txtExp_Occupation.getText().toString().equals("")) {
            expect_empty++;
        }
        if (txtExpected_Income.getText().toString().equals("")) {
            expect_empty++;
        }
        if (txtExp_max_Age.getText().toString().equals("")) {
            expect_empty++;
        }
        if (txtMin_Height.getText().toString().equals("")) {
            expect_empty++;
        }
        if (txtMax_Height.getText().toString().equals("")) {
            expect_empty++;
        }
        if (txtIs_Divorcee.getText().toString().equals("")) {
            expect_empty++;
        }

        // 8 expectation fields are checked above.
        final double percent_Expect = ((8 - expect_empty) / 8.0) * 100;
        // Logs the blank count, filled count, fraction and percentage, in that order.
        Log.d("percent_Expect", expect_empty + "---" + (8 - expect_empty) + "---" + ((8 - expect_empty) / 8.0) + "---" + percent_Expect);

        handler.post(new Runnable() {
            @Override
            public void run() {
                pb_Expect_Info.setProgress((int) percent_Expect);
                txtExpect_Percent.setText(((int) percent_Expect) + "%");
                if (((int) percent_Expect) == 100) {
                    pb_Expect_Info.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#07B075")));
                }
            }
        });
    }

    /**
     * Counts blanks among 7 contact views. The address view never counts, because of its
     * separator. Example: 2 blanks give (5 / 7.0) * 100 = 71.4, shown as 71%.
     */
    private void Set_Contact_Progress() {
        if (txtEmail_Id.getText().toString().equals("")) {
            contact_empty++;
        }
        if (txtAadhar_No.getText().toString().equals("")) {
            contact_empty++;
        }
        if (txtRes_Address.getText().toString().equals("")) {
            contact_empty++;
        }
        if (txtRes_City.getText().toString().equals("")) {
            contact_empty++;
        }
        if (txtMobile_SMS.getText().toString().equals("")) {
            contact_empty++;
        }
        if (txtMobile_No.getText().toString().equals("")) {
            contact_empty++;
        }
        if (txtPhone_No.getText().toString().equals("")) {
            contact_empty++;
        }

        // 7 contact fields are checked above.
        final double percent_contact = ((7 - contact_empty) / 7.0) * 100;

        handler.post(new Runnable() {
            @Override
            public void run() {
                pb_Contact_Info.setProgress((int) percent_contact);
                txtContact_Percent.setText(((int) percent_contact) + "%");
                if (((int) percent_contact) == 100) {
                    pb_Contact_Info.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#07B075")));
                }
            }
        });
    }


    /**
     * getActiveNetworkInfo returns null when there is no default network. In that case, or when
     * the network is present but not connected, this returns false.
     */
    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Asks a picker for one image. The crop, size and output extras are only requests a picker may
     * read. The result comes back to onActivityResult under SELECT_FILE and is read from
     * data.getData(), not from the temp file.
     */
    private void galleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        galleryIntent.putExtra("crop", true);
        galleryIntent.putExtra("outputX", 1000);
        galleryIntent.putExtra("outputY", 1000);
        galleryIntent.putExtra("aspectX", 1);
        galleryIntent.putExtra("aspectY", 1);
        galleryIntent.putExtra("scale", true);
        galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        galleryIntent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(galleryIntent, SELECT_FILE);
    }

    /**
     * Wraps the temp file as a file URI for the picker's output extra.
     */
    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Uses one fixed file name at the root of external storage. createNewFile leaves an existing
     * file in place. An IOException is only printed and the File is still returned. Returns null
     * when storage is not mounted.
     */
    private File getTempFile() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File f = new File(Environment.getExternalStorageDirectory(),
                    "TEMP_PHOTO_FILE");
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return f;
        } else {
            return null;
        }
    }

    /**
     * No output URI is given, so the camera app returns only a small thumbnail in the "data"
     * extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent camera_Intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(camera_Intent, REQUEST_CAMERA);
    }


    /**
     * The bytes are compressed at quality 90 before the resize, so the file written holds the
     * unresized capture. The shown and uploaded bitmap is the resized one.
     */
    private void onCaptureImageResult(Intent data) {
        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        bitmap = getResizedBitmap(bitmap, 400);

        // Named by the current time in milliseconds at the root of external storage. A failed
        // write is only printed, and the picture is still shown and uploaded.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap must be in the view before Set_Watermark, which draws over the view's content
        // and returns that.
        imgProfile.setImageBitmap(bitmap);

        // ============ Add Watermark ==========
        bitmap = Set_Watermark();
        // ========== End Watermark ============
        Update_Profile();
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // Scales the picked image so its longer side is 400 pixels before it is shown.
                bitmap = getResizedBitmap(bitmap, 400);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imgProfile.setImageBitmap(bitmap);

        // ============ Add Watermark ==========
        bitmap = Set_Watermark();
        // ========== End Watermark ============
        Update_Profile();
    }

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which wraps lines every 76
     * characters. A null bitmap throws.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Cancelled or failed results are ignored. Only the two request codes started here lead
     * anywhere.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }


    /**
     * Every menu item, the up arrow included, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }


    /**
     * Encodes the bitmap field before checking the network, so the encoding runs even when the
     * upload is skipped.
     */
    private void Update_Profile() {
        // The three names are joined without spaces.
        member_update_model.setF_Name(F_name + M_name + L_Name);
        member_update_model.setUser_Profile(getStringImage(bitmap));

        if (checkNetworkConnection()) {
            Update_Member_Profile(StringDeclare.member_id, member_update_model.getUser_Profile(), member_update_model.getF_Name());
        } else {
            Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the picture and joined name in a local AsyncTask so the network call stays off the
     * main thread.
     */
    public void Update_Member_Profile(String member_id, String profile_pic, String member_name) {

        class Update_Member_Profile extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            /**
             * Only the reply "Y" is a saved picture; any other reply, null included, says to try again.
             */
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                if ("Y".equals(s)) {
                    Toast.makeText(getApplicationContext(), "Profile Updated", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Try again Later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // The three keys go into the same map the details fetch uses, in the order of the
                // execute arguments.
                hashMap.put("member_id", params[0]);
                hashMap.put("profile_pic", params[1]);
                hashMap.put("member_name", params[2]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Update_Member_Profile);
                return finalResult;
            }
        }

        Update_Member_Profile update_member_profile = new Update_Member_Profile();
        update_member_profile.execute(member_id, profile_pic, member_name);
    }

    /**
     * Finishes at once instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        // Three cases. The first resume after onCreate or a picker launch only clears flag_resume.
        // A return with StringDeclare.is_edit at 1 reloads. Any other resume does nothing.
        super.onResume();
        try {
            if (!flag_resume) {
                if (StringDeclare.is_edit == 1) {
                    // The four counters are fields that each Set_*_Progress pass only adds to, so
                    // they must be zeroed before a reload.
                    basic_empty = 0;
                    contact_empty = 0;
                    family_empty = 0;
                    expect_empty = 0;
                    // Cleared before the reload, so one edit triggers exactly one refetch.
                    StringDeclare.is_edit = 0;
                    Get_User_Details();
                }
            } else {
                flag_resume = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== Runtime Permission ===========================
    private boolean checkPermission(String permission) {
        // True only when the permission is currently granted.
        int result = ContextCompat.checkSelfPermission(this, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA:
                if (grantResults.length > 0) {
                    int permissionResult = grantResults[0];
                }
                break;
            case GALLERY:
                if (grantResults.length > 0) {
                    int permissionResult = grantResults[0];
                }
                break;
        }
    }

    // ==================== End Runtime Permission ===========================

    public Bitmap getResizedBitmap(Bitmap bm, int reqWidth) {

        // The longer side becomes reqWidth and the other side keeps the ratio.
        float aspectRatio = bm.getWidth() / (float) bm.getHeight();
        // Example: an 800x600 image has ratio 1.333, giving 400x300. A 600x800 image has ratio
        // 0.75, giving 300x400. A square falls to the else branch and becomes 400x400. Smaller
        // images are scaled up the same way.
        int width = reqWidth;
        int height = reqWidth;
        if (aspectRatio > 1) {
            height = (int) (width / aspectRatio);
        } else {
            width = (int) (height * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * Takes the picture now in imgProfile, tiles the watermark drawable over it at alpha 80,
     * turned 15 degrees with size 0.2, and puts the result back into imgProfile.
     */
    private Bitmap Set_Watermark() {
        // Watermark image from the drawable resources, tiled over the profile image
        Bitmap watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);

        WatermarkImage watermarkImage = new WatermarkImage(watermarkBitmap)
                .setImageAlpha(80)
                .setPositionX(0.2)
                .setPositionY(0.2)
                .setRotation(15)
                .setSize(0.2);

        WatermarkBuilder
                .create(this, imgProfile)
                .loadWatermarkImage(watermarkImage)
                .setTileMode(true)
                .getWatermark()
                .setToImageView(imgProfile);

        // Reads back the picture the builder just set, so it works only while the view holds a
        // BitmapDrawable.
        return ((BitmapDrawable) imgProfile.getDrawable()).getBitmap();
    }

    /**
     * Shows a full-width dialog at the bottom of the screen. Each option dismisses it once its
     * action starts.
     */
    public void Change_Profile() {
        final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.dialog_select_option);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        LinearLayout gallery = dialog.findViewById(R.id.layGallery);
        LinearLayout camera = dialog.findViewById(R.id.layCamera);
        LinearLayout remove = dialog.findViewById(R.id.layRemove);

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the permission granted, the picker opens and flag_resume stops the return
                // from reloading the details. Otherwise the system prompt is shown and the dialog
                // stays open.
                if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    flag_resume = true;
                    galleryIntent();
                    dialog.dismiss();
                } else {
                    ActivityCompat.requestPermissions(Activity_User_Profile.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY);
                }
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the gallery option, gated on the camera permission.
                if (checkPermission(Manifest.permission.CAMERA)) {
                    flag_resume = true;
                    cameraIntent();
                    dialog.dismiss();
                } else {
                    ActivityCompat.requestPermissions(Activity_User_Profile.this, new String[]{Manifest.permission.CAMERA}, CAMERA);
                }
            }
        });

        // Uploads a default picture chosen by gender: Male, Female, or the app icon for any other
        // value. This path adds no watermark, and the dialog closes whether or not the upload
        // started.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (checkNetworkConnection()) {
                        if (StringDeclare.Member_Gender.equals("Male")) {
                            bitmap = null;
                            Drawable drawable = getResources().getDrawable(R.drawable.male);
                            // The cast needs a bitmap resource. Any exception lands in the catch
                            // below, which skips the upload.
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                        } else if (StringDeclare.Member_Gender.equals("Female")) {
                            bitmap = null;
                            Drawable drawable = getResources().getDrawable(R.drawable.female);
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                        } else {
                            bitmap = null;
                            Drawable drawable = getResources().getDrawable(R.drawable.app_icon);
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                        }
                        imgProfile.setImageBitmap(bitmap);
                        Update_Profile();
                    } else {
                        Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Downloads Member_Profile and scales its longer side to 200 pixels. The result lives only in
     * the shared bitmap field, because onPostExecute is empty.
     */
    private class GetImage extends AsyncTask<String, Void, Bitmap> {

        public GetImage() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Bitmap doInBackground(String... args) {
            try {
                // The field is nulled first, so during and after a failed download it holds no
                // picture.
                bitmap = null;
                // A null or malformed URL throws here, and the catch makes the task return null.
                HttpURLConnection connection = (HttpURLConnection) new URL(Member_Profile).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                // A failed decode leaves bitmap null, and the resize then throws. The catch
                // returns null, and the field bitmap stays null.
                bitmap = getResizedBitmap(bitmap, 200);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {

        }
    }
}
