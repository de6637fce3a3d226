/*
 * Turns a Kotlin lambda or a ClickCallback into a view's click listener.
 */
package unnamed

import android.view.View

object ViewClickBinder {
    interface ClickCallback {
        fun onClick()
    }

    fun View.bindClick(action: () -> Unit) {
        setOnClickListener { action() }
    }

    fun bind(view: View, callback: ClickCallback) {
        view.bindClick { callback.onClick() }
    }
}
