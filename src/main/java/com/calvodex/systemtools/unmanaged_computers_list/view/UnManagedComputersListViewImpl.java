/*
 * Builds and drives the screen that lists the computers found in one domain so the user can pick
 * some to add. The constructor inflates the layout, binds the widgets, puts a search bar into the
 * hidden header and wires a select-all checkbox to a recycler adapter over the computerModel list.
 * Through the view interface, a discovery process calls showProgressDialog, then addComputer or
 * onListComplete as results arrive, then onProgressCompleted or onProgressError; these methods
 * share the dialog field and the computerModel list. Selection changes come back from the adapter
 * to update the select-all box and post a title event, and the save button hands the adapter's
 * selected computers to the ViewerAction listener.
 */
package com.calvodex.systemtools.unmanaged_computers_list.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.constants.AppConstants;
import com.calvodex.systemtools.common.utilites.SharedPrefHelper;
import com.calvodex.systemtools.common.view.dialog.NotificationDialog;
import com.calvodex.systemtools.common.view.search_view.AppCommonSearchView;
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl;
import com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Unmanaged computers list view.
 */
public class UnManagedComputersListViewImpl implements UnManagedComputersListView {

    /**
     * Used in the navigation title built by setNavBarTitle; it is final, so the constructor must
     * assign it.
     */
    private final String domainName;
    private RecyclerView computerListView;
    private LinearLayout rootLayout;
    /**
     * Full, unfiltered list of discovered computers: searches filter from it and closing the
     * search restores it. addComputer appends to it and onListComplete replaces the reference.
     */
    private ArrayList<DomainComputer> computerModel = new ArrayList<>();
    private CheckBox selectAll;
    /**
     * Shared by the progress methods: showProgressDialog or onProgressError creates it, and the
     * others update and dismiss it. It stays null until one of those two methods runs.
     */
    private NotificationDialog dialog;
    private View rootView;
    /**
     * Last all-selected state reported by the adapter callback; the select-all listener reads it
     * to tell a user tap from a setChecked made by that callback.
     */
    private boolean isAllComputersSelected;
    private UnManagedComputerListRecyclerAdapter adapter;
    private TextView totalComputers;
    private Button save;
    private ProgressBar progressBar;
    /**
     * Every call to this listener is guarded by a null check, so nothing is forwarded until
     * setViewerActionListener runs.
     */
    private ViewerAction viewerAction;
    private AppCommonSearchView searchView;
    private RelativeLayout topLayout;


    public UnManagedComputersListViewImpl(LayoutInflater inflater, ViewGroup container, String domainName) {
        // Inflated with attachToRoot false, so the caller adds getRootView to its container.
        rootView = inflater.inflate(R.layout.unmanaged_computer_fragment, container, false);
        // Order matters: initViews must bind rootLayout before initSearchView looks up the header,
        // and selectAll before initSelectAll attaches its listener.
        initViews(rootView);
        topLayout.setVisibility(View.GONE);
        initSearchView(inflater, container);
        this.domainName = domainName;
        initSelectAll();
        // Creates the adapter while computerModel is still empty; later results reach it through
        // updateList.
        showComputerList(computerModel, container.getContext());
    }


    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Init views object.
     *
     * @param rootView the root view
     */
    @Override
    public void initViews(View rootView) {
        computerListView = rootView.findViewById(R.id.computers_recycler);
        rootLayout = rootView.findViewById(R.id.root_layout);
        totalComputers = rootView.findViewById(R.id.total_computers);
        selectAll = rootView.findViewById(R.id.select_all);
        save = rootView.findViewById(R.id.button_save);
        progressBar = rootView.findViewById(R.id.progressBar);
        topLayout = rootView.findViewById(R.id.unmanaged_cardlayout_helper);
        topLayout.setVisibility(View.GONE);
        // Save forwards the adapter's current selection, not the full list.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSaveButtonClick();
            }
        });
    }

    public void setViewerActionListener(ViewerAction viewerAction) {
        this.viewerAction = viewerAction;
    }

    private void setIsAllComputersSelected(boolean isAllComputersSelected) {
        this.isAllComputersSelected = isAllComputersSelected;
    }

    @Override
    public Bundle getViewState() {
        // No state is saved; callers receive null.
        return null;
    }


    /**
     * Show list.
     *
     * @param unManagedComputers the unmanaged computers
     * @param context            the context
     */
    @Override
    public void showComputerList(ArrayList<DomainComputer> unManagedComputers, Context context) {
        // The adapter is built over the computerModel field, and each call replaces any earlier
        // adapter.
        adapter = new UnManagedComputerListRecyclerAdapter(computerModel, getRootView().getContext());
        computerListView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        computerListView.setLayoutManager(mLayoutManager);
        computerListView.setItemAnimator(new DefaultItemAnimator());
        adapter.setRecyclerViewAction(new RecyclerViewAction() {

            @Override
            public void onComputerCheckedStateChanged(boolean isChecked, boolean isAllSelected, DomainComputer computer) {
                // The flag is stored before setChecked runs, because CompoundButton fires the
                // select-all listener synchronously when the state changes. After one row is
                // unticked, that listener therefore sees isSelected false and
                // isAllComputersSelected false, and it leaves the other selections alone.
                setIsAllComputersSelected(isAllSelected);
                setNavBarTitle(adapter.getSelectedComputer().size());
                // Only a check that completes the selection ticks select-all; any uncheck clears
                // it.
                if (isChecked) {
                    if (isAllSelected) {
                        selectAll.setChecked(true);
                    }
                } else {
                    selectAll.setChecked(false);
                }
            }
        });
    }

    private void initSelectAll() {
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
                // The listener is told of every change, including those made by the item callback.
                if (viewerAction != null) {
                    viewerAction.OnSelectAllStateChanged(isSelected);
                }
                if (adapter != null) {
                    // Rows change only when the box disagrees with the stored state: ticking while
                    // not all are selected selects all, and unticking while all are selected
                    // clears all. A change that echoes the adapter's own state touches no rows.
                    if (isSelected) {
                        if (!isAllComputersSelected) {
                            adapter.selectAllSelectedComputers();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (isAllComputersSelected) {
                        adapter.removeAllSelectedComputers();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    private void initSearchView(LayoutInflater inflater, ViewGroup container) {
        // The search view is built separately and added as the first child of the header, which
        // stays hidden until onProgressCompleted shows it.
        searchView = new AppCommonSearchView(inflater, container, false);
        RelativeLayout helperLayout = rootLayout.findViewById(R.id.unmanaged_cardlayout_helper);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these gaps vary with screen density.
        layoutParams.setMargins(20, 30, 20, 30);
        helperLayout.addView(searchView.getRootView(), 0, layoutParams);
        searchView.setHint(container.getContext().getString(R.string.freetools_search_computers_or_os));
        searchView.getRootView().findViewById(R.id.search_plate).setBackgroundColor(Color.TRANSPARENT);
        setSearchLogic();
    }

    private void onSaveButtonClick() {
        if (viewerAction != null) {
            // The constructor sets adapter, so it is non-null here.
            viewerAction.onSaveButtonClick(adapter.getSelectedComputer());
        }
    }

    @Override
    public void setSearchLogic() {
        // Typing and submitting both filter the list live; exit restores the full list.
        searchView.setOnSearchListener(new AppCommonSearchView.OnSearchListener() {
            @Override
            public void onTextChanged(String query) {
                search(query);
            }

            @Override
            public void onSubmitText(String query) {
                search(query);
            }

            @Override
            public void onExit() {
                // Gives computerModel back to the adapter, undoing any filter.
                adapter.updateList(computerModel);
                computerListView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void search(String query) {
        // Case-insensitive substring match on name or operating system, always against the full
        // computerModel rather than the previous result. For example, " Win " trims to "win" and
        // matches an operatingSystem of "Windows 10"; a blank query matches every computer. Both
        // fields are dereferenced, so each must be non-null.
        ArrayList<DomainComputer> filteredList = new ArrayList<>();
        for (DomainComputer computer : computerModel) {
            if (computer.computerName.toLowerCase().contains(query.trim().toLowerCase())
                    || computer.operatingSystem.toLowerCase().contains(query.trim().toLowerCase())) {
                filteredList.add(computer);
            }
        }
        if (adapter != null) {
            adapter.updateList(filteredList);
            computerListView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void addComputer(final DomainComputer computer) {
        // Stores a new DomainComputer built from the argument's domain, name and operating system
        // with false as the fourth value, not the passed object.
        computerModel.add(new DomainComputer(computer.domainName, computer.computerName, computer.operatingSystem, false));
        totalComputers.setText(computerModel.size() + "");
        // Pushing the full list also drops any active search filter from the display.
        adapter.updateList(computerModel);
        computerListView.getAdapter().notifyDataSetChanged();
        // The count is read from the adapter after updateList, so it reflects the list just shown;
        // it only changes the dialog if one exists.
        updateProgressDialog(getListSize());
    }

    @Override
    public void onListComplete(ArrayList<DomainComputer> computerModelArrayList) {
        // Replaces the list reference, so later searches and onExit use this list and addComputer
        // appends to it.
        this.computerModel = computerModelArrayList;
        progressBar.setVisibility(View.GONE);
        totalComputers.setText(computerModel.size() + "");
        if (adapter != null) {
            adapter.updateList(computerModel);
            computerListView.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public int getListSize() {
        // Returns 0 before an adapter exists.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /**
     * On progress started.
     *
     * @param context the context
     */
    @Override
    public void showProgressDialog(Context context) {
        // Timeout is off, so the dialog stays up until onProgressCompleted or onProgressError
        // dismisses it after AppConstants.DIALOG_DISMISS_TIMEOUT.
        dialog = new NotificationDialog(getRootView().getContext(), NotificationDialog.Type.SUCCESS);
        dialog.setCustomIcon(R.drawable.ic_searching);
        dialog.setMessage(getRootView().getContext().getString(R.string.freetools_computers_discovering));
        dialog.setShouldTimeout(false);
        dialog.show();
    }

    /**
     * Update progress dialog.
     *
     * @param computersFound the number of computers discovered so far
     */
    @Override
    public void updateProgressDialog(int computersFound) {
        // Does nothing before showProgressDialog has created the dialog. For example, 3 found
        // gives "3 " followed by the discovered string.
        if (dialog != null) {
            dialog.setCustomIcon(R.drawable.ic_success);
            dialog.setMessage(computersFound + " " + getRootView().getContext().getString(R.string.freetools_computers_discovered));
        }
    }

    /**
     * On progress completed.
     *
     * @param totalComputersFound the total computers found
     */
    @Override
    public void onProgressCompleted(final int totalComputersFound) {
        // Reveals the header holding the search bar and the select-all box.
        topLayout.setVisibility(View.VISIBLE);
        if (dialog != null) {
            dialog.setCustomIcon(R.drawable.ic_success);
            dialog.setMessage(totalComputersFound + " " + getRootView().getContext().getString(R.string.freetools_computers_discovered));
            if (dialog.isShowing()) {
                // A no-argument Handler binds to the calling thread's Looper, so this must run on
                // a thread that has one, normally the main thread. The final count stays visible
                // for the timeout, then the dialog closes before any tutorial starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissDialog();
                        // The tutorial runs only when something was found and the stored flag,
                        // true by default, has not been cleared by showTutorial.
                        if (totalComputersFound > 0 && new SharedPrefHelper(rootView.getContext()).getBoolean(R.string.freetools_select_computer_tutorial, true)) {
                            showTutorial();
                        }
                    }
                }, AppConstants.DIALOG_DISMISS_TIMEOUT);
            } else {
                // If the dialog exists but is no longer showing, the tutorial check runs at once.
                // If dialog is null, neither branch runs and no tutorial appears.
                if (totalComputersFound > 0 && new SharedPrefHelper(rootView.getContext()).getBoolean(R.string.freetools_select_computer_tutorial, true)) {
                    showTutorial();
                }
            }

        }
    }

    @Override
    public void onProgressError(String message) {
        // A discovery dialog that is still showing is reused for the message; otherwise a new
        // ERROR dialog replaces the field. Either way it is dismissed after the timeout.
        progressBar.setVisibility(View.GONE);
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(message);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismissDialog();
                }
            }, AppConstants.DIALOG_DISMISS_TIMEOUT);
        } else {
            dialog = new NotificationDialog(getRootView().getContext(), NotificationDialog.Type.ERROR);
            dialog.setMessage(message);
            dialog.setShouldTimeout(false);
            dialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismissDialog();
                }
            }, AppConstants.DIALOG_DISMISS_TIMEOUT);
        }
    }

    @Override
    public void setNavBarTitle(int selectedCount) {
        // Posts the title to the default EventBus. For example, domain corp.local with 2 selected
        // gives the add-computers text, a newline, then "( corp.local - 2 )".
        EventBus.getDefault().post(new RootActivityViewImpl.ChangeNavBarTitleEvent(rootView.getContext().getString(R.string.freetools_add_computers) + "\n( " + domainName + " - " + selectedCount + " )"));
    }

    private void showTutorial() {
        // Only a visible list is targeted; post defers the lookup until after the pending layout
        // pass, when rows exist.
        if (computerListView.getVisibility() == View.VISIBLE) {
            computerListView.post(new Runnable() {
                @Override
                public void run() {
                    // The first attached row's checkbox is the spotlight target. With no row or no
                    // checkbox nothing happens and the flag stays set, so the tutorial is tried
                    // again next time.
                    View view = computerListView.getChildAt(0);
                    if (view != null) {
                        if (view.findViewById(R.id.checkbox) != null) {
                            // The casts require the root view to have been inflated with an
                            // Activity context. The blank lines in the description put the second
                            // string well below the first.
                            SimpleTarget checkboxTarget = new SimpleTarget.Builder((Activity) getRootView().getContext())
                                    .setPoint(view.findViewById(R.id.checkbox))
                                    .setRadius(90f)
                                    .setDescription(getRootView().getContext().getString(R.string.freetools_choose_and_add_computers) + "\n\n\n\n\n\n" + getRootView().getContext().getString(R.string.freetools_got_it))
                                    .build();
                            Spotlight.with((Activity) getRootView().getContext())
                                    .setDuration(300L)
                                    .setAnimation(new DecelerateInterpolator(1f))
                                    .setTargets(checkboxTarget)
                                    .start();
                            // Cleared only after the spotlight starts, so the tutorial appears
                            // once.
                            new SharedPrefHelper(view.getContext()).writeToSharedPref(R.string.freetools_select_computer_tutorial, false);
                        }
                    }
                }
            });
        }
    }
}
