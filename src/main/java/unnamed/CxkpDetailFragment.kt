/*
 * Hosts a row of four tabs above a scroll container whose single content view is swapped when a
 * tab is tapped. Each tap handler first restyles the tabs through highlightTab, then replaces the
 * container's child with a fresh layout from createDetailView, picked by a short key. All view
 * lookups go through getCachedView, which memoizes findViewById results in viewCache. The cache is
 * emptied in onDestroyView so it only holds views of the current hierarchy.
 */
package unnamed

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.dalvarix.navigation.yida.R

class CxkpDetailFragment : BaseFragment() {
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 显示车型类目
     */
    private fun showCxzlDetailPage() {
        // NestedScrollView accepts only one direct child and throws on a second, so the old
        // content is removed before the new view is added.
        with(getCachedView(R.id.sv_cxkp_details) as NestedScrollView) {
            removeAllViews()
            addView(createDetailView("cxzl"))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cxkp
    }

    override fun initView(savedInstanceState: Bundle?) {
        LayoutHelper.applyStatusBarPadding(getCachedView(R.id.rl_cxkp_top) as RelativeLayout)
        (getCachedView(R.id.ll_cxkp_kind) as LinearLayout).setOnClickListener {
            val tv = getCachedView(R.id.tv_cxkp_kind) as TextView
            val iv = getCachedView(R.id.iv_cxkp_kind) as ImageView
            // Restyling comes before the content swap; the brand, claim and question handlers
            // repeat these steps inline with their own key.
            highlightTab(tv, iv)
            showCxzlDetailPage()
        }
        (getCachedView(R.id.ll_cxkp_brand) as LinearLayout).setOnClickListener {
            val tv = getCachedView(R.id.tv_cxkp_brand) as TextView
            val iv = getCachedView(R.id.iv_cxkp_brand) as ImageView
            highlightTab(tv, iv)
            (getCachedView(R.id.sv_cxkp_details) as NestedScrollView).removeAllViews()
            (getCachedView(R.id.sv_cxkp_details) as NestedScrollView).addView(createDetailView("cxpp"))
        }
        (getCachedView(R.id.ll_cxkp_claim) as LinearLayout).setOnClickListener {
            val tv = getCachedView(R.id.tv_cxkp_claim) as TextView
            val iv = getCachedView(R.id.iv_cxkp_claim) as ImageView
            highlightTab(tv, iv)
            (getCachedView(R.id.sv_cxkp_details) as NestedScrollView).removeAllViews()
            (getCachedView(R.id.sv_cxkp_details) as NestedScrollView).addView(createDetailView("cxlp"))
        }
        (getCachedView(R.id.ll_cxkp_question) as LinearLayout).setOnClickListener {
            val tv = getCachedView(R.id.tv_cxkp_question) as TextView
            val iv = getCachedView(R.id.iv_cxkp_question) as ImageView
            highlightTab(tv, iv)
            (getCachedView(R.id.sv_cxkp_details) as NestedScrollView).removeAllViews()
            (getCachedView(R.id.sv_cxkp_details) as NestedScrollView).addView(createDetailView("cjwt"))
        }
    }

    /**
     * Resets all four tabs to 14sp normal text with hidden icons, then marks the given pair.
     * INVISIBLE rather than GONE keeps each icon's space, so the tab row does not shift.
     */
    private fun highlightTab(tab: TextView, icon: ImageView) {
        (getCachedView(R.id.tv_cxkp_kind) as TextView).apply {
            textSize = 14f
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        (getCachedView(R.id.iv_cxkp_kind) as ImageView).apply {
            visibility = View.INVISIBLE
        }
        (getCachedView(R.id.tv_cxkp_brand) as TextView).apply {
            textSize = 14f
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        (getCachedView(R.id.iv_cxkp_brand) as ImageView).apply {
            visibility = View.INVISIBLE
        }
        (getCachedView(R.id.tv_cxkp_claim) as TextView).apply {
            textSize = 14f
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        (getCachedView(R.id.iv_cxkp_claim) as ImageView).apply {
            visibility = View.INVISIBLE
        }
        (getCachedView(R.id.tv_cxkp_question) as TextView).apply {
            textSize = 14f
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        (getCachedView(R.id.iv_cxkp_question) as ImageView).apply {
            visibility = View.INVISIBLE
        }
        // This must follow the reset, because the chosen tab is also one of the four reset above
        // and would otherwise lose its bold style.
        tab.apply {
            textSize = 17f
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        icon.apply {
            visibility = View.VISIBLE
        }
    }

    private fun createDetailView(type: String = "cxzl"): View {
        // Inflating with a null root drops the XML root's layout params, so MATCH_PARENT params
        // are set explicitly before the view goes into the scroll container.
        val params: ViewGroup.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // requireActivity throws IllegalStateException if the fragment is not attached.
        val context = requireActivity()
        val inflater = LayoutInflater.from(context)

        // An unknown key such as "abc" falls back to the same layout as "cxzl".
        val detailView = when (type) {
            "cxzl" -> inflater.inflate(R.layout.view_cxkp_cxzl, null, false)
            "cxpp" -> inflater.inflate(R.layout.view_cxkp_cxpp, null, false)
            "cxlp" -> inflater.inflate(R.layout.view_cxkp_cxlp, null, false)
            "cjwt" -> inflater.inflate(R.layout.view_cxkp_cjwt, null, false)
            else -> inflater.inflate(R.layout.view_cxkp_cxzl, null, false)
        }

        detailView.layoutParams = params
        return detailView
    }

    /**
     * Adds without clearing first, so it relies on the scroll container being empty when called.
     */
    override fun showDefaultDetail() {
        (getCachedView(R.id.sv_cxkp_details) as NestedScrollView).addView(createDetailView("cxzl"))
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; keeping them would return stale views
        // after the view is recreated.
        clearViewCache()
    }

    override fun getCachedView(viewId: Int): View? {
        // The first call for an id runs findViewById and stores a hit; later calls return the
        // stored view. A null result is not stored, so it is looked up again next time.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

}
