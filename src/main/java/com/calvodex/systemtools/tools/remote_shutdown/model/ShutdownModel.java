/*
 * Shutdown status string and command code, defaulting to "--" and -1.
 */
package com.calvodex.systemtools.tools.remote_shutdown.model;

public class ShutdownModel {
	public String status = "--";
	public int command = -1;
}
