/*
 * Uninstall result as response type, software name and status, each defaulting to an empty string.
 */
package com.calvodex.systemtools.tools.software_inventory.model.sw_uninstall;

public class SwUninstall {
	public String responseType = "";
	public String softwareName = "";
	public String uninstallStatus = "";
}
