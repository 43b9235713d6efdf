/*
 * One process record in which every field, numbers included, is a string defaulting to "--", which
 * is why the task sorts must parse them.
 */
package com.calvodex.systemtools.tools.task_manager.model.task_list;

public class Task {
	public String sessionId= "--";
	public String processId= "--";
	public String threadCount= "--";
	public String name= "--";
	public String executablePath= "--";
	public String parentProcessId= "--";
	public String workingSetSize= "--";
	public String user= "--";
}
