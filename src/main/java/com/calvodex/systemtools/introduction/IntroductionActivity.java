/*
 * Shows a four-slide onboarding pager, each slide an image with HTML-formatted text. A TabLayout
 * serves as the page indicator and is synced both ways with the pager. Tapping the Get Started
 * button opens RootActivity and finishes this activity.
 */
package com.calvodex.systemtools.introduction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.utilites.SharedPrefHelper;
import com.calvodex.systemtools.root_activity.RootActivity;

import java.util.ArrayList;

public class IntroductionActivity extends AppCompatActivity {

    private ViewPager sliderViewPager;
    private TabLayout pagerControl;
    private Button getStartedbtn;
    private ArrayList<ViewPagerStructure> sliderpages;
    private int currentPage;
    private boolean lastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        // Stores false under this preference key each time the activity is created, before any
        // slide is shown.
        sharedPrefHelper.writeToSharedPref(R.string.freetools_getting_started_boolean, false);
        sliderViewPager = findViewById(R.id.introViewPager);//initialing views
        pagerControl = findViewById(R.id.pagerController);
        getStartedbtn = findViewById(R.id.intro_btn_getStarted);
        sliderpages = new ArrayList<>();
        // Must run before the next lines, because the tab count, the adapter and the offscreen
        // limit all read the size of sliderpages.
        setUpPagesForViewPager();
        setUpPagerControl(sliderpages.size());
        IntroductionMessageAdapter messageAdapter = new IntroductionMessageAdapter(getSupportFragmentManager(), sliderpages);
        sliderViewPager.setAdapter(messageAdapter);
        // With 4 pages the limit is 4, which covers all 3 other pages from any position.
        sliderViewPager.setOffscreenPageLimit(sliderpages.size());  //To load all the pages in the view pager.
        // This listener moves the indicator when the user swipes. The tab listener added below
        // moves the pager when a tab is tapped.
        sliderViewPager.addOnPageChangeListener (new TabLayout.TabLayoutOnPageChangeListener(pagerControl));
        sliderViewPager.addOnPageChangeListener(viewListener);
        pagerControl.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(sliderViewPager));

        getStartedbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startApp = new Intent(IntroductionActivity.this, RootActivity.class);
                startActivity(startApp);
                // Finishing removes the introduction from the back stack, so Back from
                // RootActivity does not return here.
                finish();
            }
        });
    }

    ViewPager.OnPageChangeListener viewListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * The descriptions are HTML fragments that IntroductionMessageFragment renders with
     * Html.fromHtml. The order of the adds is the order of the pages.
     */
    private void setUpPagesForViewPager() {

        sliderpages.add(new ViewPagerStructure(R.drawable.slider_taskmanager, "<font color=\"#109ae5\"><b>Monitor and manage running tasks</b></font> for better efficiency."));
        sliderpages.add(new ViewPagerStructure(R.drawable.slider_shutdown, "<font color=\"#109ae5\"><b>Remote shutdown, hibernate and restart processes</b></font> for managed computers."));
        sliderpages.add(new ViewPagerStructure(R.drawable.slider_services, "<font color=\"#109ae5\"><b>Monitor all running services </b></font> on the computer and manage them.<font color=\"#109ae5\"><b> Stop, start or kill services</b></font> on a remote computer."));
        sliderpages.add(new ViewPagerStructure(R.drawable.slider_inventory, "<font color=\"#109ae5\"><b>Manage and uninstall software</b></font> according to business needs."));

    }

    /**
     * Adds one empty tab per page, so with 4 pages tabs 0 to 3 line up with pager positions 0 to
     * 3, as the two sync listeners require.
     */
    private void setUpPagerControl(int number) {

        for (int i = 0; i < number; i++) {

            TabLayout.Tab tab = pagerControl.newTab();
            pagerControl.addTab(tab);
        }
    }
}
