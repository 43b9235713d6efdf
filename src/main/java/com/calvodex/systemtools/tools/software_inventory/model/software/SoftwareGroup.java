/*
 * Holds a list of Software records in swinventory, which starts out empty.
 */
package com.calvodex.systemtools.tools.software_inventory.model.software;

import java.util.ArrayList;

public class SoftwareGroup {
	public ArrayList<Software> swinventory = new ArrayList<Software>();
}
