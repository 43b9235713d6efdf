package com.calvodex.systemtools.domain_details;

import static com.calvodex.systemtools.DomainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.WindowsHost;
import com.calvodex.systemtools.add_domain_activity.AddDomainActivity;
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.calvodex.systemtools.unmanaged_computers_list.UnManagedComputersListFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Adding a workgroup: the credentials are checked by starting the agent, which then finds the computers.
 * The computer selected before is dropped, so that its link does not take the workgroup host's agent.
 * A form closed before the check ends saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AddWorkgroupTest {

    /** The workgroup's host: a second Windows host stand-in, on another address than the selected computer. */
    private static winhost.WindowsHost workgroupHost;

    @After
    public void tearDown() throws Exception {
        AgentTestSupport.finish();
        workgroupHost.reset(WindowsHost.STATE); // its agent leaves the phone's link
    }

    /** Fills the add form for the workgroup of the host at 127.0.0.2 and taps OK. */
    private ActivityController<AddDomainActivity> submitWorkgroup() throws Exception {
        // The host is started lazily on first use and then kept for the whole class; tearDown
        // resets its state rather than restarting it.
        if (workgroupHost == null) workgroupHost = winhost.WindowsHost.start(WindowsHost.STATE, "127.0.0.2", 445);
        Intent intent = new Intent(DomainTestSupport.app(), AddDomainActivity.class).putExtra("REDIRECT_PARAM", "TO_DOMAIN_DETAILS");
        // setup() brings the form to the resumed state, so its tabs and fields are ready to fill.
        ActivityController<AddDomainActivity> screen = Robolectric.buildActivity(AddDomainActivity.class, intent).setup();
        AddDomainActivity activity = screen.get();
        ((TabLayout) activity.findViewById(R.id.domain_option)).getTabAt(1).select();
        ((EditText) activity.findViewById(R.id.domain_controller)).setText("127.0.0.2");
        ((EditText) activity.findViewById(R.id.domain_name)).setText("WORKGROUP");
        ((EditText) activity.findViewById(R.id.user_name)).setText(WindowsHost.USER);
        ((EditText) activity.findViewById(R.id.password)).setText(WindowsHost.PASSWORD);
        activity.findViewById(R.id.ok).performClick();
        // Returns the controller instead of the activity, so a caller can still drive the form's
        // lifecycle after the tap.
        return screen;
    }

    @Test
    public void addsTheWorkgroupThroughTheAgentAndListsItsComputers() throws Exception {
        RootActivity root = AgentTestSupport.start();
        AgentTestSupport.selectComputer(root);
        // Waits until the first computer's agent start has succeeded, so the workgroup check runs
        // while that selection is established.
        AgentTestSupport.waitFor(() -> AgentTestSupport.workflow().getStartupState() == ComputerSelectionWorkflow.StartupState.SUCCESS);
        AddDomainActivity activity = submitWorkgroup().get();

        // The row can be saved before its count, so the wait lasts until the workgroup reports
        // three computers.
        waitFor(() -> Domain.Helper.getDomain("WORKGROUP") != null && Domain.Helper.getDomain("WORKGROUP").getTotalComputers() == 3);
        assertTrue(!Domain.Helper.getDomain("WORKGROUP").getIsAdDomain());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UnManagedComputersListFragment);
        assertEquals("3", ((TextView) activity.findViewById(R.id.total_computers)).getText().toString());
        // The earlier selection is cleared in both the shared instance and the root screen's
        // label.
        assertNull(SelectedComputer.Instance.getInstance().getManagedComputer());
        assertEquals(root.getString(R.string.freetools_no_computers_selected), ((TextView) root.findViewById(R.id.selectedComputer)).getText().toString());
    }

    @Test
    public void aFormClosedBeforeTheAgentAnswersSavesNothing() throws Exception {
        AgentTestSupport.start();
        // Pausing, stopping and destroying straight after OK ends the form while the check is
        // still pending.
        submitWorkgroup().pause().stop().destroy();

        // Waits for the agent start that the check set off, so its answer arrives at the destroyed
        // form before the store is read.
        AgentTestSupport.waitForAgentStart();
        assertNull(Domain.Helper.getDomain("WORKGROUP"));
    }
}
