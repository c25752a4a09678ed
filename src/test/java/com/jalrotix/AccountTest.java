/*
 * Drives the account screens end to end under Robolectric against the backend server that AppHost
 * starts afresh from its seed before each test, so a change a test makes, such as a new password,
 * lasts only for that test. Screens are reached as a user reaches them, by clicks and menu items,
 * and next waits for each started screen and builds it. waitUntil covers replies that come from
 * the server, while checks made without the server are asserted at once.
 */
package com.jalrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrotix.activity.Activity_Change_Number;
import com.jalrotix.activity.Activity_Change_Password;
import com.jalrotix.activity.Activity_Renew_Account;
import com.jalrotix.activity.Activity_Renew_Payment;
import com.jalrotix.activity.Activity_User_Login;
import com.jalrotix.activity.Activity_User_Profile;
import com.jalrotix.activity.MainActivity;
import com.jalrotix.other.StringDeclare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

/** Issue 8: renewing a membership, changing the password, changing the mobile number. */
public class AccountTest extends AppHost {

    @Test
    public void renewFromTheExpiredDialogLetsTheExpiredMemberLogIn() {
        // Logging in with the seeded credentials of an expired member is expected to raise the
        // expired dialog rather than open the home screen.
        Activity_User_Login login = startToLogin();
        typeLogin(login, "vikram", "vikram123");
        waitUntil("the expired dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txPaynow) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txPaynow).performClick();
        Activity_Renew_Account account = next(login, Activity_Renew_Account.class);

        lookUp(account, "JR1006");
        waitUntil("the account details", () -> shown(account, R.id.layAccountDetails));
        assertEquals("Vikram", text(account, R.id.etxF_Name));
        assertEquals("vikram.sonwane@mail.example", text(account, R.id.etxEmail_Id));
        assertEquals("9876500006", text(account, R.id.txtmobileNo));

        account.findViewById(R.id.pay_now_button).performClick();
        Activity_Renew_Payment payment = next(account, Activity_Renew_Payment.class);
        waitUntil("the fee", () -> text(payment, R.id.txtPayAmt).equals("499.00"));
        assertEquals("Marriage Bureau Office", text(payment, R.id.txtPay_Person));
        assertTrue(text(payment, R.id.txtDescription).startsWith("Vikram"));

        ((CheckBox) payment.findViewById(R.id.checkTerms)).setChecked(true);
        // With the terms box ticked, the click alone is expected to leave the screen in its failed
        // state; success only follows from the transaction callback below.
        payment.findViewById(R.id.pay_now_button).performClick();
        assertEquals("Payment Failed", text(payment, R.id.txtPayamount));
        assertEquals("Try Again", text(payment, R.id.btnLogin));

        // The callback is invoked directly with a SUCCESS result, as the payment library would
        // deliver it, and the screen then completes the renewal with the server.
        payment.onTransactionCompleted(new TransactionDetails("T1", TransactionStatus.SUCCESS));
        waitUntil("the renewal", () -> text(payment, R.id.txtPayamount).equals("Payment Successful"));
        assertEquals("Login Now", text(payment, R.id.btnLogin));
        // Clearing the recorded starts first means the null check below sees only what the Login
        // Now click started, which must be nothing: the click only finishes the screen.
        shadowOf(payment).clearNextStartedActivities();
        payment.findViewById(R.id.btnLogin).performClick();
        assertTrue(payment.isFinishing());
        assertNull(shadowOf(payment).getNextStartedActivity());
        logIn("vikram", "vikram123");
        // A fresh login after renewing must report at least 364 days remaining; the message shows
        // the actual count on failure.
        assertTrue("days left: " + StringDeclare.days_remain, StringDeclare.days_remain >= 364);
    }

    @Test
    public void renewalScreenShowsNoResultItDidNotGet() {
        ActivityController<Activity_Renew_Payment> pay = Robolectric.buildActivity(Activity_Renew_Payment.class).setup();
        // Opening the terms link and then cycling the lifecycle imitates leaving and returning;
        // the pay button must still be visible afterwards.
        pay.get().findViewById(R.id.txtTermsUri).performClick();
        pay.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, pay.get().findViewById(R.id.pay_now_button).getVisibility());
        // Stopping the server before the success callback makes the renewal request fail, so the
        // screen must show the retry toast and not claim success.
        server.stop();
        pay.get().onTransactionCompleted(new TransactionDetails("T1", TransactionStatus.SUCCESS));
        waitUntil("the failed renewal", () -> "Try again Later!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(text(pay.get(), R.id.txtPayamount).equals("Payment Successful"));
    }

    @Test
    public void renewRefusesAnUnknownRegistrationNumber() {
        Activity_Renew_Account account = open(Activity_Renew_Account.class);
        lookUp(account, "JR9999");
        waitUntil("the refusal", () -> "Please enter valid Registration No.".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown registration number must leave the account details hidden.
        assertTrue(!shown(account, R.id.layAccountDetails));
    }

    @Test
    public void changePasswordFromTheMenuChangesTheLogin() {
        MainActivity home = logIn("arjun", "arjun123");
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_ChangePassword));
        Activity_Change_Password change = next(home, Activity_Change_Password.class);
        changePassword(change, "arjun123", "newpass1", "newpass1");
        waitUntil("the change", change::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());

        // Logging out and back in shows that the old password is refused with the retry dialog and
        // that the new one opens the home screen.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_Logout));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtLogout).performClick();
        Activity_User_Login login = next(home, Activity_User_Login.class);
        typeLogin(login, "arjun", "arjun123");
        waitUntil("the incorrect-login dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txRetry) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txRetry).performClick();
        typeLogin(login, "arjun", "newpass1");
        next(login, MainActivity.class);
    }

    @Test
    public void changePasswordRefusesAWrongCurrentOrUnequalNewPasswords() {
        // No login happens here, so the member id is set directly for the screen's requests.
        StringDeclare.member_id = "1";
        Activity_Change_Password change = open(Activity_Change_Password.class);
        changePassword(change, "arjun123", "newpass1", "newpass2");
        // The mismatch is checked on the device, so the toast is asserted at once; the wrong
        // current password needs the server's answer, hence the wait.
        assertEquals("New passwords do not match!", ShadowToast.getTextOfLatestToast());
        changePassword(change, "wrong", "newpass1", "newpass1");
        waitUntil("the refusal", () -> "Current password is wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!change.isFinishing());
    }

    @Test
    public void changeNumberFromTheMenuWithTheOtpShowsInTheProfile() {
        MainActivity home = logIn("arjun", "arjun123");
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_ChangeNumber));
        Activity_Change_Number change = next(home, Activity_Change_Number.class);
        sendOtp(change, "9876512345");
        waitUntil("the OTP field", () -> shown(change, R.id.layOtp));
        assertEquals("OTP sent to +91-9876512345", text(change, R.id.txtOtpSentTo));

        ((TextView) change.findViewById(R.id.etxOtp)).setText(StringDeclare.otp);
        change.findViewById(R.id.btnVerify).performClick();
        waitUntil("the change", change::isFinishing);

        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_Profile));
        Activity_User_Profile profile = next(home, Activity_User_Profile.class);
        // The profile must show the new number after the change, confirming that it reached the
        // server and not only this screen.
        waitUntil("the new number", () -> text(profile, R.id.txtMobile_SMS).equals("9876512345"));
    }

    @Test
    public void changeNumberRefusesARegisteredNumberAndAWrongOtp() {
        StringDeclare.member_id = "1";
        Activity_Change_Number change = open(Activity_Change_Number.class);
        // A number already registered to another member is refused with the generic retry toast,
        // and the OTP field stays hidden.
        sendOtp(change, "9876500002");
        waitUntil("the refusal", () -> "Try again Later!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!shown(change, R.id.layOtp));

        sendOtp(change, "9876512345");
        waitUntil("the OTP field", () -> shown(change, R.id.layOtp));
        ((TextView) change.findViewById(R.id.etxOtp)).setText("x");
        change.findViewById(R.id.btnVerify).performClick();
        // A wrong OTP is rejected on the device, so the toast is checked without waiting.
        assertEquals("Please enter valid Otp!", ShadowToast.getTextOfLatestToast());
        assertTrue(!change.isFinishing());
    }

    private static void lookUp(Activity_Renew_Account account, String regNo) {
        TextView field = account.findViewById(R.id.etxRegNo);
        // Focus is given before typing, as a tap would give it.
        focus(account, field);
        field.setText(regNo);
        account.findViewById(R.id.btnSubmit).performClick();
    }

    private static void changePassword(Activity change, String old, String fresh, String repeat) {
        ((TextView) change.findViewById(R.id.etxOldPassword)).setText(old);
        ((TextView) change.findViewById(R.id.etxNewPassword)).setText(fresh);
        ((TextView) change.findViewById(R.id.etxConfirmPassword)).setText(repeat);
        change.findViewById(R.id.btnSubmit).performClick();
    }

    private static void sendOtp(Activity change, String number) {
        ((TextView) change.findViewById(R.id.etxNumber)).setText(number);
        change.findViewById(R.id.btnSendOtp).performClick();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
