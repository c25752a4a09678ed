/*
 * Robolectric tests walk a new member from the login screen's Register through OTP verification,
 * five registration steps kept as a local SQLite draft, and the payment screen. They then check
 * what the server stored by logging in and reading the member details. The OTP is taken from
 * printed text: watchConsole tees System.out into a buffer, and smsOtp pulls the latest four-digit
 * code printed for the number, so the tee must be in place before any code is sent. Fill helpers
 * pick, type and search through the dialogs each step opens, and step() waits for the fragment in
 * the container. The rule tests skip the way through by replacing that fragment directly. Static
 * state such as StringDeclare.Local_Reg_id and the registration screen's progress bar links each
 * check to the draft in progress.
 */
package com.jalrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalrotix.activity.Activity_Confirm_Payment;
import com.jalrotix.activity.Activity_New_Registration;
import com.jalrotix.activity.Activity_User_Login;
import com.jalrotix.activity.MainActivity;
import com.jalrotix.databases.SQLiteHelper;
import com.jalrotix.fragment.Fragment_Add_Basic_Details;
import com.jalrotix.fragment.Fragment_Add_Contact_Details;
import com.jalrotix.fragment.Fragment_Add_Expect_Details;
import com.jalrotix.fragment.Fragment_Add_Family_Details;
import com.jalrotix.fragment.Fragment_Add_Health_Details;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

/** Issue 3: registering a new member, from the login screen's Register to the member on the server. */
public class RegistrationTest extends AppHost {

    /**
     * The number registered in every test; verification, smsOtp and the payment extras all key on
     * it.
     */
    private static final String MOBILE = "9876512345";
    /** Ten days before today's month and day, in 1995: the birthday a month-late Calendar would miss. */
    private static final LocalDate DOB = LocalDate.now().minusDays(10).withYear(1995);

    /**
     * Copy of everything printed during the test. Writes and reads lock on it, because text may be
     * printed from threads other than the test's.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The original output stream, kept to forward every byte and to be put back after the test.
     */
    private PrintStream stdout;
    /**
     * The login screen opened by openRegistration, reused to press Register again and to log in
     * after payment.
     */
    private Activity_User_Login login;

    /**
     * Replaces System.out with a tee, with autoflush on: each byte goes to the real output and to
     * the buffer.
     */
    @Before
    public void watchConsole() {
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                synchronized (console) {
                    console.write(b);
                }
            }
        }, true));
    }

    /**
     * Puts the original stream back, so that later tests do not write into this test's buffer.
     */
    @After
    public void restoreConsole() {
        System.setOut(stdout);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void newNumberGetsAnOtpByTextAndTheRightOneClosesTheDialog() {
        // After the OTP is sent, the dialog shows the number with the +91- prefix and hides the
        // number entry. Setting the printed code closes the dialog with no further tap.
        openRegistration();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((CheckBox) verify.findViewById(R.id.terms_conditions_checkbox)).setChecked(true);
        sendOtp(verify, MOBILE);
        assertEquals("+91-" + MOBILE, text(verify, R.id.txt_Mobile_Number));
        assertEquals(View.GONE, verify.findViewById(R.id.layNumber).getVisibility());

        ((TextView) verify.findViewById(R.id.otp_view)).setText(smsOtp(MOBILE));
        assertFalse(verify.isShowing());
    }

    /**
     * Next advances the steps, and the progress bar marks each in turn. Save on the last step
     * writes one draft row each for basic, contact, health and family, and two for expectations,
     * under Local_Reg_id. Back through the steps refills each from the draft; Next through all
     * five restores the two cities. Next on the last step opens payment, finishes registration,
     * and passes the name in first, middle, last order, the email and the mobile.
     */
    @Test
    public void fiveStepsSaveADraftComeBackRefilledAndFinishOpensPayment() {
        Activity_New_Registration reg = openVerifiedRegistration();
        assertTrue(stateMarked(reg, 1));
        fillBasic(reg);
        tap(step(reg, Fragment_Add_Basic_Details.class), R.id.imgNext);
        assertTrue(stateMarked(reg, 2));
        fillContact(reg);
        tap(step(reg, Fragment_Add_Contact_Details.class), R.id.imgNext);
        assertTrue(stateMarked(reg, 3));
        fillHealth(reg);
        tap(step(reg, Fragment_Add_Health_Details.class), R.id.imgNext);
        assertTrue(stateMarked(reg, 4));
        fillFamily(reg);
        tap(step(reg, Fragment_Add_Family_Details.class), R.id.imgNext);
        assertTrue(stateMarked(reg, 5));
        assertEquals(0, ((GridView) step(reg, Fragment_Add_Expect_Details.class).findViewById(R.id.grid_SelectedCity)).getAdapter().getCount());
        fillExpect(reg);
        tap(step(reg, Fragment_Add_Expect_Details.class), R.id.btnSave);
        assertEquals("Data saved successfully", ShadowToast.getTextOfLatestToast());
        SQLiteHelper db = new SQLiteHelper(reg, null, null, 1);
        String id = StringDeclare.Local_Reg_id;
        assertEquals("1 1 1 1 2", db.Count_User_Basic(id) + " " + db.Count_User_Contacts(id) + " "
                + db.Count_User_Health(id) + " " + db.Count_User_Family(id) + " " + db.Count_User_Expect(id));

        tap(step(reg, Fragment_Add_Expect_Details.class), R.id.imgBack);
        View family = step(reg, Fragment_Add_Family_Details.class);
        assertTrue(stateMarked(reg, 4));
        assertEquals("Pune", text(family, R.id.etxNative_City));
        tap(family, R.id.imgBack);
        View health = step(reg, Fragment_Add_Health_Details.class);
        assertEquals("5' 8''", text(health, R.id.etxHeight));
        assertTrue(((android.widget.RadioButton) health.findViewById(R.id.rbDrinkOcc)).isChecked());
        tap(health, R.id.imgBack);
        assertEquals("7 Station Road", text(step(reg, Fragment_Add_Contact_Details.class), R.id.etxRes_Address));
        tap(step(reg, Fragment_Add_Contact_Details.class), R.id.imgBack);
        View basic = step(reg, Fragment_Add_Basic_Details.class);
        assertTrue(stateMarked(reg, 1));
        assertEquals(MOBILE, text(basic, R.id.etxMobile_SMS));
        assertEquals("Teacher", text(basic, R.id.etxOccupation));

        tap(basic, R.id.imgNext);
        tap(step(reg, Fragment_Add_Contact_Details.class), R.id.imgNext);
        tap(step(reg, Fragment_Add_Health_Details.class), R.id.imgNext);
        tap(step(reg, Fragment_Add_Family_Details.class), R.id.imgNext);
        View expect = step(reg, Fragment_Add_Expect_Details.class);
        assertEquals(2, ((GridView) expect.findViewById(R.id.grid_SelectedCity)).getAdapter().getCount());
        tap(expect, R.id.btnNext);
        Activity_Confirm_Payment pay = next(reg, Activity_Confirm_Payment.class);
        assertTrue(reg.isFinishing());
        assertEquals("Nikhil Sunil Gaikwad", pay.getIntent().getStringExtra("USER_NAME"));
        assertEquals("nikhil.gaikwad@mail.example", pay.getIntent().getStringExtra("USER_EMAIL"));
        assertEquals(MOBILE, pay.getIntent().getStringExtra("USER_PHONE"));
    }

    /**
     * Pay with terms unticked is refused by toast. Ticked, the tap alone leaves the failed state,
     * with Pay hidden and the button relabelled Try Again. The server still answers N to a login
     * with this number and its OTP, and the draft keeps its basic row. Try Again opens a new
     * payment screen carrying the same three extras.
     */
    @Test
    public void payIsAnsweredUnpaidAndTryAgainReopensTheScreen() {
        Activity_Confirm_Payment pay = toPayment();
        assertEquals("Matrimony Membership", text(pay, R.id.txt_Account_name));
        assertEquals("Marriage Bureau Office", text(pay, R.id.txtPay_Person));
        assertEquals("bureau.office@okbank", text(pay, R.id.txtUpi_Id));
        assertEquals("Nikhil Sunil Gaikwad", text(pay, R.id.txtDescription));

        tap(pay, R.id.pay_now_button);
        assertEquals("Please accept terms and conditions.", ShadowToast.getTextOfLatestToast());

        ((CheckBox) pay.findViewById(R.id.checkTerms)).setChecked(true);
        tap(pay, R.id.pay_now_button);
        assertEquals("Payment Failed", text(pay, R.id.txtPayamount));
        assertEquals(View.GONE, pay.findViewById(R.id.pay_now_button).getVisibility());
        assertEquals("Try Again", text(pay, R.id.btnLogin));
        assertEquals("N", loginCheck(MOBILE, smsOtp(MOBILE)));
        assertEquals(1, new SQLiteHelper(pay, null, null, 1).Count_User_Basic(StringDeclare.Local_Reg_id));

        tap(pay, R.id.btnLogin);
        Activity_Confirm_Payment again = next(pay, Activity_Confirm_Payment.class);
        Intent extras = again.getIntent();
        assertEquals("Nikhil Sunil Gaikwad", extras.getStringExtra("USER_NAME"));
        assertEquals("nikhil.gaikwad@mail.example", extras.getStringExtra("USER_EMAIL"));
        assertEquals(MOBILE, extras.getStringExtra("USER_PHONE"));
    }

    /**
     * A successful transaction is reported straight to the screen's callback. The success screen
     * shows a numeric transaction id, and the draft rows are deleted. Login Now closes the screen.
     * The printed login line uses the mobile as login name and the OTP as password, and logging in
     * with them reaches the home screen. That member's server profile must equal expectedProfile.
     */
    @Test
    public void paidRegistrationStoresTheMemberWhoThenLogsInWithNumberAndOtp() throws Exception {
        Activity_Confirm_Payment pay = toPayment();
        ((CheckBox) pay.findViewById(R.id.checkTerms)).setChecked(true);
        tap(pay, R.id.pay_now_button);
        pay.onTransactionCompleted(new TransactionDetails("T1", TransactionStatus.SUCCESS));
        waitUntil("the success screen", () -> pay.findViewById(R.id.txtTrId).getVisibility() == View.VISIBLE);
        assertTrue(text(pay, R.id.txtTrId).matches("TR-ID : #\\d+"));
        assertEquals("Payment Successful", text(pay, R.id.txtPayamount));
        assertEquals("Login Now", text(pay, R.id.btnLogin));
        assertEquals(0, new SQLiteHelper(pay, null, null, 1).Count_User_Basic(StringDeclare.Local_Reg_id));
        assertEquals(0, new SQLiteHelper(pay, null, null, 1).Count_User_Expect(StringDeclare.Local_Reg_id));
        // The posted values are logged one a line; the 34th is the age, whose birthday was ten days ago.
        String posted = ShadowLog.getLogsForTag("Data_Saving_Server").get(0).msg;
        // Period.between counts only completed years. Since the birthday falls ten days back, the
        // expected age is the current year minus 1995, or one less when those ten days reach into
        // the previous year.
        assertEquals(String.valueOf(Period.between(DOB, LocalDate.now()).getYears()), posted.split("\n")[33]);

        tap(pay, R.id.btnLogin);
        assertTrue(pay.isFinishing());
        String otp = smsOtp(MOBILE);
        assertTrue(console().contains("Login name " + MOBILE + ", password " + otp));
        typeLogin(login, MOBILE, otp);
        next(login, MainActivity.class);
        assertEquals(expectedProfile(), profile(StringDeclare.member_id));
    }

    /**
     * The server is stopped between the Pay tap and the success callback, and the wait ends when
     * the progress bar hides. The toast must report failure, the success text must not be shown,
     * and the basic draft row must remain.
     */
    @Test
    public void paidRegistrationTheServerDidNotTakeIsNotShownDoneAndKeepsTheDraft() {
        Activity_Confirm_Payment pay = toPayment();
        ((CheckBox) pay.findViewById(R.id.checkTerms)).setChecked(true);
        tap(pay, R.id.pay_now_button);
        server.stop();
        pay.onTransactionCompleted(new TransactionDetails("T1", TransactionStatus.SUCCESS));
        waitUntil("the reply", () -> pay.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Member Registration Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(text(pay, R.id.txtPayamount).equals("Payment Successful"));
        assertEquals(1, new SQLiteHelper(pay, null, null, 1).Count_User_Basic(StringDeclare.Local_Reg_id));
    }

    /**
     * Built with no extras, the payment screen goes through pause, stop, restart and resume after
     * the terms link is tapped, as when returning from it. Pay must stay visible, and the failed
     * text must not appear.
     */
    @Test
    public void comingBackFromTheTermsBeforePayingKeepsThePayButton() {
        ActivityController<Activity_Confirm_Payment> pay = Robolectric.buildActivity(Activity_Confirm_Payment.class).setup();
        tap(pay.get(), R.id.txtTermsUri);
        pay.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, pay.get().findViewById(R.id.pay_now_button).getVisibility());
        assertFalse(text(pay.get(), R.id.txtPayamount).equals("Payment Failed"));
    }

    /**
     * Once Next has produced a draft id, Back asks first: No keeps the screen open, and Yes closes
     * it and empties Local_Reg_id.
     */
    @Test
    public void leavingRegistrationAsksAndYesDropsTheDraftId() {
        Activity_New_Registration reg = openVerifiedRegistration();
        fillBasic(reg);
        tap(step(reg, Fragment_Add_Basic_Details.class), R.id.imgNext);
        step(reg, Fragment_Add_Contact_Details.class);
        assertFalse(StringDeclare.Local_Reg_id.isEmpty());

        reg.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), R.id.txtNo);
        assertFalse(reg.isFinishing());
        reg.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), R.id.txtYes);
        assertTrue(reg.isFinishing());
        assertEquals("", StringDeclare.Local_Reg_id);
    }

    /**
     * In both passes the last name is typed again after the middle name. After Yes drops the first
     * screen, Register opens a new one with the same details, and its Next must reuse the first
     * draft's id.
     */
    @Test
    public void aDraftsNameCompletedAfterTheMiddleNameUpdatesThatDraft() {
        Activity_New_Registration reg = openVerifiedRegistration();
        fillBasic(reg);
        type(step(reg, Fragment_Add_Basic_Details.class), R.id.etxL_Name, "Gaikwade");
        tap(step(reg, Fragment_Add_Basic_Details.class), R.id.imgNext);
        step(reg, Fragment_Add_Contact_Details.class);
        String draft = StringDeclare.Local_Reg_id;
        reg.onBackPressed();
        tap(ShadowDialog.getLatestDialog(), R.id.txtYes);

        tap(login, R.id.btnRegister);
        Activity_New_Registration again = verified(next(login, Activity_New_Registration.class));
        fillBasic(again);
        type(step(again, Fragment_Add_Basic_Details.class), R.id.etxL_Name, "Gaikwade");
        tap(step(again, Fragment_Add_Basic_Details.class), R.id.imgNext);
        assertEquals(draft, StringDeclare.Local_Reg_id);
    }

    /**
     * An empty other-education field, an empty phone, an empty personality, and an email with a
     * two-part domain must not block Next. Each single tap has to mark the following step.
     */
    @Test
    public void emptyOptionalFieldsAndASubdomainEmailPassNextAtTheFirstTap() {
        Activity_New_Registration reg = openVerifiedRegistration();
        fillBasic(reg);
        type(step(reg, Fragment_Add_Basic_Details.class), R.id.etxOtherEducation, "");
        tap(step(reg, Fragment_Add_Basic_Details.class), R.id.imgNext);
        assertTrue(stateMarked(reg, 2));
        fillContact(reg);
        type(step(reg, Fragment_Add_Contact_Details.class), R.id.etxPhone_No, "");
        type(step(reg, Fragment_Add_Contact_Details.class), R.id.etxEmail_Id, "Nikhil.Gaikwad@mail.co.in");
        tap(step(reg, Fragment_Add_Contact_Details.class), R.id.imgNext);
        assertTrue(stateMarked(reg, 3));
        fillHealth(reg);
        type(step(reg, Fragment_Add_Health_Details.class), R.id.etxPersonality, "");
        tap(step(reg, Fragment_Add_Health_Details.class), R.id.imgNext);
        assertTrue(stateMarked(reg, 4));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void otpCheckRefusesShortNumbersUncheckedTermsTakenNumbersAndWrongCodes() {
        // Refusals come in this order: terms unticked, an 8-digit number, then a number the server
        // refuses, which keeps the OTP layout hidden. The wrong code can never equal the real one:
        // 0000 if the printed code is 9999, else 9999. The dialog stays open, and Change shows the
        // number entry again. With the server stopped, Verify ends with the same retry toast.
        openRegistration();
        Dialog verify = ShadowDialog.getLatestDialog();
        ((TextView) verify.findViewById(R.id.txtMobile_Number)).setText(MOBILE);
        tap(verify, R.id.btn_Verify);
        assertEquals("Please agree to our Terms and Conditions", ShadowToast.getTextOfLatestToast());

        ((CheckBox) verify.findViewById(R.id.terms_conditions_checkbox)).setChecked(true);
        ((TextView) verify.findViewById(R.id.txtMobile_Number)).setText("98765123");
        tap(verify, R.id.btn_Verify);
        assertEquals("Please Enter valid Number!", ShadowToast.getTextOfLatestToast());

        ((TextView) verify.findViewById(R.id.txtMobile_Number)).setText("9876500002");
        tap(verify, R.id.btn_Verify);
        waitUntil("the refusal", () -> "Try again Later!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, verify.findViewById(R.id.lay_Verify_Otp).getVisibility());

        sendOtp(verify, MOBILE);
        ((TextView) verify.findViewById(R.id.otp_view)).setText(smsOtp(MOBILE).equals("9999") ? "0000" : "9999");
        assertEquals("Please enter valid Otp!", ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isShowing());
        tap(verify, R.id.txt_txtChange);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.layNumber).getVisibility());

        server.stop();
        tap(verify, R.id.btn_Verify);
        waitUntil("the refusal", () -> "Try again Later!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each step is filled, one required field emptied, and Next refused. show() then moves to the
     * next step directly, so no basic row exists for the draft id at the end.
     */
    @Test
    public void everyStepRefusesAnEmptyRequiredField() {
        Activity_New_Registration reg = openVerifiedRegistration();
        fillBasic(reg);
        assertRefusedWithout(reg, R.id.etxL_Name, R.id.imgNext);
        show(reg, new Fragment_Add_Contact_Details());
        fillContact(reg);
        assertRefusedWithout(reg, R.id.etxRes_Area, R.id.imgNext);
        show(reg, new Fragment_Add_Health_Details());
        fillHealth(reg);
        assertRefusedWithout(reg, R.id.etxDiet, R.id.imgNext);
        show(reg, new Fragment_Add_Family_Details());
        fillFamily(reg);
        assertRefusedWithout(reg, R.id.etxMama_Surname, R.id.imgNext);
        show(reg, new Fragment_Add_Expect_Details());
        fillExpect(reg);
        assertRefusedWithout(reg, R.id.etxExp_max_Age, R.id.btnNext);
        assertEquals(0, new SQLiteHelper(reg, null, null, 1).Count_User_Basic(StringDeclare.Local_Reg_id));
    }

    /**
     * For each of city, education and occupation, two items are added, then the first is repeated,
     * which changes nothing and raises no toast. A third item fits, and a fourth is refused with
     * the limit toast, leaving three. The toast is reset after each round, so the null check holds
     * for the next list.
     */
    @Test
    public void aFourthExpectedCityEducationOrOccupationIsRefused() {
        Activity_New_Registration reg = openVerifiedRegistration();
        show(reg, new Fragment_Add_Expect_Details());
        View expect = step(reg, Fragment_Add_Expect_Details.class);
        String[][] lists = {
                {"Pune", "Mumbai", "Nagpur", "Nashik"},
                {"Engineering", "Medicine", "Commerce", "Arts"},
                {"Doctor", "Teacher", "Lawyer", "Nurse"}};
        int[] buttons = {R.id.btnAdd_City, R.id.btnAdd_Education, R.id.btnAdd_Occupation};
        int[] grids = {R.id.grid_SelectedCity, R.id.grid_SelectedEducation, R.id.grid_SelectedOccupation};
        for (int i = 0; i < 3; i++) {
            GridView grid = expect.findViewById(grids[i]);
            search(expect, buttons[i], lists[i][0]);
            search(expect, buttons[i], lists[i][1]);
            search(expect, buttons[i], lists[i][0]);  // a repeat is dropped quietly
            assertEquals(2, grid.getAdapter().getCount());
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            search(expect, buttons[i], lists[i][2]);
            search(expect, buttons[i], lists[i][3]);
            assertEquals("Maximum value allowed is 3", ShadowToast.getTextOfLatestToast());
            assertEquals(3, grid.getAdapter().getCount());
            ShadowToast.reset();
        }
    }

    // ------------------------------------------------------------------ the way through

    /** Login screen, Register: the registration screen with its verify dialog. */
    private Activity_New_Registration openRegistration() {
        // Register is pressed only once the local option table has a Never Married entry, polled
        // through get_Flag_Fm_Value until it stops returning NOT EXIST.
        login = startToLogin();
        SQLiteHelper db = new SQLiteHelper(login, null, null, 1);
        waitUntil("the option table", () -> !"NOT EXIST".equals(db.get_Flag_Fm_Value("Never Married")));
        tap(login, R.id.btnRegister);
        return next(login, Activity_New_Registration.class);
    }

    private Activity_New_Registration openVerifiedRegistration() {
        return verified(openRegistration());
    }

    /** Ticks the terms and enters the OTP texted to the number. */
    private Activity_New_Registration verified(Activity_New_Registration reg) {
        // Uses the latest dialog, the one the registration screen opened. Terms must be ticked
        // before Verify or it is refused, and setting the printed code completes verification.
        Dialog verify = ShadowDialog.getLatestDialog();
        ((CheckBox) verify.findViewById(R.id.terms_conditions_checkbox)).setChecked(true);
        sendOtp(verify, MOBILE);
        ((TextView) verify.findViewById(R.id.otp_view)).setText(smsOtp(MOBILE));
        return reg;
    }

    /** The five steps filled and finished: the payment screen, with the account shown. */
    private Activity_Confirm_Payment toPayment() {
        // Runs all five steps with the fill helpers and their Next buttons, then waits until the
        // amount field reads 499.00 before returning the payment screen.
        Activity_New_Registration reg = openVerifiedRegistration();
        fillBasic(reg);
        tap(step(reg, Fragment_Add_Basic_Details.class), R.id.imgNext);
        fillContact(reg);
        tap(step(reg, Fragment_Add_Contact_Details.class), R.id.imgNext);
        fillHealth(reg);
        tap(step(reg, Fragment_Add_Health_Details.class), R.id.imgNext);
        fillFamily(reg);
        tap(step(reg, Fragment_Add_Family_Details.class), R.id.imgNext);
        fillExpect(reg);
        tap(step(reg, Fragment_Add_Expect_Details.class), R.id.btnNext);
        Activity_Confirm_Payment pay = next(reg, Activity_Confirm_Payment.class);
        waitUntil("the payment account", () -> text(pay, R.id.txtPayAmt).equals("499.00"));
        return pay;
    }

    /**
     * Enters the number, taps Verify, and waits for the OTP layout to become visible; a refused
     * number would keep it hidden and the wait would not end.
     */
    private void sendOtp(Dialog verify, String mobile) {
        ((TextView) verify.findViewById(R.id.txtMobile_Number)).setText(mobile);
        tap(verify, R.id.btn_Verify);
        waitUntil("the OTP field", () -> verify.findViewById(R.id.lay_Verify_Otp).getVisibility() == View.VISIBLE);
    }

    /**
     * Fills the basic step, the last name before the middle name. The day and month of DOB are
     * picked as two-digit labels, so the 5th becomes "05". The SMS mobile field is only tapped;
     * later checks find MOBILE in it.
     */
    private void fillBasic(Activity reg) {
        View v = step(reg, Fragment_Add_Basic_Details.class);
        pick(v, R.id.etxProfile_For, "Self");
        type(v, R.id.etxF_Name, "Nikhil");
        type(v, R.id.etxL_Name, "Gaikwad");
        type(v, R.id.etxM_Name, "Sunil");
        pick(v, R.id.etxDD, String.format("%02d", DOB.getDayOfMonth()));
        pick(v, R.id.etxMM, String.format("%02d", DOB.getMonthValue()));
        pick(v, R.id.etxYY, "1995");
        tap(v, R.id.etxMobile_SMS);
        pick(v, R.id.etxMother_Tongue, "Marathi");
        pick(v, R.id.etxMarital_Status, "Never Married");
        search(v, R.id.etxEducation, "Engineering");
        type(v, R.id.etxOtherEducation, "B.E. Civil");
        search(v, R.id.etxOccupation, "Teacher");
        search(v, R.id.etxOccu_City, "Nagpur");
        pick(v, R.id.etxAnnual_Income, "2 to 5 Lakh");
    }

    /**
     * The phone typed here is the value later expected back as phone_1, and the email is the one
     * passed to payment.
     */
    private void fillContact(Activity reg) {
        View v = step(reg, Fragment_Add_Contact_Details.class);
        type(v, R.id.etxEmail_Id, "nikhil.gaikwad@mail.example");
        type(v, R.id.etxRes_Address, "7 Station Road");
        type(v, R.id.etxRes_Area, "Sitabuldi");
        search(v, R.id.etxRes_City, "Nagpur");
        type(v, R.id.etxMobile_No, "9876598765");
        type(v, R.id.etxPhone_No, "0712-2550011");
    }

    /**
     * The height label 5' 8'' comes back from the server as the code 5-8. The radio taps choose
     * occasional drinking and spectacles.
     */
    private void fillHealth(Activity reg) {
        View v = step(reg, Fragment_Add_Health_Details.class);
        pick(v, R.id.etxHeight, "5' 8''");
        pick(v, R.id.etxWeight, "70");
        pick(v, R.id.etxBody_Type, "Average");
        pick(v, R.id.etxBlood_Group, "O+");
        pick(v, R.id.etxComplexion, "Wheatish");
        pick(v, R.id.etxDiet, "Vegetarian");
        tap(v, R.id.rbDrinkOcc);
        tap(v, R.id.rbSpexYes);
        type(v, R.id.etxPersonality, "Friendly");
    }

    /**
     * Every picker value here must match a row label exactly, or clickRow fails the test.
     */
    private void fillFamily(Activity reg) {
        View v = step(reg, Fragment_Add_Family_Details.class);
        type(v, R.id.etxParent_Name, "Sunil Gaikwad");
        search(v, R.id.etxNative_City, "Pune");
        search(v, R.id.etxPar_Occupation, "Business");
        pick(v, R.id.etxNo_Brother, "1");
        pick(v, R.id.etxMarried_Brother, "0");
        pick(v, R.id.etxNo_Sister, "2");
        pick(v, R.id.etxMarried_Sister, "1");
        type(v, R.id.etxRelatives_Surname, "Meshram");
        pick(v, R.id.etxFamily_Wealth, "6");
        type(v, R.id.etxMama_Surname, "Ramteke");
    }

    /**
     * Two cities, one education and two occupations; each search first waits for its list to have
     * rows.
     */
    private void fillExpect(Activity reg) {
        View v = step(reg, Fragment_Add_Expect_Details.class);
        pick(v, R.id.etxExpected_Income, "5 to 10 Lakh");
        pick(v, R.id.etxMin_Height, "5' 0''");
        pick(v, R.id.etxMax_Height, "5' 6''");
        pick(v, R.id.etxExp_max_Age, "5");
        search(v, R.id.btnAdd_City, "Pune");
        search(v, R.id.btnAdd_City, "Mumbai");
        search(v, R.id.btnAdd_Education, "Science");
        search(v, R.id.btnAdd_Occupation, "Doctor");
        search(v, R.id.btnAdd_Occupation, "Nurse");
    }

    /** What the server's profile of the new member should say (display text, height codes, 0/1). */
    private static Map<String, String> expectedProfile() {
        // Keys and values alternate in one array and are paired two at a time. Values are as the
        // server returns them: display text, height codes such as 5-8, 0/1 flags, and the
        // expectation lists joined across rows. The LinkedHashMap keeps this order in failure
        // output, though map equality ignores order.
        Map<String, String> p = new LinkedHashMap<>();
        String[] kv = {"fname", "Nikhil", "mname", "Sunil", "lname", "Gaikwad", "gender", "Male",
                "dob", DOB.toString(), "profile_for", "Self", "mothertongue_id", "Marathi",
                "marital_status", "Never Married", "child_count", "0", "cast_id", "Buddhist",
                "education", "Engineering", "extra_education", "B.E. Civil", "occupation", "Teacher",
                "occupation_city", "Nagpur", "income", "2 to 5 Lakh", "email", "nikhil.gaikwad@mail.example",
                "res_address", "7 Station Road", "pr_loc", "Sitabuldi", "residence_city", "Nagpur",
                "adhar_no", "-", "mobile_sms", MOBILE, "mobile_1", "9876598765", "phone_1", "0712-2550011",
                "height", "5-8", "weight", "70", "bodytype", "Average", "blood_group", "O+",
                "complextion", "Wheatish", "diet", "Vegetarian", "smoke", "No", "drink", "Occasional",
                "spectacles", "Yes", "lens", "No", "personality", "Friendly", "physical_dis", "0",
                "disab_specify", "No", "is_father", "Yes", "is_mother", "Yes", "parent_fname", "Sunil Gaikwad",
                "native_city", "Pune", "parent_occupation", "Business", "no_of_brother", "1",
                "married_brother", "0", "no_of_sister", "2", "married_sister", "1", "surname_relative", "Meshram",
                "family_wealth", "6", "mama_surname", "Ramteke", "any_intercast", "No", "intercast_relation", "No",
                "exp_income", "5 to 10 Lakh", "exp_min_height", "5-0", "exp_max_height", "5-6",
                "exp_max_age_diff", "5", "exp_divorcee", "0",
                "expect_city", "Pune, Mumbai", "exp_edu_stream", "Science, n", "exp_occupation", "Doctor, Nurse"};
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    /** The member's profile from Get_Member_Details, the expectation lists joined over its rows. */
    private static Map<String, String> profile(String memberId) throws Exception {
        // Posts member_id to Get_Member_Details and reads each expected key from row 0. The three
        // expectation keys are joined across all rows with ", ", so rows holding Pune and Mumbai
        // give "Pune, Mumbai". A key missing from a row makes getString throw, failing the test.
        HashMap<String, String> form = new HashMap<>();
        form.put("member_id", memberId);
        JSONArray rows = new JSONArray(new HttpParse().postRequest(form, All_API_Listing.Get_Member_Details));
        Map<String, String> p = new LinkedHashMap<>();
        for (String key : expectedProfile().keySet()) {
            StringBuilder value = new StringBuilder(rows.getJSONObject(0).getString(key));
            if (key.matches("expect_city|exp_edu_stream|exp_occupation")) {
                for (int i = 1; i < rows.length(); i++) value.append(", ").append(rows.getJSONObject(i).getString(key));
            }
            p.put(key, value.toString());
        }
        return p;
    }

    // ------------------------------------------------------------------ small helpers

    private static View step(Activity reg, Class<? extends Fragment> type) {
        // Waits until the container holds a fragment of that type with its view created, then
        // returns that view.
        FragmentManager fm = ((FragmentActivity) reg).getSupportFragmentManager();
        waitUntil(type.getSimpleName(), () -> type.isInstance(fm.findFragmentById(R.id.container))
                && fm.findFragmentById(R.id.container).getView() != null);
        return fm.findFragmentById(R.id.container).getView();
    }

    /**
     * Steps count from 1 and the bar's children from 0, so step 2 is child 1. The bar is read
     * statically from the registration class.
     */
    private static boolean stateMarked(Activity_New_Registration reg, int number) {
        return Activity_New_Registration.stateProgressBar.getChildAt(number - 1).isSelected();
    }

    /** Puts a step on the registration screen directly (the rule tests need no way through). */
    private static void show(Activity_New_Registration reg, Fragment step) {
        // commitNow applies the replacement at once, so step() and the fill helpers find the new
        // fragment without waiting.
        reg.getSupportFragmentManager().beginTransaction().replace(R.id.container, step).commitNow();
    }

    /** Empties one required field of the current step: Next is refused and the step stays. */
    private static void assertRefusedWithout(Activity_New_Registration reg, int field, int button) {
        // The current fragment is kept and compared by identity after the tap. The toast is reset
        // so only this tap's toast counts, and 500 ms pass so that anything posted can run.
        Fragment current = reg.getSupportFragmentManager().findFragmentById(R.id.container);
        type(current.getView(), field, "");
        ShadowToast.reset();
        tap(current.getView(), button);
        passTime(500);
        assertEquals("Fields cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.getSupportFragmentManager().findFragmentById(R.id.container) == current);
    }

    /**
     * Chooses findViewById by root type, Activity, Dialog or otherwise View; any other root fails
     * with ClassCastException.
     */
    private static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static void tap(Object root, int id) {
        find(root, id).performClick();
    }

    /**
     * The id must name a TextView or a subclass of it.
     */
    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** Types into a field that has the focus, as after a user's tap. */
    private static void type(View root, int id, String text) {
        // Climbs the ContextWrapper chain from the field's context to its Activity, since a view's
        // context can be a wrapper, and focuses through that activity before setting the text.
        TextView field = root.findViewById(id);
        Context context = field.getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        focus((Activity) context, field);
        field.setText(text);
    }

    /** Taps a picker field and the row with that label in the list it opens. */
    private static void pick(View root, int field, String label) {
        // The list comes from the latest dialog, the one this field opened; a missing label fails
        // the test in clickRow.
        tap(root, field);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        clickRow(list, label);
    }

    /** Opens a searchable list (once its rows have arrived), types the label and taps the row. */
    private static void search(View root, int id, String label) {
        // Opening is retried until the list has at least one row, dismissing each empty dialog
        // between attempts. The first three letters, lower-cased, then go into the search bar, so
        // Engineering searches "eng"; labels need at least three characters.
        View opener = root.findViewById(id);
        waitUntil("the rows for " + label, () -> {
            opener.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (((ListView) dialog.findViewById(R.id.listView)).getAdapter().getCount() > 0) return true;
            dialog.dismiss();
            return false;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etxSearchBar)).setText(label.substring(0, 3).toLowerCase());
        clickRow(dialog.findViewById(R.id.listView), label);
    }

    /**
     * Builds each row with getView to read its label. The first exact match is clicked with a null
     * view, its position and the adapter's id for it.
     */
    private static void clickRow(ListView list, String label) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView name = adapter.getView(i, null, list).findViewById(R.id.txtName);
            if (name.getText().toString().equals(label)) {
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        fail("no row " + label);
    }

    /**
     * Reads under the same lock the tee writes under.
     */
    private String console() {
        synchronized (console) {
            return console.toString();
        }
    }

    /** The code in the last verification text the stand-in "sent" to the number. */
    private String smsOtp(String mobile) {
        // Scans all printed text and keeps the last match, so after a resend the newest four-digit
        // code for that number wins. No match fails the test.
        Matcher m = Pattern.compile("SMS to \\+91-" + mobile + ": (\\d{4}) is your verification code").matcher(console());
        String otp = null;
        while (m.find()) otp = m.group(1);
        if (otp == null) fail("no OTP text for " + mobile);
        return otp;
    }

    /**
     * Posts l_name and password to Login_Checking and returns the raw reply text; the payment test
     * expects N for an unpaid member.
     */
    private static String loginCheck(String user, String password) {
        HashMap<String, String> form = new HashMap<>();
        form.put("l_name", user);
        form.put("password", password);
        return new HttpParse().postRequest(form, All_API_Listing.Login_Checking);
    }
}
