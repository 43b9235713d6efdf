/*
 * Gives typed access to three views of the forum_webview_fragment layout: a text view, a progress
 * bar and a web view. The inflate overloads build a new view tree from that layout, while the bind
 * overloads wrap an existing one. Overloads without a component argument pass DataBindingUtil's
 * default component on to the deprecated overloads that take one.
 */
package com.calvodex.systemtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.systemtools.R;

public abstract class ForumWebviewFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView noInternetAvailableText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  /**
   * The view fields are final and set only here, so each binding keeps pointing at the same three
   * views for its whole life.
   */
  protected ForumWebviewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView noInternetAvailableText, ProgressBar progressBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noInternetAvailableText = noInternetAvailableText;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @NonNull
  public static ForumWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ForumWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments are passed through unchanged, so the base class decides
    // whether the new tree is added to root.
    return ViewDataBinding.<ForumWebviewFragmentBinding>inflateInternal(inflater, R.layout.forum_webview_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ForumWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ForumWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false for attaching, so the caller receives a detached root view to add
    // itself.
    return ViewDataBinding.<ForumWebviewFragmentBinding>inflateInternal(inflater, R.layout.forum_webview_fragment, null, false, component);
  }

  public static ForumWebviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ForumWebviewFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind method returns the general binding type; the layout
    // id tells it which layout the given view belongs to.
    return (ForumWebviewFragmentBinding)bind(component, view, R.layout.forum_webview_fragment);
  }
}
