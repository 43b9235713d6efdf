/*
 * Row model pairing one Task with the inherited isSelected flag, and getViewModel creates each one
 * unselected.
 */
package com.calvodex.systemtools.tools.task_manager.view;

import com.calvodex.systemtools.common.view.recycler.detail_recycler.VM;
import com.calvodex.systemtools.tools.task_manager.model.task_list.Task;

public class TaskViewModel extends VM {

	public Task task;

	TaskViewModel(Task task, boolean isSelected) {
		this.task = task;
		this.isSelected = isSelected;
	}
}
