/*
 * Base row model; DetailRecycler flips isSelected to choose compact or detailed rows.
 */
package com.calvodex.systemtools.common.view.recycler.detail_recycler;

public class VM {
    protected boolean isSelected;
}
