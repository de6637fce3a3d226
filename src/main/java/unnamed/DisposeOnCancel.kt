/*
 * Disposes the wrapped disposable each time invoke runs, ignoring the throwable.
 */
package unnamed

class DisposeOnCancel(val disposable: Disposable) : CancellationHandler() {
  override fun invoke(e: Throwable?) {
    disposable.dispose()
  }
  override fun toString(): String = "DisposeOnCancel[$disposable]"
}
