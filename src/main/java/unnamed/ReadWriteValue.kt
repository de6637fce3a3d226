/*
 * Adds setValue to ReadOnlyProperty, so that an implementation can delegate a var property whose
 * owner has type T and whose value has type V.
 */
package unnamed

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

interface ReadWriteValue<T, V> : ReadOnlyProperty<T, V> {
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
    override fun getValue(thisRef: T, property: KProperty<*>): V
}
