/*
 * Tests SettingActivity as opened from the map home. It covers where each row leads, revoking
 * consent and deleting the account with their delayed exits, hiding the deletion row for one
 * brand, the about page, the web page's token clearing and the consent dialog's links.
 * openSettings keeps the home activity in the lateinit field so a test can check that it finishes
 * too. click returns the intent a row started, and confirmLatestDialog presses confirm on
 * whichever dialog is newest.
 */
package com.dalvarix.navigation.yida.feature.setting

import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.TestApp
import com.dalvarix.navigation.yida.TestApp.view
import com.dalvarix.navigation.yida.feature.main.MainActivity
import com.dalvarix.navigation.yida.feature.setting.dialog.DeleteUserDialog
import com.dalvarix.navigation.yida.feature.setting.dialog.SettingDialog
import com.dalvarix.navigation.yida.feature.web.WebIcpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import unnamed.KvStore

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Set by openSettings; reading it before then throws.
     */
    private lateinit var home: MainActivity

    /** Settings as the map home's settings button opens it. */
    private fun openSettings(): SettingActivity {
        home = TestApp.launchAgreed()
        home.view<View>(R.id.tv_map_sz).performClick()
        return Robolectric.buildActivity(SettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun SettingActivity.click(id: Int): android.content.Intent {
        view<View>(id).performClick()
        // Returns null if the row started nothing. The intent is removed from the queue once read.
        return shadowOf(this).nextStartedActivity
    }

    private fun confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_confirm).performClick()
    }

    @Test
    fun rowsOpenTheirPages() {
        val settings = openSettings()
        assertEquals("V1.0.0", settings.view<TextView>(R.id.tv_version_code).text)
        assertEquals(FeedbackActivity::class.java.name, settings.click(R.id.cl_feedback).component!!.className)
        assertEquals(AboutUsActivity::class.java.name, settings.click(R.id.cl_about_us).component!!.className)

        val icp = settings.click(R.id.tv_copyright_text)
        assertEquals(WebIcpActivity::class.java.name, icp.component!!.className)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", icp.getStringExtra("web_url"))
        // web_type 1 for this row; the agreement rows' types are not checked.
        assertEquals(1, icp.getIntExtra("web_type", 0))
        assertEquals("file:///android_asset/app_user_agreement.html", settings.click(R.id.cl_user_agreement).getStringExtra("web_url"))
        val privacy = settings.click(R.id.cl_privacy_policy)
        assertEquals("file:///android_asset/privacy_user_agreement.html", privacy.getStringExtra("web_url"))
        assertEquals("隐私协议", privacy.getStringExtra("web_title"))

        settings.view<View>(R.id.cl_version_update).performClick()
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        // Visible under the default brand, unlike in the brand test below.
        assertEquals(View.VISIBLE, settings.view<View>(R.id.cl_account_deletion).visibility)
    }

    @Test
    fun revokingConsentExitsThreeSecondsLater() {
        val settings = openSettings()
        settings.view<View>(R.id.cl_revoke_agreement).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is DeleteUserDialog)
        confirmLatestDialog()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())

        // At 2.9 s after confirming, the consent flag is still true and nothing has finished. 0.2
        // s more passes the 3 s delay, which clears the flag, finishes both activities and kills
        // the process.
        TestApp.idle(2900)
        assertTrue(KvStore.getBoolean("app_splash_config"))
        assertFalse(settings.isFinishing)
        TestApp.idle(200)
        assertFalse(KvStore.getBoolean("app_splash_config"))
        assertTrue(settings.isFinishing && home.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun accountDeletionTakesTwoConfirms() {
        val settings = openSettings()
        settings.view<View>(R.id.cl_account_deletion).performClick()
        val first = ShadowDialog.getLatestDialog()
        assertTrue(first is SettingDialog)
        confirmLatestDialog()
        // After the first confirm and 3.1 s, the flag is still set and a second, different
        // SettingDialog is showing. So one confirm does not delete.
        TestApp.idle(3100)
        assertTrue(KvStore.getBoolean("app_splash_config"))

        val second = ShadowDialog.getLatestDialog()
        assertTrue(second is SettingDialog && second !== first && second.isShowing)
        confirmLatestDialog()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Only after the second confirm and another 3.1 s is the flag cleared and settings
        // finishing.
        TestApp.idle(3100)
        assertFalse(KvStore.getBoolean("app_splash_config"))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun deletionRowIsHiddenOnVivo() {
        // The brand is set before settings opens, so the activity sees it when it is created.
        ShadowBuild.setBrand("vivo")
        assertEquals(View.GONE, openSettings().view<View>(R.id.cl_account_deletion).visibility)
    }

    @Test
    fun aboutUsShowsTheVersion() {
        val settings = openSettings()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, settings.click(R.id.cl_about_us)).setup().get()
        assertEquals("V1.0.0", about.view<TextView>(R.id.tv_about_us_version).text)
    }

    @Test
    fun webPageLoadsItsUrlAndClearsTheTokenOnce() {
        val settings = openSettings()
        val page = Robolectric.buildActivity(WebIcpActivity::class.java, settings.click(R.id.cl_user_agreement)).setup().get()
        val web = page.view<WebView>(R.id.wb_agreement_web)
        assertEquals("file:///android_asset/app_user_agreement.html", shadowOf(web).lastLoadedUrl)
        assertEquals("用户协议", page.view<TextView>(R.id.tv_web_agreement_title).text)

        // onPageFinished is called twice by hand. The page still evaluates the token script and
        // reloads just once.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertEquals("window.localStorage.setItem('token','');", shadowOf(web).lastEvaluatedJavascript)
        assertEquals(1, shadowOf(web).reloadInvocations)

        page.view<View>(R.id.iv_web_agreement_back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun consentDialogLinksOpenTheAgreementPages() {
        val activity = TestApp.launch().get()
        // The consent dialog's description carries clickable spans: the first opens the privacy
        // page and the second the user agreement.
        val desc = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agreement_desc)
        val links = (desc.text as Spanned).getSpans(0, desc.text.length, ClickableSpan::class.java)
        links[0].onClick(desc)
        assertEquals("file:///android_asset/privacy_user_agreement.html", shadowOf(activity).nextStartedActivity.getStringExtra("web_url"))
        links[1].onClick(desc)
        assertEquals("file:///android_asset/app_user_agreement.html", shadowOf(activity).nextStartedActivity.getStringExtra("web_url"))
        // Following a link also sets the agreementDialogIsClick flag in KvStore.
        assertTrue(KvStore.getBoolean("agreementDialogIsClick"))
    }
}
