/*
 * Result of a kill request as response type, error text and pid, each defaulting to "--".
 */
package com.calvodex.systemtools.tools.task_manager.model.task_kill;

public class KillResponse {
	public String responseType = "--";
	public String errorDescription = "--";
	public String pid = "--";
}
