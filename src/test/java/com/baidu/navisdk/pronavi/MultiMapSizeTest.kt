/*
 * Checks under Robolectric how the phone and car multi-map size classes work out widths, heights,
 * margins and radii from the screen, their dimens and the padding of the shadow drawable. It also
 * checks that the dialogs view model shares its page's hide-all flag.
 */
package com.baidu.navisdk.pronavi

import android.graphics.Rect
import com.baidu.mapapi.SDKInitializer
import com.baidu.navisdk.pronavi.data.model.RGDialogsModel
import com.baidu.navisdk.pronavi.data.vm.RGDialogsVM
import com.baidu.navisdk.pronavi.data.vm.routeguide.RGGuidePanelVM
import com.baidu.navisdk.pronavi.icar.ui.multimap.RGICarMultiMapSize
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.multimap.RGMultiMapSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A 400 x 800 px screen (mdpi: 1dp = 1px) with a 24 px status bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MultiMapSizeTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * A nine-patch whose padding acts as the shadow inset; its value is read at run time, not
     * hard-coded.
     */
    private val ninePatch = android.R.drawable.dialog_frame
    /**
     * A layer drawable, used as a shadow that has no nine-patch padding.
     */
    private val layered = android.R.drawable.progress_horizontal
    /**
     * initSdk fills this before each test, and the expected values subtract its sides.
     */
    private val padding = Rect()

    @Before
    fun initSdk() {
        SDKInitializer.initialize(context)
        context.resources.getDrawable(ninePatch, null).getPadding(padding)
    }

    @Test
    fun phoneSizesComeFromTheScreenTheDimensAndTheShadow() {
        val size = RGMultiMapSize(context, ninePatch, ninePatch)
        // In portrait the map spans the full 400 px width.
        assertEquals(400, size.getMultiMapWidth(true))
        assertEquals(264, size.getMultiMapHeight(true))
        // The port view height adds 60 and loses the shadow's top padding.
        assertEquals(264 + 60 - padding.top, size.getPortMultiViewHeight())
        // The animation height is the port view height less a further 16.
        assertEquals(264 + 60 - padding.top - 16, size.getMultiMapViewAnimHeight(true))
        // landscape: status bar 24 + 96dp / 2 on top, the eta bar below, the short side tall
        assertEquals(72, size.getLandMultiMapMarginTop())
        // This bottom margin is taken away from the short side in the next assert.
        assertEquals(52, size.getLandMultiMapMarginBottom())
        // With a 400 px short side this gives 400 - 52 - 72 = 276.
        assertEquals(400 - 52 - 72, size.getMultiMapHeight(false))
        // The width is 300 less twice the part of 12 the shadow does not cover; a left padding of
        // 5 would give 286.
        assertEquals(300 - 2 * (12 - padding.left), size.getMultiMapWidth(false))
        assertEquals(8 + 12 - padding.left, size.getLandMultiMapMarginLeft())
        // members a phone layout leaves to the interface
        assertEquals(size.getMultiMapHeight(false), size.getMultiMapHeight(false, 50))
        assertEquals(16, size.getD2MapLandRadiusSize())
    }

    @Test
    fun carSizesUseFixedInsetsForALayeredShadowAndFollowTheGuidePanel() {
        val uiContext = RGUiContext()
        val layeredSize = RGICarMultiMapSize(uiContext, context, ninePatch, layered)
        // status bar 24 + 4, dimen panel 110 + shadow 2, margin 6, no top inset
        assertEquals(146, layeredSize.getLandMultiMapMarginTop())
        // With a layered shadow a fixed 5 px inset is used on each side, so the width is 320 + 10.
        assertEquals(320 + 10, layeredSize.getMultiMapWidth(false))
        // This works out to 10 + 3 - 5 + 4 = 12.
        assertEquals(10 + 3 - 5 + 4, layeredSize.getLandMultiMapMarginLeft())
        // The bottom margin is 52 less 9, so the height is 400 - 43 - 146 = 211.
        assertEquals(400 - (52 - 9) - 146, layeredSize.getMultiMapHeight(false))
        assertEquals(9, layeredSize.getD2MapLandRadiusSize())

        // A live guide panel height set through the page's view model replaces the dimen panel and
        // shadow: 28 + 200 + 6 = 234.
        uiContext.getViewModel(RGGuidePanelVM::class.java).getGuidePanelHeight().setValue(200)
        assertEquals(28 + 200 + 6, layeredSize.getLandMultiMapMarginTop())
        // An explicit height argument takes precedence over the live value: 28 + 80 + 6 = 114.
        assertEquals(28 + 80 + 6, layeredSize.getLandMultiMapMarginTop(80))

        // A fresh RGUiContext, so the panel height set above does not carry over; with a
        // nine-patch shadow the insets come from its own padding.
        val ownSize = RGICarMultiMapSize(RGUiContext(), context, ninePatch, ninePatch)
        // This makes sure the nine-patch's left padding differs from the fixed 5, so the next
        // assert can tell the two paths apart.
        assertNotEquals(5, padding.left)
        assertEquals(320 + 2 * padding.left, ownSize.getMultiMapWidth(false))
        // The same 146 as the layered case, plus the nine-patch's top padding in place of no
        // inset.
        assertEquals(146 + padding.top, ownSize.getLandMultiMapMarginTop())
        // The car class takes away 12 here where the phone class takes away 16.
        assertEquals(264 + 60 - padding.top - 12, ownSize.getMultiMapViewAnimHeight(true))
    }

    @Test
    fun dialogsFlagIsThePagesModelFlag() {
        // A view model built outside a page has no flag.
        assertNull(RGDialogsVM().hideAllDialogs)
        val page = RGUiContext()
        val vm = page.getViewModel(RGDialogsVM::class.java)
        // The view model exposes the very LiveData object of the page's model, not a copy.
        assertSame(page.getModel(RGDialogsModel::class.java).hideAllDialogs, vm.hideAllDialogs)
        page.getModel(RGDialogsModel::class.java).hideAllDialogs.setValue(true)
        // A value set through the model can be read through the view model.
        assertEquals(true, vm.hideAllDialogs!!.value)
    }
}
