/*
 * Lazily yields only the elements of the wrapped sequence that pass the predicate. Each iterator
 * looks ahead for one matching element and caches it until next() hands it out.
 */
package unnamed

class FilteredSequence<T>(private val sequence: Sequence<T>, private val predicate: (T) -> Boolean) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()

        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: T? = null

        // Skips the elements that fail the predicate
        fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item)) {
                    nextState = 1
                    nextItem = item
                    return
                }
            }
            nextState = 0
        }

        override fun next(): T {
            // Unknown state means no lookahead has happened yet, so next() also works without a
            // prior hasNext() call.
            if (nextState == -1)
                calcNext()

            if (nextState == 0)
                throw NoSuchElementException()
            // The cast is unchecked because T may itself be nullable, so nextState, not a null
            // item, marks whether an element exists.
            val result = nextItem as T

            // Clean next to avoid keeping reference on yielded instance
            nextItem = null
            nextState = -1

            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
