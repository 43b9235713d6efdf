/*
 * Contract for a view holder that exposes its root view and saved state and sets up its child
 * views.
 */
package com.calvodex.systemtools.common.framework;

import android.os.Bundle;
import android.view.View;

public interface AppView {
    View getRootView();

    Bundle getViewState();

    void initViews(View view);
}
