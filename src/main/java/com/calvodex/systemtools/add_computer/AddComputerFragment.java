/*
 * Screen where the user picks a domain row; it checks the connection to that domain's controller
 * and, if the check succeeds, moves on to the unmanaged-computers list. A tap copies the domain's
 * controller, name, credentials and AD flag into a Bundle and starts a CheckConnectionAction,
 * which reports back through either the LDAP or the agent callbacks. All four callbacks share the
 * cancelAction flag. A new check clears it, and the first callback to run or a cancel sets it
 * again, so only one outcome is acted on and results that arrive after a cancel are ignored.
 * Success opens the list fragment with the saved Bundle, and failure shows the error text in a
 * snackbar.
 */
package com.calvodex.systemtools.add_computer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.add_computer.view.AddComputerView;
import com.calvodex.systemtools.add_computer.view.AddComputerViewImpl;
import com.calvodex.systemtools.common.Error.ErrorMessageBuilder;
import com.calvodex.systemtools.common.action_handlers.CheckConnectionAction;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.common.view.fragment.RetainFragment;
import com.calvodex.systemtools.domain_details.view.DomainDetailsViewImpl;
import com.calvodex.systemtools.unmanaged_computers_list.UnManagedComputersListFragment;

public class AddComputerFragment extends RetainFragment implements AddComputerView.OnViewAction,
        CheckConnectionAction.OnAgentFetchConnection, CheckConnectionAction.OnLDAPCheckComplete {
    /**
     * Screen name reported to tracking on resume and on pause.
     */
    public static final String FRAGMENT_NAME = "ADD_COMPUTERS_FRAGMENT";
    AddComputerViewImpl view;
    CheckConnectionAction checkConnectionAction;
    Bundle currentArgs;

    /**
     * Activity-level view that error snackbars attach to; it is looked up again on every
     * onCreateView.
     */
    public View snackbar;

    /**
     * Starts true so that callbacks arriving before any row click are ignored; it is false only
     * while a check is pending.
     */
    boolean cancelAction = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater, container);
        view.setNavTitle(getString(R.string.freetools_add_computers));
        snackbar = getActivity().findViewById(R.id.snackbar_view);
        return view.getRootView();
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = new AddComputerViewImpl(inflater, container);
        view.setViewerAction(this);
    }


    /**
     * The Bundle is saved so openFragment can hand the tapped domain to the next screen; the
     * password is resolved through the context, the same way as for the connection check.
     */
    private void setArgs(Domain domain) {
        Bundle argument = new Bundle();
        argument.putString("DOMAIN_CONTROLLER", domain.getDomainController());
        argument.putString("DOMAIN", domain.getDomainName());
        argument.putString("USER_NAME", domain.getUserName());
        argument.putString("PASSWORD", domain.getPassword(getContext()));
        argument.putBoolean("IS_AD_DOMAIN", domain.getIsAdDomain());

        currentArgs = argument;
    }

    @Override
    public void onRowClicked(Domain domain) {
        // Cleared before the check starts so that its first callback is accepted.
        cancelAction = false;
        setArgs(domain);
        checkConnectionAction = new CheckConnectionAction(getContext(), domain.getDomainController(),
                domain.getDomainName(), domain.getUserName(), domain.getPassword(getContext()), domain.getIsAdDomain());
        checkConnectionAction.setOnLDAPCheckComplete(this);
        checkConnectionAction.setOnAgentFetchConnection(this);
        checkConnectionAction.checkConnection();
    }

    @Override
    public void onLDAPSuccess() {
        // A null activity means the fragment is detached, so the result is dropped. Setting the
        // flag before anything else makes any later callback a no-op.
        if (getActivity() != null && !cancelAction) {
            cancelAction = true;
            // Posted through runOnUiThread because this callback can run off the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.hideConnectingDialog();
                }
            });
            openFragment();
        }
    }

    @Override
    public void onLDAPError(final String errorData) {
        if (getActivity() != null && !cancelAction) {
            cancelAction = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.hideConnectingDialog();
                    // The error text from the check is shown as a custom error in the snackbar.
                    ErrorMessageBuilder.genericSnackBar(com.calvodex.systemtools.common.custom_views.Error.ErrorObject.CUSTOM_ERROR, snackbar, getContext(), errorData);
                }
            });
        }
    }

    @Override
    public void onAgentFetchSuccess() {
        if (getActivity() != null && !cancelAction) {
            cancelAction = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.hideConnectingDialog();
                }
            });
            // The agent path ends the same way as the LDAP path: the dialog is hidden and the list
            // screen opens.
            openFragment();
        }
    }

    @Override
    public void onAgentFetchError(final String errorData) {
        if (getActivity() != null && !cancelAction) {
            cancelAction = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.hideConnectingDialog();
                    ErrorMessageBuilder.genericSnackBar(com.calvodex.systemtools.common.custom_views.Error.ErrorObject.CUSTOM_ERROR, snackbar, getContext(), errorData);
                }
            });
        }

    }

    private void openFragment() {
        Fragment fragment = new UnManagedComputersListFragment();
        // currentArgs was filled in onRowClicked before the check began, so it holds the tapped
        // domain.
        fragment.setArguments(currentArgs);
        Utilities.setFragment(getFragmentManager(), fragment, UnManagedComputersListFragment.FRAGMENT_NAME, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any check still pending when the fragment is destroyed; the field stays null if
        // no row was ever clicked.
        if (checkConnectionAction != null) {
            checkConnectionAction.cancelCheckConnection();
        }
    }

    @Override
    public void onCancelClick() {
        // The flag is set before cancelling, so a callback that races the cancel is still ignored.
        cancelAction = true;
        if (checkConnectionAction != null) {
            checkConnectionAction.cancelCheckConnection();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackingService.INSTANCE.outScreen(FRAGMENT_NAME);
    }

    @Override
    public void onRadioOptionChanged(DomainDetailsViewImpl.DomainState state) {

    }

    @Override
    public void onResumeEvents() {
        super.onResumeEvents();
        // Screen entry is reported on each resume and exit on each pause.
        TrackingService.INSTANCE.inScreen(FRAGMENT_NAME);
        // The title is set again on resume as well as in onCreateView.
        view.setNavTitle(getString(R.string.freetools_add_computers));
    }
}
