/*
 * Shows a payment screen that loads the payee account and amount from a server, starts a UPI
 * payment through EasyUpiPayment, and on success uploads a locally drafted member registration to
 * the server. onCreate binds the views, schedules a switch to the production environment, and
 * starts an AsyncTask that fills the payee fields, which pay() later reads back from those same
 * views. The payment result arrives either through the PaymentStatusListener callbacks or through
 * onResume, which reads the static StringDeclare.TR_RESULT once a payment attempt has cleared
 * flag_resume. Save_Data_To_Server reads five draft tables and three selection lists by
 * StringDeclare.Local_Reg_id and posts one registration per basic-details row; a "Y" reply shows
 * the success state and empties the draft tables.
 */
package com.jalrotix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrotix.R;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.model.Get_Flag_Data_Model;
import com.jalrotix.model.Member_Model;
import com.jalrotix.model.Payment_Account_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.exception.AppNotFoundException;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements PaymentStatusListener so that pay() can register this activity to receive the
 * completed or cancelled callbacks for the UPI transaction.
 */
public class Activity_Confirm_Payment extends BaseActivity implements PaymentStatusListener
{

    public static final String TAG = "Activity_Confirm_Payment : ";

    /**
     * btnLogin serves as both the "Login Now" and the "Try Again" button: its current label, set
     * by the result handlers, decides what its click does.
     */
    private Button btnLogin, payNowButton;
    /**
     * txtPayAmt holds the amount from the server, which pay() parses and Register_User sends as
     * pay_amount; txtPayamount is the status headline that the result handlers rewrite.
     */
    private TextView txtTermsUri, txtTrId, txtDate, txt_Account_name, txtUpi_Id, txtPay_Person, txtTrans_Ref_Id, txtDescription, txt_Note, txtPayAmt, txtPayamount;
    private ImageView imgImage;
    /**
     * Both background requests share httpParse, finalResult and hashMap. Entries stay in hashMap
     * from one request to the next, so keys put by the account-details request are still present
     * when a registration is posted.
     */
    HttpParse httpParse = new HttpParse();
    String finalResult;
    HashMap<String, String> hashMap = new HashMap<>();

    /**
     * Filled from the launching intent and passed on again when "Try Again" restarts the screen;
     * userName also becomes the payment description. Save_Data_To_Server overwrites userMobile and
     * userEmail with the draft contact row.
     */
    private String userName, userEmail, userMobile;
    private AppPreference mAppPreference;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    private RadioGroup radioAppChoice;
    private ProgressBar progressBar;
    private CheckBox checkTerms;
    private RelativeLayout layTandC;
    private RadioButton app_bhim_upi, app_google_pay, app_PayU, app_phonepe, app_paytm;

    /**
     * onCreate sets this to true and the pay button sets it to false; onResume acts only while it
     * is false. No code in this class sets it back to true, so each resume after the first attempt
     * re-reads StringDeclare.TR_RESULT.
     */
    private boolean flag_resume = false;
    private boolean isDisableExitConfirmation = false;

    /**
     * Cleared before each fetch and filled from the server's JSON array; only element 0 is ever
     * shown on screen.
     */
    private List<Payment_Account_Model> payment_account_models = new ArrayList<Payment_Account_Model>();

    /**
     * Raw city rows read from SQLite; the two lists below hold the same rows without duplicate
     * flags, index-aligned so that Selected_City.get(i) is the value for Selected_City_id.get(i).
     */
    private ArrayList<Get_Flag_Data_Model> City_Model;
    private ArrayList<String> Selected_City;
    private ArrayList<String> Selected_City_id;

    /**
     * Same pattern as the city lists, for education rows.
     */
    private ArrayList<Get_Flag_Data_Model> Education_Model;
    private ArrayList<String> Selected_Edu_Area;
    private ArrayList<String> Selected_Edu_Area_Id;

    /**
     * Same pattern as the city lists, for occupation rows.
     */
    private ArrayList<Get_Flag_Data_Model> Occupation_Model;
    private ArrayList<String> Selected_Occupation;
    private ArrayList<String> Selected_Occupation_Id;

    /**
     * Draft profile sections read in Save_Data_To_Server and indexed in parallel by one row index,
     * so each of the other four must have at least as many rows as databasic; a shorter list
     * throws an index exception, which the method's catch turns into the failure toast.
     */
    private ArrayList<Member_Model> databasic, datacontact, datahealth, datafamily, dataexpect;
    private EasyUpiPayment mEasyUpiPayment;
    /**
     * transaction_id is set by pay() to a millisecond count and is later sent to the server and
     * shown as the TR-ID; pay_mode is the label of the checked payment-app radio button.
     */
    private String transaction_id, pay_mode;
    private String date;

    /**
     * Opened in onCreate by SQLiteDataBaseBuild; DeletePreviousData needs it after a successful
     * registration.
     */
    SQLiteDatabase sqLiteDatabase;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_confirm_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Set before any resume can happen, so the onResume that follows creation leaves the
        // screen unchanged.
        flag_resume = true;
        // Opens the database handle before any result callback can call DeletePreviousData.
        SQLiteDataBaseBuild();
        Intent intent = getIntent();
        userEmail = intent.getStringExtra("USER_EMAIL");
        userMobile = intent.getStringExtra("USER_PHONE");
        userName = intent.getStringExtra("USER_NAME");
        mAppPreference = new AppPreference();
        settings = getSharedPreferences("settings", 0);
        AppPreference.selectedTheme = -1;

        selectProdEnv();


        txtPayAmt = (TextView) findViewById(R.id.txtPayAmt);
        txtPayamount = (TextView) findViewById(R.id.txtPayamount);
        txtTrId = (TextView) findViewById(R.id.txtTrId);
        txtTermsUri = (TextView) findViewById(R.id.txtTermsUri);
        txtDate = (TextView) findViewById(R.id.txtDate);
        checkTerms = (CheckBox) findViewById(R.id.checkTerms);
        layTandC = (RelativeLayout) findViewById(R.id.layTandC);

        imgImage = (ImageView) findViewById(R.id.imgImage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        radioAppChoice = (RadioGroup) findViewById(R.id.radioAppChoice);

        txtUpi_Id = (TextView) findViewById(R.id.txtUpi_Id);
        txtTrans_Ref_Id = (TextView) findViewById(R.id.txtTrans_Ref_Id);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtPay_Person = (TextView) findViewById(R.id.txtPay_Person);
        txt_Account_name = (TextView) findViewById(R.id.txt_Account_name);
        txt_Note = (TextView) findViewById(R.id.txt_Note);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        payNowButton = (Button) findViewById(R.id.pay_now_button);

        // These lists are created once per activity instance. Save_Data_To_Server adds only ids
        // not already present, so a second save in the same instance adds no duplicates to the
        // Selected lists.
        try {
            City_Model = new ArrayList<>();
            Selected_City = new ArrayList<>();
            Selected_City_id = new ArrayList<>();

            Education_Model = new ArrayList<>();
            Selected_Edu_Area = new ArrayList<>();
            Selected_Edu_Area_Id = new ArrayList<>();

            Occupation_Model = new ArrayList<>();
            Selected_Occupation = new ArrayList<>();
            Selected_Occupation_Id = new ArrayList<>();


            databasic = new ArrayList<>();
            datacontact = new ArrayList<>();
            datahealth = new ArrayList<>();
            datafamily = new ArrayList<>();
            dataexpect = new ArrayList<>();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These labels must match exactly the texts set in onResume, the transaction
                // callbacks and Register_User's success branch.
                if (btnLogin.getText().equals("Login Now")) {
                    finish();
                } else if (btnLogin.getText().equals("Try Again")) {
                    // Starts a fresh instance with the same extras, so flag_resume, the lists and
                    // the payment details all start over; finish() then removes this failed
                    // instance.
                    Intent intent = new Intent(getApplicationContext(), Activity_Confirm_Payment.class);
                    intent.putExtra("USER_EMAIL", userEmail);
                    intent.putExtra("USER_PHONE", userMobile);
                    intent.putExtra("USER_NAME", userName);
                    startActivity(intent);
                    finish();
                }

            }
        });


        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The terms checkbox gates every payment attempt; the network check comes second.
                if (checkTerms.isChecked()) {

                    if (checkNetworkConnection()) {
                        // A payment attempt: the resume that follows it shows its result
                        flag_resume = false;
                        // The checked button's label decides the route and is stored as pay_mode;
                        // this relies on one button in radioAppChoice being checked.
                        RadioButton radioButton = findViewById(radioAppChoice.getCheckedRadioButtonId());
                        pay_mode = "" + radioButton.getText();
                        // Only this exact label takes the other route; every other choice goes
                        // through the UPI intent in pay().
                        if (radioButton.getText().equals("PayU Money")) {
                            launchPayUMoneyFlow();
                        } else {
                            // The reference id is "TID" followed by the current millisecond count.
                            // It is written to the view because pay() reads it back from
                            // txtTrans_Ref_Id.
                            String myTransactionId = "TID" + System.currentTimeMillis();
                            txtTrans_Ref_Id.setText(myTransactionId);
                            // pay() reads the payee, amount and description back from the views,
                            // so it depends on Set_Data_Feilds having filled them from the server
                            // response.
                            pay();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please accept terms and conditions.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the terms page in an external viewer with ACTION_VIEW; returning from it triggers
        // onResume, which changes nothing unless a payment attempt has already cleared
        // flag_resume.
        txtTermsUri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("https://www.matrimony-app.example/Terms_and_Conditions.html");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);

            }
        });


        settings = getSharedPreferences("settings", 0);
        // The stored flag is written by a previous selectProdEnv run; reading it here switches to
        // production at once, so the check at the end of onCreate does not have to wait for the
        // delayed switch.
        Boolean isProdEnv = settings.getBoolean("is_prod_env", false);
        if (isProdEnv) {
            ((BaseApplication) getApplication()).setAppEnvironment(AppEnvironment.PRODUCTION);
        }

        Get_Payment_Details();
        // If the environment is not yet PRODUCTION here, the sandbox toast appears once; the
        // delayed selectProdEnv run then calls this again after switching.
        setupCitrusConfigs();


    }

    /**
     * Clears the account list before fetching so the new rows do not follow stale ones. When
     * offline it only shows a toast, and the payee fields stay empty.
     */
    private void Get_Payment_Details() {
        try {
            if (checkNetworkConnection()) {

                payment_account_models.clear();
                // The fixed status value is the only field this request adds to the shared
                // hashMap.
                String Status = "1";
                Get_Payment_Data(Status);

            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * A local AsyncTask shows the spinner, posts the status in the background, then parses the
     * reply on the UI thread and fills the payee views.
     */
    public void Get_Payment_Data(String Status) {

        class Get_Profile extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String string1) {
                super.onPostExecute(string1);
                progressBar.setVisibility(View.GONE);
                try {
                    List<Payment_Account_Model> parsed_data = new ArrayList<>();

                    // A null or empty reply only hides the spinner; the list and the payee views
                    // stay as they were.
                    if (string1 != null && !string1.isEmpty()) {
                        Gson g = new Gson();
                        // Gson's toJson of a String logs the reply as a quoted JSON string literal
                        // with escapes, not as the parsed object.
                        Log.d("MAMA", "Response : " + g.toJson(string1));

                        // The reply must be a top-level JSON array. A JSON object or malformed
                        // text throws, and the catch below only prints it. An empty array "[]"
                        // yields no rows, and Set_Data_Feilds then fails on get(0) inside its own
                        // try.
                        Payment_Account_Model[] arrayClass = g.fromJson(string1, Payment_Account_Model[].class);
                        // Arrays.asList gives a fixed-size view; addAll copies its elements into
                        // the mutable field list that the screen keeps.
                        parsed_data = Arrays.asList(arrayClass);
                        payment_account_models.addAll(parsed_data);

                        Set_Data_Feilds(payment_account_models);
                    }

                } catch (Exception e) {
                    // onPostExecute already runs on the UI thread, so this Runnable runs straight
                    // away; it only prints the stack trace.
                    final Exception ex = e;
                    Activity_Confirm_Payment.this.runOnUiThread(new Runnable() {
                        public void run() {

                            ex.printStackTrace();

                        }
                    });
                }


            }

            @Override
            protected String doInBackground(String... params) {
                // params[0] is the Status passed to execute(); the reply is kept in the shared
                // finalResult and handed to onPostExecute.
                hashMap.put("status", params[0]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Payment_Account_Details);

                return finalResult;
            }
        }

        Get_Profile getProfile = new Get_Profile();
        getProfile.execute(Status);
    }


    /**
     * Shows only the first account row. The description is the user's name from the intent rather
     * than server data, and pay() later sends that text as the UPI description. An empty list
     * throws on get(0), which is printed and leaves the views unchanged.
     */
    public void Set_Data_Feilds(List<Payment_Account_Model> parsed_data) {
        try {
            txt_Account_name.setText(parsed_data.get(0).getAccount_name());
            txtPayAmt.setText(parsed_data.get(0).getTrans_amt());
            txtUpi_Id.setText(parsed_data.get(0).getUpi_id());
            txtPay_Person.setText(parsed_data.get(0).getPerson_name());
            txtDescription.setText(userName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the SHA-512 digest of str's bytes, in the platform default charset, as lowercase
     * hex. Each byte is masked with 0xFF so that negative bytes do not sign-extend: byte -1
     * becomes 255 and then "ff". A single hex digit gets a leading "0", so 0x0A becomes "0a" and
     * the result is 128 characters. If SHA-512 is unavailable, the empty catch lets it return the
     * builder as it stands, which is empty.
     */
    public static String hashCal(String str) {
        byte[] hashseq = str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException nsae) {
        }
        return hexString.toString();
    }

    private void selectProdEnv() {

        // A Handler on the main looper runs the switch after the 300 ms delay, once onCreate has
        // finished.
        Handler handler = new Handler(this.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseApplication) getApplication()).setAppEnvironment(AppEnvironment.PRODUCTION);
                editor = settings.edit();
                editor.putBoolean("is_prod_env", true);
                editor.apply();
                // Runs the environment check again now that the application is set to PRODUCTION,
                // so no sandbox toast follows the switch.
                setupCitrusConfigs();
            }
        }, 300);
    }


    /**
     * Shows a toast only when the application environment is anything but PRODUCTION; it changes
     * no configuration itself.
     */
    private void setupCitrusConfigs() {

        AppEnvironment env = ((BaseApplication) getApplication()).getAppEnvironment();
        if (env != AppEnvironment.PRODUCTION){
            Toast.makeText(getApplicationContext(), "Environment Set to SandBox", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Only logs the codes; payment results reach this screen through the listener set in pay() and
     * through onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);
    }


    /**
     * Replaces the default back action with a confirmation dialog and never calls super, so the
     * activity closes only through "Yes". The toolbar's Up item also routes here.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        // A window feature must be requested before setContentView, which is why this call comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // With cancel and outside-touch dismissal off, the two text buttons are the only way to
        // close the dialog.
        dialog.setCancelable(false);

        TextView txtYes = (TextView) dialog.findViewById(R.id.txtYes);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txtNo);

        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clears the static id that Save_Data_To_Server uses to look up the draft rows
                // before the screen closes.
                StringDeclare.Local_Reg_id = "";
                Activity_Confirm_Payment.this.finish();
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes before a payment attempt (right after onCreate, or back from the terms link or
            // another app) change nothing; later ones follow a payment attempt.
            if (!flag_resume) {
                // equalsIgnoreCase accepts "s" or "S"; any other value, including null, falls
                // through to the failure state. This is a second route to Save_Data_To_Server
                // alongside onTransactionCompleted, and which one runs depends on how the result
                // is delivered.
                if ("S".equalsIgnoreCase(StringDeclare.TR_RESULT)) {
                    Save_Data_To_Server();
                } else {
                    // The same failure layout as the cancelled and failed callbacks: the status
                    // text, the error image and the switch from the pay button to "Try Again".
                    txtPayamount.setText("Payment Failed");
                    txtPayamount.setTextColor(Color.parseColor("#EB151D"));
                    imgImage.setImageResource(R.drawable.failed);
                    payNowButton.setVisibility(View.GONE);
                    btnLogin.setVisibility(View.VISIBLE);
                    btnLogin.setText("Try Again");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void Save_Data_To_Server() {

        try {


            final SQLiteHelper sqLiteHelper = new SQLiteHelper(this.getApplicationContext(), null, null, 1);

            sqLiteHelper.getWritableDatabase();
            sqLiteHelper.getReadableDatabase();

            // Every lookup uses the static StringDeclare.Local_Reg_id. The five section lists are
            // then matched row by row through the same index i.
            databasic = sqLiteHelper.Get_Exists_Data_By_Id_Basic(StringDeclare.Local_Reg_id);
            datacontact = sqLiteHelper.Get_Exists_Data_By_Id_Contact(StringDeclare.Local_Reg_id);
            datahealth = sqLiteHelper.Get_Exists_Data_By_Id_Health(StringDeclare.Local_Reg_id);
            datafamily = sqLiteHelper.Get_Exists_Data_By_Id_Family(StringDeclare.Local_Reg_id);
            dataexpect = sqLiteHelper.Get_Exists_Data_By_Id_Expect(StringDeclare.Local_Reg_id);

            // Chosen cities, education areas and occupations for the partner expectation; the
            // loops below keep the first row for each flag.
            City_Model = sqLiteHelper.Get_Exists_City_By_Id_Expect(StringDeclare.Local_Reg_id);
            Education_Model = sqLiteHelper.Get_Exists_Education_By_Id_Expect(StringDeclare.Local_Reg_id);
            Occupation_Model = sqLiteHelper.Get_Exists_Occupation_By_Id_Expect(StringDeclare.Local_Reg_id);

            // A worked example: city flags "5", "7", "5" with values A, B, A give the ids [5, 7]
            // and the names [A, B]. The id list's toString, "[5, 7]", is what gets sent as
            // expect_city.
            for (int i = 0; i < City_Model.size(); ++i) {
                if (!Selected_City_id.contains(City_Model.get(i).getFlag())) {
                    Selected_City_id.add(City_Model.get(i).getFlag());
                    Selected_City.add(City_Model.get(i).getValue());
                }
            }

            for (int i = 0; i < Education_Model.size(); ++i) {

                if (!Selected_Edu_Area_Id.contains(Education_Model.get(i).getFlag())) {
                    Log.d("OCCU", "" + Education_Model.get(i).getFlag());
                    Selected_Edu_Area_Id.add(Education_Model.get(i).getFlag());
                    Selected_Edu_Area.add(Education_Model.get(i).getValue());
                }
            }

            for (int i = 0; i < Occupation_Model.size(); ++i) {
                if (!Selected_Occupation_Id.contains(Occupation_Model.get(i).getFlag())) {
                    Log.d("OCCUPATION", "" + Occupation_Model.get(i).getFlag());
                    Selected_Occupation_Id.add(Occupation_Model.get(i).getFlag());
                    Selected_Occupation.add(Occupation_Model.get(i).getValue());
                }
            }


            // One registration request per basic-details row, each built from the same index in
            // every section list.
            for (int i = 0; i < databasic.size(); i++) {

                // Non-numeric date parts make parseInt throw. That jumps to the catch, so this row
                // and every later row are skipped with the failure toast.
                Integer years = Get_Age_From_DOB(databasic.get(i).getYy(), databasic.get(i).getMm(), databasic.get(i).getDd());

                // Logs the values in nearly the same order as the upload, with the date joined by
                // slashes and the list objects printed directly.
                Log.d("Data_Saving_Server",
                        sqLiteHelper.get_Flag_Fm_Value(databasic.get(i).getProfile_for()) + "\n" +
                                databasic.get(i).getL_Name() + "\n" +
                                databasic.get(i).getF_Name() + "\n" +
                                databasic.get(i).getM_Name() + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(databasic.get(i).getGender()) + "\n" +
                                databasic.get(i).getYy() + "/" + databasic.get(i).getMm() + "/" + databasic.get(i).getDd() + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(databasic.get(i).getMother_Tongue()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(databasic.get(i).getMarital_Status()) + "\n" +
                                databasic.get(i).getChild_count() + "\n" +
                                "1" + "\n" +
                                databasic.get(i).getEducation_Id() + "\n" +
                                databasic.get(i).getExtra_education() + "\n" +
                                databasic.get(i).getOccupation_Id() + "\n" +
                                databasic.get(i).getOccu_City_Id() + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(databasic.get(i).getAnnual_Income()) + "\n" +


                                datacontact.get(i).getEmail_Id() + "\n" +
                                datacontact.get(i).getRes_Address() + "\n" +
                                datacontact.get(i).getRes_Area() + "\n" +
                                datacontact.get(i).getRes_City_Id() + "\n" +
                                datacontact.get(i).getAadhar_No() + "\n" +
                                databasic.get(i).getMobile_Sms() + "\n" +
                                datacontact.get(i).getMobile_No() + "\n" +
                                datacontact.get(i).getPhone_No() + "\n" +


                                sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getBody_Type()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getHeight()) + "\n" +
                                datahealth.get(i).getWeight() + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getBlood_Group()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getComplextion()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getDiet()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getSmoke()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getDrink()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getSpex()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getLens()) + "\n" +
                                years + "\n" +
                                datahealth.get(i).getPersonality() + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getId_Disable()) + "\n" +
                                datahealth.get(i).getSpecify_Disable() + "\n" +

                                sqLiteHelper.get_Flag_Fm_Value(datafamily.get(i).getIs_father()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datafamily.get(i).getIs_mother()) + "\n" +
                                datafamily.get(i).getParent_name() + "\n" +
                                datafamily.get(i).getNative_city_id() + "\n" +
                                datafamily.get(i).getParent_occupation_id() + "\n" +
                                datafamily.get(i).getNo_brother() + "\n" +
                                datafamily.get(i).getMarried_brother() + "\n" +
                                datafamily.get(i).getNo_sister() + "\n" +
                                datafamily.get(i).getMarried_sister() + "\n" +
                                datafamily.get(i).getRelative_surname() + "\n" +
                                datafamily.get(i).getFamily_wealth() + "\n" +
                                datafamily.get(i).getMama_surname() + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(datafamily.get(i).getAny_intercast()) + "\n" +
                                datafamily.get(i).getIntercast_relation() + "\n" +

                                Selected_City_id + "\n" +
                                Selected_Edu_Area_Id + "\n" +
                                Selected_Occupation_Id + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(dataexpect.get(i).getExp_income()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(dataexpect.get(i).getExp_min_height()) + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(dataexpect.get(i).getExp_max_height()) + "\n" +
                                dataexpect.get(i).getMax_age_diff() + "\n" +
                                sqLiteHelper.get_Flag_Fm_Value(dataexpect.get(i).getIs_Divorcee()) + "\n" +
                                StringDeclare.Local_Reg_id + "\n" +
                                transaction_id + "\n" +
                                databasic.size() + "\n");

                // Overwrites the intent values with the last row's contact details; "Try Again"
                // forwards these to the new instance.
                userMobile = datacontact.get(i).getMobile_No();
                userEmail = datacontact.get(i).getEmail_Id();

                // The 62 arguments are positional, and their order must match the params indices
                // in doInBackground. The literal "1" is cast_id at index 9, and the date is joined
                // with hyphens exactly as stored, with no padding added. transaction_id and
                // pay_mode are the fields set by the pay flow, and the amount is the text of
                // txtPayAmt.
                Register_User(

                        sqLiteHelper.get_Flag_Fm_Value(databasic.get(i).getProfile_for()),
                        databasic.get(i).getL_Name(),
                        databasic.get(i).getF_Name(),
                        databasic.get(i).getM_Name(),
                        sqLiteHelper.get_Flag_Fm_Value(databasic.get(i).getGender()),
                        databasic.get(i).getYy() + "-" + databasic.get(i).getMm() + "-" + databasic.get(i).getDd(),
                        sqLiteHelper.get_Flag_Fm_Value(databasic.get(i).getMother_Tongue()),
                        sqLiteHelper.get_Flag_Fm_Value(databasic.get(i).getMarital_Status()),
                        databasic.get(i).getChild_count(), "1",
                        databasic.get(i).getEducation_Id(),
                        databasic.get(i).getExtra_education(),
                        databasic.get(i).getOccupation_Id(),
                        databasic.get(i).getOccu_City_Id(),
                        sqLiteHelper.get_Flag_Fm_Value(databasic.get(i).getAnnual_Income()),


                        datacontact.get(i).getEmail_Id(),
                        datacontact.get(i).getRes_Address(),
                        datacontact.get(i).getRes_Area(),
                        datacontact.get(i).getRes_City_Id(),
                        datacontact.get(i).getAadhar_No(),
                        databasic.get(i).getMobile_Sms(),
                        datacontact.get(i).getMobile_No(),
                        datacontact.get(i).getPhone_No(),


                        sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getBody_Type()),
                        sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getHeight()),
                        datahealth.get(i).getWeight(),
                        sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getBlood_Group()),
                        sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getComplextion()),
                        sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getDiet()),
                        sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getSmoke()),
                        sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getDrink()),
                        sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getSpex()),
                        sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getLens()),
                        years + "",
                        datahealth.get(i).getPersonality(),
                        sqLiteHelper.get_Flag_Fm_Value(datahealth.get(i).getId_Disable()),
                        datahealth.get(i).getSpecify_Disable(),

                        sqLiteHelper.get_Flag_Fm_Value(datafamily.get(i).getIs_father()),
                        sqLiteHelper.get_Flag_Fm_Value(datafamily.get(i).getIs_mother()),
                        datafamily.get(i).getParent_name(),
                        datafamily.get(i).getNative_city_id(),
                        datafamily.get(i).getParent_occupation_id(),
                        datafamily.get(i).getNo_brother(),
                        datafamily.get(i).getMarried_brother(),
                        datafamily.get(i).getNo_sister(),
                        datafamily.get(i).getMarried_sister(),
                        datafamily.get(i).getRelative_surname(),
                        datafamily.get(i).getFamily_wealth(),
                        datafamily.get(i).getMama_surname(),
                        sqLiteHelper.get_Flag_Fm_Value(datafamily.get(i).getAny_intercast()),
                        datafamily.get(i).getIntercast_relation(),

                        Selected_City_id.toString(),
                        Selected_Edu_Area_Id.toString(),
                        Selected_Occupation_Id.toString(),
                        sqLiteHelper.get_Flag_Fm_Value(dataexpect.get(i).getExp_income()),
                        sqLiteHelper.get_Flag_Fm_Value(dataexpect.get(i).getExp_min_height()),
                        sqLiteHelper.get_Flag_Fm_Value(dataexpect.get(i).getExp_max_height()),
                        dataexpect.get(i).getMax_age_diff(),
                        sqLiteHelper.get_Flag_Fm_Value(dataexpect.get(i).getIs_Divorcee()),

                        transaction_id,
                        txtPayAmt.getText().toString(),
                        pay_mode

                );


            }

        } catch (Exception ex) {
            // This catch covers database errors, date parsing and index mismatches between the
            // section lists. Requests already started for earlier rows keep running.
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Member Registration Failed", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Parses the year, month and day, converting the 1-based month to Calendar's 0-based month,
     * and subtracts the birth year from the current year. It subtracts one more when the birth
     * day-of-year is later than today's. For example, birth day 120 in year Y and today as day 100
     * of year Y+30 give 30 - 1 = 29.
     */
    private int Get_Age_From_DOB(String yy, String mm, String dd) {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();

        int yy1 = Integer.parseInt(yy);
        int mm1 = Integer.parseInt(mm);
        int dd1 = Integer.parseInt(dd);

        a.set(yy1, mm1 - 1, dd1);

        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.DAY_OF_YEAR) > b.get(Calendar.DAY_OF_YEAR)) {
            diff--;
        }
        return new Integer(diff);
    }




    /**
     * Passes the 62 strings to a local AsyncTask as varargs, so the position of each value is the
     * only link to its form key.
     */
    public void Register_User(final String profile_for, final String lname, final String fname, final String mname, final String gender, final String dob, final String mothertongue_id,
                              final String marital_status, final String child_count, final String cast_id, final String education, final String extra_education,
                              final String occupation, final String occupation_city, final String income, final String email, final String res_address, final String pr_loc, final String residence_city,
                              final String adhar_no, final String mobile_sms, final String mobile_1, final String phone_1, final String bodytype, final String height,
                              final String weight, final String blood_group, final String complextion, final String diet, final String smoke, final String drink,
                              final String spectacles, final String lens, final String age, final String personality, final String is_disable, final String dis_specify,
                              final String is_father, final String is_mother, final String parent_fname, final String native_city, final String parent_occupation, final String no_of_brother,
                              final String married_brother, final String no_of_sister, final String married_sister, final String surname_relative, final String family_wealth, final String mama_surname, final String any_intercast,
                              final String intercast_relation, final String expect_city, final String exp_education, final String exp_occupation, final String exp_income, final String exp_min_height,
                              final String exp_max_height, final String max_age_diff, final String exp_divorcee, final String transaction_id, final String pay_amount, final String pay_mode) {
        class Register_User extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String string1) {
                super.onPostExecute(string1);
                progressBar.setVisibility(View.GONE);

                // Only the reply "Y" is a registered member; on any other the drafts are kept
                if (!"Y".equals(string1)) {
                    Toast.makeText(getApplicationContext(), "Member Registration Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Member Registered Successfully", Toast.LENGTH_SHORT).show();

                // The pattern does not pad hours, minutes or seconds, so 9:05:03 is shown as
                // "9:5:3".
                date = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault()).format(new Date());

                layTandC.setVisibility(View.GONE);
                txtPayamount.setText("Payment Successful");
                txtTrId.setVisibility(View.VISIBLE);
                txtDate.setVisibility(View.VISIBLE);
                // transaction_id here is Register_User's parameter, which shadows the field of the
                // same name.
                txtTrId.setText("TR-ID : #" + transaction_id);
                txtDate.setText(date);
                txtPayamount.setTextColor(Color.parseColor("#2EA440"));
                imgImage.setImageResource(R.drawable.ok);
                payNowButton.setVisibility(View.GONE);
                btnLogin.setVisibility(View.VISIBLE);
                btnLogin.setText("Login Now");
                txt_Note.setVisibility(View.VISIBLE);
                // Deletes every row in all five draft tables, not only the rows for Local_Reg_id,
                // so this runs only after a "Y" reply.
                DeletePreviousData();

            }

            @Override
            protected String doInBackground(String... params) {
                // Copies each positional parameter into the shared hashMap under the server's form
                // key; the indices follow the execute() argument order below.
                hashMap.put("profile_for", params[0]);
                hashMap.put("lname", params[1]);
                hashMap.put("fname", params[2]);
                hashMap.put("mname", params[3]);
                hashMap.put("gender", params[4]);
                hashMap.put("dob", params[5]);
                hashMap.put("mothertongue_id", params[6]);
                hashMap.put("marital_status", params[7]);
                hashMap.put("child_count", params[8]);
                hashMap.put("cast_id", params[9]);
                hashMap.put("education", params[10]);
                hashMap.put("extra_education", params[11]);
                hashMap.put("occupation", params[12]);
                hashMap.put("occupation_city", params[13]);
                hashMap.put("income", params[14]);
                hashMap.put("email", params[15]);
                hashMap.put("res_address", params[16]);
                hashMap.put("pr_loc", params[17]);
                hashMap.put("residence_city", params[18]);
                hashMap.put("adhar_no", params[19]);
                hashMap.put("mobile_sms", params[20]);
                hashMap.put("mobile_1", params[21]);
                hashMap.put("phone_1", params[22]);
                hashMap.put("bodytype", params[23]);
                hashMap.put("height", params[24]);
                hashMap.put("weight", params[25]);
                hashMap.put("blood_group", params[26]);
                hashMap.put("complextion", params[27]);
                hashMap.put("diet", params[28]);
                hashMap.put("smoke", params[29]);
                hashMap.put("drink", params[30]);
                hashMap.put("spectacles", params[31]);
                hashMap.put("lens", params[32]);
                hashMap.put("age", params[33]);
                hashMap.put("personality", params[34]);
                hashMap.put("is_disable", params[35]);
                hashMap.put("dis_specify", params[36]);
                hashMap.put("is_father", params[37]);
                hashMap.put("is_mother", params[38]);
                hashMap.put("parent_fname", params[39]);
                hashMap.put("native_city", params[40]);
                hashMap.put("parent_occupation", params[41]);
                hashMap.put("no_of_brother", params[42]);
                hashMap.put("married_brother", params[43]);
                hashMap.put("no_of_sister", params[44]);
                hashMap.put("married_sister", params[45]);
                hashMap.put("surname_relative", params[46]);
                hashMap.put("family_wealth", params[47]);
                hashMap.put("mama_surname", params[48]);
                hashMap.put("any_intercast", params[49]);
                hashMap.put("intercast_relation", params[50]);

                hashMap.put("expect_city", params[51]);
                hashMap.put("exp_education", params[52]);
                hashMap.put("exp_occupation", params[53]);
                hashMap.put("exp_income", params[54]);
                hashMap.put("exp_min_height", params[55]);
                hashMap.put("exp_max_height", params[56]);
                hashMap.put("max_age_diff", params[57]);
                hashMap.put("exp_divorcee", params[58]);

                hashMap.put("transaction_id", params[59]);
                hashMap.put("pay_amount", params[60]);
                hashMap.put("pay_mode", params[61]);

                // The reply string goes to onPostExecute, where only an exact "Y" counts as
                // success.
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Insert_New_Member);

                return finalResult;
            }
        }

        // AsyncTask.execute uses the default serial executor, so with several basic rows the
        // registrations post one after another, each rewriting the shared hashMap in turn.
        Register_User getProfile = new Register_User();
        getProfile.execute(profile_for, lname, fname, mname, gender, dob, mothertongue_id, marital_status, child_count,
                cast_id, education, extra_education, occupation, occupation_city, income, email, res_address, pr_loc, residence_city, adhar_no,
                mobile_sms, mobile_1, phone_1, bodytype, height, weight, blood_group, complextion, diet, smoke, drink, spectacles, lens, age,
                personality, is_disable, dis_specify, is_father, is_mother, parent_fname, native_city, parent_occupation, no_of_brother,
                married_brother, no_of_sister, married_sister, surname_relative, family_wealth, mama_surname, any_intercast, intercast_relation,
                expect_city, exp_education, exp_occupation, exp_income, exp_min_height, exp_max_height, max_age_diff, exp_divorcee, transaction_id, pay_amount, pay_mode);
    }

    /**
     * Returns false when there is no active network or the active one is not connected.
     */
    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void SQLiteDataBaseBuild() {
        // Opens the helper's database file in private mode and creates the file if it is missing.
        sqLiteDatabase = openOrCreateDatabase(SQLiteHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    public void DeletePreviousData() {
        // No WHERE clause is used, so each statement empties its table.
        sqLiteDatabase.execSQL("DELETE FROM basic_details");
        sqLiteDatabase.execSQL("DELETE FROM contact_details");
        sqLiteDatabase.execSQL("DELETE FROM health_details");
        sqLiteDatabase.execSQL("DELETE FROM family_details");
        sqLiteDatabase.execSQL("DELETE FROM expect_details");
    }

    private void pay() {

        // Uses its own currentTimeMillis call, so this id can differ from the millisecond count in
        // the "TID" reference id set just before.
        transaction_id = System.currentTimeMillis() + "";
        String upiId = txtUpi_Id.getText().toString();
        String payeeName = txtPay_Person.getText().toString();
        String transactionId = transaction_id;
        String transactionRefId = txtTrans_Ref_Id.getText().toString();
        String description = txtDescription.getText().toString();
        // The amount text must parse as a float: "500" becomes 500.0, and the builder then
        // receives "500.0" from amount.toString().
        Float amount = Float.parseFloat(txtPayAmt.getText().toString());

        RadioButton radioButton = findViewById(radioAppChoice.getCheckedRadioButtonId());
        transaction_id = transactionId;
        // The checked label is recorded again here; it is not passed to the builder.
        pay_mode = radioButton.getText() + "";

        Log.d("PAYMENT_CRD", upiId + "\n" +
                payeeName + "\n" +
                transactionId + "\n" +
                transactionRefId + "\n" +
                description + "\n" +
                amount + "\n" +
                pay_mode);

        // The payee, reference, description and amount all come from the views. The merchant code
        // is a fixed literal.
        EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this)
                .setPayeeVpa_2(upiId)
                .setPayeeName_2(payeeName)
                .setPayeeMerchantCode_2("6022003")
                .setTransactionId_2(transactionId)
                .setTransactionRefId_2(transactionRefId)
                .setDescription_2(description)
                .setAmount_2(amount.toString());

        // PaymentApp.ALL leaves the choice of UPI app to the payment flow, so the radio choice is
        // only used as the recorded pay_mode.
        builder.with(PaymentApp.ALL);

        Log.d("PAYMENT_CRD", "Builder : " + builder);
        try {
            // build() throws AppNotFoundException when no suitable app is found. The catch only
            // prints it, so the screen stays as it is, and because flag_resume is already false
            // the next resume reads StringDeclare.TR_RESULT.
            mEasyUpiPayment = builder.build();
            // The listener is set before startPayment so the completed and cancelled callbacks
            // reach this activity.
            mEasyUpiPayment.setPaymentStatusListener(this);
            mEasyUpiPayment.startPayment();

        } catch (AppNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {

        Log.d("TransactionDetails", transactionDetails.toString());

        // Only SUCCESS starts the upload. SUBMITTED and FAILURE show the retry layout, and any
        // other status leaves the screen unchanged.
        if (transactionDetails.getTransactionStatus() == TransactionStatus.SUCCESS) {
            Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
            Save_Data_To_Server();
        } else if (transactionDetails.getTransactionStatus() == TransactionStatus.SUBMITTED) {
            Toast.makeText(getApplicationContext(), "Pending | Submitted", Toast.LENGTH_SHORT).show();
            txtPayamount.setText("Payment Pending");
            txtPayamount.setTextColor(Color.parseColor("#EB151D"));
            imgImage.setImageResource(R.drawable.failed);
            payNowButton.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnLogin.setText("Try Again");
        } else if (transactionDetails.getTransactionStatus() == TransactionStatus.FAILURE) {
            Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
            txtPayamount.setText("Payment Failed");
            txtPayamount.setTextColor(Color.parseColor("#EB151D"));
            imgImage.setImageResource(R.drawable.failed);
            payNowButton.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            btnLogin.setText("Try Again");
        }

    }

    @Override
    public void onTransactionCancelled() {

        Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
        txtPayamount.setText("Payment Cancelled");
        txtPayamount.setTextColor(Color.parseColor("#EB151D"));
        imgImage.setImageResource(R.drawable.failed);
        payNowButton.setVisibility(View.GONE);
        btnLogin.setVisibility(View.VISIBLE);
        btnLogin.setText("Try Again");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Every menu item, including the toolbar's Up button, opens the exit dialog; returning true
     * marks the item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return true;
    }

    private void launchPayUMoneyFlow() {

    }


}
