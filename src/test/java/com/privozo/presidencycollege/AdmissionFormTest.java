/*
 * Tests AdmissionActivity the way a user drives it: opening it from the main menu, picking a date,
 * granting permissions and choosing a photo, filling fields and submitting. Some tests start a
 * CollegeServer and read the applications it recorded. One test binds an HttpServer on the same
 * port that returns set answers from admn.php. Volley delivers its answers on the main looper, so
 * the tests idle that looper through AppHarness.idleUntil until a condition holds. The helpers are
 * meant to be used in order: openForm or formWithPhoto, then fillForm, then type for single
 * overrides, then a click on submit.
 */
package com.privozo.presidencycollege;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import collegeserver.CollegeServer;

@RunWith(RobolectricTestRunner.class)
public class AdmissionFormTest {

    /**
     * The form asks for these together, in this order, on the first photo tap; the permission test
     * compares the whole array.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Listed in the same order as the placeholders the first test expects. Index 0 of each spinner
     * is its placeholder, so setSelection(1) picks the first real choice.
     */
    private static final int[] SPINNERS = {R.id.sex, R.id.catg, R.id.courses, R.id.hostel, R.id.marital_status};
    /** The fields that the form will not be sent without; honours and other studies may stay empty. */
    private static final int[] REQUIRED = {R.id.name, R.id.mobi, R.id.eml, R.id.fnm, R.id.mnm, R.id.pradr, R.id.peradr,
            R.id.col_nmhsc, R.id.unv_nmhsc, R.id.yr_hsc, R.id.per_hsc, R.id.roll_hsc,
            R.id.col_nmpl2, R.id.unv_nmpl2, R.id.yr_pl2, R.id.per_pl2, R.id.roll_pl2,
            R.id.col_nmdgr, R.id.unv_nmdgr, R.id.yr_dgr, R.id.per_dgr, R.id.roll_dgr};
    /**
     * Set only by tests that start a CollegeServer. It binds the same port that answering() uses,
     * so it is stopped after each test.
     */
    private CollegeServer server;

    @After
    public void stopServer() {
        // Tests that use answering() or run without a server leave this null.
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the form the way a user does: the main screen's "Admission" menu item. */
    private static AdmissionActivity openForm() {
        // Starts from the launcher intent, so the form is reached through the same menu a user
        // taps.
        ScrollingActivity main = AppHarness.launch();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_admission));
        // Takes the intent the menu started. setup() then creates, starts and resumes the form
        // with that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AdmissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdmissionActivity.class, intent).setup().get();
    }

    /** Answers the image chooser, which must be open, with a picture. */
    private static void pickPhoto(AdmissionActivity form) {
        // Throws if nothing was started for a result, so the photo tap must have gone straight to
        // the chooser.
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registers three bytes under the URI so the form can open an input stream for it when the
        // result arrives.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** The form opened from the menu with permissions already granted and a photo picked. */
    private static AdmissionActivity formWithPhoto() {
        // With both permissions already granted, the tap opens the chooser at once instead of a
        // permission request, and pickPhoto depends on that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        AdmissionActivity form = openForm();
        form.findViewById(R.id.camera_im).performClick();
        pickPhoto(form);
        return form;
    }

    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Fills every required field, a date of birth and each spinner's first real choice. */
    private static void fillForm(AdmissionActivity form) {
        // Puts "Given" in each required field; tests change single fields afterwards with type().
        for (int field : REQUIRED) {
            type(form, field, "Given");
        }
        for (int spinner : SPINNERS) {
            ((Spinner) form.findViewById(spinner)).setSelection(1);
        }
        ((TextView) form.findViewById(R.id.para3e)).setText("05/03/2004");
        // Idles the main looper so anything posted by the spinner selections has run before the
        // form is read or submitted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A college server whose admn.php gives these answers, one a request. */
    private static HttpServer answering(String... answers) throws IOException {
        // Each request takes the next answer in order, so a test must send no more requests than
        // it gives answers.
        Iterator<String> next = Arrays.asList(answers).iterator();
        // Binds to loopback on CollegeServer.PORT, so the form's posts reach this server when no
        // CollegeServer is running.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), CollegeServer.PORT), 0);
        http.createContext("/admn.php", exchange -> {
            byte[] body = next.next().getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count rather than the string length, so answers with
            // non-ASCII text are framed correctly.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return http;
    }

    @Test
    public void formOpensFromTheMenuWithSpinnersOnTheirPlaceholders() {
        AdmissionActivity form = openForm();
        // These are the index-0 items, in the order of SPINNERS.
        String[] placeholders = {"Sex", "Category", "Course", "Hostel", "Marital Status"};
        for (int i = 0; i < SPINNERS.length; i++) {
            assertEquals(placeholders[i], ((Spinner) form.findViewById(SPINNERS[i])).getSelectedItem());
        }
        assertEquals("", ((EditText) form.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void tappingDateOfBirthOpensThePickerAtTodayAndShowsThePickAsDdMmYyyy() {
        AdmissionActivity form = openForm();
        form.findViewById(R.id.para3e).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the month and day are compared with today; the year is not checked.
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.MONTH), picker.getDatePicker().getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());

        // Calendar.MARCH is 2, and the form shows it as 03, so 5 March 2004 reads 05/03/2004 with
        // the day first.
        picker.updateDate(2004, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date listener runs after the click; idling lets the TextView update before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/03/2004", ((TextView) form.findViewById(R.id.para3e)).getText().toString());
    }

    @Test
    public void tappingThePhotoAsksForPermissionsThenShowsThePickedImage() {
        AdmissionActivity form = openForm();
        form.findViewById(R.id.camera_im).performClick();
        // The first tap only asks for permissions; no chooser opens yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
        // Robolectric records the permission request as an activity started for a result. Reading
        // it here takes it off the list, so pickPhoto sees the chooser next.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(form).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The shadow is granted first and the grant is then reported, as the system does after the
        // user accepts.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pickPhoto(form);
        // A BitmapDrawable means the picked image was read and set on the view.
        assertTrue(((ImageView) form.findViewById(R.id.camera_im)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void submittingAFilledFormPostsItAndGivesAFreshForm() throws Exception {
        server = AppHarness.startServer();
        AdmissionActivity form = formWithPhoto();
        fillForm(form);
        type(form, R.id.name, "Asha Rao");
        type(form, R.id.mobi, "9876543210");
        type(form, R.id.eml, "asha@example.org");
        type(form, R.id.col_nmhsc, "City School");
        type(form, R.id.hons_oth, "None");
        ((Spinner) form.findViewById(R.id.sex)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();

        form.findViewById(R.id.submit).performClick();
        // A successful submit finishes the form, so waiting for that also waits for the server's
        // answer.
        AppHarness.idleUntil(form::isFinishing);
        // The first application the server recorded, keyed by the names the form posts.
        Map<String, String> sent = server.applications.get(0);
        assertEquals("Asha Rao", sent.get("namtz"));
        assertEquals("9876543210", sent.get("mobtz"));
        assertEquals("asha@example.org", sent.get("emtz"));
        assertEquals("City School", sent.get("cnam_hsctz"));
        assertEquals("None", sent.get("hnps_othtz"));
        assertEquals("Female", sent.get("sxtz"));
        assertEquals("BCA", sent.get("crstz"));
        assertEquals("Yes", sent.get("hstltz"));
        assertEquals("05/03/2004", sent.get("dtz"));
        // The honours fields are outside REQUIRED and left untouched, so they are sent as empty
        // strings.
        assertEquals("", sent.get("hnps_dgrtz"));
        assertFalse(sent.get("imagez").isEmpty());

        // Besides finishing, the form starts a new AdmissionActivity; built from that intent, it
        // shows an empty name field.
        Intent fresh = shadowOf(form).getNextStartedActivity();
        assertEquals(AdmissionActivity.class.getName(), fresh.getComponent().getClassName());
        AdmissionActivity next = Robolectric.buildActivity(AdmissionActivity.class, fresh).setup().get();
        assertEquals("", ((EditText) next.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aFormWithoutPhotoOrWithAnEmptyRequiredFieldIsNotSent() throws Exception {
        server = AppHarness.startServer();
        AdmissionActivity form = formWithPhoto();
        fillForm(form);
        // Only one required field is blanked, so an empty field by itself must stop the submit.
        type(form, R.id.roll_dgr, "");
        form.findViewById(R.id.submit).performClick();

        // This form never had its photo tapped, so it has no picture even though every field is
        // filled.
        AdmissionActivity withoutPhoto = openForm();
        fillForm(withoutPhoto);
        withoutPhoto.findViewById(R.id.submit).performClick();

        // Gives any request that was sent time to reach the server. No submitting dialog and no
        // recorded application mean neither form was posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.applications.isEmpty());
    }

    @Test
    public void theServersStatusIsShownAndAnAnswerWithoutOneIsAFailure() throws Exception {
        // Three answers for three submits: an empty array, one entry with stat, and one entry
        // without stat.
        HttpServer college = answering("[]", "[{\"stat\":\"Seats are full\"}]", "[{}]");
        try {
            AdmissionActivity form = formWithPhoto();
            fillForm(form);
            // An empty array and an entry without stat both show submit_failed; a stat is shown as
            // it comes.
            String[] shown = {form.getString(R.string.submit_failed), "Seats are full", form.getString(R.string.submit_failed)};
            for (int i = 0; i < shown.length; i++) {
                form.findViewById(R.id.submit).performClick();
                // Toasts add up across the loop, so the i-th submit has been answered once the
                // count reaches i + 1.
                final int toasts = i + 1;
                AppHarness.idleUntil(() -> ShadowToast.shownToastCount() == toasts);
                assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
            }
            // None of these answers counts as a success, so the form stays open.
            assertFalse(form.isFinishing());
        } finally {
            // Stopped with no delay, even after a failed assertion, so the port is free for the
            // next test.
            college.stop(0);
        }
    }

    @Test
    public void serverDownClosesTheDialogAndUpClosesTheForm() throws Exception {
        // No server runs here, so the post fails.
        AdmissionActivity form = formWithPhoto();
        fillForm(form);

        form.findViewById(R.id.submit).performClick();
        // The submitting dialog appears when the click sends the request and must close once the
        // request fails.
        final Dialog submitting = ShadowDialog.getLatestDialog();
        AppHarness.idleUntil(() -> !submitting.isShowing());
        assertFalse(form.isFinishing());
        // Up still works after the failure and finishes the form.
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertTrue(form.isFinishing());
    }
}
