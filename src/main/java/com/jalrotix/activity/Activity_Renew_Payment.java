/*
 * Runs a membership renewal payment screen. On creation it reads the member's details from the
 * launching intent, fetches payee account details with a background POST, and fills the payee and
 * amount fields from the first returned record. Pay Now, once the terms box is ticked and a
 * network is present, starts a UPI payment through EasyUpiPayment using those on-screen values,
 * and this activity receives the outcome as the PaymentStatusListener. A successful transaction
 * posts member id, amount, transaction id and pay mode to the renewal API, and the success state
 * appears only when that API replies "Y". The flag_resume field, cleared on each payment attempt,
 * decides whether onResume reacts; both background tasks share hashMap, httpParse and finalResult.
 */
package com.jalrotix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.jalrotix.model.Payment_Account_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.exception.AppNotFoundException;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements PaymentStatusListener so pay() can register this instance with EasyUpiPayment;
 * onTransactionCompleted and onTransactionCancelled are the callbacks it then receives.
 */
public class Activity_Renew_Payment extends BaseActivity implements PaymentStatusListener {

    public static final String TAG = "Activity_Renew_Payment : ";
    private TextView txtTrans_Ref_Id, txtUpi_Id, txtDescription, txtPay_Person, txt_Account_name;
    /**
     * The four member values are copied from the launching intent in onCreate and passed unchanged
     * to a relaunch on Try Again; pay_mode and transaction_id are set on each payment attempt and
     * later sent to the renewal API.
     */
    private String userEmail, userMobile, userName, pay_mode, member_id, transaction_id;
    private EasyUpiPayment mEasyUpiPayment;
    private AppPreference mAppPreference;
    /**
     * Set true only in onCreate and cleared only in the Pay Now handler; while false, every
     * onResume reads StringDeclare.TR_RESULT and redraws the result.
     */
    private boolean flag_resume = false;
    private boolean isDisableExitConfirmation = false;
    private Button btnLogin;
    private String date;

    private ImageView imgImage;
    private CheckBox checkTerms;
    private TextView txtTermsUri, txtDate, txtPayamount, txtTrId;
    /**
     * Holds the records parsed from the account-details reply; only the first one is shown. It is
     * cleared before each fetch so a new reply replaces rather than extends it.
     */
    private List<Payment_Account_Model> payment_account_models = new ArrayList<>();
    /**
     * Shared by both background tasks: each puts its parameters into this same map without
     * clearing it, so the renewal post also carries the status entry left by the account fetch,
     * and finalResult holds whichever reply arrived last.
     */
    HttpParse httpParse = new HttpParse();
    HashMap<String, String> hashMap = new HashMap<>();
    String finalResult;
    private TextView txtPayAmt;
    private Button payNowButton;
    private ProgressBar progressBar;
    private RadioGroup radioAppChoice;
    private RelativeLayout layTandC;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_confirm_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window's content out of screenshots, screen recordings and the
        // recent-apps preview while payment details are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        flag_resume = true;
        Intent intent = getIntent();
        userEmail = intent.getStringExtra("USER_EMAIL");
        userMobile = intent.getStringExtra("USER_PHONE");
        userName = intent.getStringExtra("USER_NAME");
        member_id = intent.getStringExtra("USER_ID");

        mAppPreference = new AppPreference();
        AppPreference.selectedTheme = -1;
        settings = getSharedPreferences("settings", 0);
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
        payNowButton = (Button) findViewById(R.id.pay_now_button);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        // Schedules a delayed switch to production that is also saved in settings; the saved flag
        // read later in onCreate therefore reflects earlier launches, not this pending write.
        selectProdEnv();


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button serves both outcomes: the label set by the success or failure paths
                // selects between closing the screen and relaunching it.
                if (btnLogin.getText().equals("Login Now")) {
                    finish();
                } else if (btnLogin.getText().equals("Try Again")) {
                    // Relaunches with the same four extras and finishes this instance, so the
                    // account details are fetched again and the payment state starts fresh.
                    Intent intent = new Intent(getApplicationContext(), Activity_Renew_Payment.class);
                    intent.putExtra("USER_EMAIL", userEmail);
                    intent.putExtra("USER_PHONE", userMobile);
                    intent.putExtra("USER_NAME", userName);
                    intent.putExtra("USER_ID", member_id);
                    startActivity(intent);
                    finish();
                }
            }
        });

        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: terms, then network, then the chosen app; failing either of
                // the first two only shows a toast and leaves flag_resume untouched.
                if (checkTerms.isChecked()) {
                    if (checkNetworkConnection()) {
                        // A payment attempt: the resume that follows it shows its result
                        flag_resume = false;
                        RadioButton radioButton = (RadioButton) findViewById(radioAppChoice.getCheckedRadioButtonId());
                        // The checked option's label doubles as pay_mode for the renewal post and
                        // also picks which payment flow runs.
                        pay_mode = radioButton.getText() + "";
                        if (radioButton.getText().equals("PayU Money")) {
                            launchPayUMoneyFlow();
                        } else {
                            // The reference is the current epoch milliseconds with a TID prefix,
                            // e.g. 1234567890123 gives TID1234567890123; pay() reads it back from
                            // txtTrans_Ref_Id, so it must be set before the call.
                            String tr = "TID" + System.currentTimeMillis();
                            txtTrans_Ref_Id.setText(tr);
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

        txtTermsUri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.terms-site.example/Terms_and_Conditions.html";
                Uri uri = Uri.parse(url); // missing 'http://' will cause crashed
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        settings = getSharedPreferences("settings", 0);
        // is_prod_env is written true by selectProdEnv's delayed task, so on launches after that
        // the production environment is restored here before setupCitrusConfigs checks it.
        boolean prod_env = settings.getBoolean("is_prod_env", false);
        if (prod_env) {
            ((BaseApplication) getApplication()).setAppEnvironment(AppEnvironment.PRODUCTION);
        }
        Get_Payment_Details();
        setupCitrusConfigs();
    }

    /**
     * Clears the stored records before fetching so repeated fetches do not accumulate; without a
     * network only a toast appears and nothing is fetched. Any exception is printed and swallowed.
     */
    private void Get_Payment_Details() {
        try {
            if (checkNetworkConnection()) {
                payment_account_models.clear();
                Get_Payment_Data("1");
            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the given status value to the account-details endpoint on a background thread, showing
     * the progress bar meanwhile. The reply is parsed on the UI thread as a JSON array of
     * Payment_Account_Model, appended to payment_account_models and shown; a null or empty reply
     * changes nothing, and a parse error is only printed.
     */
    public void Get_Payment_Data(final String status) {

        class Get_Profile extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //Displaying the progress bar
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                //Hiding the progress bar
                progressBar.setVisibility(View.GONE);
                try {
                    ArrayList<String> hashMapList = new ArrayList<>();
                    if (httpResponseMsg != null && !httpResponseMsg.isEmpty()) {
                        // Gson maps the JSON array straight to an array; a reply that is not a
                        // JSON array throws and lands in the catch below.
                        Payment_Account_Model[] finalOutputList = new Gson().fromJson(httpResponseMsg, Payment_Account_Model[].class);
                        List<Payment_Account_Model> list = Arrays.asList(finalOutputList);
                        payment_account_models.addAll(list);
                        Set_Data_Feilds(payment_account_models);
                    }
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("status", params[0]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Payment_Account_Details);
                return finalResult;
            }
        }

        Get_Profile obj = new Get_Profile();
        obj.execute(status);
    }

    /**
     * Shows only the first record; an empty list makes get(0) throw, which is caught and printed,
     * so any field not yet set keeps its previous text. The description gets the member name from
     * the intent, not a server value, and pay() later sends it as the UPI note.
     */
    public void Set_Data_Feilds(List<Payment_Account_Model> list) {
        try {
            txt_Account_name.setText(list.get(0).getAccount_name());
            txtPayAmt.setText(list.get(0).getTrans_amt());
            txtUpi_Id.setText(list.get(0).getUpi_id());
            txtPay_Person.setText(list.get(0).getPerson_name());
            txtDescription.setText(userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the SHA-512 digest of the string's bytes in the platform default charset as
     * lowercase hex, two characters per byte, so 128 characters in all.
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
                // toHexString drops leading zeros, so a byte of 0x0A gives "a" and is padded to
                // "0a" to keep every byte two characters wide.
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }

        } catch (NoSuchAlgorithmException nsae) {
        }
        return hexString.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes before a payment attempt (right after onCreate, or back from the terms link or
            // another app) change nothing; later ones follow a payment attempt.
            if (!flag_resume) {
                // An "S" in the shared StringDeclare.TR_RESULT sends the renewal to the server;
                // any other value shows the failed state with a Try Again button.
                if (StringDeclare.TR_RESULT.equals("S")) {
                    UPDATE_TR_ID();
                } else {
                    txtPayamount.setText("Payment Failed");
                    txtPayamount.setTextColor(Color.parseColor("#EB151D"));
                    imgImage.setImageResource(R.drawable.failed);
                    payNowButton.setVisibility(View.GONE);
                    btnLogin.setVisibility(View.VISIBLE);
                    btnLogin.setText("Try Again");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the amount as currently displayed in txtPayAmt, together with the transaction_id and
     * pay_mode fields set by the last payment attempt.
     */
    private void UPDATE_TR_ID() {
        Register_User(member_id, txtPayAmt.getText().toString(), transaction_id, pay_mode);
    }

    /*Send the renewal payment details to the API */
    public void Register_User(final String member_id, final String pay_amount, final String transID, final String pay_mode) {

        class Register_User extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //Displaying the progress bar
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                //Hiding the progress bar
                progressBar.setVisibility(View.GONE);
                // Only the reply "Y" is a renewed membership
                if (!"Y".equals(httpResponseMsg)) {
                    // Any other reply, null included, only shows a toast; the screen keeps its
                    // current state and Pay Now stays as it was.
                    Toast.makeText(getApplicationContext(), "Try again Later!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), " Payment has been done successfully", Toast.LENGTH_SHORT).show();
                // Pattern H:m:s leaves hours, minutes and seconds unpadded, so 9:05:07 shows as
                // 9:5:7; the time is the device clock when the reply arrives, not when the payment
                // was made.
                date = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault()).format(new Date());
                layTandC.setVisibility(View.GONE);
                txtPayamount.setText("Payment Successful");
                txtTrId.setVisibility(View.VISIBLE);
                txtDate.setVisibility(View.VISIBLE);
                // transID is the epoch-millisecond value made in pay(), shown after a TR-ID : #
                // prefix.
                txtTrId.setText("TR-ID : #" + transID);
                txtDate.setText(date);
                txtPayamount.setTextColor(Color.parseColor("#2EA440"));
                imgImage.setImageResource(R.drawable.ok);
                payNowButton.setVisibility(View.GONE);
                btnLogin.setVisibility(View.VISIBLE);
                btnLogin.setText("Login Now");
            }

            @Override
            protected String doInBackground(String... params) {
                // The params order must match execute(member_id, pay_amount, transID, pay_mode)
                // below, since each index is bound to a fixed key.
                hashMap.put("member_id", params[0]);
                hashMap.put("pay_amount", params[1]);
                hashMap.put("transaction_id", params[2]);
                hashMap.put("pay_mode", params[3]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Renew_Payment_Api);
                return finalResult;
            }
        }
        Register_User obj = new Register_User();
        obj.execute(member_id, pay_amount, transID, pay_mode);
    }

    /**
     * After 300 ms on the main looper, sets production on the application, saves is_prod_env as
     * true and re-runs the environment check; the posted task is not removed when the activity
     * ends.
     */
    private void selectProdEnv() {
        new Handler(getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        ((BaseApplication) getApplication()).setAppEnvironment(AppEnvironment.PRODUCTION);
                        editor = settings.edit();
                        editor.putBoolean("is_prod_env", true);
                        editor.apply();
                        setupCitrusConfigs();
                    }
                },
                300);
    }

    /**
     * Only informs: a non-production environment shows a sandbox toast, production does nothing.
     * It runs at the end of onCreate and again from selectProdEnv's delayed task.
     */
    private void setupCitrusConfigs() {

        AppEnvironment appEnvironment = ((BaseApplication) getApplication()).getAppEnvironment();

        if (appEnvironment != AppEnvironment.PRODUCTION) {
            Toast.makeText(getApplicationContext(), "Environment Set to SandBox", Toast.LENGTH_SHORT).show();
        }
    }

    private void launchPayUMoneyFlow() {
    }

    /**
     * Only logs the request and result codes; payment outcomes are handled in
     * onTransactionCompleted and onTransactionCancelled, not here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives null and so false. It does not show that the server is reachable.
     */
    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Each back press, and each menu item through onOptionsItemSelected, opens a dialog that
     * cannot be cancelled by touch or back, so the screen closes only through Yes, which also sets
     * StringDeclare.Local_Reg_id to an empty string before finishing.
     */
    @Override
    public void onBackPressed() {

        //create dialog for confirm exit
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView txtNo = (TextView) dialog.findViewById(R.id.txtNo);
        TextView txtYes = (TextView) dialog.findViewById(R.id.txtYes);
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StringDeclare.Local_Reg_id = "";
                finish();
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

    /**
     * Builds and starts the UPI request from the values currently on screen, so the payee fields
     * must already be filled by Get_Payment_Data and txtTrans_Ref_Id set by the click handler.
     * Each call makes a new epoch-millisecond transaction id, e.g. 1234567890123, kept in
     * transaction_id for the later renewal post; any build or launch exception, including
     * AppNotFoundException, is only printed.
     */
    private void pay() {
        // Get Values
        transaction_id = System.currentTimeMillis() + "";
        String upiId = txtUpi_Id.getText().toString();
        String payeeName = txtPay_Person.getText().toString();
        String transactionId = transaction_id;
        String transactionRefId = txtTrans_Ref_Id.getText().toString();
        String description = txtDescription.getText().toString();
        // The amount is the text shown from the account reply, so its format comes from the server
        // unchanged.
        String amount = txtPayAmt.getText().toString();

        RadioButton radioButton = (RadioButton) findViewById(radioAppChoice.getCheckedRadioButtonId());
        transaction_id = transactionId;
        pay_mode = radioButton.getText() + "";

        Log.d("PAYMENT_CRD", upiId + "\n"
                + payeeName + "\n"
                + transactionId + "\n"
                + transactionRefId + "\n"
                + description + "\n"
                + amount + "\n"
                + pay_mode);

        // Create UPI Payment
        try {
            EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this)
                    .setPayeeVpa_2(upiId)
                    .setPayeeName_2(payeeName)
                    .setTransactionId_2(transactionId)
                    .setTransactionRefId_2(transactionRefId)
                    .setDescription_2(description)
                    .setAmount_2(amount);

            mEasyUpiPayment = builder.build();

            // Register Listener for Events
            mEasyUpiPayment.setPaymentStatusListener(this);

            // Start payment / transaction
            mEasyUpiPayment.startPayment();

        } catch (AppNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SUCCESS triggers the renewal post; SUBMITTED and FAILURE both show the failed-style screen
     * with Try Again and differ only in their toast and label; any other status changes nothing on
     * screen.
     */
    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        // Transaction Completed
        Log.d("TransactionDetails", transactionDetails.toString());

        if (transactionDetails.getTransactionStatus() == TransactionStatus.SUCCESS) {
            Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
            UPDATE_TR_ID();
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

    /**
     * Cancellation shows the same failed-style screen as a failure with its own label; nothing is
     * sent to the server.
     */
    @Override
    public void onTransactionCancelled() {
        // Payment Cancelled by User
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
     * Every menu item, including the Up arrow enabled in onCreate, goes to the exit confirmation
     * dialog and is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

}
