/*
 * Asks for runtime permissions by adding a headless RequestFragment, which launches the
 * multiple-permissions contract and reports one granted flag. request stores the permissions,
 * subscribe commits the fragment at once, and the returned Disposable removes it. finish clears
 * the callback, so the callback runs at most once.
 */
package unnamed

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PermissionResult(val granted: Boolean)

/**
 * Asks the system for permissions through a headless fragment of [activity] and calls back once.
 */
class PermissionRequest(private val activity: FragmentActivity) {
    private var permissions: Array<String> = emptyArray()

    fun request(vararg permissions: String): PermissionRequest {
        // The spread copies the values, so later changes to an array that was passed in are not
        // seen.
        this.permissions = arrayOf(*permissions)
        return this
    }

    fun subscribe(callback: (PermissionResult) -> Unit): Disposable {
        val fragment = RequestFragment()
        // Both fields are set before commitNow so that onCreate finds the callback and launches
        // right away.
        fragment.permissions = permissions
        fragment.callback = callback
        // commitNow runs onCreate before it returns, and it throws if the activity's state has
        // already been saved.
        activity.supportFragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitNow()
        return object : Disposable {
            override fun dispose() {
                fragment.finish()
            }
        }
    }

    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: ((PermissionResult) -> Unit)? = null

        /**
         * Registered in a field initializer, before the fragment is created, as
         * registerForActivityResult requires.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val granted = permissions.all { result[it] == true }
            callback?.invoke(PermissionResult(granted))
            finish()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment the system recreates has no callback, so it removes itself without
            // asking.
            if (callback == null) finish() else launcher.launch(permissions)
        }

        fun finish() {
            // Clearing the callback first means a result that arrives after dispose is dropped.
            callback = null
            if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        companion object {
            const val TAG = "unnamed.PermissionRequest"
        }
    }
}
