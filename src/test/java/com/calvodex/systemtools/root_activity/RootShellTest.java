/*
 * Drives the root activity through its starting screen, the drawer's checks before a tool opens,
 * the header, Back and the tools sheet. Each test starts its roots through start(), which keeps
 * every controller in roots so tearDown closes them all even after a failed assertion. setUp
 * resets the domain store first, so a test has no domain or computers unless it stores them.
 * screen() reads whatever fragment sits in the activity's fragment container, which is how the
 * tests tell which screen is current.
 */
package com.calvodex.systemtools.root_activity;

import static com.calvodex.systemtools.DomainTestSupport.column;
import static com.calvodex.systemtools.DomainTestSupport.layout;
import static com.calvodex.systemtools.SupportScreens.idle;
import static com.calvodex.systemtools.SupportScreens.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.SupportScreens;
import com.calvodex.systemtools.common.custom_views.Error.ErrorObject;
import com.calvodex.systemtools.common.framework.SelectedTool;
import com.calvodex.systemtools.common.framework.Tools;
import com.calvodex.systemtools.common.view.adapter.tools.ToolsGridAdapter;
import com.calvodex.systemtools.manage_computers.ManageComputersFragment;
import com.calvodex.systemtools.manage_domain.ManageDomainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The root screen: its default screen, the drawer's no-computer gate, header, Back and the tools sheet. */
@RunWith(RobolectricTestRunner.class)
public class RootShellTest {

    /**
     * Every root started in the current test, in start order; one test starts two, so a single
     * field would lose the first.
     */
    private final List<ActivityController<RootActivity>> roots = new ArrayList<>();

    @Before
    public void setUp() {
        DomainTestSupport.initStore();
    }

    @After
    public void tearDown() {
        roots.forEach(SupportScreens::close);
    }

    private RootActivity start() {
        roots.add(SupportScreens.startRoot());
        // Returns the activity of the controller just added, which is the last one in the list.
        return roots.get(roots.size() - 1).get();
    }

    private static Fragment screen(RootActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void opensTheDomainScreenWithoutComputersAndTheComputerListWithOne() throws Exception {
        RootActivity empty = start();
        // With an empty store the domain screen is the first screen and is put in without a
        // back-stack entry.
        assertTrue(screen(empty) instanceof ManageDomainFragment);
        assertEquals(0, empty.getSupportFragmentManager().getBackStackEntryCount());

        // Only a root started after this store is checked for the computer list.
        DomainTestSupport.storeDomain("CORP", true, "PC01|Windows 10 Pro");
        assertTrue(screen(start()) instanceof ManageComputersFragment);
    }

    @Test
    public void toolItemWithNoComputersAsksForThemAndOpensTheDomainScreen() {
        RootActivity activity = start();
        // With no computers stored, a tool item is refused: the error text shows and the domain
        // screen is pushed, one back-stack entry deep.
        SupportScreens.openDrawerItem(activity, R.id.task_manager_drawer_item);

        assertTrue(showsText(activity.getWindow().getDecorView(), ErrorObject.ADD_DOMAIN_COMPUTERS.message));
        assertEquals(ManageDomainFragment.FRAGMENT_NAME, screen(activity).getTag());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void toolItemWithNoSelectedComputerRemembersTheToolAndOpensTheComputerList() throws Exception {
        DomainTestSupport.storeDomain("CORP", true, "PC01|Windows 10 Pro");
        RootActivity activity = start();
        // Here a computer exists but none is selected, so the tool is kept in SelectedTool
        // (Windows services for this item) and the computer list is pushed by its tag.
        SupportScreens.openDrawerItem(activity, R.id.services_drawer_item);

        assertTrue(showsText(activity.getWindow().getDecorView(), ErrorObject.NO_AGENT_SELECTED.message));
        assertEquals(Tools.WIN_SERVICE, SelectedTool.INSTANCE.getTool());
        assertEquals("MANAGE_COMPUTERS_FRAGMENT", screen(activity).getTag());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void headerOpensTheComputerList() {
        RootActivity activity = start();
        ((View) activity.findViewById(R.id.selectedComputer).getParent()).performClick();
        idle(300);

        assertTrue(screen(activity) instanceof ManageComputersFragment);
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        RootActivity activity = start();
        DrawerLayout drawer = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
        // Opened without animation, so the drawer is open at once when Back is pressed.
        drawer.openDrawer(GravityCompat.START, false);

        // The first Back only closes the drawer; the second, with the drawer shut, finishes the
        // activity.
        activity.onBackPressed();
        // The drawer slides shut; Robolectric draws no frames, so one is asked for after the slide's time.
        idle(500);
        drawer.computeScroll();
        idle(10);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolsSheetListsTheToolsAndRemoteShutdownItsOptions() {
        RootActivity activity = start();
        // Opens the sheet as if from the task manager; it is the latest dialog, and its window is
        // laid out so the grid has child views to read.
        ToolsGridAdapter.Builder.showToolsDialog(activity, Tools.TASK_MANAGER);
        idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        layout(sheet.getWindow().getDecorView());
        RecyclerView grid = sheet.findViewById(R.id.bottomRecycler);

        assertEquals("System Tools", ((TextView) sheet.findViewById(R.id.toolsSheetHeading)).getText().toString());
        // Titles come in grid order with a line break inside each; REMOTE_SHUTDOWN's position
        // indexes the child clicked next.
        assertEquals(Arrays.asList("Computer\nSummary", "Task\nManager", "Software\nInventory", "Windows\nService", "Remote\nShutdown"), column(grid, R.id.toolTitle));

        // Clicking remote shutdown swaps the same grid to its four options and the heading to
        // Back, so the sheet is laid out again before reading.
        grid.getChildAt(Tools.REMOTE_SHUTDOWN.getPosition()).performClick();
        layout(sheet.getWindow().getDecorView());
        assertEquals("Back", ((TextView) sheet.findViewById(R.id.toolsSheetHeading)).getText().toString());
        assertEquals(Arrays.asList("Shutdown", "Restart", "Hibernate", "Standby"), column(grid, R.id.toolTitle));
    }
}
