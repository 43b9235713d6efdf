package com.calvodex.systemtools.domain_details;

import static com.calvodex.systemtools.DomainTestSupport.DC;
import static com.calvodex.systemtools.DomainTestSupport.DOMAIN;
import static com.calvodex.systemtools.DomainTestSupport.PASSWORD;
import static com.calvodex.systemtools.DomainTestSupport.USER;
import static com.calvodex.systemtools.DomainTestSupport.findText;
import static com.calvodex.systemtools.DomainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.add_domain_activity.AddDomainActivity;
import com.calvodex.systemtools.common.action_handlers.CheckConnectionAction;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.unmanaged_computers_list.UnManagedComputersListFragment;
import com.google.android.material.tabs.TabLayout;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import ldap.DirectoryStandIn;

/** Adding an AD domain through the form, against the directory on 127.0.0.1:389. */
@RunWith(RobolectricTestRunner.class)
public class AddDomainTest {

    private InMemoryDirectoryServer directory;
    private AddDomainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The store is reset first, so a domain saved by another test cannot satisfy the null
        // checks here.
        DomainTestSupport.initStore();
        directory = DirectoryStandIn.start("127.0.0.1", DirectoryStandIn.PORT);
        // Every test opens the form with this REDIRECT_PARAM extra. The success test expects the
        // form to end on the unmanaged computers list.
        Intent intent = new Intent(DomainTestSupport.app(), AddDomainActivity.class).putExtra("REDIRECT_PARAM", "TO_DOMAIN_DETAILS");
        // setup() runs the lifecycle through resume, so the form's views exist before submit
        // touches them.
        activity = Robolectric.buildActivity(AddDomainActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // Passing true also closes open client connections, so the next setUp can bind the same
        // port.
        directory.shutDown(true);
    }

    /**
     * Writes all four fields, empty ones included, before the tap, so validation sees exactly the
     * given values.
     */
    private void submit(String domainController, String domain, String user, String password) {
        ((EditText) activity.findViewById(R.id.domain_controller)).setText(domainController);
        ((EditText) activity.findViewById(R.id.domain_name)).setText(domain);
        ((EditText) activity.findViewById(R.id.user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.ok).performClick();
    }

    /**
     * Returns the inline error set on the field, or null when that field passed validation.
     */
    private CharSequence error(int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void addsTheDomainAfterTheCheckAndListsItsComputers() throws Exception {
        submit(DC, DOMAIN, USER, PASSWORD);

        // The domain row can exist before its computer count is saved, so the wait checks both the
        // row and a count of 5.
        waitFor(() -> Domain.Helper.getDomain(DOMAIN) != null && Domain.Helper.getDomain(DOMAIN).getTotalComputers() == 5);
        Domain domain = Domain.Helper.getDomain(DOMAIN);
        assertTrue(domain.getIsAdDomain());
        assertEquals(DC, domain.getDomainController());
        assertEquals(PASSWORD, domain.getPassword(activity));
        assertEquals("corp.local", domain.getfullyQualifiedDN());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UnManagedComputersListFragment);
        assertEquals("5", ((TextView) activity.findViewById(R.id.total_computers)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedByTheDirectory() throws Exception {
        submit(DC, DOMAIN, USER, "wrong");

        // The refusal appears as on-screen text, so the test polls the view tree until that text
        // shows.
        waitFor(() -> findText(activity.getWindow().getDecorView(), "Invalid Domain Credentials") != null);
        assertNull(Domain.Helper.getDomain(DOMAIN));
        // The button still reading Save shows that the form did not move on after the refusal.
        assertEquals(activity.getString(R.string.freetools_save), ((TextView) activity.findViewById(R.id.ok)).getText().toString());
    }

    @Test
    public void theCheckReportsOnTheMainThread() throws Exception {
        // An AtomicReference lets the thread recorded by the callback be read safely by the
        // polling test thread.
        AtomicReference<Thread> reported = new AtomicReference<>();
        CheckConnectionAction check = new CheckConnectionAction(activity, DC, DOMAIN, USER, PASSWORD, true);
        check.setOnLDAPCheckComplete(new CheckConnectionAction.OnLDAPCheckComplete() {
            @Override
            public void onLDAPSuccess() {
                reported.set(Thread.currentThread());
            }

            @Override
            public void onLDAPError(String message) {
                reported.set(Thread.currentThread());
            }
        });
        check.checkConnection();

        waitFor(() -> reported.get() != null);
        // Whichever callback fires must run on the main looper's thread, so listeners can update
        // views directly.
        assertSame(Looper.getMainLooper().getThread(), reported.get());
    }

    @Test
    public void emptyFieldsAreEachMarkedAndNothingIsChecked() {
        // The domain field stays filled to show that errors are set per field: that field gets
        // none, while each empty one gets its own message.
        submit("", DOMAIN, "", "");

        assertNull(error(R.id.domain_name));
        assertEquals("Domain controller cannot be empty", error(R.id.domain_controller).toString());
        assertEquals("Username cannot be empty", error(R.id.user_name).toString());
        assertEquals("Password cannot be empty", error(R.id.password).toString());
        assertEquals(activity.getString(R.string.freetools_save), ((TextView) activity.findViewById(R.id.ok)).getText().toString());
    }

    @Test
    public void workgroupFormNamesItsOwnFields() {
        ((TabLayout) activity.findViewById(R.id.domain_option)).getTabAt(1).select();
        submit("", "", USER, PASSWORD);

        assertEquals("Workgroup cannot be empty", error(R.id.domain_name).toString());
        assertEquals("Host name cannot be empty", error(R.id.domain_controller).toString());
    }
}
