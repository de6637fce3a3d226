/*
 * Shows one web page in a WebView below a title bar with a back button. initView first sets up the
 * WebView (JavaScript on, no cache, cookies and history cleared, zoom), then reads the URL and
 * title from the launching intent and loads the page. When the first page load finishes, webClient
 * sets the page's localStorage token to an empty string and reloads once, using isLoad as a shared
 * one-shot flag. SSL errors cancel the load, and onResume and onDestroy pass lifecycle events to
 * the WebView.
 */
package com.dalvarix.navigation.yida.feature.web

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.feature.base.BaseActivity

import kotlinx.android.synthetic.main.activity_web_agreement.*

import unnamed.LayoutHelper

/**
 * Web页面
 */
class WebIcpActivity : BaseActivity() {
    /**
     * Comes from the "web_url" extra; if it is null or empty, no page is loaded.
     */
    private var mWebUrl: String? = null
    private var mWebTitle: String? = null
    private var mWebType = 0
    /**
     * Stays false until the first onPageFinished has cleared the token and started a reload. After
     * that, later page finishes do nothing.
     */
    private var isLoad = false
    override val layoutId: Int
        get() = R.layout.activity_web_agreement

    @SuppressLint("JavascriptInterface")
    private fun initWebSetting() {
        val webSettings = wb_agreement_web.settings
        webSettings.javaScriptEnabled = true //设置WebView属性,能够执行Javascript脚本
        webSettings.domStorageEnabled = true //设置存储Storage可用
        // The webClient and webChromeClient properties are set when the activity is constructed,
        // so they already exist when initView calls this method.
        wb_agreement_web.webViewClient = webClient //设置Web回调
        wb_agreement_web.webChromeClient = webChromeClient //设置WebChromeClient回调,根据需要
        webSettings.setAppCacheEnabled(false) ///设置是否使用缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        wb_agreement_web.clearCache(true)
        wb_agreement_web.clearFormData()
        wb_agreement_web.clearHistory()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.useWideViewPort = true //加载内容宽度
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //网页排序方式(优先)
        webSettings.displayZoomControls = true //支持布局控件的显示隐藏
        webSettings.defaultFontSize = 12 //默认字体大小
        // Remote debugging of web content is turned on only for debuggable builds on KitKat or
        // newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        wb_agreement_web.addJavascriptInterface(this, "android")
        wb_agreement_web.clearCache(true)
        wb_agreement_web.clearFormData()
        wb_agreement_web.clearHistory()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception while tearing down the WebView is swallowed so that destroy still
        // completes.
        try {
            wb_agreement_web.removeAllViews()
            wb_agreement_web.destroy()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers resumes JavaScript timers for every WebView in the process, not only this
        // one.
        wb_agreement_web.resumeTimers()
        wb_agreement_web.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        LayoutHelper.apply {
            applyStatusBarPadding(title_bar)
            this.setLightStatusBar(this@WebIcpActivity, true)
        }
        initWebSetting()
        // If the intent has no extras, the fields stay null, so neither the URL nor the title is
        // applied.
        intent.extras?.apply {
            mWebUrl = this.getString("web_url", "")
            mWebTitle = this.getString("web_title", "")
            mWebType = this.getInt("web_type", 0)
        }
        if (!TextUtils.isEmpty(mWebUrl)) {
            wb_agreement_web.loadUrl(mWebUrl!!)
        }
        if (!TextUtils.isEmpty(mWebTitle)) {
            tv_web_agreement_title.text = mWebTitle
        }
        iv_web_agreement_back.setOnClickListener { finish() }
    }

    override fun initData() {}
    val webClient: WebViewClient = object : WebViewClient() {
        // 页面首次加载完成后清空本地存储中的token并重新加载
        override fun onPageFinished(view: WebView?, url: String?) {
            // evaluateJavascript exists only from KitKat on. Older versions run the same script
            // through a javascript: URL instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isLoad) {
                    wb_agreement_web.evaluateJavascript("window.localStorage.setItem('token','');", null)
                    // The reload starts the page again with the stored token cleared. Because
                    // isLoad is now true, the second onPageFinished does not loop.
                    wb_agreement_web.reload()
                    isLoad = true
                }
            } else if (!isLoad) {
                wb_agreement_web.loadUrl("javascript:(function(){window.localStorage.setItem('token','')})()")
                wb_agreement_web.reload()
                isLoad = true
            }
        }

        override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, er: SslError?) {
            // Any certificate error stops the load instead of proceeding.
            sslErrorHandler?.cancel()
        }
    }
    val webChromeClient: WebChromeClient = object : WebChromeClient() {
        // Only calls the default handler, so the title bar keeps the title from the intent.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }

}
