package com.calvodex.systemtools.common.view.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.SupportScreens;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** onResumeEvents runs on every resume, so a screen re-posts its title when the user comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class RetainFragmentTest {

    @Test
    public void resumeRestoresTheScreensTitleAfterAnotherScreenChangedIt() {
        DomainTestSupport.initStore();
        ActivityController<RootActivity> root = SupportScreens.startRoot();
        TextView title = root.get().findViewById(R.id.navBarTitle);
        String domains = root.get().getString(R.string.freetools_managed_domains);
        assertEquals(domains, title.getText().toString());

        // An AddDomainActivity screen posts its title; RootActivity receives it too.
        EventBus.getDefault().post(new RootActivityViewImpl.ChangeNavBarTitleEvent("Add Domain"));
        assertEquals("Add Domain", title.getText().toString());

        root.pause().resume();
        assertEquals(domains, title.getText().toString());
        SupportScreens.close(root);
    }
}
