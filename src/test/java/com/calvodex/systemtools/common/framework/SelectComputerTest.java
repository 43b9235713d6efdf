/*
 * Each test starts the root screen through AgentTestSupport, in one case with a wrong password,
 * and selects the computer. It then polls with waitFor for a screen, a workflow state or a value
 * on the Windows host, and tearDown calls finish after every test. Host conditions such as a
 * failing ping or an old agent version are set before selectComputer, so the first attempt already
 * sees them.
 */
package com.calvodex.systemtools.common.framework;

import static com.calvodex.systemtools.AgentTestSupport.COMPUTER;
import static com.calvodex.systemtools.AgentTestSupport.RES_ID;
import static com.calvodex.systemtools.AgentTestSupport.screen;
import static com.calvodex.systemtools.AgentTestSupport.waitFor;
import static com.calvodex.systemtools.AgentTestSupport.workflow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.WindowsHost;
import com.calvodex.systemtools.common.constants.ErrorMessages;
import com.calvodex.systemtools.common.network.service.ServiceConstants;
import com.calvodex.systemtools.manage_computers.ManageComputersFragment;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.calvodex.systemtools.tools.ShadowPing;
import com.calvodex.systemtools.tools.computer_summary.ComputerSummaryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Selecting the computer: the agent is deployed and connects back; deselecting stops it. */
@RunWith(RobolectricTestRunner.class)
public class SelectComputerTest {

    @After
    public void tearDown() {
        // @After runs even when a test fails, so finish runs after every test.
        AgentTestSupport.finish();
    }

    @Test
    public void selectingTheComputerDeploysTheAgentWhichConnectsBack() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        AgentTestSupport.selectComputer(activity);

        waitFor(() -> screen(activity) instanceof ComputerSummaryFragment);
        assertEquals(ComputerSelectionWorkflow.StartupState.SUCCESS, workflow().getStartupState());
        assertEquals(RES_ID, SelectedComputer.Instance.getInstance().getManagedComputer().getResId());
        assertTrue(SelectedComputer.Instance.getInstance().getServer().isClientConnected());
        // Checks that the agent file was copied to the host and that its service is in state 4,
        // which WindowsHost documents as running.
        assertTrue(WindowsHost.hasAgentFile());
        assertEquals(4, WindowsHost.serviceState(ServiceConstants.AGENT_SERVICE_NAME));
    }

    @Test
    public void aConnectionThatSucceedsAfterTheScreenIsClosedOpensNothing() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        AgentTestSupport.selectComputer(activity);
        // Closes the screen before the connection completes; the workflow is still awaited until
        // SUCCESS, and afterwards no screen may be showing.
        AgentTestSupport.closeRoot();

        waitFor(() -> workflow().getStartupState() == ComputerSelectionWorkflow.StartupState.SUCCESS);
        assertNull(screen(activity));
    }

    @Test
    public void deletingTheSelectedComputerStopsItsAgent() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        AgentTestSupport.selectComputer(activity);
        waitFor(() -> workflow().getStartupState() == ComputerSelectionWorkflow.StartupState.SUCCESS);
        // Back leaves the summary for the computers list, whose row swipe button deletes the
        // computer.
        activity.onBackPressed();
        waitFor(() -> screen(activity) instanceof ManageComputersFragment);

        AgentTestSupport.touchSwipeButton(AgentTestSupport.computerRow(activity));

        // The selection is cleared at once, but the agent stops later on the host, so its stopped
        // state (1) is polled rather than asserted.
        assertNull(SelectedComputer.Instance.getInstance().getManagedComputer());
        waitFor(() -> WindowsHost.serviceState(ServiceConstants.AGENT_SERVICE_NAME) == 1);
    }

    @Test
    public void aWrongPasswordIsReported() throws Exception {
        RootActivity activity = AgentTestSupport.start("not-the-password");
        AgentTestSupport.selectComputer(activity);

        waitFor(() -> AgentTestSupport.showsText(activity, ErrorMessages.BAD_USERNAME_OR_PASSWORD));
        assertEquals(ComputerSelectionWorkflow.StartupState.FAILED, workflow().getStartupState());
    }

    @Test
    public void aComputerThatDoesNotAnswerIsOfferedWakeOnLan() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        // Added before selectComputer so the very first ping already fails.
        ShadowPing.DOWN.add(COMPUTER);
        AgentTestSupport.selectComputer(activity);

        waitFor(() -> activity.getString(R.string.freetools_wol_confirmation).equals(AgentTestSupport.dialogText()));
        assertEquals(ErrorMessages.CANT_PING_ERROR, workflow().getErrorMessage());
    }

    @Test
    public void anAgentOlderThan18IsReplaced() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        WindowsHost.setAgentVersion(17);
        AgentTestSupport.selectComputer(activity);

        // Once the old agent has answered, the agent the app copies next is a current one.
        waitFor(() -> WindowsHost.versionReplies() >= 1);
        // Raised only after a reply, so the first check still sees 17 and the app goes on to
        // replace the agent.
        WindowsHost.setAgentVersion(18);

        waitFor(() -> screen(activity) instanceof ComputerSummaryFragment);
        assertEquals(ComputerSelectionWorkflow.StartupState.SUCCESS, workflow().getStartupState());
        // At least two starts: the old agent and its replacement.
        assertTrue(WindowsHost.agentStarts() >= 2);
    }
}
