package com.calvodex.systemtools.introduction;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class IntroductionMessageAdapter extends FragmentPagerAdapter {   //Supplies one IntroductionMessageFragment per introduction page.

    ArrayList<ViewPagerStructure> slidepages;

    IntroductionMessageAdapter(FragmentManager fm, ArrayList<ViewPagerStructure> slidepages) {

        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);  //Only the currently visible fragment is resumed; the others are kept at STARTED.
        this.slidepages = slidepages;

    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {  //Creates the fragment for the page at the given position.
        IntroductionMessageFragment messageFragment = new IntroductionMessageFragment();
        // Values go straight into fields rather than into arguments. The fragment saves them
        // itself in onSaveInstanceState so they survive recreation.
        messageFragment.description = slidepages.get(position).description;
        messageFragment.imageResource = slidepages.get(position).imageResource;
        return messageFragment;

    }

    @Override
    public int getCount() {
        // The list is the one passed in by the activity, so the page count follows its size.
        return slidepages.size();
    }
}
