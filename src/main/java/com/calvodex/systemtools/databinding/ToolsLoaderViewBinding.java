/*
 * Declares the data-binding type for the tools_loader_view layout. It exposes the layout's
 * progress bar as outputLoading and holds the ToolsLoaderView handler whose properties drive the
 * layout. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * that layout id. The overloads without a component argument pass DataBindingUtil's default
 * component. setHandler is abstract, so the concrete subclass decides how a new handler marks
 * views for rebinding.
 */
package com.calvodex.systemtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.view.ToolsLoaderView;

public abstract class ToolsLoaderViewBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar outputLoading;

  /**
   * Read by getHandler and assigned by the subclass's setHandler.
   */
  @Bindable
  protected ToolsLoaderView mHandler;

  protected ToolsLoaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar outputLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.outputLoading = outputLoading;
  }

  public abstract void setHandler(@Nullable ToolsLoaderView handler);

  @Nullable
  public ToolsLoaderView getHandler() {
    return mHandler;
  }

  @NonNull
  public static ToolsLoaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolsLoaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolsLoaderViewBinding>inflateInternal(inflater, R.layout.tools_loader_view, root, attachToRoot, component);
  }

  @NonNull
  public static ToolsLoaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolsLoaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ToolsLoaderViewBinding>inflateInternal(inflater, R.layout.tools_loader_view, null, false, component);
  }

  @NonNull
  public static ToolsLoaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolsLoaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding created for this layout id to be of this type.
    return (ToolsLoaderViewBinding)bind(component, view, R.layout.tools_loader_view);
  }
}
