/*
 * Locates each reach-us view in an inflated tree and passes it to the base binding in the order of
 * the base constructor's parameters. sViewsWithIds gives every child ID a slot, mapBindings fills
 * a thirteen-slot array with the root ScrollView in slot 0, and each slot is cast to the type of
 * its field. After construction the binding only tracks a dirty flag, because no variables or
 * expressions are bound.
 */
package com.calvodex.systemtools.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calvodex.systemtools.R;

public class ReachUsFragmentBindingImpl extends ReachUsFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.type_spinner, 1);
        sViewsWithIds.put(R.id.empty_type, 2);
        sViewsWithIds.put(R.id.empty_feedback, 3);
        sViewsWithIds.put(R.id.feedback, 4);
        sViewsWithIds.put(R.id.image_attachment, 5);
        sViewsWithIds.put(R.id.user, 6);
        sViewsWithIds.put(R.id.invalid_email, 7);
        sViewsWithIds.put(R.id.email, 8);
        sViewsWithIds.put(R.id.submit_button, 9);
        sViewsWithIds.put(R.id.contact_title, 10);
        sViewsWithIds.put(R.id.email_dc, 11);
        sViewsWithIds.put(R.id.image, 12);
    }

    public ReachUsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: twelve mapped IDs plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ReachUsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. For example, R.id.email
        // maps to 8, so bindings[8] becomes the email EditText, while contactTitle, the first
        // argument, comes from slot 10.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.Button) bindings[9]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.EditText) bindings[6]
            );
        // Clears the root ScrollView's tag before setRootTag attaches this binding to the root
        // view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because executeBindings does no per-field work.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts with every bit set and is reset to one bit by invalidateAll during
        // construction, so a new binding reports pending until executeBindings clears it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object _spr) {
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
