/*
 * Builds the computer summary screen on top of an inflated layout. The constructor inflates it and
 * calls initViews, which looks up every widget, hides the summary, disk, RAM, extras and hardware
 * sections, and wires the favourite icon and wake-on-LAN button. Each show method later reveals
 * one section and fills it, either with text or with label/value rows from the three view-model
 * builders, which print "--" for empty values. Status, favourite and navigation calls only change
 * widgets or post EventBus events, and wake-on-LAN clicks go to the ViewerAction installed by
 * setViewerAction.
 */
package com.calvodex.systemtools.tools.computer_summary.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.framework.Tools;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.common.view.ToolsLoaderView;
import com.calvodex.systemtools.common.view.adapter.tools.ToolsGridAdapter;
import com.calvodex.systemtools.databinding.ToolsLoaderViewBinding;
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl;
import com.calvodex.systemtools.tools.computer_summary.model.ComputerSummary;
import com.zoho.charts.plot.container.ChartContainer;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ComputerSummaryViewImpl implements ComputerSummaryView {

    /**
     * Left-hand labels for the rows handed to ComputerSummaryRecyclerAdapter.
     */
    private static String freePhysicalMemTitle = "Free RAM";
    private static String totalPhysicalMemTitle = "Total RAM";
    private static String dateTitle = "Installation Date";
    private static String osVersionTitle = "OS Version";
    private static String domainRoleTitle = "Domain Role";
    private static String primaryOwnerNameTitle = "Primary Owner";
    private static String systemTypeTitle = "System Type";
    private static String serialNoTitle = "Serial No";
    private static String manufacturerTitle = "Manufacturer";
    private static String modelTitle = "Model";
    private static String osNameTitle = "OS Name";
    private static String ipAddressTitle = "IP Address";
    private static String macAddressTitle = "MAC Address";
    private static String lastBootUpTimeTitle = "Uptime";
    /**
     * Parses lastBootUpTime in the order month abbreviation, weekday, day, 24-hour time, year,
     * using the default locale because no Locale is passed.
     */
    private final SimpleDateFormat windowsDateFormat = new SimpleDateFormat("MMM EEE dd HH:mm yyyy");
    /**
     * Formats the parsed boot time for display as day, month, year and 12-hour time with an AM/PM
     * marker.
     */
    private final SimpleDateFormat uiDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
    private View rootView;
    private ViewerAction viewerAction;
    private TextView summary;
    private RecyclerView summaryDetails;
    private TextView userName, domainName, computerName;
    private View detailsContainer;
    private View summaryContainer;
    private TextView summaryTitle;
    private ChartContainer freeRamGraph;
    private View ramGraphContainer, extrasContainer;
    private RecyclerView extrasRecycler;
    private ImageView favIcon;
    private View diskSpaceContainer;
    private TextView totalSpaceTextView;
    private TextView freeSpaceTextView;
    private ImageView pointer;
    private View hardwareSummaryContainer;
    private RecyclerView hardwareSummaryRecycler;
    private ImageView computerStatusIcon;
    private ImageView statusIcon;
    private TextView computerStatusText;
    private Button wolButton;
    private View wolLoading;
    private TextView wolLoadingText;
    private ProgressBar wolLoadingProgressBar;
    private FloatingActionButton fab;
    /**
     * May be null, in which case initViews and onFavIconClicked skip all favourite handling.
     */
    private final ManagedComputer computer;

    /**
     * The layout is inflated with attachToRoot false, so the caller attaches getRootView itself.
     * computer must be assigned before initViews runs, because initViews reads it to set the
     * initial favourite icon.
     */
    public ComputerSummaryViewImpl(LayoutInflater inflater, ViewGroup container, ManagedComputer computer) {
        rootView = inflater.inflate(R.layout.computer_summary_fragment, container, false);
        this.computer = computer;
        initViews(rootView);
    }

    /**
     * Builds the two OS rows. When osName contains "|", only the text before the first "|" is
     * kept, so "A|B" with service pack "2" becomes "A 2". The OS row never falls back to "--":
     * with both parts empty it is a single space. Only the version row shows "--" when empty.
     */
    private ArrayList<ComputerSummaryRecyclerAdapter.ViewModel> getViewModel(ComputerSummary summary) {
        ArrayList<ComputerSummaryRecyclerAdapter.ViewModel> viewModels = new ArrayList<>();
        if (summary.osName.contains("|")) {
            viewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(osNameTitle, summary.osName.substring(0, summary.osName.indexOf("|")) + " " + summary.servicePackMajorVersion));
        } else {
            viewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(osNameTitle, summary.osName + " " + summary.servicePackMajorVersion));
        }
        viewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(osVersionTitle, summary.version.isEmpty() ? "--" : summary.version));
        return viewModels;
    }

    /**
     * Three hardware rows in fixed order: manufacturer, model and serial number, each shown as
     * "--" when empty.
     */
    private ArrayList<ComputerSummaryRecyclerAdapter.ViewModel> getHardwareViewModel(ComputerSummary summary) {
        ArrayList<ComputerSummaryRecyclerAdapter.ViewModel> hardwareViewModels = new ArrayList<>();
        hardwareViewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(manufacturerTitle, summary.manufacturer.isEmpty() ? "--" : summary.manufacturer));
        hardwareViewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(modelTitle, summary.model.isEmpty() ? "--" : summary.model));
        hardwareViewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(serialNoTitle, summary.serialNumber.isEmpty() ? "--" : summary.serialNumber));
        return hardwareViewModels;
    }

    /**
     * Builds five rows, starting with uptime. On a successful parse, the milliseconds between now
     * and the boot time go through Utilities.calculateTime and are followed by "(Since <ui
     * date>)". If parsing fails, the raw string is shown after "Since ", so an empty
     * lastBootUpTime yields "Since " with nothing after it.
     */
    private ArrayList<ComputerSummaryRecyclerAdapter.ViewModel> getExtrasViewModel(ComputerSummary summary) {
        ArrayList<ComputerSummaryRecyclerAdapter.ViewModel> extraViewModels = new ArrayList<>();
        String lastBootUpTime;
        try {
            // DateFormat.parse(String) starts at position 0 and does not require the whole string
            // to match, so trailing text after the year is ignored.
            Date date = windowsDateFormat.parse(summary.lastBootUpTime);
            lastBootUpTime = Utilities.calculateTime(System.currentTimeMillis() - date.getTime()) + " (Since " + uiDateFormat.format(date) + ")";
        } catch (ParseException exception) {
            exception.printStackTrace();
            lastBootUpTime = "Since " + summary.lastBootUpTime;
        }

        extraViewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(lastBootUpTimeTitle, lastBootUpTime.isEmpty() ? "--" : lastBootUpTime));
        extraViewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(dateTitle, summary.installDate.isEmpty() ? "--" : summary.installDate));
        extraViewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(systemTypeTitle, summary.systemType.isEmpty() ? "--" : summary.systemType));
        extraViewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(primaryOwnerNameTitle, summary.primaryOwnerName.isEmpty() ? "--" : summary.primaryOwnerName));
        extraViewModels.add(new ComputerSummaryRecyclerAdapter.ViewModel(domainRoleTitle, summary.domainRole.isEmpty() ? "--" : summary.domainRole));
        return extraViewModels;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * No view state is saved; callers always receive null.
     */
    @Override
    public Bundle getViewState() {
        return null;
    }

    /**
     * Runs once from the constructor. Every section container starts GONE, so a section appears
     * only after its show method is called. The favourite listener passes the clicked view's
     * context.
     */
    @Override
    public void initViews(View rootView) {
        summary = rootView.findViewById(R.id.summary);
        summaryDetails = rootView.findViewById(R.id.summary_recycler);
        userName = rootView.findViewById(R.id.userName);
        domainName = rootView.findViewById(R.id.domainName);
        computerName = rootView.findViewById(R.id.computer_name);
        detailsContainer = rootView.findViewById(R.id.detailsContainer);
        summaryContainer = rootView.findViewById(R.id.summaryContainer);
        summaryContainer.setVisibility(View.GONE);
        summaryTitle = rootView.findViewById(R.id.summaryTitle);
        summaryTitle.setVisibility(View.GONE);
        diskSpaceContainer = rootView.findViewById(R.id.diskSpaceContainer);
        diskSpaceContainer.setVisibility(View.GONE);
        totalSpaceTextView = rootView.findViewById(R.id.total_value);
        freeSpaceTextView = rootView.findViewById(R.id.free_space);
        pointer = rootView.findViewById(R.id.pointer);
        ramGraphContainer = rootView.findViewById(R.id.ramGraphContainer);
        ramGraphContainer.setVisibility(View.GONE);
        freeRamGraph = rootView.findViewById(R.id.freeRamGraph);
        favIcon = rootView.findViewById(R.id.fav_icon);
        favIcon.setOnClickListener(v -> onFavIconClicked(v.getContext()));
        extrasContainer = rootView.findViewById(R.id.extrasContainer);
        extrasContainer.setVisibility(View.GONE);
        extrasRecycler = rootView.findViewById(R.id.extras_recycler);
        hardwareSummaryContainer = rootView.findViewById(R.id.summaryContainer2);
        hardwareSummaryContainer.setVisibility(View.GONE);
        hardwareSummaryRecycler = rootView.findViewById(R.id.summaryRecycler2);
        computerStatusIcon = rootView.findViewById(R.id.computerStatus);
        statusIcon = rootView.findViewById(R.id.computerStatusIcon);
        computerStatusText = rootView.findViewById(R.id.computerStatusText);
        wolButton = rootView.findViewById(R.id.wakeOnLanButton);
        wolLoading = rootView.findViewById(R.id.wolLoading);
        wolLoadingText = rootView.findViewById(R.id.wolLoadingText);
        wolLoadingProgressBar = rootView.findViewById(R.id.wolLoadingProgressBar);
        // Clicks are dropped while no ViewerAction has been set.
        wolButton.setOnClickListener(v -> {
            if (viewerAction != null) {
                viewerAction.onWOLButtonClicked();
            }
        });
        // loaderView is a field initializer, and those run before the constructor body, so it is
        // already non-null when bound here.
        ToolsLoaderViewBinding loaderViewBinding = ToolsLoaderViewBinding.bind(rootView.findViewById(R.id.loader));
        loaderViewBinding.setHandler(loaderView);

        // The initial favourite state comes from the held computer; without one, the icon keeps
        // its layout default.
        if (computer != null) {
            setFavIcon(favIcon.getContext(), computer.getIsFavourite());
        }
        // hideFab and showFab guard this reference against null.
        fab = ToolsGridAdapter.Builder.setToolsFab(rootView, Tools.COMPUTER_SUMMARY);
    }

    @Override
    public void setSummaryText(String value) {
        summary.setText(value);
    }

    /**
     * Hides the logged-in user line and shows the wake-on-LAN button. It does not change the
     * wake-on-LAN loading area.
     */
    @Override
    public void setSystemOffline() {
        computerStatusIcon.setImageDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.computer_offline));
        statusIcon.setVisibility(View.VISIBLE);
        statusIcon.setImageDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.offline));
        computerStatusText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.offline_red));
        computerStatusText.setText(rootView.getContext().getString(R.string.freetools_offline));
        userName.setVisibility(View.GONE);
        wolButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the wake-on-LAN button and its loading area, but leaves the user line as it was.
     * setUserName is what makes that line visible again.
     */
    @Override
    public void setSystemOnline() {
        computerStatusIcon.setImageDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.computer_online));
        statusIcon.setVisibility(View.VISIBLE);
        statusIcon.setImageDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.online));
        computerStatusText.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.online_green));
        computerStatusText.setText(rootView.getContext().getString(R.string.freetools_online));
        wolButton.setVisibility(View.GONE);
        wolLoading.setVisibility(View.GONE);
    }

    /**
     * Prefixes the localized "logged in as" text and a space. It also re-shows the view that
     * setSystemOffline hides.
     */
    @Override
    public void setUserName(String user) {
        userName.setVisibility(View.VISIBLE);
        userName.setText(userName.getContext().getString(R.string.freetools_logged_in_as) + " " + user);
    }

    @Override
    public void setDomainName(String name) {
        domainName.setText(name);
    }

    @Override
    public void setComputerName(String name) {
        computerName.setText(name);
    }

    /**
     * Each call installs a new adapter, replacing earlier rows. The layout manager uses the passed
     * context rather than the root view's.
     */
    @Override
    public void showSummary(Context context, ComputerSummary mSummary) {
        summaryContainer.setVisibility(View.VISIBLE);
        summaryTitle.setVisibility(View.VISIBLE);
        summaryDetails.setVisibility(View.VISIBLE);
        summaryDetails.setAdapter(new ComputerSummaryRecyclerAdapter(getViewModel(mSummary)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        summaryDetails.setLayoutManager(layoutManager);
        summaryDetails.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void showDiskUsage(Double totalSpace, Double freeSpace) {
        diskSpaceContainer.setVisibility(View.VISIBLE);
        // %.2f uses the default locale, so 120.5 prints as "120.50 GB". The free-space text
        // carries no unit.
        totalSpaceTextView.setText(String.format("%.2f", totalSpace) + " GB");
        freeSpaceTextView.setText("Free Space " + String.format("%.2f", freeSpace));
        // Gauge pointer sweeps from -90 to +90 degrees with the free-space ratio
        float degrees = (float) (freeSpace / totalSpace * 180.0) - 90.0F;
        // The pivot is the pointer's horizontal centre and bottom edge, so it swings like a needle
        // around its base.
        RotateAnimation animation = new RotateAnimation(0, degrees, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 1);
        // A zero duration with fillAfter makes the pointer jump straight to its angle and stay
        // there.
        animation.setDuration(0);
        animation.setFillAfter(true);
        pointer.setAnimation(animation);
        animation.start();
    }

    /**
     * The free value is parsed as a double and truncated, while the total must be a whole number.
     * A total such as "16384.5 MB" therefore throws. Only NumberFormatException is caught; it
     * hides the RAM section again.
     */
    @Override
    public void showRamGraph(String freeMemory, String totalPhysicalMemory) {
        ramGraphContainer.setVisibility(View.VISIBLE);
        try {
            int freePhysicalMemory = Double.valueOf(Double.parseDouble(freeMemory.replace("MB", "").trim())).intValue();
            int totalMemory = Integer.parseInt(totalPhysicalMemory.replace("MB", "").trim());
            // Integer division converts megabytes to whole gigabytes, rounding down. For example,
            // "3583.5 MB" becomes 3583 and then 3, and "16384 MB" becomes 16. Anything under 1024
            // MB becomes 0.
            freePhysicalMemory = freePhysicalMemory / 1024;
            totalMemory = totalMemory / 1024;
            // The chart is instantiated before each graphConversion call, so every call draws with
            // the newly parsed values.
            freeRamGraph.instantiate();
            Utilities.graphConversion(freeRamGraph, freePhysicalMemory, "#49ae48", totalMemory);
        } catch (NumberFormatException e) {
            ramGraphContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the root view's context and a new adapter on each call, so repeated calls replace the
     * extras rows.
     */
    @Override
    public void showExtraInfo(ComputerSummary summary) {
        extrasContainer.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        extrasRecycler.setLayoutManager(layoutManager);
        extrasRecycler.setItemAnimator(new DefaultItemAnimator());
        extrasRecycler.setAdapter(new ComputerSummaryRecyclerAdapter(getExtrasViewModel(summary)));
    }

    /**
     * Same pattern as showExtraInfo, for the manufacturer, model and serial rows.
     */
    @Override
    public void showHardwareInfo(ComputerSummary summary) {
        hardwareSummaryContainer.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        hardwareSummaryRecycler.setLayoutManager(layoutManager);
        hardwareSummaryRecycler.setItemAnimator(new DefaultItemAnimator());
        hardwareSummaryRecycler.setAdapter(new ComputerSummaryRecyclerAdapter(getHardwareViewModel(summary)));
    }

    @Override
    public void hideFab() {
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFab() {
        if (fab != null) {
            fab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setWolButtonState(boolean isEnabled) {
        wolButton.setEnabled(isEnabled);
    }

    /**
     * Shows or hides the whole wake-on-LAN loading area. setWolProgressBar toggles the spinner
     * inside it separately, so text can show without a spinner.
     */
    @Override
    public void setWolLoadingState(boolean isVisible) {
        if (isVisible) {
            wolLoading.setVisibility(View.VISIBLE);
        } else {
            wolLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setWolLoadingText(String text) {
        wolLoadingText.setText(text);
    }

    @Override
    public void setWolProgressBar(boolean isVisible) {
        if (isVisible) {
            wolLoadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            wolLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * This class holds no toolbar, so the title change is posted as an event on the default
     * EventBus.
     */
    @Override
    public void setNavTitle(String title) {
        EventBus.getDefault().post(new RootActivityViewImpl.ChangeNavBarTitleEvent(title));
    }

    /**
     * Uses the argument, not the held computer. The navigation title is set to the computer name.
     * getDomain() must return non-null, because its domain name is read directly.
     */
    @Override
    public void setComputerDetails(ManagedComputer computer) {
        setComputerName(computer.getComputerName());
        setDomainName(computer.getDomain().getDomainName());
        setNavTitle(computer.getComputerName());
    }

    /**
     * Requests a favourite toggle by resource id. On success, the icon is redrawn from the held
     * computer's getIsFavourite value, using the context of the original click. Does nothing when
     * no computer is held.
     */
    @Override
    public void onFavIconClicked(Context context) {
        if (computer != null) {
            ManagedComputer.Helper.updateFavouriteStatus(computer.getResId(), new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    setFavIcon(context, computer.getIsFavourite());
                }
            });
        }
    }

    @Override
    public void setFavIcon(Context context, boolean isFav) {
        if (isFav) {
            favIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fav_selected));
        } else {
            favIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fav_default));
        }
    }

    /**
     * Posts an event selecting the computer summary drawer item.
     */
    @Override
    public void setNavItem() {
        EventBus.getDefault().post(new RootActivityViewImpl.NavBarSelectionEvent(R.id.computer_summary_drawer_item));
    }

    /**
     * Hides the online/offline badge and shows the "unknown" text. The computer icon and the
     * wake-on-LAN button keep their current state.
     */
    @Override
    public void noAgentConnected() {
        statusIcon.setVisibility(View.GONE);
        computerStatusText.setText(rootView.getContext().getString(R.string.freetools_unknown));
    }

    /**
     * Until this is called, wake-on-LAN clicks are ignored.
     */
    public void setViewerAction(ViewerAction viewerAction) {
        this.viewerAction = viewerAction;
    }

    /**
     * Public so other code can reach the loader; it is bound to the loader layout in initViews.
     */
    public ToolsLoaderView loaderView = new ToolsLoaderView();
}
