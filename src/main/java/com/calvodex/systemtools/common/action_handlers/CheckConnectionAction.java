/*
 * Checks credentials against a host in one of two ways and reports the outcome through listeners
 * set by the caller. For an Active Directory domain, checkConnection runs an LDAP check in a
 * background AsyncTask and maps the LDAP result code to a success call or an error message.
 * Otherwise it resets the shared selected-computer connection and starts a StartAgent task, whose
 * result comes back through the ConnectionHandler methods here. Failures on the LDAP path are also
 * recorded as analytics events.
 */
package com.calvodex.systemtools.common.action_handlers;

import android.content.Context;
import android.os.AsyncTask;

import com.calvodex.systemtools.common.constants.ResultCodeMessage;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.network.LDAPConn;
import com.calvodex.systemtools.common.network.service.StartAgent;
import com.calvodex.systemtools.common.tracking.TrackingConstants;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.utilites.PingUtil;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.zoho.apptics.analytics.ZAEvents;

public class CheckConnectionAction implements StartAgent.ConnectionHandler {

    /**
     * hostMachine is the domain controller on the LDAP path and the agent target otherwise;
     * domainName is used only on the LDAP path.
     */
    private String hostMachine,domainName,userName,password;
    /**
     * Set only on the LDAP path, so cancelCheckConnection has no effect on an agent connection.
     */
    private AsyncTask<Void, Void, Boolean> checkConnection;
    private OnLDAPCheckComplete onLDAPCheckComplete;
    private Context context;
    private boolean isAdDomain;

    private OnAgentFetchConnection onAgentFetchConnection;

    public CheckConnectionAction(Context context, String hostMachine, String domainName, String userName, String password, boolean isAdDomain){
        this.hostMachine = hostMachine;
        this.domainName = domainName;
        this.userName = userName;
        this.password = password;
        this.isAdDomain = isAdDomain;
        this.context = context;
    }

    public void checkConnection(){
        if(isAdDomain) {
            // The anonymous OnResult reads onLDAPCheckComplete when the result arrives, so a
            // listener set after checkConnection but before completion still receives it.
            checkConnection = new CheckConnection(new OnResult() {
                @Override
                public void onResult(ResultCode result) {
                    if (result == ResultCode.SUCCESS) {
                        if(onLDAPCheckComplete != null)
                            onLDAPCheckComplete.onLDAPSuccess();
                    } else {
                        String resultMessage = null;
                        // Scans every ResultCodeMessage for one whose code equals the LDAP
                        // result's int value. With several matches the last one wins, and with
                        // none the text is "Unknown error".
                        for (ResultCodeMessage e : ResultCodeMessage.values()) {
                            if (e.code == result.intValue())
                                resultMessage = e.message;
                        }
                        if (resultMessage == null)
                            resultMessage = "Unknown error";
                        // The failure event, with the message and numeric code, is recorded only
                        // when a listener is set.
                        if(onLDAPCheckComplete != null) {
                            onLDAPCheckComplete.onLDAPError(resultMessage);
                            int errorCode = result.intValue();
                            TrackingService.INSTANCE.addEvent(ZAEvents.FAILURE_CASE.Domain_Connection_Failure, TrackingConstants.FailureCase.errorDetail(resultMessage + " " + errorCode));
                        }
                    }
                }

                @Override
                public void onCantReachDC() {
                    onLDAPCheckComplete.onLDAPError("Unable to reach Domain Controller.");
                    TrackingService.INSTANCE.addEvent(ZAEvents.FAILURE_CASE.Domain_Connection_Failure, TrackingConstants.FailureCase.errorDetail("Unable to reach Domain Controller."));
                }

            }, hostMachine, domainName, userName, password);
            // Runs on the shared thread pool rather than AsyncTask's default serial executor, so
            // it need not wait behind other queued tasks.
            checkConnection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Clears the current computer selection and restarts the shared server connection
            // before the agent task is built.
            SelectedComputer.Instance.getInstance().deSelectComputer(context);
            SelectedComputer.Instance.getInstance().getServer().restartConnection();
            StartAgent startAgent = new StartAgent(context, hostMachine, userName, password, null, null, null,  false);
            // Results come back through onComplete, onError and onProgress below.
            startAgent.setConnectionHandler(this);
            startAgent.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void cancelCheckConnection() {
        if(checkConnection!=null) {
            // Passing true lets AsyncTask interrupt a running doInBackground.
            checkConnection.cancel(true);
        }
    }

    @Override
    public void onComplete(StartAgent.ConnectionStatus status, String connectionId) {
        // SUCCESS and ALREADY_CONNECTED both count as success; any other status reaches neither
        // listener method.
        if(status== StartAgent.ConnectionStatus.SUCCESS||
                status== StartAgent.ConnectionStatus.ALREADY_CONNECTED)
        {
            if(onAgentFetchConnection!=null)
                onAgentFetchConnection.onAgentFetchSuccess();
        }
    }

    @Override
    public void onError(String message, String connectionId) {
        if(onAgentFetchConnection!=null)
            onAgentFetchConnection.onAgentFetchError(message);
    }

    /**
     * Progress messages are ignored.
     */
    @Override
    public void onProgress(String progressMessage, String connectionId) {

    }


    /**
     * Static, so it keeps no reference to the enclosing action itself, and the outcome goes back
     * only through onResult.
     */
    private static class CheckConnection extends AsyncTask<Void, Void, Boolean>{
        private String domainController, domainName, userName, password;
        OnResult onResult;
        private ResultCode result;
        CheckConnection(OnResult onResult, String domainController, String domainName, String userName, String password){
            this.onResult = onResult;
            this.domainController = domainController;
            this.domainName = domainName;
            this.userName = userName;
            this.password = password;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // result stays null when the task is cancelled before the LDAP call or before an
            // exception is handled. An LDAPException supplies its own result code, and
            // onPostExecute ignores the returned value.
            try {
                if(!isCancelled())
                    result = new LDAPConn(domainController, domainName, userName, password).checkConnection();
            } catch (LDAPException e) {
                e.printStackTrace();
                if(!isCancelled())
                    result = e.getResultCode();
            }
            return null;
        }

        /**
         * Reports the result on the main thread; a cancelled check reports nothing.
         */
        @Override
        protected void onPostExecute(Boolean done) {
            if(result != null)
                onResult.onResult(result);
        }

        private boolean isDomainControllerPingable(){
            try{
                PingUtil.Result result = PingUtil.Companion.pingComputer(domainController, null);
                if(result!=null) {
                    if (result.isReachable())
                        return true;
                    else
                        return false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        }
    }

    public void setOnLDAPCheckComplete(OnLDAPCheckComplete onLDAPCheckComplete){
        this.onLDAPCheckComplete = onLDAPCheckComplete;
    }

    public void setOnAgentFetchConnection(OnAgentFetchConnection onAgentFetchConnection){
        this.onAgentFetchConnection = onAgentFetchConnection;
    }

    interface OnResult{
        void onResult(ResultCode result);
        void onCantReachDC();
    }

    public interface OnLDAPCheckComplete{
        void onLDAPSuccess();
        void onLDAPError(String message);
    }

    public interface OnAgentFetchConnection{
        void onAgentFetchSuccess();
        void onAgentFetchError(String message);
    }
}
