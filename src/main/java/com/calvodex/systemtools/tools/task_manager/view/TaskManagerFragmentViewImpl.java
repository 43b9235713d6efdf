/*
 * Shows running tasks as a searchable, sortable list built on DetailViewImpl. Task records become
 * unselected TaskViewModel rows. Search filters them by name or processId, and sort reorders them
 * in place by name, memory or thread count, parsing numbers where it can. Kill taps arrive from
 * the shared TaskManagerRecycler. A task with the tool's own process name is refused with an
 * alert, and any other task gets a yes/no dialog whose listener forwards the Task to the
 * registered ViewerAction. showErrorDialog separately shows an error message that closes after a
 * fixed delay.
 */
package com.calvodex.systemtools.tools.task_manager.view;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.constants.AppConstants;
import com.calvodex.systemtools.common.framework.Tools;
import com.calvodex.systemtools.common.view.dialog.NotificationDialog;
import com.calvodex.systemtools.common.view.recycler.detail_recycler.DetailViewImpl;
import com.calvodex.systemtools.tools.task_manager.model.task_list.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TaskManagerFragmentViewImpl extends DetailViewImpl<TaskViewModel> implements TaskManagerView, TaskManagerRecycler.OnRecyclerAction {

	/**
	 * onSort matches against these same constants with equals(). After the constructor, index 0,
	 * Process Name, is the starting sort.
	 */
	private final static String PROCESS_NAME_PARAM = "Process Name";
	private final static String MEM_SET_PARAM = "Memory Usage";
	private final static String THREAD_COUNT_PARAM = "Thread Count";

	/**
	 * Stays null until setTaskManagerViewerAction is called, and kill confirmations are dropped
	 * while it is null.
	 */
	private TaskManagerView.ViewerAction taskManagerViewerAction;

	public TaskManagerFragmentViewImpl(LayoutInflater layoutInflater, ViewGroup container) {
		super(layoutInflater, container, TaskManagerRecycler.INSTANCE);

		setCurrentTool(Tools.TASK_MANAGER);
		setNavItemId(R.id.task_manager_drawer_item);
		setNavTitle(getRootView().getContext().getString(R.string.freetools_task_manager));
		setSearchHint(getRootView().getContext().getString(R.string.freetools_search_tasks));

		getSortCategory().add(PROCESS_NAME_PARAM);
		getSortCategory().add(MEM_SET_PARAM);
		getSortCategory().add(THREAD_COUNT_PARAM);
		setCurrentSortParam(getSortCategory().get(0));

		// The recycler is a shared static INSTANCE, so this view registers itself for row actions
		// on it before initialize() runs.
		TaskManagerRecycler.INSTANCE.setOnRecyclerAction(this);
		initialize();
	}

	public void setViewModel(final ArrayList<Task> taskList) {
		setViewModels(getViewModel(taskList));
	}

	/**
	 * The name test is an exact, case-sensitive equals(), so a task named "system tools.exe" would
	 * not be blocked. taskPos is not used here.
	 */
	@Override
	public void onKillPressed(int taskPos, final TaskViewModel taskViewModel) {
		// restricting kill own process
		if (taskViewModel.task.name.equals("System Tools.exe")) {
			showCantKillDialog();
		} else {
			showConfirmationDialog(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The field is read at click time, so a listener set after the dialog opened
					// is still reached.
					if (taskManagerViewerAction != null) {
						taskManagerViewerAction.onKillPressed(taskViewModel.task);
					}
				}
			});
		}
	}

	private void showConfirmationDialog(View.OnClickListener onClickListener) {
		NotificationDialog notificationDialog = new NotificationDialog(getRootView().getContext(),
				NotificationDialog.Type.YESNO);
		notificationDialog.setMessage(getRootView().getContext().getString(R.string.freetools_kill_task_confirmation));
		notificationDialog.setOnClickListener(onClickListener);
		notificationDialog.show();
	}

	private void showCantKillDialog() {
		NotificationDialog notificationDialog = new NotificationDialog(getRootView().getContext(),
				NotificationDialog.Type.ALERT);
		notificationDialog.setMessage(getRootView().getContext().getString(R.string.freetools_cant_kill_task));
		notificationDialog.show();
	}

	/**
	 * The dialog's own timeout is switched off, and a Handler dismisses it after
	 * AppConstants.DIALOG_DISMISS_TIMEOUT instead. The no-argument Handler binds to the calling
	 * thread's Looper, so this must be called on a thread that has one, such as the main thread.
	 */
	public void showErrorDialog(String message) {
		final NotificationDialog notificationDialog = new NotificationDialog(getRootView().getContext(),
				NotificationDialog.Type.ERROR);
		notificationDialog.setMessage(message);
		notificationDialog.setShouldTimeout(false);
		notificationDialog.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				notificationDialog.dismissDialog();
			}
		}, AppConstants.DIALOG_DISMISS_TIMEOUT);
	}

	/**
	 * This is a case-insensitive substring test on name or processId using the trimmed query, so
	 * the query "12" matches pid "4120" as well as "12", and an empty query keeps every row. The
	 * method ends by calling the no-argument setNavTitle() rather than the base onSearch.
	 */
	@Override
	public void onSearch(String query) {
		ArrayList<TaskViewModel> filteredList = new ArrayList<>();
		for (TaskViewModel task : getViewModels()) {
			if (task.task.name.toLowerCase().contains(query.trim().toLowerCase())
					|| task.task.processId.toLowerCase().contains(query.trim().toLowerCase())) {
				filteredList.add(task);
			}
		}
		if (getAdapter() != null) {
			if (getRecyclerView().getAdapter() != null) {
				getAdapter().updateList(filteredList);
				getRecyclerView().getAdapter().notifyDataSetChanged();
			}
		}
		setNavTitle();
	}

	/**
	 * A sortOrder of 1 sorts ascending, and any other value sorts descending. A sortParam matching
	 * none of the constants leaves the order unchanged.
	 */
	@Override
	public void onSort(String sortParam, final int sortOrder) {
		if (sortParam.equals(PROCESS_NAME_PARAM)) {
			Collections.sort(getViewModels(), new Comparator<TaskViewModel>() {
				@Override
				public int compare(TaskViewModel o1, TaskViewModel o2) {
					if (sortOrder == 1) {
						return o1.task.name.toLowerCase().compareTo(o2.task.name.toLowerCase());
					} else {
						return o2.task.name.toLowerCase().compareTo(o1.task.name.toLowerCase());
					}
				}
			});
		}
		if (sortParam.equals(MEM_SET_PARAM)) {
			Collections.sort(getViewModels(), new Comparator<TaskViewModel>() {
				@Override
				public int compare(TaskViewModel o1, TaskViewModel o2) {
					// Integer.parseInt rejects "--" and any value above 2147483647, and either
					// failure drops this pair to the string comparison below. When both values
					// parse, they compare numerically, so 900 comes before 1000 ascending.
					try {
						int num1 = Integer.parseInt(o1.task.workingSetSize);
						int num2 = Integer.parseInt(o2.task.workingSetSize);
						if (sortOrder == 1) {
							return Double.compare(num1, num2);
						} else {
							return Double.compare(num2, num1);
						}
					} catch (NumberFormatException ex) {
						ex.printStackTrace();
					}
					// The fallback compares character by character, so "900" sorts after "1000",
					// and "--" sorts before any digit string.
					if (sortOrder == 1) {
						return o1.task.workingSetSize.compareTo(o2.task.workingSetSize);
					} else {
						return o2.task.workingSetSize.compareTo(o1.task.workingSetSize);
					}
				}
			});
		}

		if (sortParam.equals(THREAD_COUNT_PARAM)) {
			Collections.sort(getViewModels(), new Comparator<TaskViewModel>() {
				@Override
				public int compare(TaskViewModel o1, TaskViewModel o2) {
					// Uses the same parse-then-fallback scheme as memory usage, applied to
					// threadCount, so a "--" count falls back to string order.
					try {
						int num1 = Integer.parseInt(o1.task.threadCount);
						int num2 = Integer.parseInt(o2.task.threadCount);
						if (sortOrder == 1) {
							return Double.compare(num1, num2);
						} else {
							return Double.compare(num2, num1);
						}
					} catch (NumberFormatException ex) {
						ex.printStackTrace();
					}
					if (sortOrder == 1) {
						return o1.task.threadCount.compareTo(o2.task.threadCount);
					} else {
						return o2.task.threadCount.compareTo(o1.task.threadCount);
					}
				}
			});
		}
		super.onSort(sortParam, sortOrder);
	}

	/**
	 * Wraps each Task in an unselected TaskViewModel. Any exception, such as the one a null list
	 * causes, is printed and the rows built so far are returned, so a null list yields an empty
	 * list.
	 */
	private ArrayList<TaskViewModel> getViewModel(ArrayList<Task> taskList) {
		ArrayList<TaskViewModel> taskViewModels = new ArrayList<>();

		try {
			for (Task task : taskList) {
				taskViewModels.add(new TaskViewModel(task, false));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskViewModels;
	}

	/**
	 * There is a single listener slot, so a later call replaces the earlier listener and passing
	 * null turns forwarding off.
	 */
	@Override
	public void setTaskManagerViewerAction(TaskManagerView.ViewerAction taskManagerViewerAction) {
		this.taskManagerViewerAction = taskManagerViewerAction;
	}
}
