/*
 * Exercises remote shutdown on the test computer. Two tests open an option by its ShutdownTools
 * position, confirm the dialog and wait for the agent's reply. Shutdown deselects the computer and
 * returns to the computer list, and the host records the command it got; standby leaves the
 * computer selected and its agent still answering the task manager. The last test opens shutdown
 * while the selection is still starting, then checks that the progress message shows and that the
 * agent's own summary still reaches the summary screen.
 */
package com.calvodex.systemtools.tools.remote_shutdown;

import static com.calvodex.systemtools.AgentTestSupport.RES_ID;
import static com.calvodex.systemtools.AgentTestSupport.screen;
import static com.calvodex.systemtools.AgentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.WindowsHost;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.framework.ShutdownTools;
import com.calvodex.systemtools.common.framework.Tools;
import com.calvodex.systemtools.common.model.db.StoredComputerSummary;
import com.calvodex.systemtools.common.network.service.ServiceConstants;
import com.calvodex.systemtools.manage_computers.ManageComputersFragment;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.calvodex.systemtools.tools.computer_summary.model.ComputerSummary;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote shutdown from the tools sheet: confirmed, sent to the agent, and the computer is deselected; standby keeps it; opened before the agent answers, it leaves the screen its replies. */
@RunWith(RobolectricTestRunner.class)
public class RemoteShutdownTest {

    @After
    public void tearDown() {
        AgentTestSupport.finish();
    }

    @Test
    public void shutsTheComputerDown() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        AgentTestSupport.openShutdownTool(activity, ShutdownTools.SHUTDOWN.getPosition());
        // The alert text is checked before confirming.
        assertEquals(activity.getString(R.string.freetools_shutdown_alert), AgentTestSupport.dialogText());

        AgentTestSupport.confirm();

        waitFor(() -> activity.getString(R.string.freetools_shutdown_success).equals(AgentTestSupport.dialogText()));
        // The success dialog and the return to the computer list are awaited one after the other,
        // not assumed to come together.
        waitFor(() -> screen(activity) instanceof ManageComputersFragment);
        assertNull(SelectedComputer.Instance.getInstance().getManagedComputer());
        // The host keeps the last shutdown command it received, which must equal the option's
        // command string.
        assertEquals(ShutdownTools.SHUTDOWN.getCommand(), WindowsHost.lastShutdownCommand());
    }

    @Test
    public void standbyKeepsTheComputerAndItsAgent() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        AgentTestSupport.openShutdownTool(activity, ShutdownTools.STANDBY.getPosition());
        AgentTestSupport.confirm();
        waitFor(() -> activity.getString(R.string.freetools_standby_success).equals(AgentTestSupport.dialogText()));
        assertEquals(AgentTestSupport.RES_ID, SelectedComputer.Instance.getInstance().getManagedComputer().getResId());

        AgentTestSupport.openTool(activity, Tools.TASK_MANAGER);

        // A row for the agent's executable must have a title; a match without one is not taken as
        // the agent running after standby.
        waitFor(() -> {
            View row = AgentTestSupport.search(activity, ServiceConstants.AGENT_EXE_NAME);
            return row != null && row.findViewById(R.id.mainTitle) != null;
        });
    }

    @Test
    public void openedWhileTheAgentStartsItLeavesTheScreenBehindItsReplies() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        // A stored summary is written from the host's own summary before the model is changed, so
        // the stored and the agent's summaries differ only by model.
        StoredComputerSummary.Helper.storeComputerSummaryAsync(RES_ID, new Gson().fromJson(WindowsHost.state().summary, ComputerSummary.class));
        waitFor(() -> StoredComputerSummary.Helper.getStoredComputerSummary(RES_ID) != null);
        WindowsHost.state().summary.addProperty("model", "OptiPlex 7010");
        AgentTestSupport.selectComputer(activity); // the stored summary shows at once, while the agent starts
        // Runs the selection's pending fragment transaction now, so the summary screen exists
        // before shutdown is opened over it.
        activity.getSupportFragmentManager().executePendingTransactions();

        new RemoteShutdown(ShutdownTools.SHUTDOWN, activity); // as the drawer's Shutdown item does
        // Before the agent answers, the dialog shows the selection workflow's progress message
        // rather than the shutdown alert.
        assertEquals(AgentTestSupport.workflow().getProgressMessage(), AgentTestSupport.dialogText());

        waitFor(() -> {
            DomainTestSupport.layout(activity);
            // Seeing the changed model means the agent's reply still reached the summary screen
            // after shutdown was opened.
            return AgentTestSupport.showsText(activity, "OptiPlex 7010"); // the agent's summary
        });
    }
}
