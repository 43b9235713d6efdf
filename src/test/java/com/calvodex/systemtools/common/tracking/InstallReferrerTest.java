/*
 * Starts the root screen where no Play Store is present and waits until the install-referrer check
 * has logged its Feature_Not_Supported event. It then reads the install-referrer "tracked"
 * preference to confirm that this answer did not mark the referrer as tracked. SupportScreens
 * supplies the start, wait and close steps.
 */
package com.calvodex.systemtools.common.tracking;

import static com.calvodex.systemtools.SupportScreens.hasEvent;
import static com.calvodex.systemtools.SupportScreens.waitFor;
import static org.junit.Assert.assertFalse;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.SupportScreens;
import com.calvodex.systemtools.common.utilites.SharedPrefHelper;
import com.calvodex.systemtools.root_activity.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void startWithoutPlayStoreTracksFeatureNotSupported() throws Exception {
        ActivityController<RootActivity> root = SupportScreens.startRoot();
        // No Play Store here: the referrer library answers FEATURE_NOT_SUPPORTED on its executor thread.
        waitFor("the referrer answer", () -> hasEvent("Feature_Not_Supported"));
        // This passes whether the key was never written or was written as false, because the read
        // defaults to false.
        assertFalse(new SharedPrefHelper(root.get()).getBoolean(R.string.freetools_track_install_referrer_tracked, false));
        SupportScreens.close(root);
    }
}
