/*
 * Base dialog that shows a layout supplied by a subclass, sizes its window to a share of the
 * screen width, and plays optional animators when it is shown and dismissed. onCreate sets the
 * content and window attributes, then calls setupViews. onAttachedToWindow applies the width again
 * and starts the show animator. dismiss runs the dismiss animator and closes the dialog through
 * dismissDialog only when that animation ends or is cancelled. The back key and touches outside
 * the dialog never cancel it.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import com.dalvarix.navigation.yida.R

abstract class AnimatedDialog(context: Context) : Dialog(context, R.style.BaseNewDialog) {

    var showAnimator: AnimatorSet? = null
    var dismissAnimator: AnimatorSet? = null
    val dialogContext: Context = context
    val displayMetrics: DisplayMetrics = dialogContext.resources.displayMetrics
    var scale = 0.85f
    abstract val layoutRes: Int

    abstract fun setupViews()

    open fun createShowAnimator(): AnimatorSet? = null

    open fun createDismissAnimator(): AnimatorSet? = null

    // Fraction of the screen width used by the dialog: <= 0 wraps content, >= 1 fills the width.
    open fun widthRatio(): Float = scale

    private fun createAnimationListener(
        onStart: (Animator) -> Unit = {},
        onEnd: (Animator) -> Unit = {},
        onCancel: (Animator) -> Unit = {},
        onRepeat: (Animator) -> Unit = {},
    ): CombinedAnimatorListener = CombinedAnimatorListener(onStart, onEnd, onCancel, onRepeat)


    /**
     * With the default scale of 0.85 on a screen 1080 pixels wide, the width is (0.85 *
     * 1080).toInt() = 918 pixels.
     */
    private fun computeWidth(): Int {
        val ratio = widthRatio()
        return when {
            ratio <= 0f -> WindowManager.LayoutParams.WRAP_CONTENT
            ratio >= 1f -> WindowManager.LayoutParams.MATCH_PARENT
            else -> (ratio * displayMetrics.widthPixels).toInt()
        }
    }

    /**
     * A new dismiss animator is built on each call. If createDismissAnimator returns null, the
     * dialog closes at once. Otherwise the real close waits for the animation's end or cancel
     * callback.
     */
    override fun dismiss() {
        dismissAnimator = createDismissAnimator()
        dismissAnimator?.let {
            it.addListener(
                createAnimationListener(
                    onEnd = { dismissDialog() },
                    onCancel = { dismissDialog() }
                )
            )
            it.start()
        } ?: dismissDialog()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The width is set again here, before the show animator starts. If the show animation is
        // cancelled, the dialog closes.
        window?.attributes = window?.attributes?.apply {
            width = computeWidth()
        }
        showAnimator = createShowAnimator()
        showAnimator?.apply {
            addListener(
                createAnimationListener(
                    onEnd = {},
                    onCancel = { dismissDialog() }
                )
            )
        }?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // require throws IllegalArgumentException when layoutRes is zero or negative, before any
        // content is set.
        require(layoutRes > 0) { "Layout resource ID must be defined" }
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutRes)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                width = computeWidth()
                dimAmount = 0.5f
            }
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setupViews()
    }

    /**
     * Calls Dialog.dismiss directly and skips the animated override. The animator listeners call
     * this method so that they do not loop back into dismiss.
     */
    fun dismissDialog() {
        super.dismiss()
    }
}
