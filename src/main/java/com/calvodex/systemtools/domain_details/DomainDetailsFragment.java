/*
 * Runs the form for adding a domain or workgroup; arguments, when present, prefill the fields and
 * disable the domain field. On OK, a domain already stored via Domain.Helper is written again and
 * the activity finishes. A new domain instead starts a CheckConnectionAction on the entered
 * values, with this fragment as its LDAP and agent listener. Each success path saves the details
 * asynchronously and replaces the container with UnManagedComputersListFragment, handing on the
 * same values as arguments. Error paths hide the progress bar and show a snackbar. onDestroy
 * cancels a check that is still running, and screen time is reported to TrackingService between
 * resume and pause.
 */
package com.calvodex.systemtools.domain_details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.Error.ErrorMessageBuilder;
import com.calvodex.systemtools.common.NetDeviceHandlerService;
import com.calvodex.systemtools.common.action_handlers.CheckConnectionAction;
import com.calvodex.systemtools.common.custom_views.Error.ErrorObject;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.tracking.TrackingConstants;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.common.view.fragment.RetainFragment;
import com.calvodex.systemtools.domain_details.view.DomainDetailsView;
import com.calvodex.systemtools.domain_details.view.DomainDetailsViewImpl;
import com.calvodex.systemtools.unmanaged_computers_list.UnManagedComputersListFragment;
import com.zoho.apptics.analytics.ZAEvents;

public class DomainDetailsFragment extends RetainFragment implements DomainDetailsView
        .OnViewAction, CheckConnectionAction.OnAgentFetchConnection, CheckConnectionAction.OnLDAPCheckComplete {

    /**
     * Screen name reported to TrackingService on resume and pause.
     */
    public static String FRAGMENT_NAME = "DOMAIN_DETAILS_FRAGMENT";
    private DomainDetailsViewImpl view;
    /**
     * Kept so onDestroy can cancel a running check; stays null when only stored domains were
     * submitted.
     */
    CheckConnectionAction action;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, as it creates the view object returned here.
        initView(inflater, container);
        return view.getRootView();
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = new DomainDetailsViewImpl(inflater, container);
        view.setViewActionListener(this);
        // Without arguments the form starts empty and editable.
        if (getArguments() != null) {
            setDetails();
        }
    }


    @Override
    public void onOkClick() {
        // A stored domain skips the connection check, and the activity finishes with
        // RESULT_CANCELED.
        Domain domain = Domain.Helper.getDomain(view.getDomain());
        if (domain != null) {
            writeDomainDetails();
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        } else {
            view.showProgressBar();
            // Values are read once at click time; later edits do not change this check.
            action = new CheckConnectionAction(getContext(), view.getDomainController(), view.getDomain(), view.getUserName(), view.getPassword(), view.getIsAdDomain());
            // Both listeners are set before checkConnection starts, so whichever result comes back
            // reaches this fragment.
            action.setOnLDAPCheckComplete(this);
            action.setOnAgentFetchConnection(this);
            action.checkConnection();
        }
    }

    private void trackTotalComputersInTheNetwork() {
        if (getActivity() != null) {
            Intent netDeviceService = new Intent(getActivity(), NetDeviceHandlerService.class);
            getActivity().startService(netDeviceService);
        }
    }

    @Override
    public void onRadioOptionChanged(DomainDetailsViewImpl.DomainState domainState) {

    }

    private void setDetails() {
        // Called only when arguments exist; a missing key gives a null string or false.
        view.setDomainController(getArguments().getString(Arguments.DOMAIN_CONTROLLER_ARG));
        view.setDomain(getArguments().getString(Arguments.DOMAIN_ARG));
        view.disableDomainTextView();
        view.setUserName(getArguments().getString(Arguments.USER_NAME_ARG));
        view.setPassword(getArguments().getString(Arguments.PASSWORD_ARG));
        view.setRadioState(getArguments().getBoolean(Arguments.IS_AD_DOMAIN));
    }

    private Bundle getArgs() {
        Bundle bundle = new Bundle();
        // Uses the same keys as setDetails, so UnManagedComputersListFragment receives the values
        // in the shape this form reads, the password included as a plain string.
        bundle.putString(Arguments.DOMAIN_CONTROLLER_ARG, view.getDomainController());
        bundle.putString(Arguments.DOMAIN_ARG, view.getDomain());
        bundle.putString(Arguments.USER_NAME_ARG, view.getUserName());
        bundle.putString(Arguments.PASSWORD_ARG, view.getPassword());
        bundle.putBoolean(Arguments.IS_AD_DOMAIN, view.getIsAdDomain());
        return bundle;
    }

    private void openAddComputers() {
        Fragment computersFragment = new UnManagedComputersListFragment();
        computersFragment.setArguments(getArgs());
        if (getActivity() != null) {
            // The transaction is added to the back stack, so back returns to this form; nothing
            // happens if the fragment is detached.
            Utilities.getDefaultTransaction(getActivity().getSupportFragmentManager()).addToBackStack(UnManagedComputersListFragment.FRAGMENT_NAME)
                    .replace(R.id.fragment_container, computersFragment).commit();
        }
    }

    private void writeDomainDetails() {
        if (view.getIsAdDomain()) {
            TrackingService.INSTANCE.addEvent(ZAEvents.ACTION_EVENT.Domain_Added_Successfully);
        } else {
            TrackingService.INSTANCE.addEvent(ZAEvents.ACTION_EVENT.WorkGroup_Added_Successfully);
        }
        // The write is asynchronous; the success callbacks navigate right after without waiting
        // for it to finish.
        Domain.Helper.writeDomainAsync(getContext(), view.getDomainController(), view.getDomain(), view.getUserName(), view.getPassword(), view.getIsAdDomain());
    }

    @Override
    public void onLDAPSuccess() {
        writeDomainDetails();
        openAddComputers();
    }

    @Override
    public void onLDAPError(String info) {
        if (getActivity() != null) {
            // The UI work is posted to the UI thread, since the check may report from another
            // thread, and it is skipped once the fragment is detached.
            getActivity().runOnUiThread(() -> {
                ErrorMessageBuilder.genericSnackBar(ErrorObject.CUSTOM_ERROR, getActivity().findViewById(R.id.snackbar_view), getContext(), info);
                view.hideProgressBar(getActivity());
            });
        }
    }

    @Override
    public void onAgentFetchSuccess() {
        // The agent check is not cancelled with the screen, so a form that was closed meanwhile
        // saves nothing, as with a cancelled LDAP check.
        if (getActivity() != null) {
            writeDomainDetails();
            openAddComputers();
        }
    }

    @Override
    public void onAgentFetchError(String info) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.hideProgressBar(getContext());
                    ErrorMessageBuilder.genericSnackBar(ErrorObject.CUSTOM_ERROR, getActivity().findViewById(R.id.snackbar_view), getContext(), info);
                    // The failure is tracked with the error text as its detail.
                    TrackingService.INSTANCE.addEvent(ZAEvents.FAILURE_CASE.Workgroup_Connection_Failure, TrackingConstants.FailureCase.errorDetail(info));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (action != null) {
            // Cancels a check still running when the fragment is destroyed.
            action.cancelCheckConnection();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the navigation title to the managed-domains string when this form's view goes
        // away.
        view.setNavBarTitle(getString(R.string.freetools_managed_domains));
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
    }

    /**
     * Bundle keys shared by setDetails and getArgs.
     */
    public class Arguments {
        public static final String USER_NAME_ARG = "USER_NAME";
        public static final String PASSWORD_ARG = "PASSWORD";
        public static final String DOMAIN_CONTROLLER_ARG = "DOMAIN_CONTROLLER";
        public static final String DOMAIN_ARG = "DOMAIN";
        public static final String IS_AD_DOMAIN = "IS_AD_DOMAIN";
    }
}
