/*
 * Contract for the software view, which accepts one SwViewerAction that receives uninstall
 * requests for a Software item and refresh requests.
 */
package com.calvodex.systemtools.tools.software_inventory.view;

import com.calvodex.systemtools.common.framework.AppView;
import com.calvodex.systemtools.tools.software_inventory.model.software.Software;

public interface SoftwareInventoryView extends AppView {

	void setSwViewerAction(SwViewerAction swViewerAction);

	interface SwViewerAction {
		void onUninstallClicked(Software software);
		void onRefresh();
	}
}
