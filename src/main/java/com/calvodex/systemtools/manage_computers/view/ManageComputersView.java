/*
 * Contract between the manage-computers controller and its screen: the controller calls these
 * methods to show the computer list, progress, the connecting dialog and navigation state, while
 * ViewerAction carries the user's row, favourite, tools, delete, cancel and add actions back to
 * it.
 */
package com.calvodex.systemtools.manage_computers.view;

import android.content.Context;
import android.view.View;

import com.calvodex.systemtools.common.framework.AppView;
import com.calvodex.systemtools.common.model.db.ManagedComputer;

import io.realm.RealmResults;

public interface ManageComputersView extends AppView {
    void setSearchLogic();

    void updateFilter();

    void addRecentlyViewed();

    void removeRecentlyViewed();

    void addFilterHeader();

    void removeFilterHeader();

    void showListView(RealmResults<ManagedComputer> value);

    void showErrorMessage(String errorMessage);

    void shadowVisibility(boolean isVisible);

    void showProgressBar();

    void hideProgressBar();

    void refreshListView();

    void showConnectingDialog(Context context);

    void updateProgressDialogText(String text);

    void hideConnectingDialog();

    void deselectComputer();

    void setNavItem();

    void setNavTitle();

    void onTabClicked();

    void hideDialogProgressBar();

    /**
     * Implemented by ManageComputersFragment, which registers itself on the view through
     * setViewerAction.
     */
    interface ViewerAction {
        void onFavIconSelected(ManagedComputer value, int position);

        void onRowSelected(ManagedComputer value, View view, int position);

        void onToolsIconClicked(ManagedComputer value, View view, int position);

        void onComputerDelete(ManagedComputer value);

        void onConnectionCancelled();

        void onAddComputerClicked();
    }
}
