/*
 * Tests the Managed Domains list in RootActivity: editing a stored domain's credentials in
 * AddDomainActivity, cancelling a workgroup check, and deleting domains together with their
 * computers. setUp empties the store, and each test seeds the domains it needs. The domains helper
 * lays the activity out before looking up the recycler, so its rows are bound when read. tearDown
 * finishes agent work after every test.
 */
package com.calvodex.systemtools.manage_domain;

import static com.calvodex.systemtools.DomainTestSupport.DOMAIN;
import static com.calvodex.systemtools.DomainTestSupport.PASSWORD;
import static com.calvodex.systemtools.DomainTestSupport.column;
import static com.calvodex.systemtools.DomainTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.add_domain_activity.AddDomainActivity;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.root_activity.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Managed Domains: edit a domain's credentials, delete a domain with its computers, cancel a domain's check. */
@RunWith(RobolectricTestRunner.class)
public class ManageDomainTest {

    @Before
    public void setUp() {
        DomainTestSupport.initStore();
    }

    @After
    public void tearDown() {
        AgentTestSupport.finish();
    }

    private RecyclerView domains(RootActivity root) {
        layout(root);
        return root.findViewById(R.id.managed_domains_recycler);
    }

    @Test
    public void editChangesTheCredentialsAndKeepsTheDomainsFqdn() throws Exception {
        DomainTestSupport.storeDomain(DOMAIN, true);
        // The FQDN is set separately so the edit can be shown to keep it, even though the form has
        // no field for it.
        Domain.Helper.setFQDN(DOMAIN, "corp.local");
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        domains(root).getChildAt(0).findViewById(R.id.edit).performClick();
        // The edit button starts AddDomainActivity for a result, and that intent is reused to
        // build the edit screen.
        Intent intent = shadowOf(root).getNextStartedActivityForResult().intent;

        AddDomainActivity edit = Robolectric.buildActivity(AddDomainActivity.class, intent).setup().get();
        EditText domainName = edit.findViewById(R.id.domain_name);
        assertEquals(DOMAIN, domainName.getText().toString());
        // In edit mode the domain name is shown but disabled, so the stored key cannot change.
        assertFalse(domainName.isEnabled());
        assertEquals(PASSWORD, ((EditText) edit.findViewById(R.id.password)).getText().toString());
        ((EditText) edit.findViewById(R.id.user_name)).setText("helpdesk");
        ((EditText) edit.findViewById(R.id.password)).setText("Secret1");
        edit.findViewById(R.id.ok).performClick();

        // The edit screen finishes right after OK, with result code 0, the value of
        // RESULT_CANCELED.
        assertTrue(edit.isFinishing());
        assertEquals(0, shadowOf(edit).getResultCode());
        Domain domain = Domain.Helper.getDomain(DOMAIN);
        assertEquals("helpdesk", domain.getUserName());
        assertEquals("Secret1", domain.getPassword(root));
        assertEquals("corp.local", domain.getfullyQualifiedDN());
        // The result is handed back to the root screen by hand, after which the list shows the new
        // user name.
        shadowOf(root).receiveResult(intent, 0, null);
        assertEquals(Collections.singletonList("helpdesk"), column(domains(root), R.id.userName));
    }

    @Test
    public void aWorkgroupCheckCancelledBeforeTheAgentAnswersOpensNothing() throws Exception {
        RootActivity root = AgentTestSupport.start();
        Utilities.setFragment(root.getSupportFragmentManager(), new ManageDomainFragment(), ManageDomainFragment.FRAGMENT_NAME, true);
        // Tapping the row starts a check and opens its dialog, and the dialog is closed before the
        // agent answers.
        domains(root).getChildAt(0).findViewById(R.id.clickContainer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.closeButton).performClick();

        AgentTestSupport.waitForAgentStart();
        // After the agent start, the root screen has launched no activity.
        assertNull(shadowOf(root).getNextStartedActivityForResult());
    }

    @Test
    public void deleteTakesTheDomainWithItsComputersOnly() throws Exception {
        DomainTestSupport.storeDomain(DOMAIN, true, "PC01|Windows 10 Pro", "PC02|Windows 11 Pro");
        DomainTestSupport.storeDomain("LAB", false, "LABPC|Windows 10 Pro");
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        Utilities.setFragment(root.getSupportFragmentManager(), new ManageDomainFragment(), ManageDomainFragment.FRAGMENT_NAME, true);
        assertEquals(Arrays.asList("LAB", DOMAIN), column(domains(root), R.id.domain_name)); // descending

        // Given the order above, row 1 is the stored DOMAIN.
        domains(root).getChildAt(1).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        assertNull(Domain.Helper.getDomain(DOMAIN));
        assertEquals(0, ManagedComputer.Helper.getComputersFromDomain(DOMAIN).size());
        // Only LABPC remains, so the delete removed just that domain's computers.
        assertEquals(1, ManagedComputer.Helper.getManagedComputersCount());
        assertEquals(Collections.singletonList("LAB"), column(domains(root), R.id.domain_name));

        domains(root).getChildAt(0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, ManagedComputer.Helper.getManagedComputersCount());
        // Once the last domain is deleted, the recycler is no longer found in the layout.
        assertNull(domains(root));
    }
}
