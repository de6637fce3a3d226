/*
 * Checks AnimatedDialog through a minimal subclass whose dismiss animator is a 300 ms fade, on a
 * fixed 400 by 800 dp mdpi screen. It also checks that DispatcherHolder.mainDispatcher runs
 * coroutines on the main looper.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Looper
import com.dalvarix.navigation.yida.R
import com.dalvarix.navigation.yida.TestApp
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dalvarix.navigation.yida.feature.setting.AboutUsActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class AnimatedDialogTest {

    private class FadingDialog(context: android.content.Context) : AnimatedDialog(context) {
        override val layoutRes: Int = R.layout.dialog_permission
        override fun setupViews() {}
        override fun createDismissAnimator(): AnimatorSet = AnimatorSet().apply {
            play(ValueAnimator.ofFloat(1f, 0f).setDuration(300))
        }
    }

    @Test
    fun dismissWaitsForTheAnimationAndTheWidthFollowsTheRatio() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val dialog = FadingDialog(activity)
        dialog.show()
        // At mdpi the screen is 400 px wide, so a width of 340 px is 0.85 of it.
        assertEquals(340, dialog.window!!.attributes.width)

        // dismiss starts the animator and leaves the dialog showing. 400 ms covers the 300 ms
        // fade, after which the dialog is gone.
        dialog.dismiss()
        assertTrue(dialog.isShowing)
        TestApp.idle(400)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun mainDispatcherRunsOnTheMainLooper() {
        var onMain = false
        // onMain becomes true only once the looper runs the launched block on the main thread.
        MainScope().launch(DispatcherHolder.mainDispatcher) { onMain = Looper.myLooper() == Looper.getMainLooper() }
        TestApp.idle()
        assertTrue(onMain)
    }
}
