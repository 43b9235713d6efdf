/*
 * Opens the task manager for the test computer, checks the listed processes and kills one. The
 * process to kill is a real sleep process started by the test, so its pid can be searched for in
 * the list and its exit awaited. tearDown finishes the agent session and force-ends the sleeper if
 * one was started. The agent's own executable is refused and stays listed.
 */
package com.calvodex.systemtools.tools.task_manager;

import static com.calvodex.systemtools.AgentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.framework.Tools;
import com.calvodex.systemtools.common.network.service.ServiceConstants;
import com.calvodex.systemtools.root_activity.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The task manager lists the computer's processes and kills one, but not the agent's own. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    /**
     * A process started by the test, null in tests that start none; tearDown ends it in case the
     * kill under test never reached it.
     */
    private Process sleeper;

    @After
    public void tearDown() {
        AgentTestSupport.finish();
        if (sleeper != null) sleeper.destroyForcibly();
    }

    private RootActivity openTaskManager() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        AgentTestSupport.openTool(activity, Tools.TASK_MANAGER);
        waitFor(() -> AgentTestSupport.search(activity, "") != null);
        return activity;
    }

    @Test
    public void listsTheProcessesAndKillsOne() throws Exception {
        // Started before the tool opens so it is in the fetched process list; 600 s outlasts the
        // test.
        sleeper = new ProcessBuilder("sleep", "600").start();
        String pid = String.valueOf(sleeper.pid());
        RootActivity activity = openTaskManager();

        View row = AgentTestSupport.search(activity, pid);
        // The row found by pid must carry the process's name as its title.
        assertEquals("sleep", ((TextView) row.findViewById(R.id.mainTitle)).getText().toString());
        int dialogs = ShadowDialog.getShownDialogs().size();
        AgentTestSupport.touchSwipeButton(row);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // one confirmation a tap
        AgentTestSupport.confirm();

        waitFor(() -> activity.getString(R.string.freetools_task_kill_success).equals(AgentTestSupport.dialogText()));
        // The process must really exit within 5 s, so the kill has reached the host and not just
        // the list.
        assertTrue(sleeper.waitFor(5, TimeUnit.SECONDS));
        // The pid now matches only the empty cell, so its row was removed.
        assertEquals(R.id.errorText, AgentTestSupport.search(activity, pid).getId()); // the empty cell
    }

    @Test
    public void theAgentsOwnProcessIsNotKilled() throws Exception {
        RootActivity activity = openTaskManager();

        // The refusal comes straight after the tap, with no confirmation step.
        AgentTestSupport.touchSwipeButton(AgentTestSupport.search(activity, ServiceConstants.AGENT_EXE_NAME));

        assertEquals(activity.getString(R.string.freetools_cant_kill_task), AgentTestSupport.dialogText());
        assertNotNull(AgentTestSupport.search(activity, ServiceConstants.AGENT_EXE_NAME));
    }
}
