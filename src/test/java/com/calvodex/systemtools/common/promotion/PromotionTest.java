/*
 * Each test gets a fresh form server on port 8089, and close stops the root screen before stopping
 * the server. One test checks that startup shows the drawer footer's banner and stores true in the
 * shared preference, and the others open the demo dialog from that banner. requestDemo fills the
 * dialog, picks tomorrow at 10:30 through the date and time pickers, and taps Register. The tests
 * then wait for the recorded success or failure event, since the reply arrives later, and check
 * the form the server received and the panel the dialog shows.
 */
package com.calvodex.systemtools.common.promotion;

import static com.calvodex.systemtools.SupportScreens.event;
import static com.calvodex.systemtools.SupportScreens.hasEvent;
import static com.calvodex.systemtools.SupportScreens.idle;
import static com.calvodex.systemtools.SupportScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.SupportScreens;
import com.calvodex.systemtools.common.utilites.SharedPrefHelper;
import com.calvodex.systemtools.root_activity.RootActivity;

import formserver.FormServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/** The drawer footer's banner and its demo-request dialog, against the form stand-in on 127.0.0.1:8089. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private FormServer server;
    /**
     * Set by startRoot inside each test, directly or through openDialog; close relies on it being
     * set.
     */
    private ActivityController<RootActivity> root;

    @Before
    public void start() throws Exception {
        server = FormServer.start(8089);
    }

    @After
    public void close() {
        SupportScreens.close(root);
        server.stop();
    }

    @Test
    public void bannerShownWhenRemoteConfigHasNoValue() {
        SharedPrefHelper pref = new SharedPrefHelper(RuntimeEnvironment.getApplication());
        // Writing false first means the true read below can only come from startup.
        pref.writeToSharedPref(R.string.show_promotion_shared_pref, false);
        root = SupportScreens.startRoot();
        // The Apptics stand-in answers null, which shows the banner and stores true.
        assertTrue(pref.getBoolean(R.string.show_promotion_shared_pref, false));
        assertEquals(View.VISIBLE, footer().getVisibility());
    }

    @Test
    public void demoRequestSucceeds() throws Exception {
        Dialog dialog = requestDemo("5550100");
        waitFor("the acknowledgement", () -> hasEvent("Register_Demo_Success"));

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.register_demo_success_container).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.visit_our_website_btn).getVisibility());
        // The first request the server received, with its form fields by name.
        Map<String, String> form = server.received().get(0).fields;
        assertEquals(200, server.received().get(0).status);
        assertEquals("user@example.com", form.get("Email"));
        assertEquals("5550100", form.get("Phone"));
        assertEquals("25", form.get("Managed_Computers"));
        // The picker's 10 and 30 on the 24-hour clock arrive as 10:30 AM, and reopening and
        // cancelling the picker left them unchanged.
        assertEquals("10:30 AM", form.get("Demo_Time"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Recomputes tomorrow and formats it as two-digit day, two-digit month and four-digit year
        // joined by hyphens.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(tomorrow.getTime()), form.get("Demo_Date"));
        assertEquals("Yes", form.get("Consent"));
        assertTrue(event("Register_Demo_Creator_ID").contains("\"ID\":\"1\""));
    }

    @Test
    public void demoRequestRejected() throws Exception {
        // The dialog only counts the phone's characters; the service wants digits.
        Dialog dialog = requestDemo("555-0100-22");
        waitFor("the failure panel", () -> hasEvent("Register_Demo_Failed"));

        // The server answered 400 to the hyphenated phone.
        assertEquals(400, server.received().get(0).status);
        // The same container reports the failure: the website button is gone and the text is the
        // failure message.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.register_demo_success_container).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.visit_our_website_btn).getVisibility());
        assertEquals(dialog.getContext().getString(R.string.register_demo_failed), ((TextView) dialog.findViewById(R.id.register_success_text)).getText().toString());
    }

    @Test
    public void aPhoneInGermanAsksForConsent() {
        Locale locale = Locale.getDefault();
        // The qualifiers switch the app's resources to German, and setDefault changes Java's
        // default locale as well.
        RuntimeEnvironment.setQualifiers("de-rDE");
        Locale.setDefault(Locale.GERMANY);
        try {
            Dialog dialog = openDialog();
            assertEquals("Germany", ((TextView) dialog.findViewById(R.id.country)).getText().toString());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.eu_marketing_consent).getVisibility());
        } finally {
            // The default locale is JVM-wide, so restoring it keeps later tests from running under
            // German.
            Locale.setDefault(locale);
        }
    }

    private View footer() {
        // The banner sits in the drawer's sticky footer.
        return root.get().findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_sticky_footer);
    }

    private Dialog openDialog() {
        root = SupportScreens.startRoot();
        footer().performClick(); // expands the banner
        footer().findViewById(R.id.register_for_demo_btn).performClick();
        idle(100);
        // The most recently shown dialog, which is the demo dialog opened by the tap.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the dialog from the banner, fills it with tomorrow 10:30, opens the date picker again
     * and cancels it, then taps Register.
     */
    private Dialog requestDemo(String phone) {
        Dialog dialog = openDialog();
        ((TextView) dialog.findViewById(R.id.user_email)).setText("user@example.com");
        ((TextView) dialog.findViewById(R.id.user_phone_no)).setText(phone);
        ((TextView) dialog.findViewById(R.id.no_of_endpoints_managed)).setText("25");

        dialog.findViewById(R.id.preferred_time).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes through unchanged.
        datePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100); // the dialog's buttons report through its handler; the time picker opens then
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(10, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Reopening the picker and cancelling it checks that a cancel keeps the chosen time.
        dialog.findViewById(R.id.preferred_time).performClick();
        ShadowDialog.getLatestDialog().cancel();
        idle(100);

        dialog.findViewById(R.id.register_for_demo_btn).performClick();
        // Asserted right after the tap, so the submitted event is recorded during the click,
        // before any reply.
        assertTrue(hasEvent("Register_Demo_Submitted"));
        return dialog;
    }
}
