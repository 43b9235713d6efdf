/*
 * Each test stores a domain, taps it on the root screen and captures the intent that the tap
 * starts for a result. It then builds AddDomainActivity from that intent against an in-memory LDAP
 * directory, started before each test and shut down after. The listing waits for five computers,
 * or six after one entry is added. The tests cover saving two ticked computers back into the root
 * list, a search after the directory is gone, and narrowing the list with a search.
 */
package com.calvodex.systemtools.unmanaged_computers_list;

import static com.calvodex.systemtools.DomainTestSupport.DOMAIN;
import static com.calvodex.systemtools.DomainTestSupport.column;
import static com.calvodex.systemtools.DomainTestSupport.layout;
import static com.calvodex.systemtools.DomainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.add_domain_activity.AddDomainActivity;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ldap.DirectoryStandIn;

/** Tapping a stored AD domain finds its computers in the directory, which a search narrows; two ticked ones are saved. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverComputersTest {

    /**
     * Shut down in tearDown, and earlier by the failing-search test.
     */
    private InMemoryDirectoryServer directory;

    @Before
    public void setUp() throws Exception {
        DomainTestSupport.initStore();
        // Started before each test so that the check made by the domain tap can reach it.
        directory = DirectoryStandIn.start("127.0.0.1", DirectoryStandIn.PORT);
    }

    @After
    public void tearDown() {
        directory.shutDown(true);
    }

    /**
     * Set by tapDomain and kept so that the discovery screen's result can be handed back to this
     * activity later.
     */
    private RootActivity root;
    /**
     * The intent the tap started, reused to build the discovery screen so that it gets the same
     * extras.
     */
    private Intent intent;

    /** Taps the stored domain on the root screen and opens the discovery screen that it starts. */
    private AddDomainActivity openDiscovery() throws Exception {
        tapDomain();
        // setup() takes the activity through create, start and resume, so its search can begin.
        return Robolectric.buildActivity(AddDomainActivity.class, intent).setup().get();
    }

    /** Taps the stored domain on the root screen; its check passes and the discovery screen is asked for. */
    private void tapDomain() throws Exception {
        // Stored before the root activity is built, so the domain is already there as the first
        // row of its list.
        DomainTestSupport.storeDomain(DOMAIN, true);
        root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // The recycler has no child views until it is laid out, so getChildAt(0) below needs this.
        layout(root);
        ((RecyclerView) root.findViewById(R.id.managed_domains_recycler)).getChildAt(0).findViewById(R.id.clickContainer).performClick();
        // The started activity can come after the click returns, so the test polls for it rather
        // than reading it at once.
        waitFor(() -> shadowOf(root).peekNextStartedActivityForResult() != null);
        intent = shadowOf(root).getNextStartedActivityForResult().intent;
        assertEquals("TO_UNMANAGED_COMPUTERS", intent.getStringExtra("REDIRECT_PARAM"));
    }

    @Test
    public void listsTheDomainsComputersAndSavesTheTickedOnes() throws Exception {
        AddDomainActivity add = openDiscovery();
        // Waiting on the count stored on the domain ensures all five computers are loaded before
        // the rows are read.
        waitFor(() -> Domain.Helper.getDomain(DOMAIN).getTotalComputers() == 5);
        layout(add);
        RecyclerView found = add.findViewById(R.id.computers_recycler);
        List<String> names = column(found, R.id.computer_name);
        assertEquals(5, names.size());
        // Ticks the first two rows; names is read first because which computers these are depends
        // on the list order.
        found.getChildAt(0).performClick();
        found.getChildAt(1).performClick();
        add.findViewById(R.id.button_save).performClick();

        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        waitFor(() -> ManagedComputer.Helper.getManagedComputersCount() == 2);
        // Sorted because the root list is expected in sorted order, e.g. ticked rows B then A are
        // compared as A, B.
        List<String> saved = new ArrayList<>(names.subList(0, 2));
        Collections.sort(saved);
        for (String name : saved)
            assertEquals(DOMAIN, ManagedComputer.Helper.getManagedComputer(DOMAIN + "\\" + name).getDomain().getDomainName());

        // Hands the OK result back to the root as the framework would, after which its list must
        // show the two saved computers.
        shadowOf(root).receiveResult(intent, Activity.RESULT_OK, null);
        layout(root);
        assertEquals(saved, column(root.findViewById(R.id.computers_recycler), R.id.computer_name));
    }

    @Test
    public void aSearchThatFailsShowsTheErrorAndNoList() throws Exception {
        tapDomain();
        directory.shutDown(true); // the domain controller goes away after the check
        // Built only after the directory is shut down, so its search has nothing to reach.
        AddDomainActivity add = Robolectric.buildActivity(AddDomainActivity.class, intent).setup().get();
        // The progress bar is gone once the search has ended, which marks the point to check the
        // outcome.
        waitFor(() -> add.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        assertEquals("Unable to establish connection.", AgentTestSupport.dialogText());
        assertEquals(View.GONE, add.findViewById(R.id.unmanaged_cardlayout_helper).getVisibility());
    }

    @Test
    public void aComputerWithoutAnOsIsListedWithDashesAndSearched() throws Exception {
        directory.add("dn: CN=PC04,CN=Computers,DC=corp,DC=local", "objectClass: computer", "name: PC04"); // pre-staged
        AddDomainActivity add = openDiscovery();
        waitFor(() -> Domain.Helper.getDomain(DOMAIN).getTotalComputers() == 6);

        ((SearchView) add.findViewById(R.id.search_view)).setQuery("--", false);

        // Laid out after the query so the filtered rows exist; only PC04, whose missing OS is
        // shown as dashes, matches "--".
        layout(add);
        assertEquals(Collections.singletonList("PC04"), column(add.findViewById(R.id.computers_recycler), R.id.computer_name));
    }
}
