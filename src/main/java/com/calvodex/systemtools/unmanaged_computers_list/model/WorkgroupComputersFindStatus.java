/*
 * Gson target for the FIND_COMPUTERS_END reply; both fields stay "--" when the JSON omits them.
 */
package com.calvodex.systemtools.unmanaged_computers_list.model;

public class WorkgroupComputersFindStatus {
    public String status;
    public String errorDescription;

    public WorkgroupComputersFindStatus() {
        this.status = "--";
        this.errorDescription = "--";
    }

}
