/*
 * Lists the command words and two separator strings as compile-time constants, which Java copies
 * into each class that uses them, so changing a value here means recompiling those classes.
 */
package com.calvodex.systemtools.common.constants;

public class CommandConstants {

    public static final String UNINSTALL = "UNINSTALL";
    public static final String KILL = "KILL";
    public static final String SUMMARY = "SUMMARY";
    /**
     * Several commands are prefixes of others, such as TASKMGR of TASKMGR_KILL, so a startsWith
     * check would confuse them; compare whole tokens instead.
     */
    public static final String TASKMGR = "TASKMGR";
    public static final String TASKMGR_KILL = "TASKMGR_KILL";
    public static final String FIND_COMPUTERS = "FIND_COMPUTERS";
    public static final String FIND_COMPUTERS_END = "FIND_COMPUTERS_END";
    public static final String FIND_TASKS = "FIND_TASKS";
    public static final String FIND_TASKS_END = "FIND_TASKS_END";
    public static final String SWINVENTORY = "SWINVENTORY";
    public static final String SWINVENTORY_UNINSTALL = "SWINVENTORY_UNINSTALL";
    public static final String CONN = "CONN";
    public static final String AGENT_VERSION = "AGENT_VERSION";
    public static final String EXIT = "EXIT";
    public static final String DO_SHUTDOWN = "DO_SHUTDOWN";


    /**
     * A newline and a single space: splitting "KILL 1234\nEXIT" by the first gives "KILL 1234" and
     * "EXIT", and splitting the first piece by the second gives "KILL" and "1234".
     */
    public static final String TOKENIZER="\n";
    public static final String PARAM_TOKENIZER=" ";

}
