/*
 * Launches MainActivity under Robolectric and follows the first start through the consent dialog.
 * One test takes the agree button and then a second launch that shows no dialog; the other takes
 * the cancel button. Each test checks the stored flag, the SDK state and which fragments are
 * present.
 */
package com.dalvarix.navigation.yida

import android.view.View
import android.widget.TextView
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.dalvarix.navigation.yida.TestApp.view
import com.dalvarix.navigation.yida.feature.map.MapLocationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.KvStore
import unnamed.PrivacyDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstStartAsksForConsentAndAgreeStartsTheSdks() {
        val activity = TestApp.launch().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PrivacyDialog && dialog.isShowing)
        // No tab is added while the dialog is showing, because initData never reaches showTab on
        // that path.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())

        dialog.findViewById<View>(R.id.tv_splash_agreement_agree).performClick()
        // Lets the fragment transaction committed by showTab run before the fragment asserts.
        TestApp.idle()

        assertTrue(KvStore.getBoolean("app_splash_config"))
        assertTrue(BaiduNaviManagerFactory.getBaiduNaviManager().isInited)
        assertTrue(shadowOf(TestApp.app).broadcastIntents.any { it.action == "com.navi.ready" })
        // single() requires exactly one fragment, the map tab that showTab(0) adds.
        assertTrue(activity.supportFragmentManager.fragments.single() is MapLocationFragment)
        assertTrue(activity.view<TextView>(R.id.tv_tab_map).isSelected)

        val second = TestApp.launch().get()
        // The latest dialog is still the first one, so the second launch read the stored flag and
        // opened no dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertTrue(second.supportFragmentManager.fragments.single() is MapLocationFragment)
    }

    @Test
    fun cancelClosesTheAppWithoutConsent() {
        val activity = TestApp.launch().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_splash_agreement_cancel).performClick()
        // onCancel finishes the activity, and the flag keeps its false default.
        assertTrue(activity.isFinishing)
        assertFalse(KvStore.getBoolean("app_splash_config"))
    }
}
