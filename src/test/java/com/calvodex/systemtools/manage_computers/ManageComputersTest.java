/*
 * Tests the Computers list in RootActivity over a store seeded with a CORP domain of three
 * computers and a LAB workgroup of one. The list helper lays the activity out again before each
 * read, so rows reflect the current data. Tests cover search and filter narrowing, the star saving
 * a favourite, and a swipe that reveals Delete. They also cover the favourites tab and a workgroup
 * check cancelled from the add screen. The touch helper sends synthetic motion events stamped by a
 * shared clock that advances with each event.
 */
package com.calvodex.systemtools.manage_computers;

import static com.calvodex.systemtools.DomainTestSupport.column;
import static com.calvodex.systemtools.DomainTestSupport.findText;
import static com.calvodex.systemtools.DomainTestSupport.layout;
import static com.calvodex.systemtools.DomainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.add_computer.AddComputerFragment;
import com.calvodex.systemtools.add_domain_activity.AddDomainActivity;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.model.db.RecentlyUsedComputer;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The Computers screen: list, search, filter, star, favourites tab, swipe-delete, and adding computers from a stored workgroup. */
@RunWith(RobolectricTestRunner.class)
public class ManageComputersTest {

    private RootActivity activity;

    @Before
    public void setUp() throws Exception {
        DomainTestSupport.initStore();
        // Each entry is "name|OS". The list shows names in sorted order, so PC02 being stored
        // before PC01 does not show in the list.
        DomainTestSupport.storeDomain("CORP", true, "PC02|Windows 11 Pro", "PC01|Windows 10 Pro", "SRV01|Windows Server 2016 Standard");
        DomainTestSupport.storeDomain("LAB", false, "LABPC|Windows 10 Pro");
        activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        layout(activity);
    }

    @After
    public void tearDown() {
        AgentTestSupport.finish();
    }

    /**
     * Re-lays out the activity before each read, so changes in the data reach the RecyclerView's
     * children.
     */
    private RecyclerView list() {
        layout(activity);
        return activity.findViewById(R.id.computers_recycler);
    }

    @Test
    public void listsComputersAndNarrowsThemBySearchAndFilter() {
        // Names from both domains appear together in one sorted list.
        assertEquals(Arrays.asList("LABPC", "PC01", "PC02", "SRV01"), column(list(), R.id.computer_name));

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("pc0", false);
        // The lowercase query "pc0" matches PC01 and PC02, so the search ignores case.
        assertEquals(Arrays.asList("PC01", "PC02"), column(list(), R.id.computer_name));

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("", false);
        activity.findViewById(R.id.filter).performClick();
        // The filter opens a PopupWindow, which is reached through the application's shadow and
        // laid out before its rows are read.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        layout(popup.getContentView());
        RecyclerView filters = popup.getContentView().findViewById(R.id.expandableRecycler);
        // The row that contains the label is clicked, not the label view itself.
        filters.findContainingItemView(findText(filters, "Windows 10 Pro")).performClick();
        assertEquals(Arrays.asList("LABPC", "PC01"), column(list(), R.id.computer_name));

        layout(popup.getContentView());
        filters.findContainingItemView(findText(filters, "CORP")).performClick();
        // "Windows 10 Pro" leaves LABPC and PC01, and adding "CORP" leaves only PC01, so the two
        // choices narrow the list together.
        assertEquals(Arrays.asList("PC01"), column(list(), R.id.computer_name));
    }

    @Test
    public void starMarksAFavouriteAndSwipeDeleteRemovesTheComputer() throws Exception {
        RecyclerView list = list();
        // In the sorted list, row 1 is PC01.
        list.getChildAt(1).findViewById(R.id.fav_icon).performClick();
        // The spinner goes when OnSuccess arrives, after the transaction, on the main looper.
        View spinner = activity.findViewById(R.id.progressBar);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        // The star is stored on the computer keyed as "CORP\PC01".
        assertTrue(ManagedComputer.Helper.getManagedComputer("CORP\\PC01").getIsFavourite());

        // Drag the row to the left to reveal Delete, then touch it where it now shows.
        View row = list().getChildAt(1);
        // The drag starts 10 px inside the row's right edge at mid-height. Ten moves of 50 px,
        // then an up at x minus 500, make a left swipe. The next down at the starting point lands
        // on the revealed Delete.
        float x = row.getRight() - 10, y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) touch(list, MotionEvent.ACTION_MOVE, x - 50 * i, y);
        touch(list, MotionEvent.ACTION_UP, x - 500, y);
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // The computer is removed as soon as that touch lands.
        assertNull(ManagedComputer.Helper.getManagedComputer("CORP\\PC01"));
        // A star tapped before the list is laid out again has no row to act on.
        list.getChildAt(0).findViewById(R.id.fav_icon).performClick();
        // After the next layout, PC01 is gone and the other three names remain in order.
        assertEquals(Arrays.asList("LABPC", "PC02", "SRV01"), column(list(), R.id.computer_name));
    }

    @Test
    public void favouritesTabOpensWhenTheFavouriteIsNotAmongTheRecentlyUsed() throws Exception {
        // LABPC becomes the only recently used computer, so the favourite PC01 is not among the
        // recently used.
        RecentlyUsedComputer.Helper.addRecentlyUsedComputer("LAB\\LABPC", 1);
        waitFor(() -> RecentlyUsedComputer.Helper.getLastViewedComputers().length == 1);
        list().getChildAt(1).findViewById(R.id.fav_icon).performClick();
        waitFor(() -> ManagedComputer.Helper.getManagedComputer("CORP\\PC01").getIsFavourite());

        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertEquals(1, tabs.getSelectedTabPosition());
        // Tab 1 shows only the starred computer.
        assertEquals(Arrays.asList("PC01"), column(list(), R.id.computer_name));
    }

    @Test
    public void aWorkgroupCheckCancelledBeforeTheAgentAnswersOpensNothing() throws Exception {
        RootActivity root = AgentTestSupport.start(); // the workgroup LAB on the Windows host
        root.findViewById(R.id.fab).performClick();
        // The floating button starts AddDomainActivity for a result, and the add screen is built
        // from that same intent.
        AddDomainActivity add = Robolectric.buildActivity(AddDomainActivity.class, shadowOf(root).getNextStartedActivityForResult().intent).setup().get();
        ((TabLayout) add.findViewById(R.id.domain_option)).getTabAt(1).select();
        layout(add);
        ((RecyclerView) add.findViewById(R.id.computers_list)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.closeButton).performClick();

        AgentTestSupport.waitForAgentStart();
        // Once the agent has started, the add screen still shows AddComputerFragment, so the
        // cancelled check opened nothing.
        assertTrue(add.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AddComputerFragment);
    }

    /**
     * Starts at the current uptime, and each touch adds 16 ms, so the events in a gesture have
     * strictly increasing times.
     */
    private long time = SystemClock.uptimeMillis();

    private void touch(View target, int action, float x, float y) {
        time += 16;
        // The last argument is the meta state, and 0 means no modifier keys.
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }
}
