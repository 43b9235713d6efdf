/*
 * Plain record for one installed program, with every text field defaulting to "--" and isMsi to
 * false.
 */
package com.calvodex.systemtools.tools.software_inventory.model.software;

public class Software {
	public String installedDate = "--";
	public String installedLocation = "--";
	public boolean isMsi = false;
	public String verndor = "--";
	public String softwareName = "--";
	public String identifyingString = "--";
	public String version = "--";

}
