/*
 * Exercises MapNavigationActivity, the route planner, opened from the map home with a fix in
 * place. It covers keyword search and history, swapping endpoints, back navigation, driving tabs
 * and guidance, cycling and walking summaries, the no-route toast and delayed cycling guidance.
 * search sets the search box text and lets 100 ms pass so the result list fills. pick clicks the
 * first result, and tab reads one TextView out of an included route tab. Each test starts from
 * openPlanner, which builds the planner from the intent the home screen started.
 */
package com.dalvarix.navigation.yida.feature.map

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.map.MapView
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.TestApp
import com.dalvarix.navigation.yida.TestApp.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.NavigationGuideFragment

@RunWith(RobolectricTestRunner::class)
class RoutePlannerTest {

    /** The planner as the map home opens it, with a fix at Tian'anmen Square. */
    private fun openPlanner(): MapNavigationActivity {
        TestApp.grantLocation()
        TestApp.setGps(true, 39.909187, 116.403963)
        val home = TestApp.launchAgreed()
        home.view<TextView>(R.id.tv_map_lx).performClick()
        // The planner is built from the exact intent the route button started, so it receives the
        // fix, city and address extras.
        val planner = Robolectric.buildActivity(MapNavigationActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // 100 ms on the looper lets the planner's posted start-up work run before the checks.
        TestApp.idle(100)
        return planner
    }

    private fun MapNavigationActivity.search(keyword: String): RecyclerView {
        // Setting the text alone triggers the search; there is no submit click.
        view<EditText>(R.id.tv_navigation_search).setText(keyword)
        TestApp.idle(100)
        return view(R.id.rv_navigation_search_result)
    }

    private fun MapNavigationActivity.pick(keyword: String) {
        // Position 0 must have a bound holder, so the keyword has to return at least one result or
        // the !! throws.
        search(keyword).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestApp.idle(100)
    }

    /**
     * id names an included tab layout, and field names one of its TextViews.
     */
    private fun MapNavigationActivity.tab(id: Int, field: Int): String =
        view<View>(id).findViewById<TextView>(field).text.toString()

    @Test
    fun typingListsMatchingPlacesAndPickingOneSetsTheEndAndHistory() {
        val planner = openPlanner()
        // The result panel stays hidden until something is typed.
        assertEquals(View.GONE, planner.view<View>(R.id.ll_navigation_search_result).visibility)

        val unknown = planner.search("不存在的地点")
        // An unmatched keyword still yields one item, and that item is the empty view.
        assertEquals(1, unknown.adapter!!.itemCount)
        assertTrue(unknown.getChildAt(0).id == R.id.tv_empty_view)

        val list = planner.search("东城区")
        assertEquals(5, list.adapter!!.itemCount)
        // the station without an address is dropped
        assertEquals(1, planner.search("天安门").adapter!!.itemCount)
        assertEquals("相关地址", planner.view<TextView>(R.id.ll_navigation_search_title).text)

        // Picking fills the start with the user's own position and the end with the place's
        // address, then shows the route preview.
        planner.pick("故宫")
        assertEquals("我的位置", planner.view<TextView>(R.id.et_navigation_start).text)
        assertEquals("北京市东城区景山前街4号", planner.view<TextView>(R.id.et_navigation_end).text)
        assertEquals(View.VISIBLE, planner.view<View>(R.id.rl_pre_navigation).visibility)

        // A second planner built from the same intent shows the history title and the single pick
        // made above, so picks outlive the activity.
        val next = Robolectric.buildActivity(MapNavigationActivity::class.java, planner.intent).setup().get()
        TestApp.idle(100)
        assertEquals("搜索记录", next.view<TextView>(R.id.ll_navigation_search_title).text)
        val history = next.view<RecyclerView>(R.id.rv_navigation_search_result)
        assertEquals(1, history.adapter!!.itemCount)
        assertEquals("故宫博物院", history.getChildAt(0).findViewById<TextView>(R.id.tv_search_name).text)
    }

    @Test
    fun swapExchangesStartAndEndAndBackReturnsToTheRouteView() {
        val planner = openPlanner()
        planner.pick("故宫")
        planner.view<View>(R.id.iv_navigation_exchange).performClick()
        TestApp.idle(100)
        assertEquals("北京市东城区景山前街4号", planner.view<TextView>(R.id.et_navigation_start).text)
        assertEquals("我的位置", planner.view<TextView>(R.id.et_navigation_end).text)

        // Tapping an endpoint reopens the search panel. Back from there returns to the preview
        // instead of finishing.
        planner.view<View>(R.id.et_navigation_end).performClick()
        assertEquals(View.VISIBLE, planner.view<View>(R.id.rl_navigation_search).visibility)
        planner.view<View>(R.id.iv_navigation_back).performClick()
        TestApp.idle(100)
        assertEquals(View.VISIBLE, planner.view<View>(R.id.rl_pre_navigation).visibility)
        assertFalse(planner.isFinishing)

        // In a fresh planner with no search open, back finishes the activity.
        val fresh = openPlanner()
        fresh.view<View>(R.id.iv_navigation_back).performClick()
        assertTrue(fresh.isFinishing)
    }

    @Test
    fun drivingShowsRouteTabsAndGuidesTheSelectedRoute() {
        val planner = openPlanner()
        planner.pick("故宫")
        assertEquals(View.VISIBLE, planner.view<View>(R.id.ll_navigation_result).visibility)
        // Driving gives three route tabs, and the first is selected by default. Each tab's label,
        // time and distance are read from its fields.
        assertEquals("推荐", planner.tab(R.id.in_navigation_one, R.id.tv_prefer))
        assertEquals("2分", planner.tab(R.id.in_navigation_one, R.id.tv_time))
        assertEquals("1公里", planner.tab(R.id.in_navigation_one, R.id.tv_distance))
        assertEquals("时间短", planner.tab(R.id.in_navigation_two, R.id.tv_prefer))
        assertEquals("2公里", planner.tab(R.id.in_navigation_two, R.id.tv_distance))
        assertEquals(View.VISIBLE, planner.view<View>(R.id.in_navigation_three).visibility)
        assertTrue(planner.view<View>(R.id.in_navigation_one).isSelected)

        planner.view<View>(R.id.in_navigation_two).performClick()
        assertTrue(planner.view<View>(R.id.in_navigation_two).isSelected)
        assertFalse(planner.view<View>(R.id.in_navigation_one).isSelected)

        // Starting guidance adds the NavigationGuide fragment to the back stack. Its text names
        // the label of the selected second route.
        planner.view<View>(R.id.tv_navigation_start).performClick()
        TestApp.idle(100)
        val guide = planner.supportFragmentManager.findFragmentByTag("NavigationGuide") as NavigationGuideFragment
        assertEquals(1, planner.supportFragmentManager.backStackEntryCount)
        assertTrue((guide.requireView().findViewById<android.view.ViewGroup>(R.id.fl_navi_guide).getChildAt(0) as TextView).text.contains("时间短"))

        // Back pops that fragment and returns to the route preview.
        planner.onBackPressed()
        TestApp.idle(100)
        assertEquals(0, planner.supportFragmentManager.backStackEntryCount)
        assertEquals(View.VISIBLE, planner.view<View>(R.id.rl_pre_navigation).visibility)
    }

    @Test
    fun cyclingAndWalkingShowTheSummaryTab() {
        val planner = openPlanner()
        planner.pick("故宫")
        // Cycling shows the bike-type panel and a single summary tab, and hides the second tab.
        planner.view<RadioButton>(R.id.rb_navigation_qx).performClick()
        TestApp.idle(100)
        assertEquals(View.VISIBLE, planner.view<View>(R.id.fl_biking_navigation).visibility)
        assertEquals("推荐路线", planner.tab(R.id.in_navigation_one, R.id.tv_prefer))
        assertEquals("6分", planner.tab(R.id.in_navigation_one, R.id.tv_time))
        assertEquals(View.GONE, planner.view<View>(R.id.in_navigation_two).visibility)
        // The cycling map is the container's first child, and its location data holds the fix.
        val bikeMap = (planner.view<android.view.ViewGroup>(R.id.fl_navigation_container).getChildAt(0) as MapView).map
        assertEquals(39.909187, bikeMap.locationData.latitude, 1e-9)

        // The two bike-type buttons change the summary time: 4 minutes for one, and back to 6 for
        // the other.
        planner.view<RadioButton>(R.id.rb_biking_navigation_ddc).performClick()
        TestApp.idle(100)
        assertEquals("4分", planner.tab(R.id.in_navigation_one, R.id.tv_time))
        planner.view<RadioButton>(R.id.rb_biking_navigation_zxc).performClick()
        TestApp.idle(100)
        assertEquals("6分", planner.tab(R.id.in_navigation_one, R.id.tv_time))

        // Walking hides the bike panel and puts a new map in the container.
        planner.view<RadioButton>(R.id.rb_navigation_bx).performClick()
        TestApp.idle(100)
        assertEquals(View.GONE, planner.view<View>(R.id.fl_biking_navigation).visibility)
        assertEquals("21分", planner.tab(R.id.in_navigation_one, R.id.tv_time))
        assertEquals("1公里", planner.tab(R.id.in_navigation_one, R.id.tv_distance))
        // each mode change destroys the map it replaces
        assertNull(bikeMap.locationData)
    }

    @Test
    fun equalEndpointsFindNoRoute() {
        val planner = openPlanner()
        // This pick equals the fix, so a walking route from start to end is not found and a toast
        // is shown.
        planner.pick("天安门广场")
        planner.view<RadioButton>(R.id.rb_navigation_bx).performClick()
        TestApp.idle(100)
        assertEquals("抱歉，没有合适的方案，建议采用其他出行方式", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cyclingGuidanceStartsOneSecondAfterTheRedraw() {
        val planner = openPlanner()
        planner.pick("故宫")
        planner.view<RadioButton>(R.id.rb_navigation_qx).performClick()
        TestApp.idle(100)
        planner.view<View>(R.id.tv_navigation_start).performClick()
        // After 500 ms nothing has started. After 600 ms more, past one second in total, the guide
        // activity has been started.
        TestApp.idle(500)
        assertNull(shadowOf(planner).nextStartedActivity)
        TestApp.idle(600)
        val intent = shadowOf(planner).nextStartedActivity
        assertEquals(BNaviGuideActivity::class.java.name, intent.component!!.className)

        // The guide activity built from that intent shows text that begins with the cycling
        // message.
        val guide = Robolectric.buildActivity(BNaviGuideActivity::class.java, intent).setup().get()
        val text = guide.view<android.view.ViewGroup>(R.id.fl_navi_guide).getChildAt(0) as TextView
        assertTrue(text.text.startsWith("骑行导航中"))
    }
}
