/*
 * Record of one found computer: name, domain and OS text are fixed, while isSelected is the flag
 * that the list's checkboxes write and saving filters on.
 */
package com.calvodex.systemtools.unmanaged_computers_list.model;

public final class DomainComputer {

    public final String computerName;
    public final String domainName;
    public final String operatingSystem;
    public  boolean isSelected;

    public DomainComputer(String domainName, String computerName, String operatingSystem, boolean isSelected) {
        this.domainName = domainName;
        this.computerName = computerName;
        this.operatingSystem = operatingSystem;
        this.isSelected = isSelected;
    }
}
