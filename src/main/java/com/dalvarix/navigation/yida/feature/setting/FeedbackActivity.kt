/*
 * Collects a feedback type, a contact phone number and free-text content, checks the phone and
 * content locally, then shows a success toast and closes the screen about a second later. Checking
 * a type radio button stores its code in selectedFeedbackType and retints all four buttons: the
 * checked one gets the active color and the other three the inactive one. A watcher on the content
 * field warns once the text reaches the length limit. The contact dialog is created on first use
 * and reused, and its copy button puts a fixed number on the clipboard and closes it.
 */
package com.dalvarix.navigation.yida.feature.setting

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.feature.base.BaseActivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.LayoutHelper
import unnamed.RegexUtils
import unnamed.ToastUtil
import unnamed.ViewTint

/**
 * 意见反馈Activity
 */
class FeedbackActivity : BaseActivity() {

    /**
     * Type codes that updateFeedbackTypeSelection stores in selectedFeedbackType, one for each
     * radio button id it matches.
     */
    companion object {
        const val TYPE_SUGGESTION = 1
        const val TYPE_COMPLAINT = 2
        const val TYPE_BUG = 3
        const val TYPE_OTHER = 99

        const val QQ_NUMBER = "1234567890"
        /**
         * Used as an exact length, so both 10 and 12 characters fail before the regex runs.
         */
        const val PHONE_LENGTH = 11
        /**
         * Only the threshold for the warning toast, compared with the field's current length.
         */
        const val MAX_CONTENT_LENGTH = 200

        /**
         * Hex strings passed to Color.parseColor on every selection change, giving opaque colors.
         */
        const val ACTIVE_COLOR = "#383838"
        const val INACTIVE_COLOR = "#888888"
    }

    /**
     * Starts as the suggestion type and changes only through the RadioGroup listener, which also
     * applies the first tint.
     */
    private var selectedFeedbackType = TYPE_SUGGESTION
    /**
     * Null until the dialog is first opened, then kept for the life of the Activity.
     */
    private var contactDialog: Dialog? = null

    override val layoutId: Int
        get() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        setupStatusBar()
        setupClickListeners()
        setupContentTextWatcher()
        setupFeedbackTypeListener()
    }

    override fun initData() {
    }

    // ==================== 状态栏设置 ====================

    /**
     * 设置状态栏
     */
    private fun setupStatusBar() {
        findViewById<ConstraintLayout>(R.id.feedback_header).let {
            LayoutHelper.applyStatusBarPadding(it)
        }
        LayoutHelper.setLightStatusBar(this, true)
    }

    // ==================== 点击事件设置 ====================

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.feedback_back_button).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.feedback_submit_button).setOnClickListener {
            handleSubmitFeedback()
        }

        findViewById<TextView>(R.id.feedback_contact_service).setOnClickListener {
            showContactDialog()
        }
    }

    /**
     * 设置内容输入监听，达到最大输入长度时提示
     */
    private fun setupContentTextWatcher() {
        findViewById<EditText>(R.id.feedback_content_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val contentInput = findViewById<EditText>(R.id.feedback_content_input)
                // Reads the length from the view rather than from s, so every change that leaves
                // 200 or more characters shows the toast again.
                if (contentInput.text.length >= MAX_CONTENT_LENGTH) {
                    ToastUtil.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    /**
     * 设置反馈类型RadioGroup监听
     */
    private fun setupFeedbackTypeListener() {
        findViewById<RadioGroup>(R.id.feedback_type_group).setOnCheckedChangeListener { _, checkedId ->
            updateFeedbackTypeSelection(checkedId)
        }
    }

    // ==================== 反馈类型切换 ====================

    /**
     * 根据选中的ID更新反馈类型和RadioButton颜色
     */
    private fun updateFeedbackTypeSelection(checkedId: Int) {
        // An id that matches no branch, such as -1 when the group is cleared, leaves both the
        // stored type and the tints unchanged.
        when (checkedId) {
            R.id.feedback_type_suggestion -> {
                selectedFeedbackType = TYPE_SUGGESTION
                updateFeedbackTypeColors(ACTIVE_COLOR, INACTIVE_COLOR, INACTIVE_COLOR, INACTIVE_COLOR)
            }
            R.id.feedback_type_complaint -> {
                selectedFeedbackType = TYPE_COMPLAINT
                updateFeedbackTypeColors(INACTIVE_COLOR, ACTIVE_COLOR, INACTIVE_COLOR, INACTIVE_COLOR)
            }
            R.id.feedback_type_bug -> {
                selectedFeedbackType = TYPE_BUG
                updateFeedbackTypeColors(INACTIVE_COLOR, INACTIVE_COLOR, ACTIVE_COLOR, INACTIVE_COLOR)
            }
            R.id.feedback_type_other -> {
                selectedFeedbackType = TYPE_OTHER
                updateFeedbackTypeColors(INACTIVE_COLOR, INACTIVE_COLOR, INACTIVE_COLOR, ACTIVE_COLOR)
            }
        }
    }

    /**
     * 设置各RadioButton的颜色
     */
    private fun updateFeedbackTypeColors(
        suggestionColor: String,
        complaintColor: String,
        bugColor: String,
        otherColor: String
    ) {
        // Every call tints all four buttons, so the previous selection loses the active color in
        // the same pass.
        findViewById<RadioButton>(R.id.feedback_type_suggestion).let {
            ViewTint.setTint(it, Color.parseColor(suggestionColor))
        }
        findViewById<RadioButton>(R.id.feedback_type_complaint).let {
            ViewTint.setTint(it, Color.parseColor(complaintColor))
        }
        findViewById<RadioButton>(R.id.feedback_type_bug).let {
            ViewTint.setTint(it, Color.parseColor(bugColor))
        }
        findViewById<RadioButton>(R.id.feedback_type_other).let {
            ViewTint.setTint(it, Color.parseColor(otherColor))
        }
    }

    // ==================== 反馈提交 ====================

    /**
     * 处理反馈提交：校验输入 -> 模拟提交 -> 显示成功
     */
    private fun handleSubmitFeedback() {
        // Both values are trimmed first, so surrounding spaces neither break the length check nor
        // count as content.
        val contactNumber = findViewById<EditText>(R.id.feedback_phone_input).text.toString().trim()
        val feedbackContent = findViewById<EditText>(R.id.feedback_content_input).text.toString().trim()

        // The phone is checked before the content, so when both are invalid only the phone message
        // appears.
        if (!isValidPhoneNumber(contactNumber)) {
            ToastUtil.show("请输入正确的手机号码")
            return
        }

        // Content made only of whitespace is empty after trimming and is rejected here.
        if (feedbackContent.isEmpty()) {
            ToastUtil.show("反馈内容不能为空")
            return
        }

        // The success toast and finish() come about 1000 ms after a valid submit, without holding
        // the main thread.
        lifecycleScope.launch {
            delay(1000)
            ToastUtil.show("提交成功")
            finish()
        }
    }

    /**
     * 校验手机号码是否合法
     */
    private fun isValidPhoneNumber(contactNumber: String): Boolean {
        // The length test comes first and short-circuits, so RegexUtils.isMobile sees only
        // 11-character input.
        return contactNumber.length == PHONE_LENGTH && RegexUtils.isMobile(contactNumber)
    }

    // ==================== 联系客服弹窗 ====================

    /**
     * 显示联系客服弹窗
     */
    private fun showContactDialog() {
        if (contactDialog == null) {
            contactDialog = Dialog(this, R.style.DialogTheme)
        }
        // The layout and both click listeners are set again on every open, replacing those from
        // the previous show.
        contactDialog?.let { contactDialog ->
            contactDialog.setContentView(R.layout.dialog_lxkf)
            contactDialog.findViewById<View>(R.id.iv_fock).setOnClickListener {
                contactDialog.dismiss()
            }
            contactDialog.findViewById<View>(R.id.tv_copy).setOnClickListener {
                copyContactNumber()
            }
            // Besides the close icon, a tap outside the dialog cancels it.
            contactDialog.setCanceledOnTouchOutside(true)
            contactDialog.show()
        }
    }

    /**
     * 复制联系号码到剪贴板并关闭弹窗
     */
    private fun copyContactNumber() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's label is paired with the QQ_NUMBER constant as plain text.
        val clip = ClipData.newPlainText("QQ Contact", QQ_NUMBER)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        // The safe call dismisses only when the dialog exists, which holds whenever this runs from
        // the dialog's copy button.
        contactDialog?.dismiss()
    }
}
