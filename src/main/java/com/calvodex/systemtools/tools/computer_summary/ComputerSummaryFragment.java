/*
 * Shows a summary of the selected managed computer. It fills the view from the cached summary
 * first and asks the agent for a live one once the connection workflow reports success. The
 * computer, server and workflow come from the SelectedComputer singleton. The fragment registers
 * itself as the handler for agent replies, connection state and wake-on-LAN ping results, and
 * drops the workflow and ping listeners when its view is destroyed. A live summary is parsed from
 * JSON, drawn on the UI thread, cached, and used to fill in an unknown OS name.
 */
package com.calvodex.systemtools.tools.computer_summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.framework.AndroidServer;
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow;
import com.calvodex.systemtools.common.framework.PingQueue;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.model.db.StoredComputerSummary;
import com.calvodex.systemtools.common.model.json.MessageStatus;
import com.calvodex.systemtools.common.tracking.TrackingConstants;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.view.fragment.RetainFragment;
import com.calvodex.systemtools.tools.computer_summary.model.ComputerSummary;
import com.calvodex.systemtools.tools.computer_summary.model.ComputerSummaryGroup;
import com.calvodex.systemtools.tools.computer_summary.view.ComputerSummaryView;
import com.calvodex.systemtools.tools.computer_summary.view.ComputerSummaryViewImpl;
import com.calvodex.systemtools.tools.wol.WakeOnLanActionController;
import com.calvodex.systemtools.tools.wol.WakeOnLanQueue;
import com.zoho.apptics.analytics.ZAEvents;

import java.lang.reflect.Type;

public class ComputerSummaryFragment extends RetainFragment implements AndroidServer.ModuleConnectionHandler, ComputerSelectionWorkflow.ConnectionStatusDelegate, ComputerSummaryView.ViewerAction, PingQueue.OnComputerPingedListener {

    private AndroidServer server;
    /**
     * May be null. Every use checks for that, and without a computer the view gets no details and
     * no cache lookup.
     */
    ManagedComputer computer;
    private ComputerSelectionWorkflow computerSelectionWorkflow;
    ComputerSummaryViewImpl view;
    /**
     * A shared singleton queue. This fragment sets itself as its ping listener in onCreateView and
     * onResumeEvents, and clears it in onDestroyView.
     */
    private WakeOnLanQueue wakeOnLanQueue = WakeOnLanQueue.INSTANCE;

    public final static String FRAGMENT_NAME = "COMPUTER_SUMMARY_FRAGMENT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Because the instance is retained, onCreate does not run again when the activity is
        // recreated. These references are read once and reused by each new view.
        computer = SelectedComputer.Instance.getInstance().getManagedComputer();
        server = SelectedComputer.Instance.getInstance().getServer();
        computerSelectionWorkflow = SelectedComputer.Instance.getInstance().getComputerSelectionWorkflow();

        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A new view is built each time the UI is recreated, so all handlers and displayed state
        // below are applied to it again.
        view = new ComputerSummaryViewImpl(inflater, container, computer);

        if(server != null) {
            server.setModuleConnectionHandler(this);
        }

        if(computerSelectionWorkflow!=null) {
            computerSelectionWorkflow.setHandler(this);
        }

        wakeOnLanQueue.setOnComputerPingedListener(this);

        if (computer != null) {
            view.setComputerDetails(computer);
            // Shows any cached summary at once, so the screen has data while the connection is
            // still being made.
            checkCache(computer.getResId());
        }

        view.setNavItem();
        view.setViewerAction(this);

        // Replays the workflow's current state, because events raised before the handler was set
        // above were never delivered here. With no workflow there is no state to replay.
        if(computerSelectionWorkflow != null) {
            handleExistingState(
                    computerSelectionWorkflow.getStartupState(),
                    computerSelectionWorkflow.getErrorMessage(),
                    computerSelectionWorkflow.getProgressMessage()
            );
        }

        return view.getRootView();
    }

    @Override
    public void onResponse(final AndroidServer.AgentResponse response) {

        // Only SUMMARY replies are handled. Any other message type is ignored.
        if (response.messageType.equals("SUMMARY")) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic type, so Gson builds messageResponse as a
            // ComputerSummaryGroup. The cast on the raw MessageStatus depends on this.
            Type type = new TypeToken<MessageStatus<ComputerSummaryGroup>>() {}.getType();
            MessageStatus messageStatus = gson.fromJson(response.messageResponse, type);
            ComputerSummaryGroup summaryGroup = (ComputerSummaryGroup) messageStatus.messageResponse;
            final ComputerSummary computerSummary = summaryGroup.summary;

            // If the fragment is detached, the reply is dropped: nothing is drawn and nothing is
            // cached. Otherwise all view updates are posted to the UI thread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (computer != null) {
                            view.setComputerDetails(computer);
                        }
                        showSummary(computerSummary);
                        view.loaderView.setLayoutVisible(false);
                        if (computer != null) {
                            // The cache is keyed by the computer's resource id, so a summary can
                            // only be stored when a computer is known.
                            storeComputerSummary(computer.getResId(), computerSummary);

                            // "--" marks an unknown OS. The text before the first "|" is kept,
                            // e.g. "Windows 10|x64" becomes "Windows 10"; a name without "|" is
                            // kept whole.
                            if(computer.getOsName().equals("--")){
                                // Using this to show operating system name in general cards
                                // when the os details of the computer are not available
                                int endIndex = computerSummary.osName.indexOf("|");
                                if (endIndex < 0) endIndex = computerSummary.osName.length();
                                ManagedComputer.Helper.updateOperatingSystem(computer.getResId(), computerSummary.osName.substring(0, endIndex));
                            }
                        }

                        TrackingService.INSTANCE.addEvent(ZAEvents.ACTION_EVENT.Computer_Summary_Data_Fetch_Success);
                    }
                });
            }
        }
    }

    /**
     * Used both for cached summaries from checkCache and for live agent replies, so both draw the
     * same way.
     */
    private void showSummary(ComputerSummary computerSummary) {
        view.showSummary(getContext(), computerSummary);
        view.showDiskUsage(computerSummary.totalMemory, computerSummary.freeMemory);
        view.showRamGraph(computerSummary.availablePhysicalMemory, computerSummary.totalPhysicalMemory);
        view.showExtraInfo(computerSummary);
        view.showHardwareInfo(computerSummary);

        // Logged-on users are joined with ", ", so a list of "user1" and "user2" shows as "user1,
        // user2". A null or empty list shows "--".
        String userName = "";
        if (computerSummary.loggedOnUsers != null && computerSummary.loggedOnUsers.size() > 0) {
            for (int i = 0; i < computerSummary.loggedOnUsers.size(); i++) {
                if (i == 0) {
                    userName = userName + computerSummary.loggedOnUsers.get(i);
                } else {
                    userName = userName + ", " + computerSummary.loggedOnUsers.get(i);
                }
            }

        } else {
            userName = "--";
        }
        view.setUserName(userName);
    }

    private void storeComputerSummary(String computerId, ComputerSummary computerSummary) {
        // A null summary is skipped. Otherwise it is written asynchronously, so the UI thread does
        // not wait on the database.
        if (computerSummary != null) {
            StoredComputerSummary.Helper.storeComputerSummaryAsync(computerId, computerSummary);
        }
    }

    private void checkCache(String computerId) {
        // If nothing is stored for this id, the view is left unchanged.
        StoredComputerSummary storedComputerSummary = StoredComputerSummary.Helper.getStoredComputerSummary(computerId);

        if (storedComputerSummary != null) {
            ComputerSummary computerSummary = ComputerSummary.convertCache(storedComputerSummary);
            showSummary(computerSummary);
        }
    }

    @Override
    public void onServerConnectionFailed() {
        view.noAgentConnected();
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackingService.INSTANCE.outScreen(FRAGMENT_NAME);
    }

    @Override
    public void onResumeEvents() {
        super.onResumeEvents();
        // Screen entry is reported on each resume and exit on each pause.
        TrackingService.INSTANCE.inScreen(FRAGMENT_NAME);
        // A setter replaces whatever handler was set before, so registering again on each resume
        // points server replies and ping results back at this screen.
        server.setModuleConnectionHandler(this);

        wakeOnLanQueue.setOnComputerPingedListener(this);

        view.setNavItem();

        // Without a selected computer, the title falls back to "Summary".
        if (computer != null)
            view.setNavTitle(computer.getComputerName());
        else
            view.setNavTitle("Summary");
    }

    @Override
    public void onError(MessageStatus messageStatus) {
        // A failed fetch is only tracked. The loader and view are not changed here.
        TrackingService.INSTANCE.addEvent(ZAEvents.FAILURE_CASE.Computer_Summary_Data_Fetch_Failure, TrackingConstants.FailureCase.errorDetail(messageStatus.errorDescription));
    }

    /**
     * The loader text is set before the request goes out. The reply comes back through onResponse.
     */
    private void sendSummaryCommand() {
        view.loaderView.setLoadingText(getString(R.string.freetools_fetching_data));
        server.writeToAgent("SUMMARY");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the queue and workflow callbacks, so they no longer reach a view that has been
        // torn down.
        wakeOnLanQueue.setOnComputerPingedListener(null);
        if(computerSelectionWorkflow != null) {
            computerSelectionWorkflow.setHandler(null);
        }
    }

    /**
     * Reached from onSuccess or from a replayed SUCCESS state. It shows the loader with its
     * spinner, marks the system online, requests the live summary and shows the action button.
     */
    private void onConnectionSuccess(){
        view.loaderView.setLayoutVisible(true);
        view.loaderView.setProgressBarVisible(true);
        view.loaderView.setTextVisible(true);
        view.setSystemOnline();
        sendSummaryCommand();
        view.showFab();
    }

    /**
     * With a null message the loader is hidden. With a message, the text is shown without a
     * spinner. The cached summary is then drawn again.
     */
    private void onConnectionFailure(String message){
        view.loaderView.setLayoutVisible(true);
        if(message == null) {
            view.loaderView.setLayoutVisible(false);
        } else {
            view.loaderView.setLoadingText(message);
        }
        view.loaderView.setProgressBarVisible(false);
        view.noAgentConnected();
        if(computer != null) {
            checkCache(computer.getResId());
        }
        // Only this exact message marks the system offline and hides the loader. If a wake-on-LAN
        // request for this computer is still queued, the button stays disabled and the loading
        // state stays visible. Any other wording skips this branch.
        if(message != null && message.equals("The system is shutdown or not connected to the corporate network")){
            view.setSystemOffline();
            view.loaderView.setLayoutVisible(false);
            if(computer != null && wakeOnLanQueue.isComputerInList(computer.getResId())){
                view.setWolButtonState(false);
                view.setWolLoadingState(true);
            }
        }
    }

    private void onConnectionInProgress(String message){
        view.loaderView.setLayoutVisible(true);
        view.loaderView.setProgressBarVisible(true);
        view.loaderView.setTextVisible(true);
        // A null message falls back to the default connecting text.
        if(message == null){
            view.loaderView.setLoadingText(getString(R.string.freetools_connecting));
        } else {
            view.loaderView.setLoadingText(message);
        }
    }

    @Override
    public void onProgress(String message, ManagedComputer computer) {
        onConnectionInProgress(message);
    }

    @Override
    public void onFailure(String message, ManagedComputer computer) {
        onConnectionFailure(message);
    }

    @Override
    public void onSuccess(ManagedComputer computer) {
        onConnectionSuccess();
    }

    @Override
    public void handleExistingState(ComputerSelectionWorkflow.StartupState state, String errorMessage, String progressMessage) {
        // A null state changes nothing. Any state other than the three listed hides the loader.
        if(state != null) {
            switch (state) {

                case SUCCESS:
                    onConnectionSuccess();
                    break;

                case FAILED:
                    onConnectionFailure(errorMessage);
                    break;

                case IN_PROGRESS:
                    onConnectionInProgress(progressMessage);
                    break;

                default:
                    view.loaderView.setLayoutVisible(false);
                    break;
            }
        }
    }

    @Override
    public void onWOLButtonClicked() {
        if(computer != null) {
            WakeOnLanActionController wakeOnLanActionController = new WakeOnLanActionController(getContext(), computer);
            // The lambda parameter named view shadows the field, so the field is reached through
            // this.view. The first callback switches to the in-progress state, and the second
            // re-enables the button and hides the loading state.
            wakeOnLanActionController.showWakeOnLANDialog(view -> {
                this.view.setWolLoadingState(true);
                this.view.setWolLoadingText("Wake on LAN in Progress");
                this.view.setWolProgressBar(true);
                this.view.setWolButtonState(false);
            }, view -> {
                this.view.setWolButtonState(true);
                this.view.setWolLoadingState(false);
            });
        }
    }

    @Override
    public void onComputerPinged(String computerId, String computerName) {
        // The queue reports pings for any computer, so results are filtered by resource id. They
        // are dropped while the fragment is detached.
        if(getActivity() != null)
            getActivity().runOnUiThread(() -> {
                if(computer != null && computerId.equals(computer.getResId())) {
                    view.setSystemOnline();
                }
            });
    }

    @Override
    public void onComputerPingFailed(String computerId, String computerName) {
        if(getActivity() != null)
            getActivity().runOnUiThread(() -> {
                // A failed ping marks the system offline and re-enables the button, so the user
                // can try again. The failure text is shown without a spinner.
                if(computer != null && computerId.equals(computer.getResId())){
                    view.setSystemOffline();
                    view.setWolButtonState(true);
                    view.setWolLoadingState(true);
                    view.setWolProgressBar(false);
                    view.setWolLoadingText("Unable to wake the computer on LAN");
                }
            });
    }
}
