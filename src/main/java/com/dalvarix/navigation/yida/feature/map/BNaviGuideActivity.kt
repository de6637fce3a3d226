/*
 * Puts the bike navigation engine's guide view in this activity and passes the activity's resume,
 * pause and destroy to the same singleton helper.
 */
package com.dalvarix.navigation.yida.feature.map

import android.os.Bundle
import android.widget.FrameLayout
import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.feature.base.BaseActivity

/**
 * Cycling guidance for the route the planner planned last, following this activity's life.
 */
class BNaviGuideActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.layout_navi_guide

    override fun initView(savedInstanceState: Bundle?) {
        // The helper builds its view from this activity. The view is added on each creation,
        // recreation included.
        findViewById<FrameLayout>(R.id.fl_navi_guide).addView(BikeNavigateHelper.getInstance().onCreate(this))
    }

    override fun onResume() {
        super.onResume()
        BikeNavigateHelper.getInstance().resume()
    }

    override fun onPause() {
        super.onPause()
        BikeNavigateHelper.getInstance().pause()
    }

    override fun onDestroy() {
        // quit is called before super.onDestroy, while the activity is still alive.
        BikeNavigateHelper.getInstance().quit()
        super.onDestroy()
    }
}
