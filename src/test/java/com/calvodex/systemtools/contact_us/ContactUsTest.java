/*
 * Drives the Reach Us screen, opened from the root activity's drawer, against a local form server
 * on port 8089. Each test gets a fresh server and screen from openReachUs, and close stops both
 * and clears the spinner property. The fill and attachScreenshot helpers prepare the form before a
 * submit. A successful send is checked as two requests in order: the image upload, then the
 * feedback form carrying the uploaded file's URL. Validation failures and an unreachable server
 * must post nothing and leave the form usable.
 */
package com.calvodex.systemtools.contact_us;

import static com.calvodex.systemtools.SupportScreens.event;
import static com.calvodex.systemtools.SupportScreens.hasEvent;
import static com.calvodex.systemtools.SupportScreens.idle;
import static com.calvodex.systemtools.SupportScreens.showsText;
import static com.calvodex.systemtools.SupportScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.SupportScreens;
import com.calvodex.systemtools.common.custom_views.Error;
import com.calvodex.systemtools.root_activity.RootActivity;

import formserver.FormServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/** Reach Us, against the form stand-in on 127.0.0.1:8089 (the URLs in the string resources). */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    /**
     * Robolectric system property that its Spinner shadow reads; it is set before each test and
     * cleared after each one.
     */
    private static final String REAL_SPINNER_SELECTION = "robolectric.useRealSpinnerSelection";
    private FormServer server;
    private ActivityController<RootActivity> root;
    private Activity activity;

    @Before
    public void openReachUs() throws Exception {
        // As on Android, setSelection fires onItemSelected from layout, and only on a change; Robolectric's
        // default calls it at once every time, so the fragment's setSelection in onItemSelected would recurse.
        System.setProperty(REAL_SPINNER_SELECTION, "true");
        // Port 8089 matches the form URLs in the string resources. The server records each request
        // it receives, and received() reads them back in arrival order.
        server = FormServer.start(8089);
        root = SupportScreens.startRoot();
        activity = root.get();
        SupportScreens.openDrawerItem(activity, R.id.reach_us_drawer_item);
    }

    @After
    public void close() {
        SupportScreens.close(root);
        server.stop();
        // Clearing the property keeps it from applying to later test classes that run in the same
        // JVM.
        System.clearProperty(REAL_SPINNER_SELECTION);
    }

    /**
     * Fills every field the form validates and ticks the privacy checkbox, so a test can blank out
     * exactly one field. The type argument is a spinner position, and position 1 is sent as
     * "Ideas". The trailing idle lets posted work, such as the spinner's selection callback, run
     * before the test goes on.
     */
    private void fill(int type, String description, String email) {
        ((Spinner) activity.findViewById(R.id.type_spinner)).setSelection(type);
        ((EditText) activity.findViewById(R.id.feedback)).setText(description);
        ((EditText) activity.findViewById(R.id.userEmail)).setText(email);
        ((CheckBox) activity.findViewById(R.id.privacyPolicyCheckBox)).setChecked(true);
        idle(100);
    }

    /**
     * Grants the storage permission, then registers an 8x8 red PNG under a media content URI so
     * the resolver can serve it. It taps the attachment button, checks that a chooser was started
     * for a result, and returns the URI as that result as if the user had picked it. Afterwards
     * the button label must read as the change-screenshot text, which shows the image was
     * accepted.
     */
    private void attachScreenshot() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        activity.findViewById(R.id.image_attachment).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The result goes to the same intent that was started, with the picked URI as its data.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle(100);
        assertEquals(activity.getString(R.string.contactus_change_screenshot), ((android.widget.TextView) activity.findViewById(R.id.image_attachment)).getText().toString());
    }

    @Test
    public void sendsFeedbackWithScreenshot() throws Exception {
        fill(1, "Dark mode please", "user@example.com");
        attachScreenshot();
        activity.findViewById(R.id.submit_button).performClick();
        waitFor("the thanks dialog", () -> hasEvent("Form_Submit_Success"));

        // Exactly two requests are expected. The first is /upload with a file named
        // Screenshot.png. The second is /feedback, whose FileUpload field holds the URL the server
        // gave the upload: files/1.png for the first stored file.
        List<FormServer.Submission> received = server.received();
        assertEquals(2, received.size());
        assertEquals("/upload", received.get(0).path);
        assertEquals("Screenshot.png", received.get(0).fileName);
        assertTrue(received.get(0).file.length > 0);
        Map<String, String> form = received.get(1).fields;
        assertEquals("/feedback", received.get(1).path);
        assertEquals("Ideas", form.get("Radio"));
        assertEquals("Dark mode please", form.get("MultiLine"));
        assertEquals("user@example.com", form.get("Email"));
        assertEquals("http://127.0.0.1:8089/files/1.png", form.get("FileUpload"));
        // MultiLine1 carries a JSON-style text, and only its isAndroidApp entry is checked.
        assertTrue(form.get("MultiLine1").contains("\"isAndroidApp\":\"true\""));

        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.mobileapp_contactus_feedback_thanks), shadowOf(thanks).getTitle().toString());
        // After the thanks dialog, the description box has been emptied.
        assertEquals("", ((EditText) activity.findViewById(R.id.feedback)).getText().toString());
    }

    @Test
    public void rejectsEmptyDescription() {
        fill(1, "", "user@example.com");
        activity.findViewById(R.id.submit_button).performClick();
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_feedback).getVisibility());
        // Both validation failures show the same banner text. The marker view that becomes visible
        // (empty_feedback here, invalid_userEmail below) is what tells them apart.
        assertTrue(showsText(activity.getWindow().getDecorView(), Error.ErrorObject.FEEDBACK_FORM_MANDATORY_FIELD_ERROR.message));
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void rejectsInvalidEmail() {
        fill(1, "Dark mode please", "not an email");
        activity.findViewById(R.id.submit_button).performClick();
        idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invalid_userEmail).getVisibility());
        // With a valid description, its marker stays INVISIBLE, so only the email check failed.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty_feedback).getVisibility());
        assertTrue(showsText(activity.getWindow().getDecorView(), Error.ErrorObject.FEEDBACK_FORM_MANDATORY_FIELD_ERROR.message));
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void failedUploadPostsNoForm() throws Exception {
        fill(1, "Dark mode please", "user@example.com");
        attachScreenshot();
        // The server stops after the image is picked, so the upload is the first request to fail.
        server.stop(); // the service is unreachable
        activity.findViewById(R.id.submit_button).performClick();
        waitFor("the upload failure", () -> hasEvent("Form_Submit_Failure"));

        // The failure event names the image upload error. No form request arrives, because the
        // form is posted only after a successful upload.
        assertTrue(event("Form_Submit_Failure").contains("Image_Upload_Error"));
        assertTrue(server.received().isEmpty());
        // On failure, the progress bar is hidden, the submit button is enabled again and no dialog
        // is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.contactUsProgressBar).getVisibility());
        assertTrue(activity.findViewById(R.id.submit_button).isEnabled());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void phoneNumberOpensDialer() {
        activity.findViewById(R.id.us_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is "tel:" followed by the visible number with surrounding spaces trimmed.
        assertEquals("tel:" + ((android.widget.TextView) activity.findViewById(R.id.us_phone)).getText().toString().trim(), dial.getDataString());
    }
}
