package unnamed

import com.tencent.mmkv.MMKV

/**
 * The app's one key-value store, kept through MMKV (set up in MyApplication.onCreate).
 */
object KvStore {
    /**
     * Fetched on each access, so MMKV must be initialised before the first call, not before this
     * object loads.
     */
    private val store: MMKV
        get() = MMKV.defaultMMKV()

    fun put(key: String, value: Boolean) {
        store.encode(key, value)
    }

    fun put(key: String, value: String) {
        store.encode(key, value)
    }

    fun getString(key: String, defaultValue: String): String = store.decodeString(key, defaultValue)

    /**
     * A missing key gives false unless a default is passed.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = store.decodeBool(key, defaultValue)
}
