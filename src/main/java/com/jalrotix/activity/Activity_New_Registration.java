/*
 * Runs a multi-step registration flow. On creation it labels a five-step progress bar, puts the
 * basic-details fragment in the container and opens a modal dialog that must be passed before the
 * fragment can be used. A four-digit code is made on the device and kept in StringDeclare.otp. A
 * background task posts it to the server with the mobile number. The dialog swaps the number-entry
 * layout for the code-entry layout only when the server answers "Y". Typing the matching code
 * while online closes the dialog. Tapping the cancel icon, or confirming the exit dialog, ends the
 * activity.
 */
package com.jalrotix.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.kofigyan.stateprogressbar.components.StateItem;
import com.kofigyan.stateprogressbar.listeners.OnStateItemClickListener;
import com.jalrotix.R;
import com.jalrotix.fragment.Fragment_Add_Basic_Details;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import java.security.SecureRandom;
import java.util.HashMap;

public class Activity_New_Registration extends AppCompatActivity {

    private FragmentManager fragmentManager;
    /**
     * One label per state of the progress bar; each "\n" splits a label over two lines.
     */
    String[] descriptionData = {"Basic\nDetails","Contact\nDetails","Health\nDetails","Family\nDetails","Expect\nDetails"};
    /**
     * Because it is static, other classes can reach it through the class name, and it refers to
     * the view of whichever instance was created most recently.
     */
    public static StateProgressBar stateProgressBar;
    /**
     * Both layouts sit inside the verification dialog: layNumber takes the mobile number and
     * lay_Verify_Otp takes the code, and they are swapped after a successful send or a tap on the
     * change link.
     */
    LinearLayout lay_Verify_Otp, layNumber;
    private TextView txt_Mobile_Number;
    private ProgressBar progress_Bar;
    HttpParse httpParse = new HttpParse();
    /**
     * Request parameters for the send task; every send overwrites the same two keys in this one
     * map.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    String finalResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registration);
        fragmentManager = getSupportFragmentManager();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        stateProgressBar = findViewById(R.id.your_state_progress_bar_id);
        stateProgressBar.setStateDescriptionData(descriptionData);
        // Swaps the first-step fragment into the container with slide animations; the later steps
        // are not placed from this activity.
        fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.container, new Fragment_Add_Basic_Details()).commit();
        stateProgressBar.setOnStateItemClickListener(new OnStateItemClickListener() {
            @Override
            public void onStateItemClick(StateProgressBar stateProgressBar, StateItem stateItem, int stateNumber, boolean isCurrentState) {
            }
        });
        // Runs on every creation, so the verification dialog is shown over the fragment straight
        // away.
        Mobile_Verify_View();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow is sent through the same exit confirmation as the back key.
        onBackPressed();
        return true;
    }

    /**
     * Never calls super, so back only closes the activity through the "Yes" choice in this dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView txtNo = dialog.findViewById(R.id.txtNo);
        TextView txtYes = dialog.findViewById(R.id.txtYes);
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Clears the shared registration id before finishing, so the next registration
                // does not carry over the old one.
                StringDeclare.Local_Reg_id = "";
                Activity_New_Registration.this.finish();
            }
        });
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Makes the code, builds the non-cancelable dialog and connects its listeners; the same code
     * is used for every send until the activity is created again.
     */
    public void Mobile_Verify_View(){
        try{
            // Also used by the text watcher to decide when to compare the typed code.
            int PIN_LENGTH = 4;
            SecureRandom random = new SecureRandom();
            StringBuilder pinBuilder = new StringBuilder();
            // Four separate digits from 0 to 9 are appended, e.g. draws 0, 7, 3, 0 give "0730";
            // because it is a string, leading zeros are kept.
            for (int i = 0; i < PIN_LENGTH; i++) {
                pinBuilder.append(random.nextInt(10));
            }
            StringDeclare.otp = pinBuilder.toString() + "";

            final Dialog dialog = new Dialog(this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_mobile_verify);
            // The dialog cannot be closed with back or an outside tap, only with the cancel icon
            // or a matching code.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

            CheckBox isTermsNConditionsCheckbox = dialog.findViewById(R.id.terms_conditions_checkbox);

            TextView termsAndConditions = dialog.findViewById(R.id.terms_conditions_textview);
            termsAndConditions.setText(Html.fromHtml("I agree to the <a href='https://www.appsite.example/Terms_and_Conditions.html'>Terms and Conditions</a>"));
            // Without LinkMovementMethod, the anchor inside the HTML text would show but could not
            // be tapped.
            termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

            final Button btnVerify = dialog.findViewById(R.id.btn_Verify);
            final AutoCompleteTextView txtMobile = dialog.findViewById(R.id.txtMobile_Number);
            txt_Mobile_Number = dialog.findViewById(R.id.txt_Mobile_Number);
            progress_Bar = dialog.findViewById(R.id.progress_Bar);
            TextView txtChange = dialog.findViewById(R.id.txt_txtChange);
            lay_Verify_Otp = dialog.findViewById(R.id.lay_Verify_Otp);
            layNumber = dialog.findViewById(R.id.layNumber);
            final EditText otp_view = dialog.findViewById(R.id.otp_view);
            ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

            txtChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns to number entry and clears the text that showed the number; the
                    // typed number field is left as it was.
                    lay_Verify_Otp.setVisibility(View.GONE);
                    layNumber.setVisibility(View.VISIBLE);
                    txt_Mobile_Number.setText("");
                }
            });

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Activity_New_Registration.this.finish();
                }
            });

            btnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in a fixed order: terms accepted, no request running, at least 10
                    // characters, then network.
                    if (!isTermsNConditionsCheckbox.isChecked()) {
                        Toast.makeText(getApplicationContext(),"Please agree to our Terms and Conditions", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The progress bar is visible while a send is running, so taps made during a
                    // request are ignored.
                    if (progress_Bar.getVisibility() == View.GONE){
                        try{
                            // Counts the untrimmed text, so surrounding spaces count toward the
                            // 10, while the stored number is trimmed.
                            if (txtMobile.getText().toString().length() < 10){
                                Toast.makeText(getApplicationContext(), "Please Enter valid Number!", Toast.LENGTH_SHORT).show();
                            }else {
                                // Kept globally so other screens can read the verified number.
                                StringDeclare.Member_Number = txtMobile.getText().toString().trim();
                                if (checkNetworkConnection()){
                                    Send_Otp(StringDeclare.Member_Number, StringDeclare.otp);
                                }else {
                                    Toast.makeText(getApplicationContext(),""+ StringDeclare.No_Internet,Toast.LENGTH_SHORT).show();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });

            otp_view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try{
                        // Compares only when the length equals PIN_LENGTH; any other length does
                        // nothing.
                        if (otp_view.length()==PIN_LENGTH){
                            if (otp_view.getText().toString().equals(StringDeclare.otp)){
                                if (checkNetworkConnection()){
                                    // Closing the dialog reveals the fragment; with a match but no
                                    // network the dialog stays open so the code can be entered
                                    // again.
                                    dialog.dismiss();
                                }else {
                                    Toast.makeText(getApplicationContext(),""+ StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(getApplicationContext(), "Please enter valid Otp!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the number and code off the main thread and switches the dialog to code entry on
     * success.
     */
    public void Send_Otp(final String mobile_sms, final String otp){
        class Send_Otp extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Makes the verify button ignore taps until onPostExecute hides the bar again.
                progress_Bar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                progress_Bar.setVisibility(View.GONE);
                // Only the exact reply "Y" counts as sent; any other reply, including null, shows
                // the retry toast.
                if ("Y".equals(httpResponseMsg)){
                    lay_Verify_Otp.setVisibility(View.VISIBLE);
                    layNumber.setVisibility(View.GONE);
                    // The number is shown with the "+91-" prefix, e.g. "9876543210" becomes
                    // "+91-9876543210".
                    txt_Mobile_Number.setText("+91-" + mobile_sms);
                }else {
                    Toast.makeText(getApplicationContext(),"Try again Later!",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Runs on a worker thread and writes to the activity's shared map and finalResult.
                hashMap.put("mobile_sms",params[0]);
                hashMap.put("otp",params[1]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Check_No_Exists);
                return finalResult;
            }
        }

        Send_Otp send_otp = new Send_Otp();
        send_otp.execute(mobile_sms,otp);
    }
    /**
     * Returns true only when an active network exists and reports connected; with no active
     * network the info is null and the result is false.
     */
    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
