package com.calvodex.systemtools.common.network.service;

import com.calvodex.systemtools.common.constants.ErrorMessages;
import com.calvodex.systemtools.common.exception.WinException;
import com.calvodex.systemtools.common.framework.Svcctl;
import com.calvodex.systemtools.common.utilites.Logger;
import com.calvodex.systemtools.tools.win_services.model.ServiceManagerMessages;

import java.io.IOException;

import jcifs.dcerpc.DcerpcBinding;
import jcifs.dcerpc.DcerpcHandle;
import jcifs.dcerpc.rpc;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.WinError;

/**
 * The svcctl connection to a computer, the handles on its service control manager and on the agent
 * service, and where the agent lives on the computer.
 */
public class ServiceConstants {

    public static final String AGENT_SERVICE_NAME = "SystemToolsAgent";
    public static final String AGENT_DISPLAY_NAME = "System Tools Agent";
    /**
     * The image name of the agent's process; the task manager refuses to kill it.
     */
    public static final String AGENT_EXE_NAME = "System Tools.exe";
    /**
     * Folder on the C$ share, so the agent runs from C:\SystemTools\System Tools.exe.
     */
    public static final String AGENT_REMOTE_FOLDER = "SystemTools";
    public static final String AGENT_BINARY_PATH = "C:\\" + AGENT_REMOTE_FOLDER + "\\" + AGENT_EXE_NAME;
    /**
     * The app's asset that is copied as the agent executable.
     */
    public static final String AGENT_ASSET = "system_tools_agent.txt";

    public static final int SC_MANAGER_ALL_ACCESS = 0xF003F;
    public static final int SERVICE_ALL_ACCESS = 0xF01FF;
    public static final int SERVICE_CONTROL_STOP = 1;
    public static final int SERVICE_WIN32_OWN_PROCESS = 0x10;
    public static final int SERVICE_DEMAND_START = 3;
    public static final int SERVICE_ERROR_NORMAL = 1;
    public static final int ERROR_SERVICE_ALREADY_RUNNING = 1056;
    public static final int ERROR_SERVICE_DOES_NOT_EXIST = 1060;

    static {
        // jcifs knows only srvsvc, lsarpc, samr and netdfs; without this the pipe is a bad endpoint.
        DcerpcBinding.addInterface("svcctl", "367abb81-9844-35f1-ad32-98f038001003:2.0");
    }

    /**
     * A handle on the computer's svcctl pipe. Nothing is sent until the first call.
     */
    public static DcerpcHandle getHandle(String host, String userName, String password, String domainName) throws IOException {
        return DcerpcHandle.getHandle("ncacn_np:" + host + "[\\PIPE\\svcctl]",
                new NtlmPasswordAuthentication(domainName, userName, password));
    }

    /**
     * Opens the service control manager with full access; a Win32 error becomes a WinException.
     */
    public static rpc.policy_handle getSCManagerHandle(DcerpcHandle handle, String userName) throws IOException {
        rpc.policy_handle scManager = new rpc.policy_handle();
        Svcctl.OpenSCManager openSCManager = new Svcctl.OpenSCManager("\\\\" + handle.getServer(), null, SC_MANAGER_ALL_ACCESS, scManager);
        handle.sendrecv(openSCManager);
        if (openSCManager.retval != 0) {
            Logger.Log.d("SC Manager", "Not opened for " + userName + ": " + openSCManager.retval);
            throw new WinException(openSCManager.retval, true);
        }
        return scManager;
    }

    /**
     * Opens the agent service with full access; 1060 means it has not been created yet.
     */
    public static rpc.policy_handle getSvcHandle(DcerpcHandle handle, rpc.policy_handle scManager) throws IOException {
        rpc.policy_handle service = new rpc.policy_handle();
        Svcctl.OpenService openService = new Svcctl.OpenService(scManager, AGENT_SERVICE_NAME, SERVICE_ALL_ACCESS, service);
        handle.sendrecv(openService);
        if (openService.retval != 0) {
            throw new WinException(openService.retval, true);
        }
        return service;
    }

    /**
     * Sends the stop control; the reply's code is not checked.
     */
    public static void stopService(DcerpcHandle handle, rpc.policy_handle service) throws IOException {
        handle.sendrecv(new ServiceManagerMessages.ControlService(service, SERVICE_CONTROL_STOP, new Svcctl.service_status()));
    }

    public static String findWindowsMessage(int errorCode) {
        switch (errorCode) {
            case WinError.ERROR_ACCESS_DENIED:
                return ErrorMessages.SC_MANAGER_ACCESS_DENIED;
            case 1058:
                return ErrorMessages.SERVICE_DISABLED_MESSAGE;
            case 1326:
                return ErrorMessages.BAD_USERNAME_OR_PASSWORD;
            default:
                return ErrorMessages.ERROR_OCCURED;
        }
    }
}
