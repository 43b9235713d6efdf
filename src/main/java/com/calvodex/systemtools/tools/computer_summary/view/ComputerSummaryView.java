/*
 * Contract between the computer summary screen's logic and its Android views. Callers push status,
 * names, summary sections, disk and RAM figures, wake-on-LAN progress and favourite state through
 * these methods. Button presses come back through ViewerAction.
 */
package com.calvodex.systemtools.tools.computer_summary.view;

import android.content.Context;

import com.calvodex.systemtools.common.framework.AppView;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.tools.computer_summary.model.ComputerSummary;

public interface ComputerSummaryView extends AppView {

    void setSummaryText(String value);

    void setSystemOffline();

    void setSystemOnline();

    void setUserName(String user);

    void setDomainName(String name);

    void setComputerName(String name);

    void showSummary(Context context, ComputerSummary mSummary);

    /**
     * The implementation divides freeSpace by totalSpace to place a gauge pointer, so totalSpace
     * must be non-zero.
     */
    void showDiskUsage(Double totalSpace, Double freeSpace);

    /**
     * The implementation strips an "MB" suffix from both strings and parses them as megabytes.
     */
    void showRamGraph(String freeMemory, String totalMemory);

    void showExtraInfo(ComputerSummary summary);

    void showHardwareInfo(ComputerSummary summary);

    void hideFab();

    void showFab();

    void setWolButtonState(boolean isEnabled);

    void setWolLoadingState(boolean isVisible);

    void setWolLoadingText(String text);

    void setWolProgressBar(boolean isVisible);

    void setNavTitle(String title);

    void setComputerDetails(ManagedComputer computer);

    void onFavIconClicked(Context context);

    void setFavIcon(Context context, boolean isFav);

    void setNavItem();

    void noAgentConnected();

    /**
     * Receives wake-on-LAN button clicks forwarded by the implementation.
     */
    interface ViewerAction {

        void onWOLButtonClicked();
    }
}
