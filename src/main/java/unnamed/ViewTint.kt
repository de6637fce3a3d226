package unnamed

import android.content.res.ColorStateList
import android.widget.RadioButton

object ViewTint {
    /** Colours the button's text and its check mark. */
    fun setTint(button: RadioButton, color: Int) {
        button.setTextColor(color)
        // The same colour applies in every state, checked or not.
        button.buttonTintList = ColorStateList.valueOf(color)
    }
}
