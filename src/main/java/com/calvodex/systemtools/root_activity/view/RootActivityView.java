/*
 * Contract for the main screen's view layer. It owns the navigation drawer with its header and
 * footer, swaps fragments through a FragmentManager the caller passes in, and shows titles, error
 * dialogs and snackbars.
 */
package com.calvodex.systemtools.root_activity.view;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.calvodex.systemtools.common.framework.AppView;
import com.calvodex.systemtools.common.model.db.ManagedComputer;

import kotlin.Unit;

public interface RootActivityView extends AppView {

    void unlockDrawer();

    /**
     * Returns kotlin Unit so it can serve as the result of a Kotlin drawer-item click callback.
     */
    Unit onNavigationBarClicked(FragmentManager fragmentManager, Integer itemId);

    void setNavBarListener(FragmentManager fragmentManager);
    void setNavBarComputerListener(FragmentManager fragmentManager);

    void setDefaultFragment(FragmentManager fragmentManager);

    void  setNavBarTitle(String title);

    void selectComputer(ManagedComputer computer);

    void deselectComputer();

    void  closeDrawer();

    void  openDrawer();

    boolean isDrawerOpen();

    void setNavItem(int navItemId);

    void showErrorMessage(String message);

    void initNavBar(Activity activity);

    void showWolSnackBar(String computerName, View.OnClickListener onClick);

}
