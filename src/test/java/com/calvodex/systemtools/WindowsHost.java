package com.calvodex.systemtools;

import com.calvodex.systemtools.common.network.service.ServiceConstants;

import java.io.File;
import java.io.IOException;

/**
 * The tests' one seam to the Windows host stand-in (stubs/winhost): it starts the host in-process on
 * 127.0.0.1:445 (once for the JVM, its state loaded again from stubs/winhost/example-host.json for each
 * test) and reads back the state the app's calls changed.
 */
public final class WindowsHost {

    public static final String USER = "Administrator";
    public static final String PASSWORD = "Passw0rd!";

    /** Services by the display name that the list shows and searches. */
    public static final String STOPPED_SERVICE = "Print Spooler";
    public static final String RUNNING_SERVICE = "Windows Time";
    public static final String MANUAL_SERVICE = "Computer Browser";
    public static final String DISABLED_SERVICE = "Remote Registry";
    public static final String SERVICE_WITH_DEPENDENTS = "Workstation";
    public static final String[] DEPENDENTS = {"Computer Browser", "Netlogon"};
    public static final String MSI_PRODUCT = "7-Zip 19.00 (x64 edition)";
    public static final String NON_MSI_PRODUCT = "Notepad++ (64-bit x64)";

    /** The host's state file, loaded again for each test. */
    public static final File STATE = new File("stubs/winhost/example-host.json");
    private static winhost.WindowsHost host;

    private WindowsHost() {
    }

    public static void start() throws IOException {
        if (host == null) {
            host = winhost.WindowsHost.start(STATE, "127.0.0.1", 445);
        } else {
            // a deselection stops the agent's service from a thread of its own: let it finish first
            for (int i = 0; i < 50 && agentRunning(); i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
            host.reset(STATE);
        }
    }

    private static boolean agentRunning() {
        winhost.WindowsHost.Service agent = host.service(ServiceConstants.AGENT_SERVICE_NAME);
        return agent != null && agent.state == 4;
    }

    /** current_state of a service: 1 stopped, 4 running. */
    public static int serviceState(String serviceName) {
        return service(serviceName).state;
    }

    /** start_type of a service: 2 automatic, 3 manual, 4 disabled. */
    public static int startType(String serviceName) {
        return service(serviceName).startType;
    }

    /** Changes a service's start_type on the host, as its administrator would. */
    public static void setStartType(String serviceName, int startType) {
        service(serviceName).startType = startType;
    }

    private static winhost.WindowsHost.Service service(String displayName) {
        return host.state.services.stream().filter(s -> s.displayName.equals(displayName) || s.name.equals(displayName)).findFirst().get();
    }

    /** Whether C:\SystemTools\System Tools.exe holds a copy of the app's agent asset. */
    public static boolean hasAgentFile() {
        byte[] file = host.files.get("\\systemtools\\system tools.exe");
        return file != null && file.length > 0;
    }

    /** How many times the agent has been started. */
    public static int agentStarts() {
        return host.agents.size();
    }

    /** The version the agent answers to AGENT_VERSION from now on. */
    public static void setAgentVersion(int version) {
        host.state.agentVersion = version;
    }

    /** How many AGENT_VERSION requests the agent has answered. */
    public static int versionReplies() {
        return host.versionReplies;
    }

    /** The host's state, for a test to change what the computer answers before the app asks. */
    public static winhost.WindowsHost.State state() {
        return host.state;
    }

    public static String summaryModel() {
        return host.state.summary.get("model").getAsString();
    }

    /** The summary's disk total (totalMemory, GB). */
    public static double summaryDiskTotal() {
        return host.state.summary.get("totalMemory").getAsDouble();
    }

    public static boolean hasSoftware(String softwareName) {
        return host.state.software.stream().anyMatch(s -> s.get("softwareName").getAsString().equals(softwareName));
    }

    /** The command of the last DO_SHUTDOWN the agent received (1 shutdown … 4 standby), 0 if none. */
    public static int lastShutdownCommand() {
        return host.shutdownRequests.isEmpty() ? 0 : host.shutdownRequests.get(host.shutdownRequests.size() - 1);
    }
}
