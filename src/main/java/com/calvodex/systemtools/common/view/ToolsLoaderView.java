/*
 * Observable state for a loading overlay: layout, text and progress-bar visibility plus the
 * loading text. Each setter stores the value and then calls notifyPropertyChanged with the
 * generated BR id of its @Bindable getter, so bound views refresh.
 */
package com.calvodex.systemtools.common.view;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.calvodex.systemtools.BR;

public final class ToolsLoaderView extends BaseObservable {
    /**
     * Everything starts visible with empty text, so a bound overlay shows before any setter runs.
     */
    private boolean isLayoutVisible = true;
    private boolean isTextVisible = true;
    private boolean isProgressBarVisible = true;
    private String loadingText = "";

    @Bindable
    public final boolean isLayoutVisible() {
        return isLayoutVisible;
    }

    public final void setLayoutVisible(boolean layoutVisible) {
        isLayoutVisible = layoutVisible;
        // Without this notification, bound views would keep the old value until the whole binding
        // is re-evaluated.
        notifyPropertyChanged(BR.layoutVisible);
    }

    @Bindable
    public final boolean isTextVisible() {
        return isTextVisible;
    }

    public final void setTextVisible(boolean textVisible) {
        isTextVisible = textVisible;
        notifyPropertyChanged(BR.textVisible);
    }

    @Bindable
    public final boolean isProgressBarVisible() {
        return isProgressBarVisible;
    }

    public final void setProgressBarVisible(boolean progressBarVisible) {
        isProgressBarVisible = progressBarVisible;
        notifyPropertyChanged(BR.progressBarVisible);
    }

    @Bindable
    public final String getLoadingText() {
        return loadingText;
    }

    public final void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        notifyPropertyChanged(BR.loadingText);
    }
}
