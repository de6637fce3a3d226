/*
 * Turns four lambdas into one Animator.AnimatorListener. Each callback passes its animator to the
 * matching lambda. AnimatedDialog fills the callbacks it does not need with no-op defaults.
 */
package unnamed

import android.animation.Animator

class CombinedAnimatorListener(
    private val onStart: (Animator) -> Unit,
    private val onEnd: (Animator) -> Unit,
    private val onCancel: (Animator) -> Unit,
    private val onRepeat: (Animator) -> Unit,
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animator: Animator) {
        onCancel(animator)
    }

    override fun onAnimationEnd(animator: Animator) {
        onEnd(animator)
    }

    override fun onAnimationRepeat(animator: Animator) {
        onRepeat(animator)
    }

    override fun onAnimationStart(animator: Animator) {
        onStart(animator)
    }
}
