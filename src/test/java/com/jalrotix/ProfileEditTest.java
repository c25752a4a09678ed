/*
 * Robolectric tests drive the signed-in member's profile screen and the screens it opens, against
 * the `server` held by the AppHost base class, checking both the displayed text and the rows the
 * profile received. Each test logs in, opens the profile from the home menu, then leaves it for
 * the photo dialog, the extra-images screen or one of four edit screens, saves, and brings the
 * profile back through restart and resume so that it reloads. The MediaStore shadow decodes the
 * PNG bytes that picked() registers for a content Uri. Native graphics mode gives real pixels,
 * which isRed, isLoaded and countNot use to tell a loaded red photo from a placeholder. State
 * shared between steps is the `home` field, the profile class's static member list read by row(),
 * and Robolectric's latest toast and dialog, which helpers reset or read in a set order.
 */
package com.jalrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrotix.activity.Activity_Add_Images;
import com.jalrotix.activity.Activity_Edit_Basic_Details;
import com.jalrotix.activity.Activity_Edit_Contact_Details;
import com.jalrotix.activity.Activity_Edit_Expect_Details;
import com.jalrotix.activity.Activity_Edit_Family_Details;
import com.jalrotix.activity.Activity_Img_Full;
import com.jalrotix.activity.Activity_User_Profile;
import com.jalrotix.activity.MainActivity;
import com.jalrotix.model.Member_List_Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Issue 6: the member's own profile, the main and extra photos, and the four edit screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProfileEditTest.DeviceGallery.class)
public class ProfileEditTest extends AppHost {

    /** As on a device, a picked image is decoded from its content Uri (Robolectric's own returns a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceGallery {
        /**
         * Replaces MediaStore.Images.Media.getBitmap for these tests, so a screen that turns a
         * picked Uri into a bitmap gets the bytes picked() registered with the content resolver.
         * The stream is closed by try-with-resources on return and on error; decodeStream yields
         * null when the bytes are not an image, and that null goes straight back to the caller.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void ownProfileShowsEverySectionWithCompletenessBars() {
        // The seeded member's profile: the address is street and area joined by " , ", and each
        // multi-valued expectation is followed by a blank line, so two cities give
        // "Pune\n\nMumbai\n\n". Contact completeness is 85% while the phone is empty, and the
        // bar's progress must equal the label. The residential address must not appear in any log
        // under the MAMA tag.
        Activity_User_Profile profile = openProfile("arjun", "arjun123").get();
        assertEquals("( JR1001 )", text(profile, R.id.txtRegId));
        assertEquals("5' 10''", text(profile, R.id.txtHeight));
        assertEquals("Software Engineer", text(profile, R.id.txtOccupation));
        assertEquals("12 Lake View Road , Kothrud", text(profile, R.id.txtRes_Address));
        assertEquals("Wakode, Dhawale", text(profile, R.id.txtRelatives_Surname));
        assertEquals(View.GONE, profile.findViewById(R.id.layShowIntercaste).getVisibility());
        assertEquals("Pune\n\nMumbai\n\n", text(profile, R.id.txtExp_City));
        assertEquals("Engineering\n\nScience\n\n", text(profile, R.id.txtExp_Education));
        assertEquals("5' 0''", text(profile, R.id.txtMin_Height));
        assertEquals("No", text(profile, R.id.txtIs_Divorcee));
        assertEquals("100%", text(profile, R.id.txtBasic_Percent));
        assertEquals("100%", text(profile, R.id.txtFamily_Percent));
        assertEquals("100%", text(profile, R.id.txtExpect_Percent));
        assertEquals("85%", text(profile, R.id.txtContact_Percent)); // no phone
        assertEquals(85, ((ProgressBar) profile.findViewById(R.id.pb_Contact_Info)).getProgress());
        assertTrue(ShadowLog.getLogsForTag("MAMA").stream().noneMatch(log -> log.msg.contains("12 Lake View Road")));
        settle("extra photo 1", () -> isLoaded(profile.findViewById(R.id.imgProfile1)));

        // Tapping the section header collapses it, hiding the detail layout below.
        profile.findViewById(R.id.layBasicInfo).performClick();
        assertEquals(View.GONE, profile.findViewById(R.id.layBasicInfo1).getVisibility());
    }

    /**
     * Gallery path: the picked image is resized, watermarked, uploaded, and then shown from the
     * server on the reopened profile, in full screen, and in another member's list.
     */
    @Test
    public void pickedPhotoIsWatermarkedUploadedAndShownToOthers() {
        ActivityController<Activity_User_Profile> profile = openProfile("arjun", "arjun123");
        ImageView photo = profile.get().findViewById(R.id.imgProfile);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Read permission and mounted storage are set up before the Gallery option is tapped. The
        // intent it starts for a result must be ACTION_PICK, and the answer carries the Uri of an
        // 800 by 600 red PNG.
        photo(profile.get(), R.id.layGallery);
        Intent pick = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked(800, 600, Color.RED)));

        // The shown bitmap is half each side, 800 by 600 becoming 400 by 300. countNot samples 100
        // by 75 = 7500 pixels of it, and at least one must differ from pure red for the watermark
        // to count.
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(400, shown.getWidth());
        assertEquals(300, shown.getHeight());
        assertTrue("watermarked", countNot(shown, Color.RED) > 0);
        waitUntil("the upload", () -> "Profile Updated".equals(ShadowToast.getTextOfLatestToast()));
        // This URL comes from the list the first profile loaded before the upload. Once the
        // profile is reopened and reloads, row() must hold a different URL.
        String url = row().getProfile_pic();

        // Opened again, the profile shows the new photo, which opens full screen.
        ActivityController<Activity_User_Profile> again = open(R.id.action_Profile);
        ImageView newPhoto = again.get().findViewById(R.id.imgProfile);
        settle("the new photo", () -> isRed(newPhoto));
        assertNotEquals(url, row().getProfile_pic());
        newPhoto.performClick();
        // Tapping the photo starts the full-screen viewer, which must receive the current URL in
        // SELECTED_IMAGE_FULL and display it red.
        Activity_Img_Full full = next(again.get(), Activity_Img_Full.class);
        assertEquals(row().getProfile_pic(), full.getIntent().getStringExtra("SELECTED_IMAGE_FULL"));
        settle("the full-screen photo", () -> isRed(full.findViewById(R.id.imgDisplay)));

        // A member of the other gender sees it in her list.
        logOut(home);
        // Logged in as the second account, the home list is polled until the first account's row
        // is among the rows currently laid out and its photo centre is red. rowOf returns null
        // while that row is not on screen.
        MainActivity meera = logIn("meera", "meera123");
        settle("Arjun's row with the new photo", () -> {
            View row = rowOf(meera.findViewById(R.id.listView), "Arjun Kadamkar");
            return row != null && isRed(row.findViewById(R.id.imgProfile));
        });
    }

    /**
     * Camera path: the capture intent is answered with a 160 by 120 red thumbnail in the "data"
     * extra, and the reopened profile must show it red. Remove puts the male placeholder in at
     * once, which sameAs checks pixel for pixel. After that upload, the reopened profile must show
     * a server image that is loaded but not red.
     */
    @Test
    public void cameraPhotoIsUploadedAndRemovePutsThePlaceholderBack() {
        ActivityController<Activity_User_Profile> profile = openProfile("arjun", "arjun123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        photo(profile.get(), R.id.layCamera);
        Intent capture = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.RED);
        shadowOf(profile.get()).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        waitUntil("the upload", () -> "Profile Updated".equals(ShadowToast.getTextOfLatestToast()));
        Activity_User_Profile again = open(R.id.action_Profile).get();
        ImageView photo = again.findViewById(R.id.imgProfile);
        settle("the new photo", () -> isRed(photo));

        // Clears the toast so that the first upload's "Profile Updated" cannot satisfy the wait
        // for the second.
        ShadowToast.reset();
        photo(again, R.id.layRemove);
        Bitmap male = ((BitmapDrawable) again.getResources().getDrawable(R.drawable.male)).getBitmap();
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(male));
        waitUntil("the upload", () -> "Profile Updated".equals(ShadowToast.getTextOfLatestToast()));
        ImageView shown = open(R.id.action_Profile).get().findViewById(R.id.imgProfile);
        settle("the placeholder, from the server", () -> isLoaded(shown) && !isRed(shown));
    }

    /**
     * With the server stopped before Remove, the wait ends when the progress bar is hidden, and
     * the latest toast must be the failure text, not the success one.
     */
    @Test
    public void failedPhotoUploadIsNotReportedAsDone() {
        Activity_User_Profile profile = openProfile("arjun", "arjun123").get();
        server.stop();
        photo(profile, R.id.layRemove);
        waitUntil("the reply", () -> profile.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Try again Later!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Extra photo slot 2 starts empty in row 0, and the images screen receives slot 1's URL in
     * Member_Profile1. A 300 by 300 red pick for slot 2 is uploaded, then the Up item closes that
     * screen. back() restarts the profile, whose reload must show slot 2 red and a non-null URL.
     */
    @Test
    public void extraPhotoIsUploadedAndShownOnReturn() {
        ActivityController<Activity_User_Profile> profile = openProfile("arjun", "arjun123");
        assertNull(row().getProfile_pic2());
        Activity_Add_Images images = leave(profile, R.id.imgEdit_Images, Activity_Add_Images.class);
        assertEquals(row().getProfile_pic1(), images.getIntent().getStringExtra("Member_Profile1"));

        images.findViewById(R.id.imgProfile2).performClick();
        Intent pick = shadowOf(images).getNextStartedActivityForResult().intent;
        shadowOf(images).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked(300, 300, Color.RED)));
        waitUntil("the upload", () -> "Profile Updated".equals(ShadowToast.getTextOfLatestToast()));
        images.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        back(profile, images);
        ImageView extra = profile.get().findViewById(R.id.imgProfile2);
        settle("photo 2 on the profile", () -> isRed(extra));
        assertNotNull(row().getProfile_pic2());
    }

    /**
     * The basic edit screen opens prefilled; gender index 0 is checked. After four pickers and one
     * typed field change, Update must close the screen with "Member Updated". The reloaded profile
     * shows 6' 0'' while the stored height is the code 6-0. Gender and date of birth, not touched
     * here, must come back unchanged.
     */
    @Test
    public void editBasicDetails() {
        ActivityController<Activity_User_Profile> profile = openProfile("arjun", "arjun123");
        Activity_Edit_Basic_Details edit = leave(profile, R.id.imgEdit_Basic, Activity_Edit_Basic_Details.class);
        assertEquals("Arjun", text(edit, R.id.etxF_Name));
        assertEquals("1994", text(edit, R.id.etxYY));
        assertEquals("5' 10''", text(edit, R.id.etxHeight));
        assertEquals(0, checked(edit, R.id.genderRG)); // Male

        type(edit, R.id.etxPersonality, "Quiet reader");
        choose(edit, R.id.etxHeight, "6' 0''");
        choose(edit, R.id.etxOccu_City, "Mumbai");
        choose(edit, R.id.etxMarital_Status, "Divorcee");
        choose(edit, R.id.etxChild_Count, "1");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        waitUntil("the save", edit::isFinishing);
        assertEquals("Member Updated", ShadowToast.getTextOfLatestToast());

        back(profile, edit);
        waitUntil("the new height", () -> text(profile.get(), R.id.txtHeight).equals("6' 0''"));
        assertEquals("Quiet reader", text(profile.get(), R.id.txtPersonality));
        assertEquals("Mumbai", text(profile.get(), R.id.txtOccupation_City));
        assertEquals("Divorcee", text(profile.get(), R.id.txtMarital_Status));
        assertEquals("1", text(profile.get(), R.id.txtChild_Count));
        assertEquals("6-0", row().getHeight());
        assertEquals("Male", row().getGender());
        assertEquals("1994-03-15", row().getDob());
    }

    /**
     * Clearing the email and pressing Update puts the default address into the field. The test
     * presses Update again and only then waits for the screen to close. The new phone must not
     * appear in logs under the Member_Contact tag. On the profile the new area follows the " , "
     * join, the empty Aadhar shows "-", and filling the phone lifts contact completeness from 85%
     * to 100%.
     */
    @Test
    public void editContactDetailsWithTheDefaultEmail() {
        ActivityController<Activity_User_Profile> profile = openProfile("arjun", "arjun123");
        Activity_Edit_Contact_Details edit = leave(profile, R.id.imgEdit_Contact, Activity_Edit_Contact_Details.class);
        assertEquals("arjun.kadamkar@mail.example", text(edit, R.id.etxEmail_Id));
        assertEquals("9876500001", text(edit, R.id.etxMobile_SMS));

        type(edit, R.id.etxEmail_Id, "");
        type(edit, R.id.etxPhone_No, "0201234567");
        type(edit, R.id.etxRes_Area, "Baner");
        choose(edit, R.id.etxRes_City, "Nagpur");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        assertEquals("info@matrimonymail.example", text(edit, R.id.etxEmail_Id));
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        waitUntil("the save", edit::isFinishing);
        assertEquals("Member Updated", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("Member_Contact").stream().noneMatch(log -> log.msg.contains("0201234567")));

        back(profile, edit);
        waitUntil("the new email", () -> text(profile.get(), R.id.txtEmail_Id).equals("info@matrimonymail.example"));
        assertEquals("12 Lake View Road , Baner", text(profile.get(), R.id.txtRes_Address));
        assertEquals("Nagpur", text(profile.get(), R.id.txtRes_City));
        assertEquals("0201234567", text(profile.get(), R.id.txtPhone_No));
        assertEquals("-", text(profile.get(), R.id.txtAdhar_No));
        assertEquals("100%", text(profile.get(), R.id.txtContact_Percent));
    }

    /**
     * Changing parent name, brothers and parent occupation, and choosing index 1 of IntercastRG,
     * leaves the relatives' surname untouched on the reloaded profile. It also makes the
     * intercaste section visible with the typed relation.
     */
    @Test
    public void editFamilyDetailsKeepsTheRelativesSurname() {
        ActivityController<Activity_User_Profile> profile = openProfile("arjun", "arjun123");
        Activity_Edit_Family_Details edit = leave(profile, R.id.imgEdit_Family, Activity_Edit_Family_Details.class);
        assertEquals("Wakode, Dhawale", text(edit, R.id.etxRelatives_Surname));
        assertEquals("Vasant Kadamkar", text(edit, R.id.etxParent_Name));

        type(edit, R.id.etxParent_Name, "Vasant R. Kadamkar");
        choose(edit, R.id.etxNo_Brother, "2");
        choose(edit, R.id.etxPar_Occupation, "Teacher");
        tap(edit, R.id.IntercastRG, 1); // Yes
        type(edit, R.id.etxIntercast_Relations, "Maternal uncle's family");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        waitUntil("the save", edit::isFinishing);

        back(profile, edit);
        waitUntil("the new parent name", () -> text(profile.get(), R.id.txtParent_Name).equals("Vasant R. Kadamkar"));
        assertEquals("Wakode, Dhawale", text(profile.get(), R.id.txtRelatives_Surname));
        assertEquals("2", text(profile.get(), R.id.txtNo_Brother));
        assertEquals("Teacher", text(profile.get(), R.id.txtPar_Occupation));
        assertEquals("Yes", text(profile.get(), R.id.txtAny_Intercast));
        assertEquals(View.VISIBLE, profile.get().findViewById(R.id.layShowIntercaste).getVisibility());
        assertEquals("Maternal uncle's family", text(profile.get(), R.id.txtIntercast_Relations));
    }

    /**
     * The city grid starts with the two seeded cities, and Nagpur makes three; on the profile each
     * city is followed by a blank line. The reloaded static list then holds three rows, row 2
     * carrying city id 3 and occupation id "n". Row 0 gets the height code 5-8 for 5' 8'' and 1
     * for divorcee Yes.
     */
    @Test
    public void editExpectations() {
        ActivityController<Activity_User_Profile> profile = openProfile("arjun", "arjun123");
        Activity_Edit_Expect_Details edit = leave(profile, R.id.imgEdit_Expectations, Activity_Edit_Expect_Details.class);
        GridView cities = edit.findViewById(R.id.grid_SelectedCity);
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("5' 6''", text(edit, R.id.etxMax_Height));

        choose(edit, R.id.btnAdd_City, "Nagpur");
        choose(edit, R.id.etxMax_Height, "5' 8''");
        choose(edit, R.id.etxExpected_Income, "5 to 10 Lakh");
        tap(edit, R.id.DivorceeRG, 1); // Yes
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        waitUntil("the save", edit::isFinishing);

        back(profile, edit);
        waitUntil("the new cities", () -> text(profile.get(), R.id.txtExp_City).equals("Pune\n\nMumbai\n\nNagpur\n\n"));
        assertEquals("5' 8''", text(profile.get(), R.id.txtMax_Height));
        assertEquals("5 to 10 Lakh", text(profile.get(), R.id.txtExpected_Income));
        assertEquals("Yes", text(profile.get(), R.id.txtIs_Divorcee));
        assertEquals(3, Activity_User_Profile.member_model_new.size());
        assertEquals("3", Activity_User_Profile.member_model_new.get(2).getExpect_city_id());
        assertEquals("n", Activity_User_Profile.member_model_new.get(2).getExp_occ_id());
        assertEquals("5-8", row().getExp_max_height());
        assertEquals("1", row().getExp_divorcee());
    }

    // ------------------------------------------------------------------ the rules

    @Test
    public void editScreensKeepTheirChecks() {
        // Each refusal is a toast while the screen stays open: an emptied middle name,
        // "arjun@mail", a 5-digit Aadhar, a 6-digit mobile, an emptied address. The capitalised,
        // hyphenated address with a subdomain passes, and so does a 12-digit Aadhar. Each screen
        // is closed through Up before the next opens. On expectations, the occupation grid ends at
        // three, and the last addition gets the limit toast.
        ActivityController<Activity_User_Profile> profile = openProfile("arjun", "arjun123");
        Activity_Edit_Basic_Details basic = leave(profile, R.id.imgEdit_Basic, Activity_Edit_Basic_Details.class);
        type(basic, R.id.etxM_Name, "");
        assertRefused(basic, "Fields cannot be empty");
        back(profile, finish(basic));

        Activity_Edit_Contact_Details contact = leave(profile, R.id.imgEdit_Contact, Activity_Edit_Contact_Details.class);
        type(contact, R.id.etxPhone_No, "0201234567");
        type(contact, R.id.etxEmail_Id, "arjun@mail");
        assertRefused(contact, "Email-Id invalid...!");
        type(contact, R.id.etxEmail_Id, "Arjun@Mail-Box2.co.example"); // valid: subdomain, digits, hyphen, capitals
        type(contact, R.id.etxAadhar_No, "12345");
        assertRefused(contact, "Enter Valid Aadhar Number!");
        type(contact, R.id.etxAadhar_No, "123456789012");
        type(contact, R.id.etxMobile_No, "987650");
        assertRefused(contact, "Mobile Number invalid...!");
        type(contact, R.id.etxRes_Address, "");
        assertRefused(contact, "Fields cannot be empty");
        back(profile, finish(contact));

        Activity_Edit_Expect_Details expect = leave(profile, R.id.imgEdit_Expectations, Activity_Edit_Expect_Details.class);
        choose(expect, R.id.btnAdd_Occupation, "Doctor");
        choose(expect, R.id.btnAdd_Occupation, "Lawyer");
        assertEquals("Maximum value allowed is 3", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((GridView) expect.findViewById(R.id.grid_SelectedOccupation)).getAdapter().getCount());
    }

    /**
     * With the server stopped, each of the four edit screens must end Update with the save-error
     * toast and stay open. notSaved then closes it and restores the profile, so the screens can be
     * opened one after another from the same profile.
     */
    @Test
    public void failedSavesKeepTheEditScreensOpen() {
        ActivityController<Activity_User_Profile> profile = openProfile("arjun", "arjun123");
        server.stop();
        notSaved(profile, leave(profile, R.id.imgEdit_Basic, Activity_Edit_Basic_Details.class));
        Activity contact = leave(profile, R.id.imgEdit_Contact, Activity_Edit_Contact_Details.class);
        type(contact, R.id.etxPhone_No, "0201234567");
        notSaved(profile, contact);
        notSaved(profile, leave(profile, R.id.imgEdit_Family, Activity_Edit_Family_Details.class));
        notSaved(profile, leave(profile, R.id.imgEdit_Expectations, Activity_Edit_Expect_Details.class));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity home;

    /** Logs in and opens the profile from the menu; returns it once Get_Member_Details has filled it. */
    private ActivityController<Activity_User_Profile> openProfile(String user, String password) {
        // Keeps the home screen in the field so that open() and logOut() can use it later in the
        // same test.
        home = logIn(user, password);
        return open(R.id.action_Profile);
    }

    /**
     * Uses the stored home screen, so openProfile must have run first. It builds the profile from
     * the intent the menu item started and returns only once the member name is non-empty, that
     * is, once the details have arrived.
     */
    private ActivityController<Activity_User_Profile> open(int menuItem) {
        home.onOptionsItemSelected(new RoboMenuItem(menuItem));
        ActivityController<Activity_User_Profile> profile = started(home, Activity_User_Profile.class);
        waitUntil("the profile", () -> text(profile.get(), R.id.txtMemberName).length() > 0);
        return profile;
    }

    /** Taps a button of the profile that opens another screen; the profile goes to the background. */
    private static <T extends Activity> T leave(ActivityController<Activity_User_Profile> profile, int button, Class<T> type) {
        // The profile is paused and stopped after the new screen is set up. A later back() can
        // then drive restart and resume on it, which the tests rely on to see the saved changes.
        profile.get().findViewById(button).performClick();
        T screen = started(profile.get(), type).get();
        profile.pause().stop();
        return screen;
    }

    /** The screen has closed: the profile comes back to the front. */
    private static void back(ActivityController<Activity_User_Profile> profile, Activity from) {
        // The closing screen must already be finishing; the profile's controller is then moved
        // through restart and resume by hand.
        assertTrue(from.isFinishing());
        profile.restart().resume();
    }

    /**
     * Presses Up (android.R.id.home) and returns the same screen, so it can be passed straight to
     * back(), which checks that Up closed it.
     */
    private static Activity finish(Activity screen) {
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        return screen;
    }

    /**
     * Drains the started-activity queue of `from`, skipping intents for other classes until one
     * for the wanted class appears. If none does, the test fails naming the class. The found
     * intent builds a new activity run through setup().
     */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName() + " was not started", intent);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Opens the photo dialog from the edit icon and taps one option, Gallery, Camera or Remove, by
     * its layout id.
     */
    private static void photo(Activity_User_Profile profile, int option) {
        profile.findViewById(R.id.imgEditProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    /** An image of one colour that the gallery hands back as a content Uri. */
    private static Uri picked(int width, int height, int color) {
        // Encodes a one-colour bitmap as PNG and registers the bytes under a content Uri built by
        // string joining of the size. 800 by 600 gives .../media/800600, and 300 by 300 gives
        // .../media/300300.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + width + height);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Opens a picker (a dialog with a list) from the field and taps the row with the value. */
    private static void choose(Activity screen, int field, String value) {
        // The lambda is retried until the value's row is found, since the list can lack it at
        // first. Each miss dismisses the dialog, so the next attempt opens a fresh one from the
        // field. Rows are built with getView and clicked with their position as both position and
        // id.
        waitUntil(value + " in the list", () -> {
            screen.findViewById(field).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = dialog.findViewById(R.id.listView);
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (value.equals(((TextView) row.findViewById(R.id.txtName)).getText().toString())) {
                    list.performItemClick(row, i, i);
                    return true;
                }
            }
            dialog.dismiss();
            return false;
        });
    }

    /**
     * Presses Update and checks that the latest toast is the given message and the screen is not
     * finishing, so the check stopped the save.
     */
    private static void assertRefused(Activity screen, String message) {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** The update gets no reply: the screen says so and stays open. */
    private static void notSaved(ActivityController<Activity_User_Profile> profile, Activity edit) {
        // Resets toasts so that an error left by an earlier screen cannot satisfy the wait. After
        // the error the screen must still be open; it is then closed, and the profile is brought
        // back for the next screen.
        ShadowToast.reset();
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        waitUntil("the failed save", () -> "Error In Saving!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        back(profile, finish(edit));
    }

    /**
     * Logs out from the home menu and confirms in the dialog it opens.
     */
    private static void logOut(MainActivity home) {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_Logout));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtLogout).performClick();
    }

    /** Row 0 of what Get_Member_Details returned to the profile. */
    private static Member_List_Model row() {
        // The list is static, so row() reflects whichever profile instance loaded last; after a
        // reopen it reads the newer data.
        return Activity_User_Profile.member_model_new.get(0);
    }

    /**
     * Looks only at the child views currently laid out, not the whole adapter, so it returns null
     * until the row has been drawn. Children without a name view are skipped.
     */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView memberName = list.getChildAt(i).findViewById(R.id.txtMember_Name);
            if (memberName != null && name.contentEquals(memberName.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Gives the field focus first, as a user's tap would, then replaces its whole text.
     */
    private static void type(Activity screen, int id, String value) {
        TextView field = screen.findViewById(id);
        focus(screen, field);
        field.setText(value);
    }

    /** The index of the checked button of a radio group. */
    private static int checked(Activity screen, int group) {
        // getCheckedRadioButtonId is -1 when nothing is checked. findViewById then yields null,
        // and indexOfChild returns -1, so -1 means no choice.
        RadioGroup radios = screen.findViewById(group);
        return radios.indexOfChild(radios.findViewById(radios.getCheckedRadioButtonId()));
    }

    /**
     * Clicks the group's child at that index; index 1 is the second button, used for Yes in the
     * family and expectation tests.
     */
    private static void tap(Activity screen, int group, int index) {
        ((RadioGroup) screen.findViewById(group)).getChildAt(index).performClick();
    }

    /** The centre of a photo loaded from the server is red (the picked colour, under a light watermark). */
    private static boolean isRed(ImageView view) {
        // Requires a loaded image first, then reads only the centre pixel: red above 150, green
        // and blue below 100. Pure red gives 255, 0, 0 and passes; a grey centre of 128, 128, 128
        // fails on red.
        if (!isLoaded(view)) return false;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 150 && Color.green(pixel) < 100 && Color.blue(pixel) < 100;
    }

    /** Picasso has set the loaded photo (its drawable, not the placeholder resource). */
    private static boolean isLoaded(ImageView view) {
        // A drawable inflated from resources is a plain BitmapDrawable. The exact-class test
        // rejects it while still requiring a bitmap-backed drawable, so only a subclass counts.
        return view.getDrawable() instanceof BitmapDrawable && view.getDrawable().getClass() != BitmapDrawable.class;
    }

    /**
     * Samples every fourth pixel on both axes, so a 400 by 300 bitmap costs 100 times 75 = 7500
     * reads; the count covers sampled pixels only.
     */
    private static int countNot(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 4) {
            for (int y = 0; y < bitmap.getHeight(); y += 4) if (bitmap.getPixel(x, y) != color) count++;
        }
        return count;
    }

    /** Like waitUntil, but lets the clock run so that views are laid out and drawn (Picasso's fit() needs it). */
    private static void settle(String what, BooleanSupplier condition) {
        // passTime(50) runs inside each attempt, so every retry advances the clock by 50 ms before
        // the condition is read.
        waitUntil(what, () -> {
            passTime(50);
            return condition.getAsBoolean();
        });
    }
}
