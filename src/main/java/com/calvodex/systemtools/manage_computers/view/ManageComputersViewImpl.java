/*
 * Builds the computers screen from one inflated layout and shows the result of a Realm query in a
 * RecyclerView, with tabs, a search view, a filter popup, a recently-used panel and a filter
 * header around it. The search text, the favourites flag and the two selected-filter lists are
 * shared state that searchQuery() turns into one query. Most UI events end in showListView, which
 * swaps in a new adapter. Row events come back through OnRecyclerListener and go on to the
 * ViewerAction given by setViewerAction; with none set they are dropped. Navigation title and
 * drawer item changes are posted on the default EventBus.
 */
package com.calvodex.systemtools.manage_computers.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.model.db.RecentlyUsedComputer;
import com.calvodex.systemtools.common.utilites.Logger;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.common.view.dialog.CancelClickListener;
import com.calvodex.systemtools.common.view.dialog.ConnectionDialog;
import com.calvodex.systemtools.common.view.dialog.NotificationDialog;
import com.calvodex.systemtools.common.view.filter_header.FilterHeader;
import com.calvodex.systemtools.common.view.search_view.AppCommonSearchView;
import com.calvodex.systemtools.common.view.search_view.viewmodel.Filters;
import com.calvodex.systemtools.manage_computers.view.filter.Filter;
import com.calvodex.systemtools.manage_computers.view.recently_used.RecentlyUsedView;
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ManageComputersViewImpl implements ManageComputersView, OnRecyclerListener, CancelClickListener, com.calvodex.systemtools.common.view.search_view.AppCommonSearchView.FilterPopupView {
    /**
     * The recently-used panel and the filter header share child index 2 of rootLayout.
     * addRecentlyViewed only runs with no filters selected, and a filter checkbox click removes
     * the panel before updateFilter adds the header. SEARCH_VIEW_POSITION is an index inside
     * card_view_helper, not rootLayout.
     */
    private static final int RECENTLY_VIEWED_POSITION = 2, SEARCH_VIEW_POSITION = 1, SELECTED_FILTERS_POSITION = 2;


    private ProgressBar progressBar;
    /**
     * Flipped by onTabClicked on every tab selection rather than read from the tab position, so it
     * stays in step with the two tabs only because each selection toggles it once.
     */
    public boolean isShowingFavourites = false;
    private String currentSearchQuery = "";
    private ConnectionDialog dialog;
    private ViewerAction viewerAction;
    private RecyclerView recyclerView;
    private TabLayout tabLayout;
    private ManageComputersRecyclerAdapter adapter;
    private View rootView;
    private FragmentActivity activity;
    private FloatingActionButton fab;
    private RecentlyUsedView recentlyUsedView;
    private FilterHeader filterHeader;
    private AppCommonSearchView searchView;
    private LinearLayout rootLayout;
    private View shadow;
    /**
     * Their combined size decides whether the filter header is shown, whether the recently-used
     * panel may open, and the count badge on the search view.
     */
    private ArrayList<String> selectedDomains = new ArrayList(), selectedOperatingSystems = new ArrayList();

    public ManageComputersViewImpl(LayoutInflater inflater, ViewGroup container, FragmentActivity activity) {
        this.rootView = inflater.inflate(R.layout.manage_computers_fragment, container, false);
        // initViews must run first: initSearchView looks up card_view_helper through rootLayout
        // and setRecyclerView needs recyclerView, both set here.
        initViews(rootView);
        initSearchView(inflater, container);
        setRecyclerView(container.getContext());
        this.activity = activity;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_layout);
        recyclerView = rootView.findViewById(R.id.computers_recycler);
        progressBar = rootView.findViewById(R.id.progressBar);
        shadow = rootView.findViewById(R.id.shadow);
        tabLayout = rootView.findViewById(R.id.tabs);
        // Tab order matters: position 1 is the favourites tab that onTabSelected checks.
        tabLayout.addTab(tabLayout.newTab().setText("Managed Computers"));
        tabLayout.addTab(tabLayout.newTab().setText("Favourites"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // When the favourites tab is refused, selecting tab 0 fires this listener again
                // and flips the flag back, e.g. false to true on the favourites tab, then true to
                // false on the forced return.
                onTabClicked();
                // With no computers named, every managed computer is returned.
                RealmResults<ManagedComputer> computers = ManagedComputer.Helper.getComputersWithResId(true);
                int count = getFavoritesCount(computers);
                // The favourites tab is refused when no managed computer is a favourite; the
                // alert is shown and the first tab is selected again.
                if (tab.getPosition() == 1 && count == 0) {
                    NotificationDialog dialog = new NotificationDialog(getRootView().getContext(), NotificationDialog.Type.ALERT);
                    dialog.setMessage("No Computers marked as favourite");
                    dialog.show();
                    tabLayout.getTabAt(0).select();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        // The panel's close button takes it out of rootLayout and reloads the search results.
        recentlyUsedView = new RecentlyUsedView(inflater, rootView);
        recentlyUsedView.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeRecentlyViewed();
            }
        });
        filterHeader = new FilterHeader(inflater, rootView);
        filterHeader.setOnRemoveListener(new FilterHeader.OnRemoveListener() {
            @Override
            public void onFilterTagClicked(String categoryName) {
                onFilterRemove(categoryName);
            }
        });
        fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewerAction != null) {
                    viewerAction.onAddComputerClicked();
                }

            }
        });
        Utilities.hideFABOnScroll(recyclerView, fab);

        // Starts hidden; onFavIconClicked shows it and a later hideProgressBar call clears it.
        hideProgressBar();
    }

    /**
     * A new adapter is built on every call instead of updating the old one, so the listener must
     * be set again each time; search keystrokes, tab changes and filter changes all come through
     * here.
     */
    @Override
    public void showListView(RealmResults<ManagedComputer> computers) {
        adapter = new ManageComputersRecyclerAdapter(computers, true, getRootView().getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerListener(this);
    }

    @Override
    public void refreshListView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setRecyclerView(Context context) {

        // Any IndexOutOfBoundsException thrown during layout is logged and that layout pass is
        // skipped, so the app does not crash.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context){
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Logger.Log.d("probe", "meet a IOOBE in RecyclerView");
                }
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void setSearchLogic() {
        searchView.setOnSearchListener(new AppCommonSearchView.OnSearchListener() {
            @Override
            public void onTextChanged(String newText) {
                search(newText);
                // Typing closes the recently-used panel so the list shows search results.
                // removeRecentlyViewed reloads the list itself, so one keystroke can rebuild the
                // adapter twice.
                if (!newText.isEmpty()) {
                    removeRecentlyViewed();
                }
            }

            @Override
            public void onSubmitText(String query) {
                search(query);
            }

            @Override
            public void onExit() {
                // Leaving search clears the stored query before reloading, so later tab and filter
                // reloads no longer use the old text.
                currentSearchQuery = "";
                search(currentSearchQuery);
            }
        });
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus opens the panel and blur closes it; addRecentlyViewed still refuses while
                // any filter is selected.
                if (hasFocus) {
                    addRecentlyViewed();
                } else {
                    removeRecentlyViewed();
                }

            }
        });
    }

    /**
     * While the recently-used panel is open, a tab change reloads only the last-viewed computers
     * under the new favourites flag, so the panel's list is kept. Otherwise the full search query
     * runs.
     */
    @Override
    public void onTabClicked() {
        isShowingFavourites = !isShowingFavourites;
        if (!recentlyUsedView.isShowing) {
            showListView(searchQuery());
        } else {
            RecentlyUsedComputer[] lastViewedComps = RecentlyUsedComputer.Helper.getLastViewedComputers();
            RealmResults<ManagedComputer> computers = ManagedComputer.Helper.getComputersWithResId(isShowingFavourites, lastViewedComps);
            showListView(computers);
        }
    }

    /**
     * Count is 0 until an adapter exists; with 5 rows the title is the computers string followed
     * by " (5)".
     */
    @Override
    public void setNavTitle() {
        int count = 0;
        if (adapter != null)
            count = adapter.getCount();
        RootActivityViewImpl.ChangeNavBarTitleEvent event = new RootActivityViewImpl.ChangeNavBarTitleEvent(recyclerView.getContext().getString(R.string.freetools_computers) + " (" + count + ")");
        EventBus.getDefault().post(event);
    }

    @Override
    public void showConnectingDialog(Context context) {

        // Passing this as the CancelClickListener routes the dialog's cancel to onCancelClick.
        // Each call replaces the field, so later update and hide calls reach the newest dialog.
        dialog = new ConnectionDialog(context, this);
        dialog.showDialog();
    }

    @Override
    public void hideConnectingDialog() {
        // These dialog methods do nothing until showConnectingDialog has created a dialog.
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    @Override
    public void deselectComputer() {
        if (viewerAction != null) viewerAction.onConnectionCancelled();
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateProgressDialogText(String message) {
        if (dialog != null) {
            dialog.updateText(message);
        }
    }

    @Override
    public void hideDialogProgressBar() {
        if (dialog != null)
            dialog.hideProgressBar();
    }

    @Override
    public void addRecentlyViewed() {
        // Opens only when the panel is hidden and no filter is selected, then only if some
        // last-viewed computer passes the favourites flag. For example, on the favourites tab with
        // no recent favourites nothing is added.
        if (!recentlyUsedView.isShowing && (selectedOperatingSystems.size() + selectedDomains.size()) == 0) {
            RecentlyUsedComputer[] lastViewedComps = RecentlyUsedComputer.Helper.getLastViewedComputers();
            RealmResults<ManagedComputer> computers = ManagedComputer.Helper.getComputersWithResId(isShowingFavourites, lastViewedComps);
            if (computers.size() > 0) {
                rootLayout.addView(recentlyUsedView.addView(), RECENTLY_VIEWED_POSITION);
                showListView(computers);
            }
        }
    }

    @Override
    public void removeRecentlyViewed() {
        if (recentlyUsedView.isShowing) {
            recentlyUsedView.removeView();
            // Removing by index assumes the panel is the child at index 2 while it is showing.
            rootLayout.removeViewAt(RECENTLY_VIEWED_POSITION);
            showListView(searchQuery());
        }
    }

    @Override
    public void addFilterHeader() {
        if (!filterHeader.isShowing) {
            // Shares index 2 with the recently-used panel; callers close that panel first.
            rootLayout.addView(filterHeader.addView(), SELECTED_FILTERS_POSITION);
        }
    }

    @Override
    public void removeFilterHeader() {
        if (filterHeader.isShowing) {
            filterHeader.removeView();
            rootLayout.removeViewAt(SELECTED_FILTERS_POSITION);
        }
    }

    @Override
    public void updateFilter() {

        // With one domain and two operating systems selected the header is shown and the badge
        // reads 3; with none the header is removed.
        if ((selectedOperatingSystems.size() + selectedDomains.size()) > 0) {
            addFilterHeader();

        } else {
            removeFilterHeader();
        }
        showListView(searchQuery());
        // Refreshed after the reload and only while shown, so the tags match the current lists.
        if (filterHeader.isShowing) {
            filterHeader.refreshFilter(selectedDomains, selectedOperatingSystems);
        }
        searchView.setFilterCount(selectedDomains.size() + selectedOperatingSystems.size());
    }

    /**
     * A header tag does not say which list it came from, so the name is removed from both.
     * ArrayList.remove drops only the first equal entry in each.
     */
    private void onFilterRemove(String item) {
        selectedOperatingSystems.remove(item);
        selectedDomains.remove(item);
        updateFilter();

    }

    private int getFavoritesCount(RealmResults<ManagedComputer> computers) {
        int count = 0;
        for (int i = 0; i < computers.size(); i++) {
            if (computers.get(i).getIsFavourite()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void shadowVisibility(boolean visible) {
        if (visible) {
            shadow.setVisibility(View.VISIBLE);
        } else {
            shadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        NotificationDialog dialog = new NotificationDialog(rootView.getContext(), NotificationDialog.Type.ERROR);
        dialog.setMessage(message);
        dialog.show();

    }

    @Override
    public void setNavItem() {
        RootActivityViewImpl.NavBarSelectionEvent selectionEvent = new RootActivityViewImpl.NavBarSelectionEvent(R.id.managed_computer_drawer_item);
        EventBus.getDefault().post(selectionEvent);
    }


    private void search(String query) {
        currentSearchQuery = query;
        showListView(searchQuery());
    }

    /**
     * Every piece of shared state goes into this one query: the computerName field, the search
     * text, the favourites flag and both filter lists.
     */
    private RealmResults<ManagedComputer> searchQuery() {
        return ManagedComputer.Helper.searchManagedComputers("computerName", currentSearchQuery, isShowingFavourites, selectedDomains, selectedOperatingSystems);
    }

    private void initSearchView(LayoutInflater inflater, ViewGroup container) {
        searchView = new AppCommonSearchView(inflater, container, true);
        RelativeLayout cardViewHelper = rootLayout.findViewById(R.id.card_view_helper);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 180 top offset is not scaled for screen density.
        layoutParams.setMargins(20, 180, 20, 20);
        cardViewHelper.addView(searchView.getRootView(), SEARCH_VIEW_POSITION, layoutParams);
        searchView.setHint(container.getContext().getString(R.string.freetools_search_computer));
        searchView.getRootView().findViewById(R.id.search_plate).setBackgroundColor(Color.TRANSPARENT);
        // Registering as FilterPopupView lets the search view call showFilterPopupView and
        // removeFilterPopupView.
        searchView.setFilterPopupView(this);
        setSearchLogic();
    }

    public void setViewerAction(ViewerAction action) {
        this.viewerAction = action;
    }

    @Override
    public void onRowClicked(ManagedComputer computer, View view, int position) {
        if (viewerAction != null) {
            viewerAction.onRowSelected(computer, view, position);
        }
        // Raised after forwarding, so the tapped row draws above its neighbours.
        view.bringToFront();
    }

    @Override
    public void onFavIconClicked(ManagedComputer computer, View view, int position) {
        // Shown before forwarding, so it appears even when no ViewerAction is set.
        showProgressBar();
        if (viewerAction != null) {
            viewerAction.onFavIconSelected(computer, position);
        }
    }

    @Override
    public void onToolsIconClicked(ManagedComputer computer, View view, int position) {
        if (viewerAction != null) {
            viewerAction.onToolsIconClicked(computer, view, position);
        }


    }

    @Override
    public void onDeleteClicked(ManagedComputer computer) {
        if (viewerAction != null) {
            viewerAction.onComputerDelete(computer);
        }
    }

    @Override
    public void onItemCountChange(int itemCount) {
        // The passed count is ignored; setNavTitle reads the count from the adapter.
        setNavTitle();
    }

    @Override
    public void onCancelClick() {
        // Closes the dialog first, then tells the ViewerAction the connection was cancelled.
        hideConnectingDialog();
        deselectComputer();
    }

    @Override
    public void showFilterPopupView(PopupWindow popUp) {
        shadowVisibility(true);
        RecyclerView expandableRecycler = popUp.getContentView().findViewById(R.id.expandableRecycler);
        TextView resetView = popUp.getContentView().findViewById(R.id.filterReset);
        expandableRecycler.setLayoutManager(new LinearLayoutManager(popUp.getContentView().getContext()));
        // Groups and their items are rebuilt from the database each time the popup opens. Checked
        // state is restored from the selected lists when each group expands.
        ArrayList<Filters> list = new ArrayList<>();
        list.add(new Filters(getRootView().getContext().getString(R.string.freetools_domain), Domain.Helper.getDomainNames()));
        list.add(new Filters(getRootView().getContext().getString(R.string.freetools_operating_system), ManagedComputer.Helper.getDistinctOperatingSystems()));

        final Filter listAdapter = new Filter(list);
        expandableRecycler.setAdapter(listAdapter);


        listAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
            @Override
            public void onGroupExpanded(ExpandableGroup group) {

                // Groups are matched by these literal titles, so the domain and operating-system
                // string resources must equal them or no checks are restored. Each item is
                // compared with every selected entry, items × selections in all.
                if (group.getTitle().equals("Domain")) {
                    for (int i = 0; i < group.getItemCount(); i++) {
                        for (int j = 0; j < selectedDomains.size(); j++) {
                            if (group.getItems().get(i).equals(selectedDomains.get(j))) {
                                ((CheckedExpandableGroup) group).checkChild(i);
                            }
                        }
                    }
                }

                if (group.getTitle().equals("Operating System")) {
                    for (int i = 0; i < group.getItemCount(); i++) {
                        for (int j = 0; j < selectedOperatingSystems.size(); j++) {
                            if (group.getItems().get(i).equals(selectedOperatingSystems.get(j))) {
                                ((CheckedExpandableGroup) group).checkChild(i);
                            }
                        }
                    }
                }
            }

            @Override
            public void onGroupCollapsed(ExpandableGroup group) {

            }
        });


        // The expand listener is registered before this loop, so expanding every group fires
        // onGroupExpanded and checks the saved selections when the popup opens.
        for (int j = listAdapter.getGroups().size() - 1; j >= 0; j--) {
            listAdapter.expandGroup(j);
        }

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does what updateFilter would do with empty lists, done directly: checks and both
                // lists cleared, list reloaded, badge set to 0 and header removed.
                listAdapter.clearChoices();
                selectedDomains.clear();
                selectedOperatingSystems.clear();
                showListView(searchQuery());
                searchView.setFilterCount(0);
                removeFilterHeader();

            }
        });

        listAdapter.setChildClickListener(new OnCheckChildClickListener() {
            @Override
            public void onCheckChildCLick(View v, boolean isChecked, CheckedExpandableGroup group, int childIndex) {
                // Uses the same literal-title matching as the expand listener. Unchecking removes
                // only the first equal entry.
                if (group.getTitle().equals("Domain")) {
                    if (isChecked) {
                        selectedDomains.add((String) group.getItems().get(childIndex));
                    } else {
                        selectedDomains.remove((String) group.getItems().get(childIndex));
                    }
                }

                if (group.getTitle().equals("Operating System")) {
                    if (isChecked) {
                        selectedOperatingSystems.add((String) group.getItems().get(childIndex));
                    } else {
                        selectedOperatingSystems.remove((String) group.getItems().get(childIndex));
                    }
                }
                // The panel is closed before updateFilter so that index 2 is free for the filter
                // header.
                removeRecentlyViewed();
                updateFilter();
            }
        });
    }

    @Override
    public void removeFilterPopupView() {
        // Only hides the shadow; the selected filters stay as they are.
        shadowVisibility(false);

    }

    @Override
    public Bundle getViewState() {
        return null;
    }

}
