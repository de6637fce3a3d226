/*
 * Gives Java callers static access to the kotlinx.coroutines dispatchers through @JvmStatic.
 * Dispatchers.Main is read through a getter on each access, while the other three are stored once
 * when the object is initialized.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

object DispatcherHolder {
    @JvmStatic
    val mainDispatcher: MainCoroutineDispatcher
        get() = Dispatchers.Main

    @JvmStatic
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    @JvmStatic
    val unconfinedDispatcher: CoroutineDispatcher = Dispatchers.Unconfined

    @JvmStatic
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
}
