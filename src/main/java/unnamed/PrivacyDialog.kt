/*
 * Shows a consent dialog whose text links to the privacy policy and user agreement pages. The
 * companion show() builds it and sets its owner activity. onCreate then inflates the layout, makes
 * the window transparent and full width, and builds the spanned text. Tapping a link records a
 * flag in KvStore and opens a web page. The agree and cancel buttons report to the optional
 * listener and dismiss, while Back finishes the owner activity.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.dalvarix.navigation.yida.R

/**
 * 启动时展示的隐私政策与用户服务协议弹窗
 */
class PrivacyDialog(
    context: Context,
    private val listener: AgreementListener? = null
) : Dialog(context, R.style.TransparentDialogTheme) {

    companion object {
        fun show(activity: Activity, listener: AgreementListener? = null) {
            val dialog = PrivacyDialog(activity, listener)
            // onKeyDown finishes this owner activity on Back; without it, Back would be consumed
            // with no effect.
            dialog.ownerActivity = activity
            dialog.show()
        }
    }

    interface AgreementListener {
        fun onAgree()
        fun onCancel()
    }

    init {
        // A window feature must be requested before setContentView, which onCreate calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)

            // Width fills the screen while height follows the content, and the transparent
            // background removes the default dialog frame.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Touches outside do not dismiss, so the dialog closes only through its buttons or Back.
        setCanceledOnTouchOutside(false)
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        val appName = context.getString(R.string.app_name)

        val contentBuilder = buildAgreementText(appName)

        val descView: TextView = findViewById(R.id.tv_agreement_desc)
        // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
        // hides the tap selection color.
        descView.setMovementMethod(LinkMovementMethod.getInstance())
        descView.highlightColor = Color.TRANSPARENT
        descView.text = contentBuilder

        findViewById<View>(R.id.tv_splash_agreement_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }

        findViewById<View>(R.id.tv_splash_agreement_agree).setOnClickListener {
            listener?.onAgree()
            dismiss()
        }
    }

    /**
     * 创建可点击的协议链接 Span，点击时调用 [action]
     */
    private fun makeClickableSpan(
        label: String,
        action: (Context) -> Unit
    ): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Runs the action with the dialog's context rather than the tapped widget's.
                action(this@PrivacyDialog.context)
            }

            override fun updateDrawState(ps: TextPaint) {
                ps.color = Color.parseColor("#298EE7")
                ps.isUnderlineText = true
            }
        }
    }

    private fun buildAgreementText(appName: String): CharSequence {
        val builder = SpannableStringBuilder()
        builder.append("根据《常见类型移动互联网应用程序必要个人信息范围规定》，")
        builder.append("$appName 为地图导航类，")
        builder.append("基本功能服务为「定位和导航」，为实现基本功能所需要处理的必要信息为位置信息、出发地、到达地。\n\n")
        builder.append("在您使用我们产品前，请仔细阅读")

        val privacySpan = makeClickableSpan("privacy") {
            PolicyLinks.showPrivacy(it)
        }
        // The start index is taken before appending, so the spans cover exactly the title. For
        // example, with n chars already present, the spans run from n to n+6.
        val privacyStart = builder.length
        builder.append("《隐私政策》")
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#3257FF")), privacyStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(privacySpan, privacyStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        builder.append("和")
        val agreementSpan = makeClickableSpan("user_agreement") {
            PolicyLinks.showAgreement(it)
        }
        // The same pattern applies here: the 8-character title gets both the color span and the
        // click span.
        val agreementStart = builder.length
        builder.append("《用户服务协议》")
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#3257FF")), agreementStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(agreementSpan, agreementStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        builder.append("全部条款。您同意隐私政策仅代表您已了解应用提供的功能。")
        builder.append("无须个人信息，即可使用基本功能服务。")
        return builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_splash_agreement)
        setupWindow()
        setupViews()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed and finishes the owner activity instead of closing the dialog. If no
        // owner was set, nothing closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    object PolicyLinks {
        fun showPrivacy(context: Context) {
            // Records that a policy link was tapped before the page opens. Both links write the
            // same key.
            KvStore.put("agreementDialogIsClick", true)
            WebPageLauncher.openAgreement(context, "privacy_user_agreement", "隐私协议", 0, 0)
        }

        fun showAgreement(context: Context) {
            KvStore.put("agreementDialogIsClick", true)
            WebPageLauncher.openAgreement(context, "app_user_agreement", "用户协议", 0, 0)
        }
    }
}
