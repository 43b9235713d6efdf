/*
 * Selects the test computer on the root screen and checks the computer summary the agent returns.
 * The first test waits until a summary for RES_ID is stored before reading the screen. It then
 * checks the model text, the disk total, the RAM chart, and that a tap on the star marks the
 * stored computer as favourite. The second sets the stored OS to "--" and checks that selecting
 * the computer replaces it with the agent's OS name.
 */
package com.calvodex.systemtools.tools.computer_summary;

import static com.calvodex.systemtools.AgentTestSupport.RES_ID;
import static com.calvodex.systemtools.AgentTestSupport.screen;
import static com.calvodex.systemtools.AgentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.WindowsHost;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.model.db.StoredComputerSummary;
import com.calvodex.systemtools.root_activity.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The computer summary: the agent's summary with the disk gauge and RAM chart, stored, the star, and the OS name it fills in. */
@RunWith(RobolectricTestRunner.class)
public class ComputerSummaryTest {

    @After
    public void tearDown() {
        AgentTestSupport.finish();
    }

    @Test
    public void showsTheSummaryWithItsChartsStoresItAndStarsTheComputer() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        AgentTestSupport.selectComputer(activity);

        // The stored summary is the signal that the agent's reply has arrived; the screen is laid
        // out after it, before its views are read.
        waitFor(() -> StoredComputerSummary.Helper.getStoredComputerSummary(RES_ID) != null);
        DomainTestSupport.layout(activity);
        View summary = screen(activity).getView();
        assertTrue(AgentTestSupport.showsText(activity, WindowsHost.summaryModel()));
        // The total is formatted with two decimals and " GB" under the default locale, e.g. 476.9
        // gives "476.90 GB".
        assertEquals(String.format("%.2f GB", WindowsHost.summaryDiskTotal()), ((TextView) summary.findViewById(R.id.total_value)).getText().toString());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.ramGraphContainer).getVisibility());
        // The chart is checked only by the free-RAM view having a background.
        assertNotNull(summary.findViewById(R.id.freeRamGraph).getBackground());

        summary.findViewById(R.id.fav_icon).performClick();
        // The favourite flag is read from the stored computer, so the tap must reach the store,
        // not just the icon.
        waitFor(() -> ManagedComputer.Helper.getManagedComputer(RES_ID).getIsFavourite());
    }

    @Test
    public void anUnknownOsTakesTheAgentsOsNameEvenWithoutDetails() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        ManagedComputer.Helper.updateOperatingSystem(RES_ID, "--");
        // The update is awaited so it cannot land after the selection below and overwrite the name
        // the agent fills in.
        waitFor(() -> "--".equals(ManagedComputer.Helper.getManagedComputer(RES_ID).getOsName()));
        // The host's summary gains an osName only now, after the stored OS reads "--".
        WindowsHost.state().summary.addProperty("osName", "Microsoft Windows 10 Pro");

        AgentTestSupport.selectComputer(activity);

        waitFor(() -> "Microsoft Windows 10 Pro".equals(ManagedComputer.Helper.getManagedComputer(RES_ID).getOsName()));
    }
}
