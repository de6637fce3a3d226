package com.dalvarix.navigation.yida.feature.map

import android.os.Bundle
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.feature.base.BaseActivity
import unnamed.MapNavigationFragment

/**
 * Hosts the route planner, with this activity's extras ("currentLocation", "city", "addrStr") as
 * its arguments; driving guidance is stacked over it in the same container.
 */
class MapNavigationActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_map_navigation

    override fun initView(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager restores the planner, and adding it again would
        // stack a second one.
        if (savedInstanceState != null) return
        val fragment = MapNavigationFragment()
        // The extras are passed as they are, so the planner reads the same keys. This is null when
        // the activity was started without extras.
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_navigation_content, fragment)
            .commit()
    }
}
