package com.calvodex.systemtools.common.view.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the screen fragments. The fragment is retained across configuration changes, so a
 * screen keeps its state and view objects. onResumeEvents runs on every resume; subclasses
 * re-register their handlers and re-post their titles there and call super.
 */
public class RetainFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeEvents();
    }

    public void onResumeEvents() {
    }
}
