/*
 * Task lookup outcome as status and error text, both defaulting to "--".
 */
package com.calvodex.systemtools.tools.task_manager.model.task_list;

public class FindTaskStatus {
	public String status = "--";
	public String errorDescription = "--";
}
