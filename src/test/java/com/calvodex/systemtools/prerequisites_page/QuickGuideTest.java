/*
 * Starts the root activity, opens the quick guide from its drawer and checks the prerequisites
 * screen it shows. The checks cover the list of four items, the first item's heading and text, the
 * navigation bar title, and a screen-tracking entry for the fragment.
 */
package com.calvodex.systemtools.prerequisites_page;

import static com.calvodex.systemtools.SupportScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.SupportScreens;
import com.calvodex.systemtools.root_activity.RootActivity;
import com.zoho.apptics.analytics.AppticsScreenTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuickGuideTest {

    @Test
    public void drawerOpensTheFourPrerequisites() {
        ActivityController<RootActivity> root = SupportScreens.startRoot();
        Activity activity = root.get();
        SupportScreens.openDrawerItem(activity, R.id.quick_guide_drawer_item);
        // Only the first on-screen row is read below, so this pause must let the drawer's fragment
        // transaction run and the list bind at least its first row.
        idle(100);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // getChildAt reads a child view on screen, not an adapter position, so this is item one
        // only while the list is unscrolled.
        assertEquals(activity.getString(R.string.freetools_prerequisites1_heading), ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.freetools_prerequisites1), ((TextView) list.getChildAt(0).findViewById(R.id.prerequisite)).getText().toString());
        assertEquals(activity.getString(R.string.freetools_quick_guide), ((TextView) activity.findViewById(R.id.navBarTitle)).getText().toString());
        // The tracker entry is the fragment's NAME prefixed with "in ", so a change to that name
        // changes what this must find.
        assertTrue(AppticsScreenTracker.recorded.contains("in " + PrerequsitesFragement.Companion.getNAME()));
        SupportScreens.close(root);
    }
}
