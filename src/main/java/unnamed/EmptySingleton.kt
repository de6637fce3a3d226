/*
 * Declares an empty Kotlin object: a singleton with no members.
 */
package unnamed

@SinceKotlin("1.3")
object EmptySingleton
