/*
 * Builds the contact-us screen view: the constructor inflates fragment_contact_us without
 * attaching it to the container. The title and drawer-item setters post event objects defined in
 * RootActivityViewImpl on the default EventBus instead of touching the navigation views directly.
 */
package com.calvodex.systemtools.contact_us.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.contact_us.ContactUsView;
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl;

import org.greenrobot.eventbus.EventBus;

public class ContactUsViewImpl implements ContactUsView {
    private View rootView;

    public ContactUsViewImpl(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void setNavTitle(String title) {
        EventBus.getDefault().post(new RootActivityViewImpl.ChangeNavBarTitleEvent(title));
    }

    @Override
    public void setNavItem() {
        EventBus.getDefault().post(new RootActivityViewImpl.NavBarSelectionEvent(R.id.reach_us_drawer_item));
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Bundle getViewState() {
        // No view state is kept, so callers always receive null.
        return null;
    }

    @Override
    public void initViews(View view) {

    }
}
