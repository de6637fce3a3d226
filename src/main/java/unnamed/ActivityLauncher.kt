/*
 * Builds an explicit intent for a target class from key-value pairs and starts it from the given
 * context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Parcelable

object ActivityLauncher {
    /**
     * Starts [target] with each pair as an extra: Strings, Parcelables and numbers; null values are
     * left out.
     */
    fun start(context: Context, target: Class<*>, vararg extras: Pair<*, *>) {
        val intent = Intent(context, target)
        for ((key, value) in extras) {
            // Any key becomes its toString; a key 1 gives the extra name "1".
            val name = key.toString()
            // Values of other types, such as a List or a CharSequence that is not a String, are
            // dropped silently, the same as nulls.
            when (value) {
                is String -> intent.putExtra(name, value)
                is Parcelable -> intent.putExtra(name, value)
                is Int -> intent.putExtra(name, value)
                is Long -> intent.putExtra(name, value)
                is Float -> intent.putExtra(name, value)
                is Double -> intent.putExtra(name, value)
                is Boolean -> intent.putExtra(name, value)
            }
        }
        context.startActivity(intent)
    }
}
