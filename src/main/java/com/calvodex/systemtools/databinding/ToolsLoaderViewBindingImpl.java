/*
 * Keeps the loader layout in step with a ToolsLoaderView handler: the visibility of the root
 * layout, the text and the progress bar, plus the text content, all follow the handler's getters.
 * State changes only set bits in mDirtyFlags under a lock on this binding, then request a rebind.
 * executeBindings later takes and clears those bits and rewrites only the views whose masks they
 * touch. The handler is registered as observed field 0, so its property notifications reach
 * onFieldChange, which maps each property id to its own bit.
 */
package com.calvodex.systemtools.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calvodex.systemtools.BR;

public class ToolsLoaderViewBindingImpl extends ToolsLoaderViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * mapBindings collects the layout's three bound views into an array, indexed 0 root
     * LinearLayout, 1 progress bar, 2 text view, which the private constructor casts and stores.
     */
    public ToolsLoaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ToolsLoaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the handler, is declared to the base class.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags set by the layout are cleared once the views are captured, and setRootTag links the
        // root view to this binding.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.outputLoading.setTag(null);
        setRootTag(root);
        // Starts with a full refresh, so the first executeBindings fills every view even before a
        // handler is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is the full-refresh bit; it is in every view mask (0x23, 0x25, 0x29,
                // 0x31), so setting it alone rebinds all four view updates.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means the views still lag behind
            // the handler.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the handler variable belongs to this layout; other ids return false, and a value of
        // another type fails the cast.
        if (BR.handler == variableId) {
            setHandler((com.calvodex.systemtools.common.view.ToolsLoaderView) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setHandler(@Nullable com.calvodex.systemtools.common.view.ToolsLoaderView Handler) {
        // Moves observation to the new handler, so later notifications come from it; passing null
        // stops observation.
        updateRegistration(0, Handler);
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 marks the handler itself as changed, and every view mask includes it, so a
            // new handler refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is registered, so other ids are ignored and return false.
                return onChangeHandler((com.calvodex.systemtools.common.view.ToolsLoaderView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandler(com.calvodex.systemtools.common.view.ToolsLoaderView Handler, int fieldId) {
        // BR._all means every property may have changed; it sets the handler bit, which triggers
        // all four view updates.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.layoutVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.progressBarVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.textVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.loadingText) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Unknown property ids return false, so no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes arriving during binding set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calvodex.systemtools.common.view.ToolsLoaderView handler = mHandler;
        java.lang.String handlerLoadingText = null;
        int handlerLayoutVisibleViewVISIBLEViewGONE = 0;
        boolean handlerProgressBarVisible = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxHandlerLayoutVisible = false;
        int handlerProgressBarVisibleViewVISIBLEViewGONE = 0;
        boolean handlerTextVisible = false;
        int handlerTextVisibleViewVISIBLEViewGONE = 0;

        // 0x3f covers bits 0 to 5: the handler, its four properties and full refresh; without any
        // of them nothing is read from the handler.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x25L) != 0) {
                    // A null handler leaves handlerProgressBarVisible false, which becomes
                    // View.GONE.
                    if (handler != null) {
                        // read handler.progressBarVisible
                        handlerProgressBarVisible = handler.isProgressBarVisible();
                    }
                    if (handlerProgressBarVisible) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // Mask 0x23 is full refresh, layoutVisible and handler; safeUnbox turns a null
                // Boolean or a null handler into false, so the root layout becomes View.GONE.
                if ((dirtyFlags & 0x23L) != 0) {

                        // read androidx.databinding.ViewDataBinding.safeUnbox(handler.layoutVisible)
                        androidxDatabindingViewDataBindingSafeUnboxHandlerLayoutVisible = androidx.databinding.ViewDataBinding.safeUnbox(handler != null ? handler.isLayoutVisible() : null);
                    if((dirtyFlags & 0x23L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxHandlerLayoutVisible) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(handler.layoutVisible) ? View.VISIBLE : View.GONE
                        handlerLayoutVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxHandlerLayoutVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Example: a textVisible notification sets 0x8; 0x8 & 0x29 is nonzero, so text
                // visibility is recomputed, while 0x8 & 0x31 is zero, so the text itself is not
                // set again.
                if ((dirtyFlags & 0x29L) != 0) {

                        // read androidx.databinding.ViewDataBinding.safeUnbox(handler.textVisible)
                        handlerTextVisible = androidx.databinding.ViewDataBinding.safeUnbox(handler != null ? handler.isTextVisible() : null);
                    if((dirtyFlags & 0x29L) != 0) {
                        if(handlerTextVisible) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(handler.textVisible) ? View.VISIBLE : View.GONE
                        handlerTextVisibleViewVISIBLEViewGONE = ((handlerTextVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }

                // The text is read only when the handler, loadingText or full-refresh bit is set;
                // a null handler yields null text.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (handler != null) {
                            // read handler.loadingText
                            handlerLoadingText = handler.getLoadingText();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {

                        // read handler.progressBarVisible ? View.VISIBLE : View.GONE
                        handlerProgressBarVisibleViewVISIBLEViewGONE = ((handlerProgressBarVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Each view is written only when its mask matches, so a change to one property leaves the
        // other views untouched.
        if ((dirtyFlags & 0x23L) != 0) {

            this.mboundView0.setVisibility(handlerLayoutVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.mboundView2.setVisibility(handlerTextVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, handlerLoadingText);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.outputLoading.setVisibility(handlerProgressBarVisibleViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): handler.layoutVisible
        flag 2 (0x4L): handler.progressBarVisible
        flag 3 (0x8L): handler.textVisible
        flag 4 (0x10L): handler.loadingText
        flag 5 (0x20L): null
        flag 6 (0x40L): handler.progressBarVisible ? View.VISIBLE : View.GONE
        flag 7 (0x80L): handler.progressBarVisible ? View.VISIBLE : View.GONE
        flag 8 (0x100L): handler.textVisible ? View.VISIBLE : View.GONE
        flag 9 (0x200L): handler.textVisible ? View.VISIBLE : View.GONE
        flag 10 (0x400L): handler.layoutVisible ? View.VISIBLE : View.GONE
        flag 11 (0x800L): handler.layoutVisible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
