/*
 * Shows a splash screen for 1.5 seconds and then sends the user on. The first run goes to the
 * introduction screen, and later runs go to the root activity. Which way it goes depends on a
 * boolean stored in shared preferences.
 */
package com.calvodex.systemtools.splash_screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.utilites.SharedPrefHelper;
import com.calvodex.systemtools.introduction.IntroductionActivity;
import com.calvodex.systemtools.root_activity.RootActivity;

import io.realm.Realm;

public class SplashScreenActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Realm is set up here, before the delayed routing, so that the screens opened afterwards
        // can use the database.
        Realm.init(SplashScreenActivity.this);

        // The Handler is created in onCreate, so it is bound to the main thread's looper, and
        // afterTimeout runs on the UI thread 1500 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                afterTimeout();
            }
        }, 1500);
    }

    private void afterTimeout() {
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        // If the key is missing the default is true, so a fresh install shows the introduction.
        // Only the proceed path writes false.
        Boolean showStartedPage = sharedPrefHelper.getBoolean(R.string.freetools_getting_started_boolean, true);
        if (showStartedPage) {
            startActivity(new Intent(SplashScreenActivity.this, IntroductionActivity.class));
            finish();
        } else {
            proceed();
        }
    }

    /**
     * Goes straight to proceed, whatever the getting-started flag says.
     */
    public void onClick(View v) {
        proceed();
    }

    private void proceed() {
        /**
         * Marks the getting-started page as seen and opens the root activity
         */
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        sharedPrefHelper.writeToSharedPref(R.string.freetools_getting_started_boolean, false);

        Intent mainActivity = new Intent(getApplicationContext(), RootActivity.class);
        startActivity(mainActivity);
        finish();
    }
}
