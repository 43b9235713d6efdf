package com.calvodex.systemtools.add_domain_activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.calvodex.systemtools.add_domain_activity.view.AddDomainActivityViewImpl;
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the domain details form, the stored domain picker and the unmanaged computers list, chosen
 * by the REDIRECT_PARAM extra; ARGS is handed to the fragment.
 */
public class AddDomainActivity extends AppCompatActivity {

	private AddDomainActivityViewImpl view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);

		view = new AddDomainActivityViewImpl(this, getLayoutInflater(), null);

		setContentView(view.getRootView());

		view.setFragment(getIntent().getBundleExtra("ARGS"), getSupportFragmentManager(), getIntent().getStringExtra("REDIRECT_PARAM"));

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(RootActivityViewImpl.ChangeNavBarTitleEvent event) {

		view.setNavBarTitle(event.title);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {

			onBackPressed();

			return true;

		}

		return super.onOptionsItemSelected(item);

	}

	/**
	 * The first fragment is on the back stack too, so popping it would leave an empty screen.
	 */
	@Override
	public void onBackPressed() {

		if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {

			finish();

		} else {

			super.onBackPressed();

		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		EventBus.getDefault().unregister(this);

	}

}
