package com.dalvarix.navigation.yida.feature.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import unnamed.AppManager

/**
 * Sets layoutId as the content, then runs initView and initData; every open activity is known to
 * AppManager until it is destroyed.
 */
abstract class BaseActivity : FragmentActivity() {

    abstract val layoutId: Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered first, so AppManager.exit called from initView or initData also finishes this
        // activity.
        AppManager.add(this)
        setContentView(layoutId)
        // initView runs after setContentView, so findViewById works there.
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        AppManager.remove(this)
        super.onDestroy()
    }
}
