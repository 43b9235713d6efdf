/*
 * Hosts the main screen. onCreate makes sure Realm is initialised, subscribes to the default
 * EventBus, builds the drawer layout through RootActivityViewImpl, and runs the in-app update and
 * install-referrer checks. After that, other code steers the screen by posting events. The
 * @Subscribe handlers forward those events to the view on the main thread to change the title, the
 * selected computer or the checked drawer item, or to offer a wake-on-LAN snackbar. The
 * subscription lasts until onDestroy.
 */
package com.calvodex.systemtools.root_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.custom_views.ErrorMessageBuilder;
import com.calvodex.systemtools.common.db_schema.SchemaHelper;
import com.calvodex.systemtools.common.framework.ComputerSelectionWorkflow;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.tracking.TrackInstallReferrer;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl;
import com.calvodex.systemtools.tools.computer_summary.ComputerSummaryFragment;
import com.zoho.apptics.appupdates.AppticsInAppUpdates;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RootActivity extends AppCompatActivity {


	ErrorMessageBuilder errorMessageBuilder;
	public static final int ADD_COMPUTERS_REQUEST = 1;
	private RootActivityViewImpl view;
	public View snackBarLayout;



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Realm.getInstance throws IllegalStateException when Realm has not been initialised yet.
		// In that case Realm is initialised with the application context, and no instance is
		// opened in that branch. The instance opened for the check is closed again.
		try {

			Realm.getInstance(SchemaHelper.getRealmConfig()).close();

		} catch (IllegalStateException exp) {

			Realm.init(getApplicationContext());
		}

		EventBus.getDefault().register(this);

		initView();

		AppticsInAppUpdates.INSTANCE.checkAndShowVersionAlert(RootActivity.this);

		TrackInstallReferrer.INSTANCE.trackInstallReferrer(RootActivity.this);

	}

	/**
	 * Order matters here. The view constructor inflates the layout and finds the toolbar, and
	 * initNavBar builds the drawer around that toolbar. setToolBar and both listener setters use
	 * that drawer, so they must run after initNavBar.
	 */
	private void initView() {

		view = new RootActivityViewImpl(this, getLayoutInflater(), null);

		setContentView(view.getRootView());

		view.initNavBar(RootActivity.this);

		view.setToolBar(this);

		view.setNavBarListener(getSupportFragmentManager());

		view.setDefaultFragment(getSupportFragmentManager());

		view.setNavBarComputerListener(getSupportFragmentManager());

		// Looked up after setContentView, because before that the activity has no view hierarchy
		// to search.
		snackBarLayout = findViewById(R.id.snackbar_view);

		errorMessageBuilder = new ErrorMessageBuilder();

		errorMessageBuilder.setDisplaySnackBarActivity(this);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(RootActivityViewImpl.ChangeNavBarTitleEvent event) {

		view.setNavBarTitle(event.title);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onComputerSelectEvent(RootActivityViewImpl.ComputerSelectEvent event) {

		// A null computer in the event means the selection was cleared, so the drawer header is
		// reset instead of filled.
		if (event.computer != null) {

			view.selectComputer(event.computer);

		} else {

			view.deselectComputer();

		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNavItemSelectedEvent(RootActivityViewImpl.NavBarSelectionEvent event) {

		view.setNavItem(event.navItemId);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void  onComputerWakeOnLanEvent(ComputerWakeOnLanEvent event) {

		// When tapped, the snackbar's action switches the selection to the woken computer and
		// opens its summary.
		view.showWolSnackBar(event.computerName,v -> {

			// The current selection is dropped first, then the computer found by the event's resId
			// is selected. Every connection callback is empty, so progress and failures are not
			// reported here.
			SelectedComputer.Instance.getInstance().deSelectComputer(getApplicationContext());

			SelectedComputer.Instance.getInstance().setComputer(
					ManagedComputer.Helper.getManagedComputer(event.resId),
					this,

					new ComputerSelectionWorkflow.ConnectionStatusDelegate() {

						@Override
						public void onProgress(String progressMessage, ManagedComputer computer) {

						}

						@Override
						public void handleExistingState(ComputerSelectionWorkflow.StartupState state, String errorMessage, String progressMessage) {

						}

						@Override
						public void onSuccess(ManagedComputer computer) {

						}

						@Override
						public void onFailure(String error, ManagedComputer computer) {

						}

						@Override
						public void onServerConnectionFailed() {

						}

					}
			);

			// The summary fragment is opened right after setComputer is called, without waiting
			// for any delegate callback.
			Utilities.setFragment(getSupportFragmentManager(), new ComputerSummaryFragment(), ComputerSummaryFragment.FRAGMENT_NAME, true);

		});

	}

	@Override
	public void onBackPressed() {

		// An open drawer consumes the back press; the activity's default back handling runs only
		// when the drawer is closed.
		if (view.isDrawerOpen()) {

			view.closeDrawer();

		} else {

			super.onBackPressed();

		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		EventBus.getDefault().unregister(this);

	}

	@Override
	protected void onStop() {

		super.onStop();

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * Posted to request the wake-on-LAN snackbar. resId is passed to
	 * ManagedComputer.Helper.getManagedComputer, and computerName is put in front of the snackbar
	 * text.
	 */
	public static class ComputerWakeOnLanEvent {

		public final String resId;

		public final String computerName;

		public ComputerWakeOnLanEvent(String resId, String computerName) {

			this.resId = resId;

			this.computerName = computerName;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the default handling, the request and result codes are passed on to the in-app
		// update library.
		AppticsInAppUpdates.INSTANCE.doOnActivityResult(requestCode, resultCode);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

	}

}
