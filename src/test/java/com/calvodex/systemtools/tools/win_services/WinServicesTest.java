package com.calvodex.systemtools.tools.win_services;

import static com.calvodex.systemtools.AgentTestSupport.search;
import static com.calvodex.systemtools.AgentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.AgentTestSupport;
import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.SupportScreens;
import com.calvodex.systemtools.WindowsHost;
import com.calvodex.systemtools.common.constants.ErrorMessages;
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.framework.Tools;
import com.calvodex.systemtools.common.network.service.ServiceConstants;
import com.calvodex.systemtools.manage_computers.ManageComputersFragment;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.calvodex.systemtools.tools.win_services.model.StartupType;
import com.calvodex.systemtools.tools.win_services.model.WinService;
import com.calvodex.systemtools.tools.win_services.network_calls.FetchServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

/** The Windows services screen, over svcctl: list, start, stop (dependents first) and startup type. */
@RunWith(RobolectricTestRunner.class)
public class WinServicesTest {

    /** The binary path of MANUAL_SERVICE in stubs/winhost/example-host.json. */
    private static final String BROWSER_PATH = "C:\\Windows\\System32\\svchost.exe -k netsvcs";

    @After
    public void tearDown() {
        AgentTestSupport.finish();
    }

    private RootActivity openServices() throws Exception {
        RootActivity activity = AgentTestSupport.start();
        AgentTestSupport.openTool(activity, Tools.WIN_SERVICE);
        waitFor(() -> search(activity, "") != null);
        return activity;
    }

    @Test
    public void startsAServiceStopsAnotherAndChangesAStartupType() throws Exception {
        RootActivity activity = openServices();

        AgentTestSupport.touchSwipeButton(search(activity, WindowsHost.STOPPED_SERVICE));
        // A service start has no confirmation step; the tap alone sends it and the dialog text
        // reports the outcome.
        waitFor(() -> ErrorMessages.SUCCESS_STARTING_SERVICE.equals(AgentTestSupport.dialogText()));
        // 4 is the state the host reports once the service has started.
        assertEquals(4, WindowsHost.serviceState(WindowsHost.STOPPED_SERVICE));
        // Waiting for every background task to end and running the main looper briefly gives a
        // second start from the same tap time to log its failure event.
        waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        SupportScreens.idle(10);
        assertFalse(SupportScreens.hasEvent("Windows_Service_Start_Action_Failure")); // one start a tap

        View running = search(activity, WindowsHost.RUNNING_SERVICE);
        assertEquals(WindowsHost.RUNNING_SERVICE + " (W32Time)", // no NUL after either name
                ((TextView) running.findViewById(R.id.mainTitle)).getText() + " (" + ((TextView) running.findViewById(R.id.subTitle)).getText() + ")");
        AgentTestSupport.touchSwipeButton(running);
        waitFor(() -> ErrorMessages.SUCCESS_STOPPING_SERVICE.equals(AgentTestSupport.dialogText()));
        // 1 is the state the host reports once the service has stopped.
        assertEquals(1, WindowsHost.serviceState(WindowsHost.RUNNING_SERVICE));

        // Tapping the click container expands the row and fetches its details from the host.
        search(activity, WindowsHost.MANUAL_SERVICE).findViewById(R.id.clickContainer).performClick();
        waitFor(() -> startupTypeValue(activity) != null);
        // The shown startup type carries a trailing space after the enum's title.
        assertEquals(StartupType.MANUAL.getTitle() + " ", startupTypeValue(activity).getText().toString());
        assertEquals(BROWSER_PATH, detailValue(activity, WindowsHost.MANUAL_SERVICE, 1).getText().toString());
        startupTypeValue(activity).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's items are in StartupType's declaration order, so the ordinal picks
        // AUTOMATIC; nothing is sent until the positive button.
        shadowOf(choice).clickOnItem(StartupType.AUTOMATIC.ordinal());
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ErrorMessages.SUCCESS_CHANGING_SERVICE_TYPE.equals(AgentTestSupport.dialogText()));
        // The host keeps the new type's status code, compared with the enum's status.
        assertEquals(StartupType.AUTOMATIC.getStatus(), WindowsHost.startType(WindowsHost.MANUAL_SERVICE));
    }

    @Test
    public void aDisabledServiceIsNotStarted() throws Exception {
        RootActivity activity = openServices();

        AgentTestSupport.touchSwipeButton(search(activity, WindowsHost.DISABLED_SERVICE));

        // The button shows "Disabled" and the host state stays 1, so the tap did not start the
        // service.
        waitFor(() -> "Disabled".equals(((TextView) search(activity, WindowsHost.DISABLED_SERVICE).findViewById(R.id.swipeViewText)).getText().toString()));
        assertEquals(1, WindowsHost.serviceState(WindowsHost.DISABLED_SERVICE));
    }

    @Test
    public void stoppingAServiceStopsItsRunningDependentsFirst() throws Exception {
        RootActivity activity = openServices();

        AgentTestSupport.touchSwipeButton(search(activity, WindowsHost.SERVICE_WITH_DEPENDENTS));

        waitFor(() -> ErrorMessages.SUCCESS_STOPPING_SERVICE.equals(AgentTestSupport.dialogText()));
        assertEquals(1, WindowsHost.serviceState(WindowsHost.SERVICE_WITH_DEPENDENTS));
        // Each dependent must be stopped too, not only the service that was tapped.
        for (String dependent : WindowsHost.DEPENDENTS) {
            assertEquals(1, WindowsHost.serviceState(dependent));
        }
    }

    @Test
    public void stoppingTheAgentsServiceStartsItAgainOnTheNextTap() throws Exception {
        RootActivity activity = openServices();
        // The agent's start count before the test, so a restart shows as a rise from it.
        int starts = WindowsHost.agentStarts();

        AgentTestSupport.touchSwipeButton(search(activity, ServiceConstants.AGENT_DISPLAY_NAME));
        waitFor(() -> ErrorMessages.SUCCESS_STOPPING_SERVICE.equals(AgentTestSupport.dialogText()));
        waitFor(() -> !SelectedComputer.Instance.getInstance().getServer().isClientConnected()); // the agent ends its link
        // Back from the services screen returns to the computer list, where selecting the computer
        // again must start the agent.
        activity.onBackPressed();
        waitFor(() -> AgentTestSupport.screen(activity) instanceof ManageComputersFragment);
        AgentTestSupport.selectComputer(activity);

        // Both a new agent start and the workflow's SUCCESS state are required; the start count
        // alone could rise before the link is ready.
        waitFor(() -> WindowsHost.agentStarts() > starts && AgentTestSupport.workflow().getStartupState() == ComputerSelectionWorkflow.StartupState.SUCCESS);
        activity.onBackPressed();
        waitFor(() -> AgentTestSupport.screen(activity) instanceof ManageComputersFragment);
        // A titled row for the agent's executable in the task manager shows the restarted agent
        // answers.
        AgentTestSupport.openTool(activity, Tools.TASK_MANAGER);
        waitFor(() -> {
            View row = search(activity, ServiceConstants.AGENT_EXE_NAME);
            return row != null && row.findViewById(R.id.mainTitle) != null;
        });
    }

    @Test
    public void aServiceEnabledOnTheHostStartsOnceItsDetailsAreFetchedAgain() throws Exception {
        RootActivity activity = openServices();
        search(activity, WindowsHost.DISABLED_SERVICE).findViewById(R.id.clickContainer).performClick();
        // The first expansion shows Disabled, the host's type at that moment.
        waitFor(() -> shows(activity, WindowsHost.DISABLED_SERVICE, 2, StartupType.DISABLED.getTitle() + " "));

        // The type changes only on the host; the screen learns it only from a new details fetch.
        WindowsHost.setStartType(WindowsHost.DISABLED_SERVICE, StartupType.MANUAL.getStatus());
        search(activity, WindowsHost.DISABLED_SERVICE).performClick(); // collapse, expand: details fetched again
        search(activity, WindowsHost.DISABLED_SERVICE).findViewById(R.id.clickContainer).performClick();
        waitFor(() -> shows(activity, WindowsHost.DISABLED_SERVICE, 2, StartupType.MANUAL.getTitle() + " "));
        // This row's delete view is the start action here; with the fresh Manual type the start
        // goes through and the host reports 4.
        search(activity, WindowsHost.DISABLED_SERVICE).findViewById(R.id.delete).performClick();

        waitFor(() -> ErrorMessages.SUCCESS_STARTING_SERVICE.equals(AgentTestSupport.dialogText()));
        assertEquals(4, WindowsHost.serviceState(WindowsHost.DISABLED_SERVICE));
    }

    @Test
    public void detailsThatArriveAfterTheirRowWasReusedStayOutOfIt() throws Exception {
        RootActivity activity = openServices();
        ShadowChoreographer.setPaused(true); // the clock moves only when the test moves it,
        ((RecyclerView) activity.findViewById(R.id.recyclerList)).setItemAnimator(null); // and rows change at once
        // Completion of the details fetch is read from AsyncTask's shared pool, as its
        // completed-task count rising.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0);
        // The count before the tap, so a rise means the manual service's details came back.
        long tasks = pool.getCompletedTaskCount();
        search(activity, WindowsHost.MANUAL_SERVICE).findViewById(R.id.clickContainer).performClick();
        DomainTestSupport.layout(activity);
        waitFor(() -> pool.getCompletedTaskCount() > tasks);
        SupportScreens.idle(100); // its details are back, to show 300 ms from now

        // Expanding another service makes the expanded cell show it before the first service's
        // details are displayed.
        search(activity, WindowsHost.RUNNING_SERVICE).findViewById(R.id.clickContainer).performClick();
        DomainTestSupport.layout(activity); // the expanded cell now shows this service; its own details come later
        // 310 ms passes the 300 ms display delay, so the first service's late details have had
        // their chance to land in the reused cell.
        SupportScreens.idle(310);

        TextView path = detailValue(activity, WindowsHost.RUNNING_SERVICE, 1);
        // The first service's path must not show in this row; null also passes, since the running
        // service's own details may not be shown yet.
        assertNotEquals(BROWSER_PATH, path == null ? null : path.getText().toString());
    }

    @Test
    public void aRotatedScreenInflatesItsViewWithTheNewActivity() throws Exception {
        openServices();

        // The activity is recreated as on rotation, and the fragment's view must have the new
        // activity as its context.
        RootActivity rotated = AgentTestSupport.recreate();

        assertSame(rotated, AgentTestSupport.screen(rotated).requireView().getContext());
    }

    @Test
    public void theServiceListReachesItsListenerOnTheMainThread() throws Exception {
        // The host is started directly; FetchServices is built by hand, with no screen involved.
        WindowsHost.start();
        List<String> calls = new CopyOnWriteArrayList<>();
        for (String password : new String[] {WindowsHost.PASSWORD, "wrong"}) { // a list, then an error
            FetchServices fetch = new FetchServices("", AgentTestSupport.COMPUTER, WindowsHost.USER, password, AgentTestSupport.WORKGROUP);
            fetch.setOnServiceFetch(new FetchServices.OnServiceFetch() {
                private void call(String name) {
                    // Each callback records its name, tagged when it ran on a thread other than
                    // the main looper's.
                    calls.add(Looper.myLooper() == Looper.getMainLooper() ? name : name + " off the main thread");
                }
                @Override public void updateList(WinService service, String resId) { call("service"); }
                @Override public void onFetchComplete(ArrayList<WinService> services, String resId) { call("end"); }
                @Override public void onFetchError(String resId) { call("error"); }
            });
            fetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Each fetch runs on AsyncTask's shared pool and must reach FINISHED before the next
            // password is tried.
            waitFor(() -> fetch.getStatus() == AsyncTask.Status.FINISHED);
        }

        // distinct() collapses the repeated "service" calls; the expected list holds only untagged
        // names, so every callback ran on the main thread, the list and its end before the wrong
        // password's error.
        assertEquals("[service, end, error]", calls.stream().distinct().collect(Collectors.toList()).toString());
    }

    /** Whether the service's expanded row shows this value (1 path, 2 startup type). */
    private static boolean shows(RootActivity activity, String service, int line, String value) {
        // The main looper is run briefly on every poll, so details waiting on their delay can
        // show.
        SupportScreens.idle(100);
        TextView shown = detailValue(activity, service, line);
        return shown != null && shown.getText().toString().equals(value);
    }

    /** The "Startup Type" value of the expanded row, once its details have arrived (they show after 300 ms). */
    private static TextView startupTypeValue(RootActivity activity) {
        SupportScreens.idle(100);
        // Reads MANUAL_SERVICE's row only, the service that the tests using this helper expand.
        return detailValue(activity, WindowsHost.MANUAL_SERVICE, 2);
    }

    /** A value of the service's expanded row (1 path, 2 startup type), or null while its details are not shown. */
    private static TextView detailValue(RootActivity activity, String service, int line) {
        View row = search(activity, service);
        RecyclerView details = row.findViewById(R.id.recyclerSummary);
        // A missing or hidden details list means the row is collapsed or its details have not
        // arrived, so null is returned instead of an old value.
        if (details == null || details.getVisibility() != View.VISIBLE) return null;
        // Laid out after the check, so the details list has its children before one is read.
        DomainTestSupport.layout(activity);
        // line indexes the details list's children directly; a child not there yet gives null.
        View value = details.getChildAt(line);
        return value == null ? null : value.findViewById(R.id.value);
    }
}
