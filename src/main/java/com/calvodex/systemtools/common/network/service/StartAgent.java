package com.calvodex.systemtools.common.network.service;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.format.Formatter;

import com.calvodex.systemtools.common.constants.AppConstants;
import com.calvodex.systemtools.common.constants.ErrorMessages;
import com.calvodex.systemtools.common.exception.WinException;
import com.calvodex.systemtools.common.framework.AndroidServer;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.framework.Svcctl;
import com.calvodex.systemtools.common.tracking.TrackingConstants;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.utilites.Logger;
import com.calvodex.systemtools.common.utilites.PingUtil;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.tools.win_services.model.ServiceManagerMessages;
import com.zoho.apptics.analytics.ZAEvents;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import jcifs.dcerpc.DcerpcHandle;
import jcifs.dcerpc.rpc;
import jcifs.smb.NtStatus;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

/**
 * Deploys the agent on a computer and starts it, so that it connects back to this phone's
 * AndroidServer: ping, port 445, copy to C$, then create and start the agent service over svcctl
 * with the phone's address and port. Every callback runs on the main thread and carries resId.
 */
public class StartAgent extends AsyncTask<Void, String, StartAgent.ConnectionStatus> {

    /**
     * How long the agent is given to connect to the AndroidServer after its service started.
     */
    private static final int AGENT_CONNECT_TIMEOUT = 30000;
    private static final int AGENT_CONNECT_POLL = 500;

    private final Context context;
    private final String computerName, userName, password, domainName, resId, fullyQualifiedDN;
    private final boolean replaceAgent;
    private ConnectionHandler connectionHandler;
    private String errorMessage;

    public StartAgent(Context context, String computerName, String userName, String password, String domainName, String resId, String fullyQualifiedDN, boolean replaceAgent) {
        this.context = context.getApplicationContext();
        this.computerName = computerName;
        this.userName = userName;
        this.password = password;
        this.domainName = domainName;
        this.resId = resId;
        this.fullyQualifiedDN = fullyQualifiedDN;
        this.replaceAgent = replaceAgent;
    }

    public void setConnectionHandler(ConnectionHandler connectionHandler) {
        this.connectionHandler = connectionHandler;
    }

    @Override
    protected ConnectionStatus doInBackground(Void... voids) {
        AndroidServer server = SelectedComputer.Instance.getInstance().getServer();
        String phoneAddress = getWifiAddress();
        if (phoneAddress == null) {
            return failed(ErrorMessages.NOT_CONNECTED_TO_WIFI);
        }
        try {
            publishProgress(ErrorMessages.CONNECTION_IN_PROGRESS);
            PingUtil.Result result = PingUtil.Companion.pingComputer(computerName, fullyQualifiedDN);
            if (result == null || !result.isReachable()) {
                return failed(ErrorMessages.CANT_PING_ERROR);
            }
            // The address that answered, which may be the name with the domain appended.
            String host = result.getIpAddress();
            if (!isPortOpen(host)) {
                return failed(ErrorMessages.PORT_ERROR_STRING);
            }

            DcerpcHandle handle = ServiceConstants.getHandle(host, userName, password, domainName);
            if (replaceAgent) {
                // The old agent holds its executable, so it is stopped before the copy.
                rpc.policy_handle scManager = ServiceConstants.getSCManagerHandle(handle, userName);
                ServiceConstants.stopService(handle, ServiceConstants.getSvcHandle(handle, scManager));
            }

            try {
                copyAgent(host);
            } catch (IOException e) {
                TrackingService.INSTANCE.addEvent(ZAEvents.FAILURE_CASE.Exe_Transfer_Failure, TrackingConstants.FailureCase.errorDetail(Utilities.errorHandling(e)));
                throw e;
            }

            rpc.policy_handle scManager = ServiceConstants.getSCManagerHandle(handle, userName);
            rpc.policy_handle service;
            try {
                service = ServiceConstants.getSvcHandle(handle, scManager);
            } catch (WinException e) {
                if (e.getNtStatus() != ServiceConstants.ERROR_SERVICE_DOES_NOT_EXIST) {
                    throw e;
                }
                service = createAgentService(handle, scManager);
            }

            String[] arguments = {phoneAddress, String.valueOf(AndroidServer.SERVERPORT)};
            ServiceManagerMessages.StartService startService = new ServiceManagerMessages.StartService(service, arguments.length, arguments);
            handle.sendrecv(startService);
            if (startService.retval == ServiceConstants.ERROR_SERVICE_ALREADY_RUNNING) {
                if (server.isClientConnected()) {
                    handle.close();
                    return ConnectionStatus.ALREADY_CONNECTED;
                }
                // Running but not connected to this phone: started again with this phone's address.
                ServiceConstants.stopService(handle, service);
                startService = new ServiceManagerMessages.StartService(service, arguments.length, arguments);
                handle.sendrecv(startService);
            }
            handle.close();
            if (startService.retval != 0) {
                throw new WinException(startService.retval, true);
            }

            long end = System.currentTimeMillis() + AGENT_CONNECT_TIMEOUT;
            while (!server.isClientConnected()) {
                if (System.currentTimeMillis() > end) {
                    return failed(ErrorMessages.AGENT_CONNECTING_INTERRUPTED);
                }
                Thread.sleep(AGENT_CONNECT_POLL);
            }
            TrackingService.INSTANCE.addEvent(ZAEvents.ACTION_EVENT.ME_System_Tools_Service_Start_Success);
            return ConnectionStatus.SUCCESS;
        } catch (UnknownHostException e) {
            return failed(ErrorMessages.UNKNOWN_IP_ERROR_STRING);
        } catch (WinException e) {
            TrackingService.INSTANCE.addEvent(ZAEvents.FAILURE_CASE.ME_System_Tools_Service_Start_Failure, TrackingConstants.FailureCase.errorDetail("Agent service " + e.getNtStatus()));
            return failedDeployment(e.getErrorMessage());
        } catch (SmbException e) {
            return failedDeployment(getSmbErrorMessage(e));
        } catch (Exception e) {
            e.printStackTrace();
            return failedDeployment(ErrorMessages.ERROR_OCCURED);
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (connectionHandler != null) {
            connectionHandler.onProgress(values[0], resId);
        }
    }

    @Override
    protected void onPostExecute(ConnectionStatus status) {
        if (connectionHandler == null) {
            return;
        }
        if (status == null) {
            connectionHandler.onError(errorMessage, resId);
        } else {
            connectionHandler.onComplete(status, resId);
        }
    }

    /**
     * The phone's Wi-Fi IPv4 address, or null when there is none.
     */
    private String getWifiAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        if (ipAddress == 0) {
            return null;
        }
        return Formatter.formatIpAddress(ipAddress);
    }

    private boolean isPortOpen(String host) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, 445), AppConstants.PING_CHECK_TIMEOUT);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the agent asset to C$\SystemTools\System Tools.exe, replacing any older copy.
     */
    private void copyAgent(String host) throws IOException {
        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(domainName, userName, password);
        SmbFile folder = new SmbFile("smb://" + host + "/C$/" + ServiceConstants.AGENT_REMOTE_FOLDER + "/", auth);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        SmbFile agent = new SmbFile(folder, ServiceConstants.AGENT_EXE_NAME);
        try (InputStream in = context.getAssets().open(ServiceConstants.AGENT_ASSET);
             OutputStream out = new SmbFileOutputStream(agent)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private rpc.policy_handle createAgentService(DcerpcHandle handle, rpc.policy_handle scManager) throws IOException {
        rpc.policy_handle service = new rpc.policy_handle();
        Svcctl.CreateService createService = new Svcctl.CreateService(scManager,
                ServiceConstants.AGENT_SERVICE_NAME, ServiceConstants.AGENT_DISPLAY_NAME,
                ServiceConstants.SERVICE_ALL_ACCESS, ServiceConstants.SERVICE_WIN32_OWN_PROCESS,
                ServiceConstants.SERVICE_DEMAND_START, ServiceConstants.SERVICE_ERROR_NORMAL,
                ServiceConstants.AGENT_BINARY_PATH, service);
        handle.sendrecv(createService);
        if (createService.retval != 0) {
            throw new WinException(createService.retval, true);
        }
        return service;
    }

    private String getSmbErrorMessage(SmbException e) {
        Logger.Log.d("StartAgent", Utilities.errorHandling(e));
        switch (e.getNtStatus()) {
            case NtStatus.NT_STATUS_LOGON_FAILURE:
            case NtStatus.NT_STATUS_WRONG_PASSWORD:
                return ErrorMessages.BAD_USERNAME_OR_PASSWORD;
            case NtStatus.NT_STATUS_ACCESS_DENIED:
                return ErrorMessages.USER_NO_ACCESS;
            case NtStatus.NT_STATUS_BAD_NETWORK_NAME:
                return ErrorMessages.SHARE_DOESNOT_EXIST_ERROR;
            case NtStatus.NT_STATUS_PIPE_NOT_AVAILABLE:
                return ErrorMessages.SERVER_SERVICE_NOT_RUNNING;
            default:
                return ErrorMessages.ERROR_OCCURED;
        }
    }

    private ConnectionStatus failed(String message) {
        errorMessage = message;
        return null;
    }

    /**
     * A replacement follows a deployment that worked, so its failures all read "retry later".
     */
    private ConnectionStatus failedDeployment(String message) {
        return failed(replaceAgent ? ErrorMessages.TRY_AGENT_UPDATE_AFTER_SOMETIME : message);
    }

    public interface ConnectionHandler {
        void onComplete(ConnectionStatus status, String connectionId);

        void onError(String message, String connectionId);

        void onProgress(String message, String connectionId);
    }

    public enum ConnectionStatus {
        SUCCESS,
        ALREADY_CONNECTED
    }
}
