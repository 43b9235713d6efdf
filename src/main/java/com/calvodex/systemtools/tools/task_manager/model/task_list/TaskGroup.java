/*
 * Holds a list of Task records in taskmgr, which starts out empty.
 */
package com.calvodex.systemtools.tools.task_manager.model.task_list;

import java.util.ArrayList;

public class TaskGroup {
	public ArrayList<Task> taskmgr = new ArrayList<Task>();
}
