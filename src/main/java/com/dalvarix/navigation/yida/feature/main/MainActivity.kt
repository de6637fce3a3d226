/*
 * Switches between three tab fragments that are built on first use and then kept, finding them
 * again by tag. The position of each TextView id in tabIds is the tab index, and the same index
 * picks the fragment class, builds the tag and sets the selected state. The consent check in
 * initData decides whether any tab is shown at start.
 */
package com.dalvarix.navigation.yida.feature.main

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.common.MyApplication
import com.dalvarix.navigation.yida.feature.base.BaseActivity
import com.dalvarix.navigation.yida.feature.map.MapLocationFragment
import unnamed.CxkpDetailFragment
import unnamed.KvStore
import unnamed.LayoutHelper
import unnamed.PrivacyDialog
import unnamed.QczsDetailsFragment

/**
 * The launcher. Until the user has agreed to the agreement and privacy policy ("app_splash_config")
 * it shows PrivacyDialog and nothing else; agreeing stores the flag, starts the SDKs and shows the
 * tabs (map home, car models, car knowledge); cancelling closes the app.
 */
class MainActivity : BaseActivity() {

    /**
     * Keep this order in step with createTab: index 0 is the map tab that showTab(0) opens, and
     * indexes 1 and 2 follow createTab's branches.
     */
    private val tabIds = intArrayOf(R.id.tv_tab_map, R.id.tv_tab_cxkp, R.id.tv_tab_qczs)

    override val layoutId: Int
        get() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        LayoutHelper.setLightStatusBar(this, true)
        tabIds.forEachIndexed { index, id ->
            findViewById<TextView>(id).setOnClickListener { showTab(index) }
        }
    }

    override fun initData() {
        // The default is false, so a first start, or a store with no such key, takes the dialog
        // path.
        if (KvStore.getBoolean("app_splash_config")) {
            showTab(0)
            return
        }
        PrivacyDialog.show(this, object : PrivacyDialog.AgreementListener {
            override fun onAgree() {
                // The flag is stored before the SDKs start, so the next launch takes the early
                // return above.
                KvStore.put("app_splash_config", true)
                // The cast throws ClassCastException unless the application object is a
                // MyApplication.
                val app = application as MyApplication
                app.initUmengSdk()
                app.initBaiDuSdk()
                showTab(0)
            }

            override fun onCancel() {
                finish()
            }
        })
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // This hides every fragment the manager holds, not only tabs; the chosen one is shown
        // again in the same transaction.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        // For example, index 2 gives the tag "main_tab_2"; a fragment found by it is reused, so
        // its state lives on across switches.
        val existing = supportFragmentManager.findFragmentByTag(TAB_TAG + index)
        if (existing == null) {
            transaction.add(R.id.fl_main_content, createTab(index), TAB_TAG + index)
        } else {
            transaction.show(existing)
        }
        // commit is asynchronous, so the fragment appears only after the main thread handles the
        // transaction.
        transaction.commit()
        // This takes effect at once; index 1 selects only tv_tab_cxkp.
        tabIds.forEachIndexed { i, id -> findViewById<TextView>(id).isSelected = i == index }
    }

    /**
     * Any index other than 0 or 1 gives QczsDetailsFragment.
     */
    private fun createTab(index: Int): Fragment = when (index) {
        0 -> MapLocationFragment()
        1 -> CxkpDetailFragment()
        else -> QczsDetailsFragment()
    }

    companion object {
        private const val TAB_TAG = "main_tab_"
    }
}
