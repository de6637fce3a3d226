/*
 * A handle whose dispose releases the work it was returned for.
 */
package unnamed

interface Disposable {
    fun dispose()
}
