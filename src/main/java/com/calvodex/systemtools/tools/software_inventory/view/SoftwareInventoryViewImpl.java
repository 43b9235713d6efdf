/*
 * Shows the software inventory as a searchable, sortable list built on DetailViewImpl. Incoming
 * Software records are wrapped in unselected SoftwareViewModel rows. Search filters those rows by
 * softwareName or verndor and hands the result to the adapter. Sort reorders the stored rows in
 * place and then calls the base onSort. Uninstall taps come back from the shared
 * SoftwareInventoryRecycler through onUninstallClicked, which shows a yes/no dialog whose listener
 * forwards the Software to the registered SwViewerAction.
 */
package com.calvodex.systemtools.tools.software_inventory.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.framework.Tools;
import com.calvodex.systemtools.common.view.dialog.NotificationDialog;
import com.calvodex.systemtools.common.view.recycler.detail_recycler.DetailViewImpl;
import com.calvodex.systemtools.tools.software_inventory.model.software.Software;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class SoftwareInventoryViewImpl extends DetailViewImpl<SoftwareViewModel>
		implements SoftwareInventoryView, SoftwareInventoryRecycler.OnRecyclerAction {

	/**
	 * onSort matches the incoming sortParam against these same constants with equals(), so the
	 * sort choices and the sort branches stay tied to one spelling.
	 */
	private final static String SOFTWARE_NAME_PARAM = "Software Name";
	private final static String INSTALLED_DATE_PARAM = "Installed Date";
	private final static String INSTALLED_PATH_PARAM = "Installed Path";
	/**
	 * hh is the 12-hour clock, so parsing depends on the trailing AM/PM marker, which the agent
	 * writes in English whatever the phone's language.
	 */
	private static final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";

	/**
	 * Stays null until setSwViewerAction is called, and uninstall confirmations are dropped while
	 * it is null.
	 */
	private SwViewerAction swViewerAction;

	public SoftwareInventoryViewImpl(LayoutInflater layoutInflater, ViewGroup container) {
		super(layoutInflater, container, SoftwareInventoryRecycler.INSTANCE);

		setCurrentTool(Tools.SOFTWARE_INVENTORY);
		setNavItemId(R.id.software_inventory_drawer_item);
		setNavTitle(getRootView().getContext().getString(R.string.freetools_software_inventory));
		setSearchHint(getRootView().getContext().getString(R.string.freetools_search_software));

		// The order of this list matters, because index 0, Software Name, becomes the initial sort
		// parameter on the next line.
		getSortCategory().add(SOFTWARE_NAME_PARAM);
		getSortCategory().add(INSTALLED_DATE_PARAM);
		getSortCategory().add(INSTALLED_PATH_PARAM);
		setCurrentSortParam(getSortCategory().get(0));

		// The recycler is a shared static INSTANCE, so this view registers itself for row actions
		// on it before initialize() runs.
		SoftwareInventoryRecycler.INSTANCE.setOnRecyclerAction(this);
		initialize();
	}

	/**
	 * Replaces the rows with fresh view models built from the given list. A null list throws from
	 * the for-each loop in getViewModel.
	 */
	public void setViewModel(final ArrayList<Software> softwareList) {
		setViewModels(getViewModel(softwareList));
	}

	/**
	 * Creates one SoftwareViewModel per Software, in the same order, each with isSelected false,
	 * so an empty list yields an empty row list.
	 */
	private ArrayList<SoftwareViewModel> getViewModel(final ArrayList<Software> softwareList) {
		ArrayList<SoftwareViewModel> softwareViewModels = new ArrayList<>();
		for (Software software : softwareList) {
			softwareViewModels.add(new SoftwareViewModel(software, false));
		}
		return softwareViewModels;
	}

	/**
	 * Only a row whose isMsi flag is true gets the yes/no dialog. Any other row gets the alert
	 * instead, and nothing is forwarded. softwarePos is not used here.
	 */
	@Override
	public void onUninstallClicked(int softwarePos, final SoftwareViewModel softwareViewModel) {
		if (softwareViewModel.software.isMsi) {
			showConfirmationDialog(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The field is read when the dialog button is clicked, not when the dialog is
					// built, so a listener registered while the dialog is open is still reached.
					if (swViewerAction != null) {
						swViewerAction.onUninstallClicked(softwareViewModel.software);
					}
				}
			}, softwareViewModel.software);
		} else {
			showCantUninstallDialog();
		}
	}

	private void showConfirmationDialog(View.OnClickListener onClickListener, Software software) {
		NotificationDialog notificationDialog = new NotificationDialog(getRootView().getContext(),
				NotificationDialog.Type.YESNO);
		// The message is the localized confirmation text plus a space, the software name and " ?",
		// for example the text followed by " Text Editor ?".
		notificationDialog.setMessage(getRootView().getContext().getString(R.string.freetools_sw_uninstall_confirmation)
				+ " " + software.softwareName + " ?");
		notificationDialog.setOnClickListener(onClickListener);
		notificationDialog.show();
	}

	private void showCantUninstallDialog() {
		NotificationDialog notificationDialog = new NotificationDialog(getRootView().getContext(),
				NotificationDialog.Type.ALERT);
		notificationDialog.setMessage(getRootView().getContext().getString(R.string.freetools_cant_uninstall_sw));
		notificationDialog.show();
	}

	/**
	 * Matching is a case-insensitive substring test on softwareName or verndor, using the trimmed
	 * query. For example, "  edit " becomes "edit" and matches "Text Editor". An empty query
	 * matches every row, since any string contains "". The filtered list reaches the adapter only
	 * when both getAdapter() and the RecyclerView's adapter are non-null.
	 */
	@Override
	public void onSearch(String query) {
		ArrayList<SoftwareViewModel> filteredList = new ArrayList<>();
		for (SoftwareViewModel software : getViewModels()) {
			if (software.software.softwareName.toLowerCase().contains(query.trim().toLowerCase())
					|| software.software.verndor.toLowerCase().contains(query.trim().toLowerCase())) {
				filteredList.add(software);
			}
		}
		if (getAdapter() != null) {
			if (getRecyclerView().getAdapter() != null) {
				getAdapter().updateList(filteredList);
				getRecyclerView().getAdapter().notifyDataSetChanged();
			}
		}
		super.onSearch(query);
	}

	/**
	 * A sortOrder of 1 sorts ascending, and any other value sorts descending. Each branch sorts
	 * getViewModels() in place. A sortParam that matches none of the three constants leaves the
	 * order unchanged before the base call.
	 */
	@Override
	public void onSort(String sortParam, final int sortOrder) {
		if (sortParam.equals(SOFTWARE_NAME_PARAM)) {
			Collections.sort(getViewModels(), new Comparator<SoftwareViewModel>() {
				@Override
				public int compare(SoftwareViewModel o1, SoftwareViewModel o2) {
					if (sortOrder == 1) {
						return o1.software.softwareName.toLowerCase().compareTo(o2.software.softwareName.toLowerCase());
					} else {
						return o2.software.softwareName.toLowerCase().compareTo(o1.software.softwareName.toLowerCase());
					}
				}
			});
		}
		if (sortParam.equals(INSTALLED_DATE_PARAM)) {
			Collections.sort(getViewModels(), new Comparator<SoftwareViewModel>() {
				@Override
				public int compare(SoftwareViewModel o1, SoftwareViewModel o2) {
					int dateStatus = 0;
					try {
						// A new formatter is built for every comparison, and both dates must parse
						// for the Date comparison to apply.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
						Date o1Date = simpleDateFormat.parse(o1.software.installedDate);
						Date o2Date = simpleDateFormat.parse(o2.software.installedDate);
						if (sortOrder == 1) {
							dateStatus = o1Date.compareTo(o2Date);
						} else {
							dateStatus = o2Date.compareTo(o1Date);
						}
					} catch (ParseException e) {
						e.printStackTrace();
						if (sortOrder == 1) {
							dateStatus = o1.software.installedDate.compareTo(o2.software.installedDate);
						} else {
							dateStatus = o2.software.installedDate.compareTo(o1.software.installedDate);
						}
					}
					return dateStatus;
				}
			});
		}
		if (sortParam.equals(INSTALLED_PATH_PARAM)) {
			Collections.sort(getViewModels(), new Comparator<SoftwareViewModel>() {
				@Override
				public int compare(SoftwareViewModel o1, SoftwareViewModel o2) {
					// Same case-insensitive, direction-switched comparison as the name sort,
					// applied to installedLocation.
					if (sortOrder == 1) {
						return o1.software.installedLocation.toLowerCase()
								.compareTo(o2.software.installedLocation.toLowerCase());
					} else {
						return o2.software.installedLocation.toLowerCase()
								.compareTo(o1.software.installedLocation.toLowerCase());
					}
				}
			});
		}
		super.onSort(sortParam, sortOrder);
	}

	/**
	 * There is a single listener slot, so a later call replaces the earlier listener and passing
	 * null turns forwarding off.
	 */
	@Override
	public void setSwViewerAction(SwViewerAction swViewerAction) {
		this.swViewerAction = swViewerAction;
	}
}
