/*
 * Checks four small helpers against literal data: a predicate-filtered sequence, a read-write
 * property delegate, a byte array iterator and a disposing cancel handler, each through the
 * counters or values it leaves behind.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import kotlin.reflect.KProperty

class UtilitiesTest {

    @Test
    fun filteredSequenceSkipsFailuresAndHasNextTakesNothing() {
        var pulled = 0
        val source = sequenceOf(1, 5, 2, 6, 3, 7).map { pulled++; it }
        assertEquals(listOf(1, 2, 3), FilteredSequence(source) { it < 4 }.toList())
        assertEquals(6, pulled)

        // sequenceOf can be iterated again, so resetting the counter measures a fresh pass over
        // the mapped source.
        pulled = 0
        val iterator = FilteredSequence(source) { it < 3 }.iterator()
        // Three hasNext calls pull one element, so hasNext must keep the match it found rather
        // than read ahead on each call.
        repeat(3) { assertTrue(iterator.hasNext()) }
        assertEquals(1, pulled)
        assertEquals(1, iterator.next())
        assertEquals(2, iterator.next())
        // After 1 and 2 (three pulls), finding no further match pulls 6, 3 and 7, bringing the
        // count to 6.
        assertFalse(iterator.hasNext())
        assertFalse(iterator.hasNext())
        assertEquals(6, pulled)
        try {
            iterator.next()
            fail()
        } catch (expected: NoSuchElementException) {
        }
    }

    @Test
    fun readWriteValueServesAsAMutableDelegate() {
        val store = object : ReadWriteValue<Any?, Int> {
            var stored = 1
            override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
                stored = value
            }
            override fun getValue(thisRef: Any?, property: KProperty<*>): Int = stored
        }
        var value by store
        value = 7
        assertEquals(7, store.stored)
        assertEquals(7, value)
    }

    @Test
    fun byteArrayIteratorLeavesTheIndexAtSizeAfterAFailedNext() {
        val iterator = ByteArrayIterator(byteArrayOf(7, 8))
        assertEquals(listOf<Byte>(7, 8), listOf(iterator.nextByte(), iterator.nextByte()))
        try {
            iterator.nextByte()
            fail()
        } catch (expected: NoSuchElementException) {
        }
        // The failed third call leaves the index at 2, the array's size, not past it.
        assertEquals(2, iterator.index)
        assertFalse(iterator.hasNext())
    }

    @Test
    fun disposeOnCancelDisposesOnAnyCause() {
        var disposed = 0
        val handler = DisposeOnCancel(object : Disposable {
            override fun dispose() {
                disposed++
            }
        })
        handler.invoke(null)
        handler.invoke(IllegalStateException("cancelled"))
        assertEquals(2, disposed)
    }
}
