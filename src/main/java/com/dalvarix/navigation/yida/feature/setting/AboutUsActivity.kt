/*
 * Shows an about screen with the app version, pads its top bar for the status bar, uses a light
 * status bar, and closes when the back icon is tapped.
 */
package com.dalvarix.navigation.yida.feature.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.feature.base.BaseActivity
import unnamed.LayoutHelper
import unnamed.RegexUtils

class AboutUsActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_about_us

    override fun initData() {
        // The version text comes from RegexUtils.getVersionName with a V prefix, so a name of
        // 2.1.0 shows as V2.1.0.
        findViewById<TextView>(R.id.tv_about_us_version).text = "V${RegexUtils.getVersionName()}"
    }

    override fun initView(savedInstanceState: Bundle?) {
        LayoutHelper.applyStatusBarPadding(findViewById<RelativeLayout>(R.id.rl_about_us_top))
        LayoutHelper.setLightStatusBar(this, true)
        findViewById<ImageView>(R.id.iv_about_us_back).setOnClickListener { view ->
            onBackClick(view)
        }
    }

    fun onBackClick(view: View) {
        finish()
    }
}
