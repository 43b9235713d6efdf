/*
 * Checks where the splash screen leads: to the introduction on a first launch, or straight to the
 * root screen once the stored getting-started flag is false. afterSplash() builds the splash
 * activity, moves the main looper on by 1.5 s, checks the splash is finishing and returns the
 * intent it started. On a first launch the test then follows that intent into the introduction and
 * presses Get Started, which must open the root and finish the introduction.
 */
package com.calvodex.systemtools.splash_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.utilites.SharedPrefHelper;
import com.calvodex.systemtools.introduction.IntroductionActivity;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent afterSplash() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The main looper runs delayed posts only when its clock is moved, so 1.5 s must be at
        // least the splash's wait or the finishing check fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsIntroductionThenGetStartedOpensRoot() {
        Intent next = afterSplash();
        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());

        // The intent from the splash is passed on, so the introduction starts as the app would
        // start it; its pager and tab strip must both have four pages.
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, next).setup().get();
        assertEquals(4, ((ViewPager) intro.findViewById(R.id.introViewPager)).getAdapter().getCount());
        assertEquals(4, ((TabLayout) intro.findViewById(R.id.pagerController)).getTabCount());
        intro.findViewById(R.id.intro_btn_getStarted).performClick();
        assertEquals(RootActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterLaunchSkipsIntroduction() {
        // Writing false before the splash starts is what makes this a later launch; the pref is
        // keyed by a string resource id.
        new SharedPrefHelper(androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .writeToSharedPref(R.string.freetools_getting_started_boolean, false);
        assertEquals(RootActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
