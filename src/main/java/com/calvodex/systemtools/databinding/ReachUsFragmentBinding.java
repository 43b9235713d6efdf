/*
 * Abstract binding for the reach_us_fragment layout that exposes its thirteen views as final
 * public fields. The constructor receives views that have already been located and stores each one
 * unchanged; the subclass does the locating. The static inflate overloads build the view tree from
 * R.layout.reach_us_fragment and return its binding. The bind overloads wrap a view that is
 * already inflated. The deprecated forms take an explicit binding component, and the others pass
 * the default one.
 */
package com.calvodex.systemtools.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.systemtools.R;

public abstract class ReachUsFragmentBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView contactTitle;
    @NonNull
    public final android.widget.EditText email;
    @NonNull
    public final android.widget.TextView emailDc;
    @NonNull
    public final android.widget.TextView emptyFeedback;
    @NonNull
    public final android.widget.TextView emptyType;
    @NonNull
    public final android.widget.EditText feedback;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.TextView imageAttachment;
    @NonNull
    public final android.widget.TextView invalidEmail;
    /**
     * Holds the ScrollView passed as the root parameter, which is a different argument from the
     * _root view handed to the superclass.
     */
    @NonNull
    public final android.widget.ScrollView root;
    @NonNull
    public final android.widget.Button submitButton;
    @NonNull
    public final android.widget.Spinner typeSpinner;
    @NonNull
    public final android.widget.EditText user;

    /**
     * _localFieldCount goes straight to the superclass, and each view argument is assigned to the
     * field with the same name.
     */
    protected ReachUsFragmentBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView contactTitle
        , android.widget.EditText email
        , android.widget.TextView emailDc
        , android.widget.TextView emptyFeedback
        , android.widget.TextView emptyType
        , android.widget.EditText feedback
        , android.widget.ImageView image
        , android.widget.TextView imageAttachment
        , android.widget.TextView invalidEmail
        , android.widget.ScrollView root
        , android.widget.Button submitButton
        , android.widget.Spinner typeSpinner
        , android.widget.EditText user
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactTitle = contactTitle;
        this.email = email;
        this.emailDc = emailDc;
        this.emptyFeedback = emptyFeedback;
        this.emptyType = emptyType;
        this.feedback = feedback;
        this.image = image;
        this.imageAttachment = imageAttachment;
        this.invalidEmail = invalidEmail;
        this.root = root;
        this.submitButton = submitButton;
        this.typeSpinner = typeSpinner;
        this.user = user;
    }

    /**
     * When attachToRoot is true the inflated layout is added to root; when it is false, root only
     * supplies layout parameters.
     */
    @NonNull
    public static ReachUsFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ReachUsFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        return ViewDataBinding.<ReachUsFragmentBinding>inflateInternal(inflater, R.layout.reach_us_fragment, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * to a hierarchy itself.
     */
    @NonNull
    public static ReachUsFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ReachUsFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        return ViewDataBinding.<ReachUsFragmentBinding>inflateInternal(inflater, R.layout.reach_us_fragment, null, false, component);
    }
    /**
     * Wraps a reach_us_fragment view that is already inflated instead of inflating a new one.
     */
    public static ReachUsFragmentBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ReachUsFragmentBinding bind(@NonNull android.view.View view, @Nullable java.lang.Object component) {
        // The general bind call is tied to R.layout.reach_us_fragment, and its result is cast to
        // this type.
        return (ReachUsFragmentBinding)bind(component, view, R.layout.reach_us_fragment);
    }
}
