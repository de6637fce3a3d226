/*
 * Computes pixel sizes and margins for a large map panel in portrait and landscape from screen
 * sizes, dimension resources and the padding of two shadow drawables. Most values are lazy with
 * LazyThreadSafetyMode.NONE, so each is computed once on first read, cached for the object's life,
 * and not synchronized across threads. The eager landMultiMapWidthPaddingH forces
 * landBgPaddingRect during construction, and the landscape width and left margin both build on it.
 * The portrait view height instead uses the top padding of the portrait shadow.
 */
package com.baidu.navisdk.pronavi.ui.multimap

import android.content.Context
import android.graphics.Rect
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.multimap.`interface`.IMultiMapSize
import com.baidu.navisdk.pronavi.util.ScreenSizeUtil
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewLayoutHelper
import com.baidu.navisdk.util.common.NaviLog
import com.baidu.navisdk.util.jar.JarUtils
import kotlin.LazyThreadSafetyMode

class RGMultiMapSize(
    val context: Context,
    private val portShadowResId: Int,
    private val landShadowResId: Int
) : IMultiMapSize {

    /**
     * Filled with the portrait shadow drawable's padding; stays all zero if the drawable is null
     * or the lookup throws, since the exception is only logged.
     */
    private val portBgPaddingRect: Rect by lazy(LazyThreadSafetyMode.NONE) {
        Rect().apply {
            try {
                JarUtils.getResources().getDrawable(portShadowResId)?.getPadding(this)
            } catch (e: Exception) {
                if (NaviLog.PRO_NAV.isEnabled())
                    NaviLog.PRO_NAV.log("RGNormalHDSize", "portBgPaddingRect exception: $e")
            }
        }
    }

    /**
     * Its left inset is subtracted from the landscape side padding, so a wider shadow moves the
     * map outward and widens it.
     */
    private val landBgPaddingRect: Rect by lazy(LazyThreadSafetyMode.NONE) {
        Rect().apply {
            try {
                JarUtils.getResources().getDrawable(landShadowResId)?.getPadding(this)
            } catch (e: Exception) {
                if (NaviLog.PRO_NAV.isEnabled())
                    NaviLog.PRO_NAV.log("RGNormalHDSize", "landBgPaddingRect exception: $e")
            }
        }
    }

    /**
     * 竖屏大图宽度
     */
    private val portMultiHDMapWidth: Int by lazy(LazyThreadSafetyMode.NONE) {
        ScreenSizeUtil.getPortScreenWidth()
    }

    /**
     * 竖屏大图高度
     */
    private val portMultiHDMapHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        (ScreenSizeUtil.getPortScreenHeight() * 0.33).toInt()
    }

    // 横屏大图左右边距
    private val landMultiMapWidthPaddingH = JarUtils.getResources().getDimensionPixelSize(
        R.dimen.nsdk_rg_land_3d_guide_panel_padding_h
    ) - landBgPaddingRect.left

    // 横屏大图宽度
    private val landMultiHDMapWidth by lazy(LazyThreadSafetyMode.NONE) {
        (JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_land_left_panel_width_new)
                - landMultiMapWidthPaddingH * 2)
    }

    // 横屏大图高度
    private val landMultiHDMapHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        // The portrait width value serves as the landscape vertical extent, minus both margins,
        // e.g. 1080 - 120 - 200 = 760.
        ScreenSizeUtil.getPortScreenWidth() - landMultiHDMapMarginBottom - landMultiHDMapMarginTop
    }

    // 竖屏大图底部边距
    private val portMultiHDMapMarginBottom: Int by lazy(LazyThreadSafetyMode.NONE) {
        JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.nsdk_rg_bottom_bar_new_eta_height)
    }

    // 横屏大图底部边距
    private val landMultiHDMapMarginBottom: Int by lazy(LazyThreadSafetyMode.NONE) {
        JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.nsdk_rg_bottom_bar_new_eta_height_land)
    }

    // 横屏大图顶部边距
    private val landMultiHDMapMarginTop: Int by lazy(LazyThreadSafetyMode.NONE) {
        // Integer division halves the 96dp dimension, so an odd pixel value loses its remainder.
        ScreenSizeUtil.getTopOffset(context) + JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.navi_dimens_96dp) / 2
    }

    // 横屏大图左边距
    private val landMultiHDMapMarginLeft by lazy(LazyThreadSafetyMode.NONE) {
        // Adds the same side padding that landMultiHDMapWidth removes twice, so the map keeps
        // equal gaps on both sides inside the left panel.
        SubviewLayoutHelper.getInstance().getLandLeftOffset() + landMultiMapWidthPaddingH
    }

    // 竖屏大图视图高度
    private val portMultiHDViewHeight by lazy(LazyThreadSafetyMode.NONE) {
        // The bottom bar height is added and the shadow's top padding removed, e.g. 633 + 150 - 10
        // = 773.
        portMultiHDMapHeight + portMultiHDMapMarginBottom - portBgPaddingRect.top
    }

    override fun getMultiMapHeight(isPort: Boolean): Int {
        return when (isPort) {
            true -> portMultiHDMapHeight
            else -> landMultiHDMapHeight
        }
    }

    override fun getPortMultiViewHeight(): Int {
        return portMultiHDViewHeight
    }

    override fun getLandMultiMapMarginTop(): Int {
        return landMultiHDMapMarginTop
    }

    override fun getMultiMapViewAnimHeight(isPort: Boolean): Int {
        return when (isPort) {
            // In portrait the corner radius size is taken off the view height; landscape returns
            // the plain map height.
            true -> portMultiHDViewHeight - this.getD2MapPortRadiusSize()
            else -> landMultiHDMapHeight
        }
    }

    override fun getShadowResId(isPort: Boolean): Int {
        return if (isPort) portShadowResId else landShadowResId
    }

    override fun getPortMultiMapMarginBottom(): Int {
        return portMultiHDMapMarginBottom
    }

    override fun getMultiMapWidth(isPort: Boolean): Int {
        return when (isPort) {
            true -> portMultiHDMapWidth
            else -> landMultiHDMapWidth
        }
    }

    override fun getLandMultiMapMarginLeft(): Int {
        return landMultiHDMapMarginLeft
    }

    /**
     * Read from resources on every call instead of being cached like the other sizes.
     */
    override fun getD2MapPortRadiusSize(): Int {
        return JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_16dp)
    }

    override fun getLandMultiMapMarginBottom(): Int {
        return landMultiHDMapMarginBottom
    }
}
