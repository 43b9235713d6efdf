/*
 * Collects user-facing message texts as String constants, holding success and progress messages as
 * well as errors; several names share identical text, so comparing a message string cannot tell
 * those names apart.
 */
package com.calvodex.systemtools.common.constants;

public class ErrorMessages {

    /**
     * Differs from SC_MANAGER_ACCESS_DENIED and DOMAINCONTROLLER_NOT_REACHABLE_FOR_AUTH only in
     * "&" and letter case, while those two are exactly equal to each other.
     */
    public static final String BAD_USERNAME_OR_PASSWORD = "Verify Username & Password";
    public static final String DC_IS_UNREACHABLE="Unable to reach Domain Controller.";
    public static final String SC_MANAGER_ACCESS_DENIED = "Verify username and password";
    public static final String SERVER_SERVICE_NOT_RUNNING = "Start Windows server service and restart your system";
    public static final String DOMAINCONTROLLER_NOT_REACHABLE_FOR_AUTH = "Verify username and password";
    public static final String CANT_PING_ERROR="The system is shutdown or not connected to the corporate network";
    public static final String USER_NO_ACCESS="The user does not have the appropriate access rights.";
    public static final String AGENT_CONNECTING_INTERRUPTED="Connection with agent has been interrupted";
    /**
     * Begins with a space and has no subject, so it reads as a sentence only after a field label;
     * e.g. "Domain" plus this gives "Domain cannot be empty."
     */
    public static final String INCOMPLETE_INPUT_IN_DOMAIN_DETAILS=" cannot be empty.";
    public static final String PORT_ERROR_STRING="Port 445 is blocked. Unblock to continue.";
    public static final String UNKNOWN_ERROR="Unknown error";
    public static final String NOT_CONNECTED_TO_WIFI="You are not connected to a corporate network.";
    /**
     * A progress text rather than an error, like WAKE_ON_LAN_IN_PROGRESS below.
     */
    public static final String CONNECTION_IN_PROGRESS = "Connecting...";
    public static final String COMPUTER_NOT_CONNECTED = "Connection interrupted";
    public static final String ERROR_OCCURED = "An unknown error occurred!";
    public static final String UNKNOWN_IP_ERROR_STRING="The system cannot be found in this network.";
    public static final String SHARE_DOESNOT_EXIST_ERROR="Unable to find C drive. C drive is required to push the package.";
    public static final String TRY_AGENT_UPDATE_AFTER_SOMETIME = "Unable to update the agent. Retry later.";
    /**
     * The "final static" modifier order here means the same as "static final" above.
     */
    public final static String FETCH_SERVICE_ERROR = "Error while fetching services";
    public final static String FETCH_SERVICE_DETAILS_ERROR = "Unable to fetch service information";
    public final static String ERROR_STOPPING_SERVICE = "Unable to stop the service";
    public final static String ERROR_STARTING_SERVICE = "Unable to start the service";
    public final static String ERROR_CHANGING_SERVICE_TYPE = "Unable to change service start-up type";
    /**
     * These success confirmations for service actions sit alongside the matching ERROR_ constants
     * for the same actions.
     */
    public final static String SUCCESS_CHANGING_SERVICE_TYPE = "Service start-up has been changed sucessfully";
    public final static String SUCCESS_STOPPING_SERVICE = "Service has been stopped sucessfully";
    public final static String SUCCESS_STARTING_SERVICE = "Service has been started sucessfully";
    /**
     * Kept apart from the stop and start errors, so a disabled service can be reported differently
     * from a failed action.
     */
    public final static String SERVICE_DISABLED_MESSAGE = "Cannot start/stop the service that has been disabled";
    public final static String WAKE_ON_LAN_IN_PROGRESS = "Wake on LAN in Progress";
    public final static String ERROR_WAKE_ON_LAN = "Unable to wake the computer on LAN";
}
