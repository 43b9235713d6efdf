package com.calvodex.systemtools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.framework.SelectedTool;
import com.calvodex.systemtools.common.framework.Tools;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.calvodex.systemtools.tools.ShadowPing;
import com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the agent and tool tests: the Windows host stand-in on 127.0.0.1:445, the
 * workgroup "LAB" holding the computer "127.0.0.1", the phone's Wi-Fi address 127.0.0.1, and taps
 * on the computer list, the tools sheet and the app's dialogs.
 */
public final class AgentTestSupport {

    public static final String COMPUTER = "127.0.0.1";
    public static final String WORKGROUP = "LAB";
    public static final String RES_ID = WORKGROUP + "\\" + COMPUTER;

    private static ActivityController<RootActivity> root;

    private AgentTestSupport() {
    }

    /**
     * Starts the host with its state file, gives the phone its Wi-Fi address, stores the workgroup
     * with the computer and the given password, and opens the root screen (the computer list).
     */
    public static RootActivity start(String password) throws Exception {
        // a test before may have left its computer selected and the phone's link up
        SelectedComputer.Instance.getInstance().deSelectComputer(DomainTestSupport.app());
        SelectedTool.INSTANCE.setDefault(); // and the tool to open next remembered
        WindowsHost.start();
        ShadowPing.DOWN.clear();
        DomainTestSupport.initStore();
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(COMPUTER));
        shadowOf((WifiManager) DomainTestSupport.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        Domain.Helper.writeDomainAsync(DomainTestSupport.app(), COMPUTER, WORKGROUP, WindowsHost.USER, password, false);
        DomainTestSupport.waitFor(() -> Domain.Helper.getDomain(WORKGROUP) != null);
        ArrayList<DomainComputer> computers = new ArrayList<>();
        computers.add(new DomainComputer(WORKGROUP, COMPUTER, "Windows 10 Pro", false));
        ManagedComputer.Helper.writeManagedComputersAsync(computers, WORKGROUP);
        DomainTestSupport.waitFor(() -> ManagedComputer.Helper.getManagedComputer(RES_ID) != null);
        root = SupportScreens.startRoot();
        DomainTestSupport.layout(root.get());
        return root.get();
    }

    public static RootActivity start() throws Exception {
        return start(WindowsHost.PASSWORD);
    }

    /** Deselects the computer as the app does (the agent is told to exit and its service stopped), then closes the screen. */
    public static void finish() {
        if (root != null) {
            SelectedComputer.Instance.getInstance().deSelectComputer(root.get());
            SupportScreens.close(root);
            root = null;
        }
        ShadowPing.DOWN.clear();
    }

    /** Closes the root screen as the system does when it takes the screen back; the computer stays selected. */
    public static void closeRoot() {
        SupportScreens.close(root);
        root = null;
    }

    /** Waits until an agent start that no screen shows (a credentials check's) has ended and reported. */
    public static void waitForAgentStart() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> SupportScreens.hasEvent("ME_System_Tools_Service_Start_Success") && tasks.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Recreates the root screen as a configuration change (a rotation) does; returns the new activity. */
    public static RootActivity recreate() {
        return root.recreate().get();
    }

    public static ComputerSelectionWorkflow workflow() {
        return SelectedComputer.Instance.getInstance().getComputerSelectionWorkflow();
    }

    /** The computer's row in the computer list. */
    public static View computerRow(RootActivity activity) {
        DomainTestSupport.layout(activity);
        RecyclerView list = activity.findViewById(R.id.computers_recycler);
        return list.getChildAt(0);
    }

    /** Taps the computer's row: the agent is started and, once it answers, the selected tool opens. */
    public static void selectComputer(RootActivity activity) {
        computerRow(activity).findViewById(R.id.onClickContainer).performClick();
    }

    /** Taps the computer's tools icon, waits for the agent and picks the tool in the tools sheet. */
    public static void openTool(RootActivity activity, Tools tool) throws InterruptedException {
        computerRow(activity).findViewById(R.id.toolsIcon).performClick();
        waitFor(() -> sheetGrid() != null);
        sheetGrid().getChildAt(tool.getPosition()).performClick();
        SupportScreens.idle(300);
    }

    /** Opens the tools sheet's Remote Shutdown options and picks one (the agent must be connected). */
    public static void openShutdownTool(RootActivity activity, int position) throws InterruptedException {
        openTool(activity, Tools.REMOTE_SHUTDOWN);
        RecyclerView grid = sheetGrid();
        DomainTestSupport.layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        grid.getChildAt(position).performClick();
        SupportScreens.idle(100);
    }

    private static RecyclerView sheetGrid() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        if (sheet == null || !sheet.isShowing()) return null;
        DomainTestSupport.layout(sheet.getWindow().getDecorView());
        return sheet.findViewById(R.id.bottomRecycler);
    }

    /** Types query into the tool screen's search bar and returns the first row left in its list. */
    public static View search(RootActivity activity, String query) {
        View screen = screen(activity).getView();
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(query, false);
        DomainTestSupport.layout(activity);
        return ((RecyclerView) screen.findViewById(R.id.recyclerList)).getChildAt(0);
    }

    public static Fragment screen(RootActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The text of the app's latest NotificationDialog. */
    public static String dialogText() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) { // a rating prompt may follow it
            TextView text = shown.get(i).findViewById(R.id.dialogText);
            if (text != null) return text.getText().toString();
        }
        return null;
    }

    /** Taps "yes" on the latest YES/NO dialog. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        SupportScreens.idle(10);
    }

    /** Taps a row's revealed swipe button: a touch goes down, moves a little and goes up. */
    public static void touchSwipeButton(View row) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            row.findViewById(R.id.swipeButton).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
        }
    }

    public static boolean showsText(RootActivity activity, String text) {
        return SupportScreens.showsText(activity.getWindow().getDecorView(), text);
    }

    /** Runs the main looper until done holds, for at most 30 s (deployment, agent and svcctl run meanwhile). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
