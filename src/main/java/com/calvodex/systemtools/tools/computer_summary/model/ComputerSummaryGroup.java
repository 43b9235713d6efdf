/*
 * Wraps a single ComputerSummary reference, which stays null until assigned.
 */
package com.calvodex.systemtools.tools.computer_summary.model;

public class ComputerSummaryGroup {
    public ComputerSummary summary;
}
