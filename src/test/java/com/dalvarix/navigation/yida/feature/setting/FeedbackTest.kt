/*
 * Tests FeedbackActivity as reached from settings. It covers the phone and content checks on
 * submit, the delayed success and close, the length-limit toast, the type colours, and copying the
 * contact number from a dialog. submit fills both fields and clicks submit, so each check reads
 * the latest toast as that submit's outcome.
 */
package com.dalvarix.navigation.yida.feature.setting

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.TestApp
import com.dalvarix.navigation.yida.TestApp.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /** Feedback as settings opens it. */
    private fun openFeedback(): FeedbackActivity {
        val home = TestApp.launchAgreed()
        home.view<View>(R.id.tv_map_sz).performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        settings.view<View>(R.id.cl_feedback).performClick()
        return Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    private fun FeedbackActivity.submit(phone: String, content: String) {
        view<EditText>(R.id.feedback_phone_input).setText(phone)
        view<EditText>(R.id.feedback_content_input).setText(content)
        view<View>(R.id.feedback_submit_button).performClick()
    }

    @Test
    fun invalidInputToastsAndAValidSubmitCloses() {
        val feedback = openFeedback()
        // Ten digits fail the phone check. The next case has eleven digits but is still rejected.
        feedback.submit("1381234567", "导航很好用")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        feedback.submit("12812345678", "导航很好用")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // This case expects the content message, with whitespace-only content treated as empty.
        feedback.submit(" 13812345678 ", "   ")
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)

        feedback.submit("13812345678", "导航很好用")
        // the click returns at once; the success comes a second later
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        // A full second on the looper lets the delayed success run: the toast appears and the
        // activity finishes.
        TestApp.idle(1000)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun contentAtTheLimitToasts() {
        val feedback = openFeedback()
        // 200 characters reaches the limit. The toast comes from the text change itself, with no
        // submit.
        feedback.view<EditText>(R.id.feedback_content_input).setText("好".repeat(200))
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun typeSelectionColoursOnlyTheCheckedType() {
        val feedback = openFeedback()
        feedback.view<RadioButton>(R.id.feedback_type_bug).performClick()
        // The checked type takes the darker colour and the unchecked one the lighter colour.
        assertEquals(Color.parseColor("#383838"), feedback.view<RadioButton>(R.id.feedback_type_bug).currentTextColor)
        assertEquals(Color.parseColor("#888888"), feedback.view<RadioButton>(R.id.feedback_type_suggestion).currentTextColor)
    }

    @Test
    fun contactDialogCopiesTheNumber() {
        val feedback = openFeedback()
        feedback.view<View>(R.id.feedback_contact_service).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Copy puts the number on the clipboard, shows a toast and dismisses the dialog.
        dialog.findViewById<View>(R.id.tv_copy).performClick()
        val clipboard = feedback.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("1234567890", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }
}
