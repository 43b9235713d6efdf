/*
 * Row model pairing one Software with the isSelected flag inherited from VM. The constructor is
 * package-private, so rows are created inside this package.
 */
package com.calvodex.systemtools.tools.software_inventory.view;

import com.calvodex.systemtools.common.view.recycler.detail_recycler.VM;
import com.calvodex.systemtools.tools.software_inventory.model.software.Software;

public class SoftwareViewModel extends VM {
	public Software software;

	SoftwareViewModel(Software software, boolean isSelected) {
		this.software = software;
		this.isSelected = isSelected;
	}
}
