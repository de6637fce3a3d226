package unnamed

import android.os.Bundle
import android.widget.FrameLayout
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.dalvarix.navigation.yida.R

/**
 * Driving guidance for the planned route, shown by the navigation SDK's route guide page; back
 * pops it and returns to the planner.
 */
class NavigationGuideFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.layout_navi_guide

    override fun initView(savedInstanceState: Bundle?) {
        // The SDK builds the guide page for the host activity, placed in fl_navi_guide, the same
        // container the walk and bike pages use.
        requireView().findViewById<FrameLayout>(R.id.fl_navi_guide)
            .addView(BaiduNaviManagerFactory.getRouteGuideManager().onCreate(requireActivity()))
    }
}
