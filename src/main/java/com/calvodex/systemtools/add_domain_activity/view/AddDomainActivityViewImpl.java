/*
 * Builds the add-domain screen's view from a layout holding a fragment container, a toolbar and a
 * title text view. The constructor inflates the layout, looks up the child views, then installs
 * the toolbar, so the lookups must come first. Later calls swap fragments by name and render a
 * one- or two-line title in the custom text view, since the toolbar's own title is blanked.
 */
package com.calvodex.systemtools.add_domain_activity.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.add_computer.AddComputerFragment;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.domain_details.DomainDetailsFragment;
import com.calvodex.systemtools.unmanaged_computers_list.UnManagedComputersListFragment;

public class AddDomainActivityViewImpl implements AddDomainActivityView {
    private View rootView;
    private FrameLayout fragmentContainer;
    private Toolbar toolbar;
    private TextView navBarTitle;

    public AddDomainActivityViewImpl(AppCompatActivity activity, LayoutInflater inflater, ViewGroup container) {
        // With a non-null container, inflate attaches the layout to it and returns the container
        // itself, so rootView is that container.
        rootView = inflater.inflate(R.layout.root_container, container);
        initViews(rootView);
        setToolBar(activity);
    }

    @Override
    public @NonNull View getRootView() {
        return rootView;
    }

    @Override
    public void initViews(@NonNull View rootView) {
        fragmentContainer = rootView.findViewById(R.id.fragment_container);
        toolbar = rootView.findViewById(R.id.toolbar);
        navBarTitle = rootView.findViewById(R.id.navBarTitle);
    }

    @Override
    public void setFragment(Bundle args, FragmentManager fragmentManager, String fragmentName) {
        // A null name shows nothing. Java matches both named cases even though default is written
        // first, so any other name opens the domain details fragment with args.
        if (fragmentName!=null) {
            switch (fragmentName) {
                default:
                    Fragment domainDetailsFragment = new DomainDetailsFragment();
                    domainDetailsFragment.setArguments(args);
                    Utilities.setFragment(fragmentManager, domainDetailsFragment, DomainDetailsFragment.FRAGMENT_NAME, true);
                    break;

                case "TO_ADD_COMPUTER":
                    // Unlike the other two, the add-computer fragment gets no arguments.
                    Utilities.setFragment(fragmentManager, new AddComputerFragment(), AddComputerFragment.FRAGMENT_NAME, true);
                    break;

                case "TO_UNMANAGED_COMPUTERS":
                    Fragment unManagedComputersListFragment = new UnManagedComputersListFragment();
                    unManagedComputersListFragment.setArguments(args);
                    Utilities.setFragment(fragmentManager, unManagedComputersListFragment, UnManagedComputersListFragment.FRAGMENT_NAME,
                            true);
                    break;


            }
        }
    }

    @Override
    public @Nullable Bundle getViewState() {
        // No view state is kept to save or restore.
        return null;
    }

    @Override
    public void setNavBarTitle(String title) {
        // Only the first two lines are used: "corp.local\nDC01" shows "corp.local" in bold and, on
        // a new line, "DC01" at 80% size, while a third line is dropped. title must not be null.
        String[] splitTitle = title.split("\n");

        SpannableString titleText = new SpannableString(splitTitle[0]);
        titleText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(), 0);

        navBarTitle.setText(titleText);
        if(splitTitle.length>1) {
            SpannableString subTitle = new SpannableString(splitTitle[1]);
            subTitle.setSpan(new RelativeSizeSpan(.8f), 0, subTitle.length(), 0);
            navBarTitle.append("\n");
            navBarTitle.append(subTitle);
        }
    }

    @Override
    public void setToolBar(AppCompatActivity activity) {
        // setSupportActionBar must run first so that getSupportActionBar returns this toolbar's
        // action bar. The built-in title is hidden and emptied so only navBarTitle shows text, and
        // the up arrow is enabled.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
