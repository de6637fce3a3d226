/*
 * Shows the walking navigation engine's guide view in this activity and keeps the singleton helper
 * in step with the activity's resume, pause and destroy.
 */
package com.dalvarix.navigation.yida.feature.map

import android.os.Bundle
import android.widget.FrameLayout
import com.baidu.mapapi.walknavi.WalkNavigateHelper
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.feature.base.BaseActivity

/**
 * Walking guidance for the route the planner planned last, following this activity's life.
 */
class WNaviGuideActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.layout_navi_guide

    override fun initView(savedInstanceState: Bundle?) {
        // The helper builds its view from this activity and it is added to the container on each
        // creation.
        findViewById<FrameLayout>(R.id.fl_navi_guide).addView(WalkNavigateHelper.getInstance().onCreate(this))
    }

    override fun onResume() {
        super.onResume()
        WalkNavigateHelper.getInstance().resume()
    }

    override fun onPause() {
        super.onPause()
        WalkNavigateHelper.getInstance().pause()
    }

    override fun onDestroy() {
        // The engine quits before the superclass tears the activity down.
        WalkNavigateHelper.getInstance().quit()
        super.onDestroy()
    }
}
