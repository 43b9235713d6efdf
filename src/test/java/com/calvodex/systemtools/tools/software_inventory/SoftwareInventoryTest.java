package com.calvodex.systemtools.tools.software_inventory;

import static com.calvodex.systemtools.AgentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.WindowsHost;
import com.calvodex.systemtools.common.framework.Tools;
import com.calvodex.systemtools.root_activity.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The software inventory lists the installed software and uninstalls an MSI product, but no other. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareInventoryTest {

    @After
    public void tearDown() {
        AgentTestSupport.finish();
    }

    private RootActivity openInventory() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        AgentTestSupport.openTool(activity, Tools.SOFTWARE_INVENTORY);
        waitFor(() -> AgentTestSupport.search(activity, "") != null);
        return activity;
    }

    @Test
    public void listsTheSoftwareAndUninstallsAnMsiProduct() throws Exception {
        RootActivity activity = openInventory();

        int dialogs = ShadowDialog.getShownDialogs().size();
        AgentTestSupport.touchSwipeButton(AgentTestSupport.search(activity, WindowsHost.MSI_PRODUCT));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // one confirmation a tap
        AgentTestSupport.confirm();

        String uninstalled = WindowsHost.MSI_PRODUCT + " " + activity.getString(R.string.freetools_sw_uninstall_success);
        waitFor(() -> uninstalled.equals(AgentTestSupport.dialogText()));
        assertEquals(R.id.errorText, AgentTestSupport.search(activity, WindowsHost.MSI_PRODUCT).getId()); // the empty cell
        assertFalse(WindowsHost.hasSoftware(WindowsHost.MSI_PRODUCT));
    }

    @Test
    public void aProductThatIsNotMsiIsNotUninstalled() throws Exception {
        RootActivity activity = openInventory();

        AgentTestSupport.touchSwipeButton(AgentTestSupport.search(activity, WindowsHost.NON_MSI_PRODUCT));

        assertEquals(activity.getString(R.string.freetools_cant_uninstall_sw), AgentTestSupport.dialogText());
        assertTrue(WindowsHost.hasSoftware(WindowsHost.NON_MSI_PRODUCT));
        assertEquals(WindowsHost.NON_MSI_PRODUCT, ((TextView) AgentTestSupport.search(activity, WindowsHost.NON_MSI_PRODUCT).findViewById(R.id.mainTitle)).getText().toString());
    }
}
