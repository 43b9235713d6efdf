/*
 * Opens the software inventory for the test computer and checks uninstalling and sorting.
 * openInventory() waits until a search with empty text finds a view, which is how the tests know
 * the list has arrived. Uninstalling the MSI product asks once, removes it from the host and
 * leaves only the empty cell for its name. The product that is not MSI is refused and stays both
 * on the host and in the list. The sort test runs under a Japanese default locale and restores the
 * previous locale in finally, whatever the outcome.
 */
package com.calvodex.systemtools.tools.software_inventory;

import static com.calvodex.systemtools.AgentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.WindowsHost;
import com.calvodex.systemtools.common.framework.Tools;
import com.calvodex.systemtools.root_activity.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The software inventory lists the installed software, sorts it by installed date, and uninstalls an MSI product, but no other. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareInventoryTest {

    @After
    public void tearDown() {
        AgentTestSupport.finish();
    }

    private RootActivity openInventory() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        AgentTestSupport.openTool(activity, Tools.SOFTWARE_INVENTORY);
        // Waiting for a match on empty text is how the arrival of the fetched list is detected.
        waitFor(() -> AgentTestSupport.search(activity, "") != null);
        return activity;
    }

    @Test
    public void listsTheSoftwareAndUninstallsAnMsiProduct() throws Exception {
        RootActivity activity = openInventory();

        // Dialogs are counted before the tap, so the check below finds exactly one new
        // confirmation for one tap.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AgentTestSupport.touchSwipeButton(AgentTestSupport.search(activity, WindowsHost.MSI_PRODUCT));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // one confirmation a tap
        AgentTestSupport.confirm();

        String uninstalled = WindowsHost.MSI_PRODUCT + " " + activity.getString(R.string.freetools_sw_uninstall_success);
        waitFor(() -> uninstalled.equals(AgentTestSupport.dialogText()));
        // After removal, the search for the product finds the error text view, the cell shown when
        // nothing matches, instead of a row.
        assertEquals(R.id.errorText, AgentTestSupport.search(activity, WindowsHost.MSI_PRODUCT).getId()); // the empty cell
        assertFalse(WindowsHost.hasSoftware(WindowsHost.MSI_PRODUCT));
    }

    @Test
    public void sortsByInstalledDateOnAPhoneInAnotherLanguage() throws Exception {
        Locale phone = Locale.getDefault();
        // Set before the root starts, so the fetched dates are handled under a locale other than
        // the host's.
        Locale.setDefault(Locale.JAPAN);
        try {
            RootActivity activity = AgentTestSupport.start();
            // installed after midnight of the day 7-Zip was installed at 10:12 AM
            WindowsHost.state().software.stream().filter(s -> s.get("softwareName").getAsString().equals(WindowsHost.NON_MSI_PRODUCT))
                    .findFirst().get().addProperty("installedDate", "03/14/2024 12:30:00 AM");
            // The tool is opened only after the host's record is changed, so the fetch returns the
            // new date.
            AgentTestSupport.openTool(activity, Tools.SOFTWARE_INVENTORY);
            waitFor(() -> AgentTestSupport.search(activity, "") != null);

            AgentTestSupport.screen(activity).getView().findViewById(R.id.filter).performClick();
            View sortPopup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
            // The popup is laid out first, so its option views exist before one is found by its
            // English text.
            DomainTestSupport.layout(sortPopup);
            DomainTestSupport.findText(sortPopup, "Installed Date").performClick();

            // After sorting by installed date, the first row must be the product whose date was
            // changed above.
            assertEquals(WindowsHost.NON_MSI_PRODUCT, ((TextView) AgentTestSupport.search(activity, "").findViewById(R.id.mainTitle)).getText().toString());
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void aProductThatIsNotMsiIsNotUninstalled() throws Exception {
        RootActivity activity = openInventory();

        // No confirmation is counted or confirmed here: right after the tap, the latest dialog
        // already holds the refusal.
        AgentTestSupport.touchSwipeButton(AgentTestSupport.search(activity, WindowsHost.NON_MSI_PRODUCT));

        assertEquals(activity.getString(R.string.freetools_cant_uninstall_sw), AgentTestSupport.dialogText());
        assertTrue(WindowsHost.hasSoftware(WindowsHost.NON_MSI_PRODUCT));
        // The product's row is still in the list with its name as the title.
        assertEquals(WindowsHost.NON_MSI_PRODUCT, ((TextView) AgentTestSupport.search(activity, WindowsHost.NON_MSI_PRODUCT).findViewById(R.id.mainTitle)).getText().toString());
    }
}
