/*
 * Plain data holder for one computer's system details. It is filled either field by field or in
 * one step by convertCache from a stored database record. Every String field starts as an empty
 * string and both memory numbers start at 0.0, so a fresh instance can be read before any data
 * arrives. The view layer then shows "--" for several of those empty strings.
 */
package com.calvodex.systemtools.tools.computer_summary.model;

import com.calvodex.systemtools.common.model.db.StoredComputerSummary;

import java.util.ArrayList;

public class ComputerSummary {
    public String lastBootUpTime = "";
    public String domainRole = "";
    public String model = "";
    public String installDate = "";
    public String primaryOwnerName = "";
    public String systemType = "";
    public String manufacturer = "";
    public String systemName = "";
    public String domain = "";
    public String serialNumber = "";
    public String servicePackMajorVersion = "";
    public String osName = "";
    public String version = "";
    public String totalPhysicalMemory = "";
    public String availablePhysicalMemory = "";
    public String ipAddress = "";
    public String macAddress = "";
    /**
     * Numeric memory figures kept as boxed Doubles, apart from the String memory fields above.
     */
    public Double freeMemory = 0.0, totalMemory = 0.0;
    /**
     * convertCache never sets this list, so a converted summary always carries it empty.
     */
    public ArrayList<String> loggedOnUsers = new ArrayList<>();

    /**
     * Copies each stored value one to one into a new instance, leaving loggedOnUsers as the only
     * field at its default. Nothing is validated or converted here, so whatever the stored getters
     * return lands in the public fields unchanged.
     */
    public static ComputerSummary convertCache(StoredComputerSummary storedComputerSummary) {
        ComputerSummary summary = new ComputerSummary();
        summary.lastBootUpTime = storedComputerSummary.getLastBootUpTime();
        summary.domainRole = storedComputerSummary.getDomainRole();
        summary.model = storedComputerSummary.getModel();
        summary.installDate = storedComputerSummary.getInstallDate();
        summary.primaryOwnerName = storedComputerSummary.getPrimaryOwnerName();
        summary.systemType = storedComputerSummary.getSystemType();
        summary.manufacturer = storedComputerSummary.getManufacturer();
        summary.systemName = storedComputerSummary.getSystemName();
        summary.domain = storedComputerSummary.getDomain();
        summary.serialNumber = storedComputerSummary.getSerialNumber();
        summary.servicePackMajorVersion = storedComputerSummary.getServicePackMajorVersion();
        summary.osName = storedComputerSummary.getOsName();
        summary.version = storedComputerSummary.getVersion();
        summary.totalPhysicalMemory = storedComputerSummary.getTotalPhysicalMemory();
        summary.availablePhysicalMemory = storedComputerSummary.getAvailablePhysicalMemory();
        summary.ipAddress = storedComputerSummary.getIpAddress();
        summary.macAddress = storedComputerSummary.getMacAddress();
        summary.freeMemory = storedComputerSummary.getFreeMemory();
        summary.totalMemory = storedComputerSummary.getTotalMemory();
        return summary;
    }
}
