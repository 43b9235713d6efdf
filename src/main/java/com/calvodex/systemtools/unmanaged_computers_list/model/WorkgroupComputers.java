/*
 * Gson target for one FIND_COMPUTERS reply; computerName stays "--" if absent.
 */
package com.calvodex.systemtools.unmanaged_computers_list.model;

public class WorkgroupComputers {
    public String computerName;

    public WorkgroupComputers() {
        this.computerName = "--";
    }
}
