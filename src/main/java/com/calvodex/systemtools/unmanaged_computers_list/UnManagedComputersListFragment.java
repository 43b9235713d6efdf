/*
 * Lists the computers of one domain that can be added to management, fetched by an LDAP search
 * against a domain controller or by asking the connected agent, as the IS_AD_DOMAIN argument
 * picks. Both paths feed computers into the view one at a time as they are found. They then end in
 * onListComplete with the full list, or in onError with a message. The LDAP path runs on an
 * AsyncTask. The agent path registers this fragment as the server's reply handler and collects
 * FIND_COMPUTERS replies into computersList until FIND_COMPUTERS_END arrives. Saving writes the
 * chosen computers and finishes the activity.
 */
package com.calvodex.systemtools.unmanaged_computers_list;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvodex.systemtools.common.constants.ResultCodeMessage;
import com.calvodex.systemtools.common.framework.AndroidServer;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.model.json.MessageStatus;
import com.calvodex.systemtools.common.network.LDAPConn;
import com.calvodex.systemtools.common.tracking.TrackingConstants;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.view.fragment.RetainFragment;
import com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer;
import com.calvodex.systemtools.unmanaged_computers_list.model.WorkgroupComputers;
import com.calvodex.systemtools.unmanaged_computers_list.model.WorkgroupComputersFindStatus;
import com.calvodex.systemtools.unmanaged_computers_list.view.UnManagedComputersListView;
import com.calvodex.systemtools.unmanaged_computers_list.view.UnManagedComputersListViewImpl;
import com.unboundid.ldap.sdk.LDAPException;
import com.zoho.apptics.analytics.ZAEvents;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class UnManagedComputersListFragment extends RetainFragment implements UnManagedComputersListView.ViewerAction, AndroidServer.ModuleConnectionHandler {
    /**
     * Screen name reported to tracking on each resume and pause.
     */
    public static String FRAGMENT_NAME = "ADD_COMPUTERS_LIST_FRAGMENT";
    private UnManagedComputersListViewImpl view;
    private String domainName;
    /**
     * Computers gathered by the agent path; onListComplete replaces it with the finished list, so
     * it also holds the LDAP result once that completes.
     */
    ArrayList<DomainComputer> computersList = new ArrayList<>();
    private ArrayList<DomainComputer> computers = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read without a null check, so the fragment must be created with a Bundle
        // holding at least DOMAIN and IS_AD_DOMAIN.
        domainName = getArguments().getString("DOMAIN");
        view = new UnManagedComputersListViewImpl(inflater, container, domainName);
        getComputers();
        view.setViewerActionListener(this);
        view.setNavBarTitle(0);
        return view.getRootView();
    }

    private void getComputers() {
        // Progress is shown before either fetch starts; both paths later end in
        // view.onProgressCompleted or view.onProgressError.
        view.showProgressDialog(getContext());
        if (getArguments().getBoolean("IS_AD_DOMAIN")) {
            // The LDAP path takes its domain controller and credentials from the same arguments.
            getComputerListLDAP(getArguments());
        } else {
            getComputerListAgent();
        }
    }


    private void getComputerListLDAP(Bundle bundle) {
        String domainController = bundle.getString("DOMAIN_CONTROLLER");
        String domainName = bundle.getString("DOMAIN");
        String userName = bundle.getString("USER_NAME");
        String password = bundle.getString("PASSWORD");
        LDAPQuery ldapQuery = new LDAPQuery();
        // The argument order here must match the indexes doInBackground reads: controller, domain,
        // user, password.
        ldapQuery.execute(domainController, domainName, userName, password);
    }

    private void getComputerListAgent() {
        // The handler is set before the request is written, so replies to it have a receiver.
        SelectedComputer.Instance.getInstance().getServer().setModuleConnectionHandler(this);
        // The command is the word FIND_COMPUTERS, a space, then the domain name, e.g.
        // "FIND_COMPUTERS CORP" for domain CORP.
        SelectedComputer.Instance.getInstance().getServer().writeToAgent("FIND_COMPUTERS" + " " + domainName);
    }

    private void onListComplete(ArrayList<DomainComputer> computersList) {
        // An empty result leaves the domain's stored total as it was instead of writing 0; e.g. 12
        // found writes 12, none found writes nothing.
        if (computersList.size() != 0) {
            Domain.Helper.writeTotalComputersInDomain(domainName, computersList.size());
        }
        // From here on the field and the list passed in are the same object.
        this.computersList = computersList;
        view.onListComplete(computersList);
        view.onProgressCompleted(computersList.size());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The server lets go of this screen as its reply handler, unless another screen took over.
        if (SelectedComputer.Instance.getInstance().getServer().getModuleConnectionHandler() == this)
            SelectedComputer.Instance.getInstance().getServer().setModuleConnectionHandler(null);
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
        // The title is reset as if no computers were selected.
        view.setNavBarTitle(0);
    }

    private void addComputer(DomainComputer computer) {
        view.addComputer(computer);
    }

    @Override
    public void onSaveButtonClick(ArrayList<DomainComputer> list) {
        // A non-empty list is saved under the domain of its first entry and tracked with its size;
        // e.g. 3 picked computers in CORP are saved under CORP and tracked as "3". Either way the
        // activity finishes, with RESULT_OK only when something was saved.
        if (list.size() > 0) {
            ManagedComputer.Helper.writeManagedComputersAsync(list, list.get(0).domainName);
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Computers Added", String.valueOf(list.size()));
            TrackingService.INSTANCE.addEvent(ZAEvents.ACTION_EVENT.Unmanaged_Computers_Added, properties);
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }

        getActivity().finish();
    }

    @Override
    public void OnSelectAllStateChanged(boolean isAllSelected) {

    }

    @Override
    public void onResponse(AndroidServer.AgentResponse response) {
        // Each FIND_COMPUTERS reply carries a single computer. Its JSON is parsed here, and the
        // add is posted to the UI thread, so computersList and the view change only there.
        if (response.messageType.equals("FIND_COMPUTERS")) {
            Gson gson = new Gson();
            Type type = new TypeToken<MessageStatus<WorkgroupComputers>>() {
            }.getType();
            MessageStatus<WorkgroupComputers> workgroupComputersMessageStatus = gson.fromJson(response.messageResponse, type);
            WorkgroupComputers workgroupComputers = workgroupComputersMessageStatus.messageResponse;
            final String computerName = workgroupComputers.computerName;
            // If the fragment has no activity any more, the reply is dropped.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Agent results carry no operating system, so it shows as "--" and the row
                    // starts unselected.
                    DomainComputer domainComputer = new DomainComputer(domainName, computerName, "--", false);
                    addComputer(domainComputer);
                    computersList.add(domainComputer);
                }
            });
        }

        // FIND_COMPUTERS_END closes the agent search. Status "success" completes with everything
        // collected so far. Any other value goes to onError with its errorDescription, including
        // the default "--" kept when the JSON has no status.
        if (response.messageType.equals("FIND_COMPUTERS_END")) {
            Gson gson = new Gson();
            Type type = new TypeToken<MessageStatus<WorkgroupComputersFindStatus>>() {
            }.getType();
            MessageStatus<WorkgroupComputersFindStatus> workgroupComputersFindStatusMessageStatus = gson.fromJson(response.messageResponse, type);
            final WorkgroupComputersFindStatus findStatus = workgroupComputersFindStatusMessageStatus.messageResponse;
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (findStatus.status.equals("success")) {
                        onListComplete(computersList);
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("Computers Found", String.valueOf(computersList.size()));
                        TrackingService.INSTANCE.addEvent(ZAEvents.ACTION_EVENT.Unmanaged_Computers_List_Fetch_Success, properties);
                    } else {
                        onError(findStatus.errorDescription);
                        TrackingService.INSTANCE.addEvent(ZAEvents.FAILURE_CASE.Unmanaged_Computers_List_Fetch_Failure, TrackingConstants.FailureCase.errorDetail(findStatus.errorDescription));
                    }
                }
            });
        }
    }

    @Override
    public void onError(MessageStatus status) {
        // Agent-level errors reuse the string path, so the message reaches the view on the UI
        // thread.
        onError(status.errorDescription);
    }

    private void onError(final String errorDescription) {
        // Nothing is shown when the fragment has no activity, since runOnUiThread needs one.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.onProgressError(errorDescription);
            }
        });
    }

    /**
     * Runs the LDAP search off the UI thread. Each computer the connection reports through
     * onComputerAdded is published, so onProgressUpdate adds it to the view on the UI thread.
     * onPostExecute then completes or fails the screen.
     */
    private class LDAPQuery extends AsyncTask<String, DomainComputer, ArrayList<DomainComputer>> implements LDAPConn.OnComputerListUpdated {
        private String error;

        @Override
        protected ArrayList<DomainComputer> doInBackground(String... strings) {
            String domainController = strings[0];
            String domainName = strings[1];
            String userName = strings[2];
            String password = strings[3];
            LDAPConn conn = new LDAPConn(domainController, domainName, userName, password);
            conn.setComputerListUpdateListener(this);
            // On LDAPException, whatever the connection gathered is still returned, but the
            // failure is shown instead of a complete list, in the words of the connection check.
            try {
                conn.searchComputers();
            } catch (LDAPException e) {
                e.printStackTrace();
                error = "Unknown error";
                // The error text starts as a fallback and is replaced by the message of any
                // ResultCodeMessage whose code equals the exception's result code; with several
                // matches the last one wins.
                for (ResultCodeMessage message : ResultCodeMessage.values()) {
                    if (message.code == e.getResultCode().intValue())
                        error = message.message;
                }
            }
            return conn.getComputerList();
        }

        @Override
        protected void onProgressUpdate(DomainComputer... values) {
            super.onProgressUpdate(values);
            // publishProgress is always called with one computer, so only the first value is read.
            addComputer(values[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<DomainComputer> computersList) {
            super.onPostExecute(computersList);
            if (error != null)
                onError(error);
            else
                onListComplete(computersList);
        }

        @Override
        public void onComputerAdded(DomainComputer computer) {
            publishProgress(computer);
        }

        @Override
        public void onUpdated(ArrayList<DomainComputer> computerList) {

        }
    }
}
