/*
 * Contract for the task view, which accepts one ViewerAction that receives the Task the user asked
 * to kill.
 */
package com.calvodex.systemtools.tools.task_manager.view;

import com.calvodex.systemtools.common.framework.AppView;
import com.calvodex.systemtools.tools.task_manager.model.task_list.Task;

public interface TaskManagerView extends AppView {

	void setTaskManagerViewerAction(ViewerAction viewerAction);

	interface ViewerAction {
		void onKillPressed(Task task);
	}
}
