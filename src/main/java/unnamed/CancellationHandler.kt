package unnamed

/**
 * Called once when the work it is attached to is cancelled, with the cause if there is one.
 */
abstract class CancellationHandler {
    /**
     * e is null when the work is cancelled without a cause.
     */
    abstract fun invoke(e: Throwable?)
}
