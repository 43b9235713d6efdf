/*
 * Inflates the forum layout through data binding, and its initializer chooses one of three states.
 * Offline, it shows a notice. Below Lollipop, it shows link text and also opens the external
 * browser straight away. Otherwise, it shows a JavaScript-enabled WebView that loads the forum
 * page. The nav title and drawer selection are posted as events on the default EventBus rather
 * than set here. The initializer reads rootAppView and both URLs, so they must stay declared above
 * the init block, because initializers run in declaration order.
 */
package com.calvodex.systemtools.forum_webview.view

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.utilites.Utilities
import com.calvodex.systemtools.databinding.ForumWebviewFragmentBinding
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl
import org.greenrobot.eventbus.EventBus

class ForumWebViewImpl(
    inflater: LayoutInflater,
    container: ViewGroup?
) : ForumWebView {

    /**
     * The binding is inflated without attaching to the container, since the fragment returns the
     * root itself.
     */
    private val binding: ForumWebviewFragmentBinding =
        DataBindingUtil.inflate(
            inflater,
            R.layout.forum_webview_fragment,
            container,
            false
        )

    val rootAppView: View = binding.root

    override fun getRootView(): View = rootAppView

    val homeUrl = "https://support.example/portal/home"
    private val forumUrl =
        "https://support.example/portal/community/free-windows-admin-tools/system-tools"

    init {
        // The network is checked only once, at construction, so coming back online later does not
        // load the page.
        if (!Utilities.isNetworkAvailable(rootAppView.context)) {
            //No internet connection
            binding.webView.visibility = View.GONE
            binding.noInternetAvailableText.visibility = View.VISIBLE
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //Below Lollipop only show a message to visit the website
            binding.webView.visibility = View.GONE
            binding.noInternetAvailableText.visibility = View.VISIBLE
            binding.noInternetAvailableText.text = "Visit us at $forumUrl"
            binding.noInternetAvailableText.setOnClickListener {
                openBrowser()
            }
            // Opens the browser without waiting for a click; the listener above lets the user open
            // it again.
            openBrowser()
        } else {
            binding.webView.visibility = View.VISIBLE
            binding.noInternetAvailableText.visibility = View.GONE

            //Show webview
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.domStorageEnabled = true
            binding.webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Exact string match only: for example, homeUrl with a trailing slash or a
                    // query string is not redirected.
                    if (url == homeUrl) {
                        view?.loadUrl(forumUrl)
                    }
                    // Shown on every page start, including the redirected load, and hidden again
                    // in onPageFinished.
                    binding.progressBar.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding.progressBar.visibility = View.GONE
                }
            }
            binding.webView.loadUrl(forumUrl)
        }
    }

    override fun initViews(rootView: View) {
    }

    /**
     * No web view state, such as history or scroll position, is put into the returned Bundle.
     */
    override fun getViewState(): Bundle {
        return Bundle()
    }

    override fun setNavTitle(title: String) {
        EventBus.getDefault().post(RootActivityViewImpl.ChangeNavBarTitleEvent(title))
    }

    override fun setNavItem() {
        EventBus.getDefault().post(RootActivityViewImpl.NavBarSelectionEvent(R.id.reach_us_drawer_item))
    }

    override fun openBrowser() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(forumUrl))
        // The WebView's context comes from the inflater; the intent sets no new-task flag, so this
        // relies on that context being an activity.
        binding.webView.context.startActivity(intent)
    }
}
