/*
 * Binds a RelativeLayout root that holds a WebView, a ProgressBar and a TextView, and hands the
 * three child views to the superclass for direct access. Construction maps view IDs to binding
 * slots, tags the root, then marks the binding dirty. executeBindings only clears that mark,
 * because no variables or observable fields are bound. mDirtyFlags, read and written under the
 * instance lock, is the only state that invalidateAll, hasPendingBindings and executeBindings
 * share.
 */
package com.calvodex.systemtools.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calvodex.systemtools.R;

public class ForumWebviewFragmentBindingImpl extends ForumWebviewFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view ID to its slot in the bindings array; slot 0 is kept for the root, so
     * the array has four entries.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webView, 1);
        // The progress bar's ID is read from another package's resource class rather than this
        // app's R.
        sViewsWithIds.put(com.zoho.zanalytics.inappupdates.R.id.progressBar, 2);
        sViewsWithIds.put(R.id.noInternetAvailableText, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ForumWebviewFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ForumWebviewFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (android.webkit.WebView) bindings[1]
            );
        // Slot 0 holds the root view, which is stored here because the superclass constructor
        // takes only the three child views.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single dirty bit under the lock, so hasPendingBindings reports true until
                // executeBindings resets the flag to zero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object _spr) {
        // No variables are declared, so any id and value are accepted and reported as set without
        // being stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
