/*
 * Builds and drives the main screen's views. The constructor inflates a tablet or phone layout,
 * initNavBar wraps the toolbar in a NavigationDrawer, and the listener setters turn drawer item
 * and header clicks into fragment transactions. Drawer item handling runs on a Handler after a
 * delay, and most tool items need a selected computer; without one, the user is sent to add or
 * pick one. The promotion footer toggles between collapsed and expanded with slide animations,
 * tracked by isPromotionSlideUp. Static nested classes carry the EventBus data that RootActivity
 * handles.
 */
package com.calvodex.systemtools.root_activity.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.Error.ErrorMessageBuilder;
import com.calvodex.systemtools.common.custom_views.Error.ErrorObject;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.framework.SelectedTool;
import com.calvodex.systemtools.common.framework.ShutdownTools;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.promotion.PromotionDialog;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.utilites.SharedPrefHelper;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.common.view.dialog.NotificationDialog;
import com.calvodex.systemtools.common.view.fragment.RetainFragment;
import com.calvodex.systemtools.contact_us.ContactUsFragment;
import com.calvodex.systemtools.manage_computers.ManageComputersFragment;
import com.calvodex.systemtools.manage_domain.ManageDomainFragment;
import com.calvodex.systemtools.prerequisites_page.PrerequsitesFragement;
import com.calvodex.systemtools.root_activity.view.nav_drawer.DrawerSlideListener;
import com.calvodex.systemtools.root_activity.view.nav_drawer.NavigationDrawer;
import com.calvodex.systemtools.root_activity.view.nav_drawer.NavigationDrawerInterface;
import com.calvodex.systemtools.tools.computer_summary.ComputerSummaryFragment;
import com.calvodex.systemtools.tools.remote_shutdown.RemoteShutdown;
import com.calvodex.systemtools.tools.software_inventory.SoftwareInventoryFragment;
import com.calvodex.systemtools.tools.task_manager.TaskManagerFragment;
import com.calvodex.systemtools.tools.win_services.WinServiceFragment;
import com.zoho.apptics.analytics.ZAEvents;

import kotlin.Unit;

public class RootActivityViewImpl implements RootActivityView, DrawerSlideListener {

    private   View rootView;

    private Toolbar toolbar;

    private TextView navBarTitle;

    private NavigationDrawerInterface navigationDrawer;

    private  TextView selectedComputer, domainName;

    public static final int DEFAULT_WIDTH_FOR_OPEN_DRAWER = 640;

    /**
     * Milliseconds to wait before acting on a drawer click, used with Handler.postDelayed in both
     * click paths.
     */
    private static final int DRAWER_CLOSE_DELAY = 300;

    public View snackbar;

    /**
     * True while the promotion footer is expanded; flipped at the end of every
     * handlePromotionAnimation call.
     */
    private Boolean isPromotionSlideUp = false;


    /**
     * The layout is picked by Utilities.isStaticNavigationDrawer. Both layouts must contain the
     * toolbar, navBarTitle and snackbar_view ids that initViews looks up.
     */
    public RootActivityViewImpl(AppCompatActivity appCompatActivity, LayoutInflater layoutInflater, ViewGroup viewGroup) {

        if (Utilities.isStaticNavigationDrawer(appCompatActivity)) {

            rootView = layoutInflater.inflate(R.layout.root_container_tablet, viewGroup);

        } else {

            rootView = layoutInflater.inflate(R.layout.root_container, viewGroup);

        }

        initViews(rootView);

    }

    @Override
    public View getRootView() {

        return rootView;

    }

    @Override
    public void initViews(View container) {

         toolbar = container.findViewById(R.id.toolbar);

         navBarTitle = container.findViewById(R.id.navBarTitle);

         snackbar = container.findViewById(R.id.snackbar_view);

    }

    @Override
    public void initNavBar(Activity appCompatActivity) {

        // Needs the toolbar found by initViews. The header TextViews only exist once this drawer
        // is built, so selectComputer and deselectComputer depend on this call.
        this.navigationDrawer = new NavigationDrawer(appCompatActivity, toolbar, this);

        selectedComputer = navigationDrawer.getNavHeader().findViewById(R.id.selectedComputer);
        domainName = navigationDrawer.getNavHeader().findViewById(R.id.domainName);

    }

    @Override
    public kotlin.Unit onNavigationBarClicked(FragmentManager fragmentManager, Integer id) {

        int SELECTED_NAV_ITEM_ID = id;

        int NAV_HANDLE_DELAY = 0;

        // The delay is 0 ms when the drawer reports open, and DRAWER_CLOSE_DELAY (300 ms)
        // otherwise.
        if (isDrawerOpen()) {

            NAV_HANDLE_DELAY = 0;

        } else {

            NAV_HANDLE_DELAY = DRAWER_CLOSE_DELAY;

        }

        new Handler().postDelayed(() -> {//Delay handling of selected navigation to
            // present closure animation of Navigation Drawer

            if (SELECTED_NAV_ITEM_ID  == R.id.remote_shutdown_drawer_item) {

                // The remote shutdown item itself triggers nothing; the concrete shutdown,
                // restart, standby and hibernate items are handled in the switch below.
                return;

            }

            // The quick guide and contact pages open and mark their drawer item as checked,
            // whether or not a computer is selected.
            if (SELECTED_NAV_ITEM_ID  == R.id.quick_guide_drawer_item) {

                Utilities.setFragment(fragmentManager, new PrerequsitesFragement(), PrerequsitesFragement.Companion.getNAME(), true);

                navigationDrawer.setCheckedItem(R.id.quick_guide_drawer_item);

                return;

            }

            if (SELECTED_NAV_ITEM_ID  == R.id.reach_us_drawer_item) {

                Utilities.setFragment(fragmentManager, new ContactUsFragment(), ContactUsFragment.fragment_name, true);

                navigationDrawer.setCheckedItem(R.id.reach_us_drawer_item);

                return;
            }

            // With no computer selected, any item other than the domain page is redirected. With
            // no managed computers the user lands on the domain page; otherwise on the computer
            // list.
            if (SelectedComputer.Instance.getInstance().getManagedComputer() == null && SELECTED_NAV_ITEM_ID != R.id.managed_domain_drawer_item) {

                if (ManagedComputer.Helper.getManagedComputersCount() == 0) {

                    // The snackbar asks the user to add domains and computers when no domain
                    // exists yet, or only computers when a domain does.
                    if (Domain.Helper.getDomainsCount() == 0) {

                        ErrorMessageBuilder.genericSnackBar(ErrorObject.ADD_DOMAIN_COMPUTERS, snackbar, getRootView().getContext(), "");

                    } else {

                        ErrorMessageBuilder.genericSnackBar(ErrorObject.ADD_COMPUTERS, snackbar, getRootView().getContext(), "");

                    }

                    Utilities.setFragment(fragmentManager, new ManageDomainFragment(), ManageDomainFragment.FRAGMENT_NAME, true);

                } else {

                    if(SELECTED_NAV_ITEM_ID == R.id.managed_computer_drawer_item){

                        SelectedTool.INSTANCE.setDefault();

                    }else {

                        // For a tool item, the requested tool is remembered through
                        // setToolWithDrawerId before the computer list opens. The computer list
                        // item itself resets the tool to its default instead.
                        ErrorMessageBuilder.genericSnackBar(ErrorObject.NO_AGENT_SELECTED, snackbar, getRootView().getContext(), "");

                        SelectedTool.INSTANCE.setToolWithDrawerId(SELECTED_NAV_ITEM_ID);

                    }

                    Utilities.setFragment(fragmentManager, new ManageComputersFragment(), ManageComputersFragment.FRAGMENT_NAME, true);

                }

                return;

            }

            // Reached only with a selected computer, or for the domain item. Shutdown-type items
            // create a RemoteShutdown with the matching ShutdownTools value instead of changing
            // fragments, and unknown ids do nothing.
            switch (SELECTED_NAV_ITEM_ID) {
                case R.id.managed_computer_drawer_item:

                    Utilities.setFragment(fragmentManager, new ManageComputersFragment(), ManageComputersFragment.FRAGMENT_NAME, true);
                    break;
                case R.id.managed_domain_drawer_item:

                    Utilities.setFragment(fragmentManager, new ManageDomainFragment(), ManageDomainFragment.FRAGMENT_NAME, true);
                    break;

                case R.id.computer_summary_drawer_item:

                    Utilities.setFragment(fragmentManager, new ComputerSummaryFragment(), ComputerSummaryFragment.FRAGMENT_NAME, true);

                    break;
                case R.id.task_manager_drawer_item:

                    Utilities.setFragment(fragmentManager, new TaskManagerFragment(), TaskManagerFragment.FRAGMENT_NAME, true);

                    break;
                case R.id.shutdown_drawer_item:

                     new RemoteShutdown(ShutdownTools.SHUTDOWN, rootView.getContext());

                    break;
                case R.id.restart_drawer_item:

                    new RemoteShutdown(ShutdownTools.RESTART, rootView.getContext());

                    break;
                case R.id.stand_by_drawer_item:

                    new RemoteShutdown(ShutdownTools.STANDBY, rootView.getContext());

                    break;
                case R.id.hibernate_drawer_item:

                    new RemoteShutdown(ShutdownTools.HIBERNATE, rootView.getContext());

                    break;
                case R.id.services_drawer_item:

                    Utilities.setFragment(fragmentManager, new WinServiceFragment(), WinServiceFragment.Companion.getFRAGMENT_NAME(), true);

                    break;
                case R.id.software_inventory_drawer_item:

                    Utilities.setFragment(fragmentManager, new SoftwareInventoryFragment(), SoftwareInventoryFragment.Companion.getFRAGMENT_NAME(), true);

                    break;
                default:
                    break;


            }

            }, NAV_HANDLE_DELAY);

        // Returns at once; the navigation itself happens later on the Handler.
        return kotlin.Unit.INSTANCE;

    }

    @Override
    public void closeDrawer() {

        // Guarded so that closing an already closed drawer does nothing.
        if(isDrawerOpen()) {

            navigationDrawer.closeDrawer();

        }

    }

    @Override
    public void openDrawer() {

        navigationDrawer.openDrawer();

    }

    @Override
    public boolean isDrawerOpen() {

        return navigationDrawer.isDrawerOpen();

    }

    @Override
    public void setDefaultFragment(FragmentManager fragmentManager) {

        RetainFragment selectedFragment;

        String TAG_NAME;

        // With at least one managed computer the start page is the computer list; otherwise it is
        // the domain page.
        if(ManagedComputer.Helper.getManagedComputersCount()>0){

            selectedFragment = new ManageComputersFragment();

            TAG_NAME = ManageComputersFragment.FRAGMENT_NAME;

        }else {

            selectedFragment = new ManageDomainFragment();

            TAG_NAME = ManageDomainFragment.FRAGMENT_NAME;

        }

        Fragment fragmentByTag = fragmentManager.findFragmentByTag(TAG_NAME);

        // Added only when no fragment with that tag exists yet, so a fragment the FragmentManager
        // already holds, such as one restored after recreation, is not duplicated.
        if(fragmentByTag == null){

            Utilities.setFragment(fragmentManager, selectedFragment, TAG_NAME, false);

        }

    }

    /**
     * Must run after initNavBar, because the drawer toggle is built on the drawer's DrawerLayout.
     * It hides the action bar's own title; titles are shown through setNavBarTitle instead.
     */
    public void setToolBar(AppCompatActivity activity) {

        //Initializing the Toolbar
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(activity, navigationDrawer.getNavigationView().getDrawerLayout(), toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Hides the keyboard as soon as the drawer starts sliding.
                Utilities.hideKeyboard(drawerView.getContext());
            }
        };
        // The toggle, which puts the drawer icon on the toolbar and opens the drawer from it, is
        // attached only when a DrawerLayout exists and the drawer is closed. syncState makes the
        // icon match the drawer.
        if (!isDrawerOpen() && navigationDrawer.getNavigationView().getDrawerLayout() != null){
            navigationDrawer.getNavigationView().getDrawerLayout().addDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        }

    }

    @Override
    public void setNavBarListener(FragmentManager fragmentManager) {

        // Every drawer item click goes through onNavigationBarClicked with the given
        // FragmentManager.
        navigationDrawer.setOnDrawerItemClickListener(id -> onNavigationBarClicked(fragmentManager, id));

    }

    @Override
    public void setNavBarTitle(String title) {

        // Text before the first newline becomes a bold title, and the second line becomes a
        // subtitle at 80% size; any further lines are dropped. For example, Task Manager, a
        // newline, then PC-01 shows a bold Task Manager above a smaller PC-01. The title must not
        // be null.
        String[] titleSplit = title.split("\n");

        SpannableString titleText = new SpannableString(titleSplit[0]);

        titleText.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, titleText.length(), 0);

        navBarTitle.setText(titleText);

        if(titleSplit.length > 1){

            SpannableString subTitleText = new SpannableString(titleSplit[1]);

            subTitleText.setSpan(new RelativeSizeSpan(0.8f), 0, subTitleText.length(), 0);

            navBarTitle.append("\n");

            navBarTitle.append(subTitleText);

        }

    }

    @Override
    public void selectComputer(ManagedComputer computer) {

        // The computer's domain must be non-null, because its name fills the second header line.
        selectedComputer.setText(computer.getComputerName());

        domainName.setText(computer.getDomain().getDomainName());

    }

    @Override
    public void deselectComputer() {

        // Resets the header to the no-computer text and an empty domain line.
        selectedComputer.setText(selectedComputer.getContext().getString(R.string.freetools_no_computers_selected));

        domainName.setText("");
    }

    @Override
    public void setNavBarComputerListener(FragmentManager fragmentManager) {

        navigationDrawer.getNavHeader().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A header click closes the drawer and opens the computer list after
                // DRAWER_CLOSE_DELAY.
                closeDrawer();

               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {

                       Utilities.setFragment(fragmentManager, new ManageComputersFragment(), ManageComputersFragment.FRAGMENT_NAME, true);

                   }
               },DRAWER_CLOSE_DELAY);


            }
        });

        // Clicking the promotion footer toggles it between collapsed and expanded.
        navigationDrawer.getNavFooter().setOnClickListener(view -> {
            handlePromotionAnimation(navigationDrawer.getNavFooter());
        });

    }

    @Override
    public void unlockDrawer() {

        // Unlocks the drawer, then closes it if it is open.
        navigationDrawer.unLockDrawer();

        closeDrawer();

    }

    @Override
    public void setNavItem(int navItemId) {

        navigationDrawer.setCheckedItem(navItemId);

    }

    @Override
    public void showErrorMessage(String message) {

        // Errors here appear as a modal error dialog, not a snackbar.
        NotificationDialog notificationDialog = new NotificationDialog(getRootView().getContext(), NotificationDialog.Type.ERROR);

        notificationDialog.setMessage(message);

        notificationDialog.show();

    }

    @Override
    public void showWolSnackBar(String computerName, View.OnClickListener onClick) {

        // Long-duration green snackbar with the computer name before the success text; its action
        // button runs onClick.
        Snackbar snackbar = Snackbar
                .make(rootView, computerName + " " + rootView.getContext().getString(R.string.freetools_wol_success), Snackbar.LENGTH_LONG);

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.online_green));

        snackbar.setActionTextColor(ContextCompat.getColor(rootView.getContext(), R.color.white));

        snackbar.setAction(rootView.getContext().getString(R.string.freetools_open), onClick);

        snackbar.show();

    }

    @Override
    public void onDrawerSlide(){

    }

    private  void openPromotionDialog(Context context){

        (new PromotionDialog(context)).showPromotionDialog();

    }

    private void handlePromotionAnimation(View view) {

        // Expanded state: slide the footer down and show only the compact product details and text
        // again.
        if(isPromotionSlideUp) {

            slideDown(view);

            view.findViewById(R.id.ec_product_details_top).setVisibility(View.VISIBLE);

            view.findViewById(R.id.register_demo_promo_title).setVisibility(View.GONE);

            view.findViewById(R.id.register_demo_highlight_text).setVisibility(View.GONE);

            view.findViewById(R.id.register_for_demo_btn).setVisibility(View.GONE);

            view.findViewById(R.id.ec_product_details_bottom).setVisibility(View.GONE);

            view.findViewById(R.id.ec_text).setVisibility(View.VISIBLE);

        } else {

            // Collapsed state: log the expansion, show the demo title, highlight text, register
            // button and lower details, hide the compact parts, then slide up from below.
            TrackingService.INSTANCE.addEvent(ZAEvents.Promotion.Promotion_Banner_Expanded);

            view.findViewById(R.id.ec_product_details_top).setVisibility(View.GONE);

            view.findViewById(R.id.register_demo_promo_title).setVisibility(View.VISIBLE);

            view.findViewById(R.id.register_demo_highlight_text).setVisibility(View.VISIBLE);

            view.findViewById(R.id.register_for_demo_btn).setVisibility(View.VISIBLE);

            view.findViewById(R.id.ec_product_details_bottom).setVisibility(View.VISIBLE);

            view.findViewById(R.id.ec_text).setVisibility(View.GONE);


            slideUp(view);

            // The listener is set again on every expansion. A tap logs the click, closes the
            // drawer and opens the promotion dialog.
            view.findViewById(R.id.register_for_demo_btn).setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {

                    TrackingService.INSTANCE.addEvent(ZAEvents.Promotion.Register_Demo_Clicked_In_Banner);

                    closeDrawer();

                    openPromotionDialog(rootView.getContext());

                }

            });

        }

        // Flipped after either branch, so consecutive footer clicks alternate between expanding
        // and collapsing.
        isPromotionSlideUp = !isPromotionSlideUp;

    }

    private void slideUp(View view){

        // Starts one view-height below and moves into place over 500 ms; fillAfter keeps the end
        // position after the animation.
        TranslateAnimation animate = new TranslateAnimation(0,0,view.getHeight(),0);

        animate.setDuration(500);

        animate.setFillAfter(true);

        view.startAnimation(animate);

    }

    private void slideDown(View view){

        // Moves 10 pixels down over 500 ms and stays there because of fillAfter.
        TranslateAnimation animate = new TranslateAnimation(0, 0,0,10);

        animate.setDuration(500);

        animate.setFillAfter(true);

        view.startAnimation(animate);

    }

    private void handleDrawerOpenAnimation(View view) {

        // Rises from 15 pixels below into place over 500 ms.
        TranslateAnimation animate = new TranslateAnimation(0,0, 15 ,0);

        animate.setDuration(500);

        animate.setFillAfter(true);

        view.startAnimation(animate);

    }

    @Override
    public void onDrawerOpened() {
        SharedPrefHelper pref = new SharedPrefHelper(navigationDrawer.getNavHeader().getContext());

        // The promotion preference defaults to true, so the footer animates unless the preference
        // was stored as false.
        boolean isPromoValueToBeDisplayed = pref.getBoolean(R.string.show_promotion_shared_pref, true);

        if (isPromoValueToBeDisplayed) {

            handleDrawerOpenAnimation(navigationDrawer.getNavFooter());

        }
    }

    @Override
    public void onDrawerClosed() {
        SharedPrefHelper pref = new SharedPrefHelper(navigationDrawer.getNavHeader().getContext());

        boolean isPromoValueToBeDisplayed = pref.getBoolean(R.string.show_promotion_shared_pref, true);

        if (isPromoValueToBeDisplayed) {

            // An expanded banner is collapsed when the drawer closes, so it shows collapsed the
            // next time the drawer opens.
            if (isPromotionSlideUp) {

                handlePromotionAnimation(navigationDrawer.getNavFooter());

            }

        }
    }

    @Override
    public Bundle getViewState() {
        // No view state is provided, so the expanded promotion flag is not kept across recreation.
        return null;
    }

    /**
     * A null computer tells RootActivity to clear the drawer header selection.
     */
    public static class ComputerSelectEvent {

        public final ManagedComputer computer;

        public  ComputerSelectEvent(ManagedComputer computer){

            this.computer = computer;

        }

    }
    /**
     * Holds a drawer menu item id that RootActivity marks as checked.
     */
    public static class NavBarSelectionEvent {

        public final int navItemId;

        public  NavBarSelectionEvent(int navItemId){

            this.navItemId = navItemId;

        }

    }

    /**
     * The title may contain a newline separating title and subtitle, which setNavBarTitle splits.
     */
    public static class ChangeNavBarTitleEvent {

        public final String title;

        public ChangeNavBarTitleEvent(String title){

            this.title = title;

        }

    }

}
