/*
 * Computes the pixel sizes, margins and corner radii of a multi-map view for portrait and
 * landscape layouts, behind IMultiMapSize. The radii, the status bar height and a few margins are
 * read from resources when the object is built. Most other values are computed once, on first use,
 * through unsynchronized lazy delegates, so they should be read from a single thread. The shadow
 * drawable paddings feed into the view height, the width and the top margins. The landscape height
 * and top margin are recomputed on every call, because they depend on the current guide panel
 * height and on the screen width.
 */
package com.baidu.navisdk.pronavi.icar.ui.multimap

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.LayerDrawable
import com.baidu.navisdk.pronavi.data.vm.routeguide.RGGuidePanelVM
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.multimap.`interface`.IMultiMapSize
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.jar.JarUtils
import kotlin.LazyThreadSafetyMode

class RGICarMultiMapSize(
    private val uiContext: RGUiContext,
    context: Context,
    private val portShadowResId: Int,
    private val landShadowResId: Int
) : IMultiMapSize {

    private val portRadiusSize: Int = JarUtils.getResources().getDimensionPixelSize(
        com.baidu.navisdk.embed.R.dimen.nsdk_carlife_2d_map_port_radius_size
    )

    /**
     * The landscape radius is the configured radius reduced by 1dp.
     */
    private val landRadiusSize: Int = JarUtils.getResources().getDimensionPixelSize(
        com.baidu.navisdk.embed.R.dimen.nsdk_carlife_2d_map_land_radius_size
    ) - JarUtils.getResources().getDimensionPixelSize(
        com.baidu.navisdk.embed.R.dimen.navi_dimens_1dp
    )

    /**
     * This holds the portrait shadow drawable's own padding. If the drawable is null, or loading
     * it throws, the rect stays all zeros and a log is written only in debug builds.
     */
    private val portBgPaddingRect by lazy(LazyThreadSafetyMode.NONE) {
        Rect().apply {
            try {
                val drawable = JarUtils.getResources().getDrawable(portShadowResId)
                drawable?.getPadding(this)
            } catch (e: Exception) {
                if (LogUtil.PRO_NAV.isDebug()) {
                    LogUtil.PRO_NAV.e("RGNormalHDSize", "portBgPaddingRect exception: $e")
                }
            }
        }
    }

    /**
     * For a LayerDrawable, the drawable's padding is ignored and fixed insets are used instead:
     * 5dp on the left, right and bottom, and 0 on top. Any other drawable supplies its own
     * padding, and a failure leaves all zeros.
     */
    private val landBgPaddingRect by lazy(LazyThreadSafetyMode.NONE) {
        Rect().apply {
            try {
                val drawable = JarUtils.getResources().getDrawable(landShadowResId)
                if (drawable is LayerDrawable) {
                    this.top = 0
                    this.left = JarUtils.getResources()
                        .getDimensionPixelSize(com.baidu.navisdk.embed.R.dimen.navi_dimens_5dp)
                    this.right = JarUtils.getResources()
                        .getDimensionPixelSize(com.baidu.navisdk.embed.R.dimen.navi_dimens_5dp)
                    this.bottom = JarUtils.getResources()
                        .getDimensionPixelSize(com.baidu.navisdk.embed.R.dimen.navi_dimens_5dp)
                } else {
                    drawable?.getPadding(this)
                }
            } catch (e: Exception) {
                if (LogUtil.PRO_NAV.isDebug()) {
                    LogUtil.PRO_NAV.e("RGNormalHDSize", "landBgPaddingRect exception: $e")
                }
            }
        }
    }

    // 状态栏高度
    private val statusBarHeight = com.baidu.navisdk.pronavi.util.ScreenUtils.getStatusBarHeight(context) + JarUtils.getResources()
        .getDimensionPixelSize(com.baidu.navisdk.embed.R.dimen.nsdk_rg_icar_status_bar_add_height)

    private val portMultiHDMapWidth by lazy(LazyThreadSafetyMode.NONE) {
        com.baidu.navisdk.pronavi.util.ScreenUtils.getScreenWidth()
    }

    /**
     * The portrait map takes a third of the screen height. For example, a 2000 px screen gives
     * 660.
     */
    private val portMultiHDMapHeight by lazy(LazyThreadSafetyMode.NONE) {
        (com.baidu.navisdk.pronavi.util.ScreenUtils.getScreenHeight() * 0.33).toInt()
    }

    // etaBar高度
    private val portMultiHDMapMarginBottom by lazy(LazyThreadSafetyMode.NONE) {
        JarUtils.getResources().getDimensionPixelSize(
            com.baidu.navisdk.embed.R.dimen.nsdk_rg_bottom_bar_new_eta_height
        )
    }

    /**
     * The view is taller than the map by the ETA bar and shorter by the shadow's top padding. For
     * example, 660 + 120 - 10 gives 770.
     */
    private val portMultiHDViewHeight by lazy(LazyThreadSafetyMode.NONE) {
        portMultiHDMapHeight + portMultiHDMapMarginBottom - portBgPaddingRect.top
    }

    /**
     * This is stored as a negative value. Subtracting it twice in the width adds twice the left
     * padding, and adding it to the left margin moves the view left by the padding.
     */
    private val landMultiMapWidthPaddingH = -landBgPaddingRect.left

    private val landMultiMapMarginTop = JarUtils.getResources().getDimensionPixelSize(
        com.baidu.navisdk.embed.R.dimen.navi_dimens_6dp
    )

    /**
     * For example, a 400 px panel with 5 px left padding gives 400 - (-5 * 2) = 410.
     */
    private val landMultiHDMapWidth by lazy(LazyThreadSafetyMode.NONE) {
        JarUtils.getResources().getDimensionPixelOffset(
            com.baidu.navisdk.pronavi.util.DimenUtils.getLandPanelWidthDimenId()
        ) - landMultiMapWidthPaddingH * 2
    }

    /**
     * This is the bottom bar height, read with a false flag, minus 9dp.
     */
    private val landMultiHDMapMarginBottom by lazy(LazyThreadSafetyMode.NONE) {
        com.baidu.navisdk.ui.routeguide.utils.RGViewUtils.getBottomBarHeight(false) - JarUtils.getResources()
            .getDimensionPixelSize(com.baidu.navisdk.embed.R.dimen.navi_dimens_9dp)
    }

    private val landMultiHDMapMarginLeft by lazy(LazyThreadSafetyMode.NONE) {
        JarUtils.getResources().getDimensionPixelSize(
            com.baidu.navisdk.embed.R.dimen.nsdk_rg_icar_left_panel_margin_left
        ) + JarUtils.getResources().getDimensionPixelSize(
            com.baidu.navisdk.embed.R.dimen.nsdk_rg_guide_panel_icar_l_shadow_left
        ) + landMultiMapWidthPaddingH
    }

    override fun getD2MapPortRadiusSize(): Int {
        return portRadiusSize
    }

    /**
     * The landscape height is the screen width minus the bottom margin and the current top margin,
     * so it follows changes in the guide panel height.
     */
    override fun getMultiMapHeight(isPort: Boolean): Int {
        return if (isPort) {
            portMultiHDMapHeight
        } else {
            com.baidu.navisdk.pronavi.util.ScreenUtils.getScreenWidth() - landMultiHDMapMarginBottom - getLandMultiMapMarginTop()
        }
    }

    /**
     * In portrait, the animated height leaves out the corner radius. In landscape, it equals the
     * map height.
     */
    override fun getMultiMapViewAnimHeight(isPort: Boolean): Int {
        return if (isPort) {
            portMultiHDViewHeight - portRadiusSize
        } else {
            getMultiMapHeight(false)
        }
    }

    override fun getShadowResId(isPort: Boolean): Int {
        return if (isPort) {
            portShadowResId
        } else {
            landShadowResId
        }
    }

    override fun getMultiMapWidth(isPort: Boolean): Int {
        return if (isPort) {
            portMultiHDMapWidth
        } else {
            landMultiHDMapWidth
        }
    }

    override fun getPortMultiViewHeight(): Int {
        return portMultiHDViewHeight
    }

    override fun getLandMultiMapMarginBottom(): Int {
        return landMultiHDMapMarginBottom
    }

    /**
     * The top margin adds the status bar height, the guide panel height, 6dp and the shadow's top
     * padding. The panel height comes from the view model; if the view model or its value is null,
     * it falls back to the fixed landscape panel height plus its shadow top.
     */
    override fun getLandMultiMapMarginTop(): Int {
        return statusBarHeight + (uiContext.getViewModel(RGGuidePanelVM::class.java)?.getGuidePanelHeight()?.value ?: (JarUtils.getResources().getDimensionPixelSize(
            com.baidu.navisdk.embed.R.dimen.nsdk_rg_guide_panel_icar_land_height
        ) + JarUtils.getResources().getDimensionPixelSize(
            com.baidu.navisdk.embed.R.dimen.nsdk_rg_guide_panel_icar_l_shadow_top
        ))) + landMultiMapMarginTop + landBgPaddingRect.top
    }

    /**
     * The sub-view helper's left offset is read on every call and is not cached.
     */
    override fun getLandMultiMapMarginLeft(): Int {
        return landMultiHDMapMarginLeft + com.baidu.navisdk.ui.routeguide.mapmode.subview.RGSubViewHelper.getInstance().getLeftOffset()
    }

    /**
     * This works like the view model variant, but the caller passes in the guide panel height as
     * changeValue.
     */
    override fun getLandMultiMapMarginTop(changeValue: Int): Int {
        return statusBarHeight + changeValue + landMultiMapMarginTop + landBgPaddingRect.top
    }

    override fun getPortMultiMapMarginBottom(): Int {
        return portMultiHDMapMarginBottom
    }

    /**
     * This works like the single-argument version, with the top margin built from the given
     * changeValue.
     */
    override fun getMultiMapHeight(isPort: Boolean, changeValue: Int): Int {
        return if (isPort) {
            portMultiHDMapHeight
        } else {
            com.baidu.navisdk.pronavi.util.ScreenUtils.getScreenWidth() - landMultiHDMapMarginBottom - getLandMultiMapMarginTop(changeValue)
        }
    }

    override fun getD2MapLandRadiusSize(): Int {
        return landRadiusSize
    }
}
