/*
 * Lists the stored domains, or an empty-state page when none exist. It sends the user to
 * AddDomainActivity to add or edit a domain, or, after a connection check succeeds, to browse that
 * domain's unmanaged computers. Tapping a cell copies the domain's details into currentArgs and
 * starts a CheckConnectionAction, whose four callbacks each post their dialog and snackbar work to
 * the UI thread. cancelAction is shared by these paths: a new check clears it, and cancel or a
 * finished check sets it again, after which the callbacks do nothing. A successful return from
 * AddDomainActivity replaces this fragment with ManageComputersFragment; otherwise the domain list
 * is rebuilt.
 */
package com.calvodex.systemtools.manage_domain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.add_domain_activity.AddDomainActivity;
import com.calvodex.systemtools.common.Error.ErrorMessageBuilder;
import com.calvodex.systemtools.common.action_handlers.CheckConnectionAction;
import com.calvodex.systemtools.common.custom_views.Error.ErrorObject;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.common.view.fragment.RetainFragment;
import com.calvodex.systemtools.manage_computers.ManageComputersFragment;
import com.calvodex.systemtools.manage_domain.view.ManageDomainView;
import com.calvodex.systemtools.manage_domain.view.ManageDomainViewImpl;
import com.calvodex.systemtools.root_activity.RootActivity;

import io.realm.RealmResults;

public class ManageDomainFragment extends RetainFragment implements ManageDomainView.EmptyList.OnViewAction, ManageDomainView.DomainList.OnViewAction,CheckConnectionAction.OnAgentFetchConnection,CheckConnectionAction.OnLDAPCheckComplete {

    /**
     * Used here as the screen name reported to TrackingService.
     */
    public static String FRAGMENT_NAME="DOMAIN_MANAGER_FRAGMENT";

    /**
     * Extra key under which the currentArgs bundle is passed to AddDomainActivity.
     */
    public static String ARGS = "ARGS";

    ManageDomainViewImpl view;

    /**
     * Starts true, so the check callbacks ignore results until a cell click starts a check.
     */
    boolean cancelAction=true;

    CheckConnectionAction checkConnectionAction;

    /**
     * Null until a cell or Edit click fills it. The redirects read it, except
     * redirectToNewDomainDetails.
     */
    private Bundle currentArgs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the module connection handler and the selection workflow handler on the shared
        // SelectedComputer instance. The workflow can be null, so it is checked first.
        SelectedComputer.Instance.getInstance().getServer().setModuleConnectionHandler(null);
        if (SelectedComputer.Instance.getInstance().getComputerSelectionWorkflow() != null) {
            SelectedComputer.Instance.getInstance().getComputerSelectionWorkflow().setHandler(null);
        }
        view = new ManageDomainViewImpl(inflater, container, this.getDomainsCount());
        view.setNavItem();
        setUserActionListener();
        // showList runs only when at least one domain exists. setUserActionListener checks each
        // sub-view for null, so either one may be absent.
        if(getDomainsCount()>0){
            view.getDomainListView().showList(getActivity(), getDomains());
        }

        view.setNavBarTitle(getString(R.string.freetools_managed_domains));
        return view.getRootView();
    }

    @Override
    public void onDomainButtonClick() {
        redirectToNewDomainDetails();
    }

    /**
     * Gets the existing domain
     * @return results
     */
    private RealmResults<Domain> getDomains(){
        return Domain.Helper.getDomains("domainName",true);
    }


    /**
     * Gets the Domain Count
     * @return Number of domains
     */
    private long getDomainsCount(){
        return Domain.Helper.getDomainsCount();
    }

    /**
     * Registers this fragment as the listener of the domain list views
     */

    private void setUserActionListener() {
        if (view.getEmptyDomainListView() != null)
            view.getEmptyDomainListView().setUserActionListener(this);
        if (view.getDomainListView() != null)
            view.getDomainListView().setUserActionListener(this);
    }


    /**
     * Invokes when a domain cell is clicked; checks the connection to the domain
     */
    @Override
    public void onCellClicked(Domain domain) {
        // Must be cleared before the check starts, or its callbacks would drop the result.
        cancelAction= false;
        setCurrentArgs(domain);
        // A new check is built on every tap and replaces the field. Only the latest one is
        // cancelled by onCancelClicked or onDestroy.
        checkConnectionAction = new CheckConnectionAction(getContext(),domain.getDomainController(),domain.getDomainName(),domain.getUserName(),domain.getPassword(getContext()), domain.getIsAdDomain());
        // Both listeners are set before checkConnection, so no result arrives without a listener.
        checkConnectionAction.setOnLDAPCheckComplete(this);
        checkConnectionAction.setOnAgentFetchConnection(this);
        checkConnectionAction.checkConnection();
    }

    /**
     * INvokes when Fab Clicked in domain list
     */
    @Override
    public void onFabClicked() {
        redirectToNewDomainDetails();
    }

    /**
     * Invokes when Delete Button Clicked
     * @param domain Current Domain
     */
    @Override
    public void onDeleteClicked(Domain domain) {
        // When the selected computer belongs to the domain being deleted, it is deselected first.
        // Then all computers of that domain are removed, and then the domain itself.
        ManagedComputer managedComputer = SelectedComputer.Instance.getInstance().getManagedComputer();
        if (managedComputer != null) {
            if (managedComputer.getDomain().getDomainName().equals(domain.getDomainName())) {
                SelectedComputer.Instance.getInstance().deSelectComputer(getContext());
            }
        }
        ManagedComputer.Helper.deleteAllComputersFromDomain(domain.getDomainName());
        Domain.Helper.deleteDomain(domain);
        // Deleting the last domain swaps the content for the empty page.
        if(getDomainsCount()==0)
            emptyDomainsPage();
    }

    /**
     * Invokes when Edit Button Clicked
     * @param domain Current Domain
     */
    @Override
    public void onEditClicked(Domain domain) {
        setCurrentArgs(domain);
        redirectToExistingDomainDetails();
    }

    @Override
    public void onCancelClicked() {
        // The flag is set before cancelling, so any result that still arrives is ignored.
        cancelAction=true;
        if(checkConnectionAction!=null)
            checkConnectionAction.cancelCheckConnection();
    }

    /**
     * Stores the domain's connection fields under the keys AddDomainActivity reads from the ARGS
     * bundle. A cell tap and an Edit tap on the same domain build the same bundle.
     */
    private void setCurrentArgs(Domain domain){
        Bundle args=new Bundle();
        args.putString("DOMAIN_CONTROLLER",domain.getDomainController());
        args.putString("DOMAIN",domain.getDomainName());
        args.putString("USER_NAME",domain.getUserName());
        args.putString("PASSWORD",domain.getPassword(getContext()));
        args.putBoolean("IS_AD_DOMAIN",domain.getIsAdDomain());
        this.currentArgs=args;
    }

    /**
     * Gets the result from Add Domain page
     * @param requestCode Integer For the Result
     * @param resultCode Descripes the Result
     * @param data The Intent Data
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three redirects use this request code.
        if (requestCode == RootActivity.ADD_COMPUTERS_REQUEST) {
            // On RESULT_OK the back stack is popped immediately, and then the transaction obtained
            // before the pop replaces the container with ManageComputersFragment. Any other result
            // code, cancel included, rebuilds the list when domains exist; with none, the current
            // view stays.
            if (resultCode == Activity.RESULT_OK) {
                FragmentTransaction transaction = Utilities.getDefaultTransaction(getFragmentManager());
                getFragmentManager().popBackStackImmediate();
                transaction.replace(R.id.fragment_container,new ManageComputersFragment(),ManageComputersFragment.FRAGMENT_NAME).commit();
            } else {
                if(getDomainsCount()>0){
                    showManagedDomains();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending check so it does not call back after the fragment is destroyed.
        if(checkConnectionAction!=null)
            checkConnectionAction.cancelCheckConnection();
    }

    @Override
    public void onLDAPSuccess() {
        // A detached fragment has no activity, so the result is dropped. The redirect below runs
        // on the calling thread at once, and cancelAction is reset only later inside the posted
        // runnable.
        if(getActivity()!=null){
            if (!cancelAction) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelAction=true;
                        view.getDomainListView().hideConnectingDialog();
                    }
                });
                redirectToUnManagedComputers();
            }
        }
    }

    @Override
    public void onLDAPError(final String message) {


            // On failure the dialog is hidden and the message is shown in a snackbar anchored at
            // R.id.snackbar_view. Then the flag is reset, so later callbacks for this check are
            // ignored.
            if (getActivity() != null) {
                if (!cancelAction) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.getDomainListView().hideConnectingDialog();
                            ErrorMessageBuilder.genericSnackBar(ErrorObject.CUSTOM_ERROR, getActivity().findViewById(R.id.snackbar_view), getContext(), message);

                            cancelAction=true;
                        }
                    });
                }
        }

    }

    @Override
    public void onAgentFetchSuccess() {
        // The agent path follows the same steps as onLDAPSuccess.
        if (getActivity() != null) {
            if (!cancelAction) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.getDomainListView().hideConnectingDialog();
                        cancelAction=true;
                    }
                });
                redirectToUnManagedComputers();
            }
        }
    }

    @Override
    public void onAgentFetchError(final String message) {

        // The agent error path mirrors onLDAPError.
        if (getActivity() != null) {
            if (!cancelAction) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.getDomainListView().hideConnectingDialog();
                        ErrorMessageBuilder.genericSnackBar(ErrorObject.CUSTOM_ERROR, getActivity().findViewById(R.id.snackbar_view), getContext(), message);
                        cancelAction=true;

                    }
                });
            }

        }

    }

    /**
     * Checks and redirect to unmanaged computers page
     */
    public void redirectToUnManagedComputers(){
        // Passes currentArgs with TO_UNMANAGED_COMPUTERS. The outcome returns through
        // onActivityResult.
        Intent intent=new Intent(getActivity(),AddDomainActivity.class);
        intent.putExtra(ARGS,currentArgs);
        intent.putExtra("REDIRECT_PARAM","TO_UNMANAGED_COMPUTERS");
        startActivityForResult(intent,RootActivity.ADD_COMPUTERS_REQUEST);
    }

    /**
     * Redirects to add domain page for new domain
     */
    public void  redirectToNewDomainDetails(){
        // Sends no ARGS extra, so the activity opens without existing domain details.
        Intent intent=new Intent(getActivity(),AddDomainActivity.class);
        intent.putExtra("REDIRECT_PARAM","TO_DOMAIN_DETAILS");
        startActivityForResult(intent,RootActivity.ADD_COMPUTERS_REQUEST);
    }

    /**
     * Redirects to add domain page for existing domain
     */
    public void redirectToExistingDomainDetails(){
        // Uses the same redirect value as a new domain, so editing differs from adding only by the
        // ARGS bundle.
        Intent intent=new Intent(getActivity(),AddDomainActivity.class);
        intent.putExtra(ARGS,currentArgs);
        intent.putExtra("REDIRECT_PARAM","TO_DOMAIN_DETAILS");
        startActivityForResult(intent,RootActivity.ADD_COMPUTERS_REQUEST);
    }

    /**
     * Displays the Empty Domain List
     */
    private void emptyDomainsPage() {
        // Replaces the fragment's content in place: it removes the children, builds the empty-list
        // view, registers this fragment as its listener and adds it. With a null root the view is
        // still built but never attached.
        ViewGroup viewGroup = (ViewGroup) getView();
        if(viewGroup!=null)
            viewGroup.removeAllViews();
        view.initEmptyDomainListView(getActivity().getLayoutInflater(), viewGroup);
        view.getEmptyDomainListView().setUserActionListener(this);
        if(viewGroup!=null)
            viewGroup.addView(view.getEmptyDomainListView().getRootView());
    }

    /**
     * Displays the Managed Domain List View
     */
    private void showManagedDomains(){
        // Same replacement as emptyDomainsPage, but it builds the list view and fills it from a
        // fresh query.
        ViewGroup viewGroup = (ViewGroup) getView();
        if(viewGroup!=null)
            viewGroup.removeAllViews();
        view.initDomainListView(getActivity().getLayoutInflater(), viewGroup);
        view.getDomainListView().setUserActionListener(this);
        view.getDomainListView().showList(getActivity(), getDomains());
        if(viewGroup!=null)
            viewGroup.addView(view.getDomainListView().getRootView());
    }

    /**
     * outScreen is reported on pause only, once a visit; view destruction always follows a pause.
     */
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
        // The nav item and title are set again on each resume, not only in onCreateView.
        view.setNavItem();
        view.setNavBarTitle(getString(R.string.freetools_managed_domains));
    }
}
