/*
 * Drives one Robolectric run from selecting a computer that does not answer pings to opening its
 * summary. The test confirms the Wake-on-LAN offer, lets the dialog fill in the address, types a
 * MAC and sends. It then opens the computer from the success message once it answers. ShadowPing's
 * shared DOWN set and onMainThread flag steer and observe the pings, so when the test changes them
 * matters.
 */
package com.calvodex.systemtools.tools.wol;

import static com.calvodex.systemtools.AgentTestSupport.COMPUTER;
import static com.calvodex.systemtools.AgentTestSupport.screen;
import static com.calvodex.systemtools.AgentTestSupport.waitFor;
import static com.calvodex.systemtools.AgentTestSupport.workflow;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.calvodex.systemtools.tools.ShadowPing;
import com.calvodex.systemtools.tools.computer_summary.ComputerSummaryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Wake-on-LAN: a computer that did not answer is woken, and its summary opens from the snackbar once it answers. */
@RunWith(RobolectricTestRunner.class)
public class WakeOnLanTest {

    @After
    public void tearDown() {
        AgentTestSupport.finish();
    }

    @Test
    public void wakesTheComputerAndOpensItsSummaryWhenItAnswers() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        // Marks the computer as not answering before it is selected, so selection leads to the
        // Wake-on-LAN confirmation that the next wait expects.
        ShadowPing.DOWN.add(COMPUTER);
        AgentTestSupport.selectComputer(activity);
        waitFor(() -> activity.getString(R.string.freetools_wol_confirmation).equals(AgentTestSupport.dialogText()));
        // Reset just before confirming, so the assertion below covers only the pings made from the
        // dialog onward.
        ShadowPing.onMainThread = false;
        AgentTestSupport.confirm();

        // The newest dialog is the Wake-on-LAN form that confirming opened.
        Dialog wol = ShadowDialog.getLatestDialog();
        // Polls until the dialog's own ping has put the computer's address in the IP field.
        waitFor(() -> COMPUTER.equals(((EditText) wol.findViewById(R.id.ipAddressField)).getText().toString()));
        assertFalse(ShadowPing.onMainThread); // the dialog's ping, which fills the address, did not freeze the screen
        ((EditText) wol.findViewById(R.id.macAddressField)).setText("00:1A:2B:3C:4D:5E");
        // Emptying the set before pressing yes lets the computer answer from now on, which the
        // success message and the summary's start wait for.
        ShadowPing.DOWN.clear();
        wol.findViewById(R.id.yes).performClick();

        String woken = COMPUTER + " " + activity.getString(R.string.freetools_wol_success);
        waitFor(() -> AgentTestSupport.showsText(activity, woken));
        DomainTestSupport.findText(activity.getWindow().getDecorView(), activity.getString(R.string.freetools_open)).performClick();

        // Passes only once the summary screen is shown and the selection workflow reports a
        // successful start, not merely when the screen appears.
        waitFor(() -> screen(activity) instanceof ComputerSummaryFragment
                && workflow().getStartupState() == ComputerSelectionWorkflow.StartupState.SUCCESS);
    }
}
