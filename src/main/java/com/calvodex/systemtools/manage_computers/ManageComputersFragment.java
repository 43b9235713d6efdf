/*
 * Lists the managed computers and turns the actions reported by the view into connection attempts
 * and tool screens. A row tap or a tools-icon tap shows the connecting dialog and hands the
 * computer to the SelectedComputer singleton, with this fragment as the callback target. The
 * openFragment flag records which of the two started the attempt. When onSuccess or onRowSelected
 * reach openTool, that flag decides whether the chosen tool's fragment opens or the tools dialog
 * appears. A failure either offers wake-on-LAN or shows a snackbar. The fragment also listens to
 * the WakeOnLanQueue so each ping result redraws the list.
 */
package com.calvodex.systemtools.manage_computers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.add_domain_activity.AddDomainActivity;
import com.calvodex.systemtools.common.Error.ErrorMessageBuilder;
import com.calvodex.systemtools.common.framework.AndroidServer;
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow;
import com.calvodex.systemtools.common.framework.PingQueue;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.framework.SelectedTool;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.model.db.StoredComputerSummary;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.common.view.adapter.tools.ToolsGridAdapter;
import com.calvodex.systemtools.common.view.dialog.NotificationDialog;
import com.calvodex.systemtools.common.view.fragment.RetainFragment;
import com.calvodex.systemtools.manage_computers.view.ManageComputersView;
import com.calvodex.systemtools.manage_computers.view.ManageComputersViewImpl;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.calvodex.systemtools.tools.computer_summary.ComputerSummaryFragment;
import com.calvodex.systemtools.tools.software_inventory.SoftwareInventoryFragment;
import com.calvodex.systemtools.tools.task_manager.TaskManagerFragment;
import com.calvodex.systemtools.tools.win_services.WinServiceFragment;
import com.calvodex.systemtools.tools.wol.WakeOnLanActionController;
import com.calvodex.systemtools.tools.wol.WakeOnLanQueue;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;

public class ManageComputersFragment extends RetainFragment implements ManageComputersView.ViewerAction, ComputerSelectionWorkflow.ConnectionStatusDelegate, PingQueue.OnComputerPingedListener {

    public final static String FRAGMENT_NAME = "MANAGE_COMPUTERS_FRAGMENT";

    /**
     * Shared wake-on-LAN queue; the fragment sets itself as its ping listener in onCreateView and
     * onResumeEvents and clears that in onDestroyView.
     */
    private WakeOnLanQueue wakeOnLanQueue = WakeOnLanQueue.INSTANCE;
    /**
     * True after a row tap, so openTool opens the selected tool's fragment; false after a
     * tools-icon tap, so openTool shows the tools dialog instead.
     */
    private boolean openFragment = false;

    private AndroidServer server = SelectedComputer.Instance.getInstance().getServer();

    /**
     * Built on the first onCreateView and kept, so later calls reuse the same view and do not
     * reload the list.
     */
    ManageComputersViewImpl view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view, wires its actions to this fragment and loads the
        // list; the steps below run on every call.
        if (view == null) {
            view = new ManageComputersViewImpl(inflater, container, getActivity());
            view.setViewerAction(this);
            showComputersList();
        }
        Utilities.trackActiveDevices(getContext());
        Utilities.trackDeviceRange(getContext(), (int) ManagedComputer.Helper.getManagedComputersCount());
        // Registered again here because onDestroyView clears the listener.
        wakeOnLanQueue.setOnComputerPingedListener(this);
        view.setNavTitle();
        view.setNavItem();
        return view.getRootView();
    }


    private void showComputersList() {
        view.showListView(ManagedComputer.Helper.getManagedComputers("computerName"));
    }

    @Override
    public void onFavIconSelected(ManagedComputer value, int position) {
        // The progress bar is hidden only when the helper runs the callback.
        ManagedComputer.Helper.updateFavouriteStatus(value.getResId(), () -> {
            view.hideProgressBar();
        });
    }

    @Override
    public void onRowSelected(ManagedComputer value, View view, int position) {
        openFragment = true;
        connectComputer(value);
        // When a summary is already stored for this computer and the workflow that setComputer
        // left behind has not reached SUCCESS, the tool opens at once, which also hides the
        // connecting dialog. The workflow's handler is then set to null.
        if (StoredComputerSummary.Helper.getStoredComputerSummary(value.getResId()) != null && (SelectedComputer.Instance.getInstance().getComputerSelectionWorkflow() != null && SelectedComputer.Instance.getInstance().getComputerSelectionWorkflow().getStartupState() != ComputerSelectionWorkflow.StartupState.SUCCESS)) {
            openTool();
            if (SelectedComputer.Instance.getInstance().getComputerSelectionWorkflow() != null) {
                SelectedComputer.Instance.getInstance().getComputerSelectionWorkflow().setHandler(null);

            }
        }
    }

    @Override
    public void onToolsIconClicked(ManagedComputer value, View view, int position) {
        // With the flag false, a successful connection ends in the tools dialog rather than a tool
        // screen.
        openFragment = false;
        connectComputer(value);
    }

    @Override
    public void onComputerDelete(ManagedComputer value) {
        // Deleting the computer that is currently selected deselects it first, so the selection
        // never points at a removed record.
        ManagedComputer selectedComputer = SelectedComputer.Instance.getInstance().getManagedComputer();
        if (selectedComputer != null) {
            if (value.getResId().equals(selectedComputer.getResId())) {
                SelectedComputer.Instance.getInstance().deSelectComputer(getContext());
            }
        }
        ManagedComputer.Helper.removeManagedComputer(value);
        TrackingService.INSTANCE.addEvent(ZAEvents.ACTION_EVENT.Managed_Computer_Deleted);
    }

    @Override
    public void onConnectionCancelled() {
        // Cancelling the connecting dialog drops the half-made selection.
        SelectedComputer.Instance.getInstance().deSelectComputer(getContext());
    }

    @Override
    public void onAddComputerClicked() {
        Intent i = new Intent(getActivity(), AddDomainActivity.class);
        i.putExtra("REDIRECT_PARAM", "TO_ADD_COMPUTER");
        startActivityForResult(i, RootActivity.ADD_COMPUTERS_REQUEST);
    }

    @Override
    public void onFailure(String msg, ManagedComputer computer) {
        // The callback may arrive off the main thread, so the UI work is posted to it; nothing
        // runs once the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                view.hideConnectingDialog();
                // Wake-on-LAN is offered only for this exact message, and only when a computer is
                // given and is not already queued. Every other failure goes to a snackbar with the
                // raw message.
                if (msg != null && msg.equals("The system is shutdown or not connected to the corporate network") && computer != null && !WakeOnLanQueue.INSTANCE.isComputerInList(computer.getResId())) {
                    WakeOnLanActionController actionController = new WakeOnLanActionController(getContext(), computer);
                    NotificationDialog notificationDialog = actionController.showWOLConfirmationDialog();
                    notificationDialog.setOnCancelClickListener(view -> {
                        SelectedComputer.Instance.getInstance().deSelectComputer(getContext());
                    });
                    notificationDialog.setOnClickListener(view -> {
                        // After the wake-on-LAN dialog's callback the list is redrawn, so a queued
                        // computer's row shows its in-progress indicator.
                        actionController.showWakeOnLANDialog(v -> {
                            this.view.refreshListView();
                        }, null);
                    });
                } else {
                    ErrorMessageBuilder.genericSnackBar(com.calvodex.systemtools.common.custom_views.Error.ErrorObject.CUSTOM_ERROR, getActivity().findViewById(R.id.snackbar_view), getContext(), msg);
                }
                // The failure event carries the message under "Error" in both branches.
                HashMap<String, String> eventProperties = new HashMap<>();
                eventProperties.put("Error", msg);
                TrackingService.INSTANCE.addEvent(ZAEvents.FAILURE_CASE.Managed_Computer_Connection_Failure, eventProperties);
            });
        }
    }

    @Override
    public void onSuccess(ManagedComputer value) {
        // Arrives on the main thread; once the fragment has left its activity there is no screen
        // to open the tool on.
        if (getActivity() != null)
            openTool();
        // Success is tracked even when no tool could be opened.
        TrackingService.INSTANCE.addEvent(ZAEvents.ACTION_EVENT.Managed_Computer_Connection_Success);
    }

    @Override
    public void onProgress(String msg, ManagedComputer value) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Progress messages replace the text in the connecting dialog.
                view.updateProgressDialogText(msg);
            });
        }
    }

    private void openTool() {
        view.hideConnectingDialog();
        if (openFragment) {
            RetainFragment retainFragment;
            // Maps the selected tool to a new fragment; any other value falls back to the computer
            // summary.
            switch (SelectedTool.INSTANCE.getTool()) {
                case COMPUTER_SUMMARY:
                    retainFragment = new ComputerSummaryFragment();
                    break;
                case SOFTWARE_INVENTORY:
                    retainFragment = new SoftwareInventoryFragment();
                    break;
                case TASK_MANAGER:
                    retainFragment = new TaskManagerFragment();
                    break;
                case WIN_SERVICE:
                    retainFragment = new WinServiceFragment();
                    break;
                default:
                    retainFragment = new ComputerSummaryFragment();
            }
            Utilities.setFragment(getFragmentManager(), retainFragment, SelectedTool.INSTANCE.getTool().getFragmentName(), true);
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                ToolsGridAdapter.Builder.showToolsDialog((AppCompatActivity) getActivity(), null);
            });
        }
        // The tool choice is reset after each call, so a later connection does not reuse it.
        SelectedTool.INSTANCE.setDefault();
    }

    private void connectComputer(ManagedComputer value) {
        view.showConnectingDialog(getContext());
        // This fragment is passed as the delegate, so progress, failure and success for this
        // attempt come back to the callbacks above.
        SelectedComputer.Instance.getInstance().setComputer(value, (AppCompatActivity) getActivity(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ping results from reaching a fragment whose view is gone.
        wakeOnLanQueue.setOnComputerPingedListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the inScreen call in onResumeEvents.
        TrackingService.INSTANCE.outScreen(FRAGMENT_NAME);
    }

    @Override
    public void onResumeEvents() {
        super.onResumeEvents();
        // Screen entry is reported on each resume and exit on each pause.
        TrackingService.INSTANCE.inScreen(FRAGMENT_NAME);
        view.setNavItem();
        view.setNavTitle();
        // Redrawing on resume picks up changes to the wake-on-LAN queue made while the screen was
        // hidden.
        view.refreshListView();
        wakeOnLanQueue.setOnComputerPingedListener(this);
    }

    /**
     * Any ping result redraws the whole list. The id and name are not used; rows read the queue
     * themselves.
     */
    @Override
    public void onComputerPinged(String computerId, String computerName) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                view.refreshListView();
            });
        }
    }

    /**
     * Left empty: these workflow and ping events change nothing on this screen.
     */
    @Override
    public void handleExistingState(ComputerSelectionWorkflow.StartupState startupState, String errorMessage, String progressMessage) {
    }

    @Override
    public void onServerConnectionFailed() {
    }

    @Override
    public void onComputerPingFailed(String computerId, String computerName) {
    }
}
