/*
 * Gives AnimatedDialog the confirm layout and fills it with the title and message a subclass
 * supplies. Callers chain setOnConfirmListener and setNegative to attach what each button does.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalvarix.navigation.yida.R

/**
 * A title, a message and two buttons: confirm dismisses and runs the confirm listener, cancel
 * dismisses and runs the negative listener.
 */
abstract class ConfirmDialog(context: Context) : AnimatedDialog(context) {
    /**
     * Either listener may stay null; that button then only dismisses the dialog.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onNegative: (() -> Unit)? = null

    override val layoutRes: Int = R.layout.dialog_confirm

    abstract val title: String
    abstract val message: String

    /**
     * Returns this so the calls can be chained.
     */
    fun setOnConfirmListener(listener: () -> Unit): ConfirmDialog {
        onConfirm = listener
        return this
    }

    fun setNegative(listener: () -> Unit): ConfirmDialog {
        onNegative = listener
        return this
    }

    /**
     * title and message are read here, not at construction, so getter-based subclasses can use
     * their own constructor values, such as step.
     */
    override fun setupViews() {
        findViewById<TextView>(R.id.tv_dialog_title).text = title
        findViewById<TextView>(R.id.tv_dialog_content).text = message
        findViewById<View>(R.id.tv_dialog_confirm).setOnClickListener {
            // The dialog is closed before the listener runs, so the listener sees it already
            // dismissed.
            dismiss()
            onConfirm?.invoke()
        }
        findViewById<View>(R.id.tv_dialog_cancel).setOnClickListener {
            dismiss()
            onNegative?.invoke()
        }
    }
}
