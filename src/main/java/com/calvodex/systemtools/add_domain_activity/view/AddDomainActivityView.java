/*
 * Declares the add-domain screen's view beyond AppView: it shows a fragment picked by name,
 * formats the navigation bar title and installs the toolbar.
 */
package com.calvodex.systemtools.add_domain_activity.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.calvodex.systemtools.common.framework.AppView;

interface AddDomainActivityView extends AppView {
    void setFragment(Bundle args, FragmentManager fragmentManager, String fragmentName);
    void setNavBarTitle(String title);
    void setToolBar(AppCompatActivity activity);
}
