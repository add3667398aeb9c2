package functions

import io.reactivex.functions.BiFunction

/**
 * Combines the results of two sources into one, for `Single.zip` and the like.
 */
fun interface Combiner<T1, T2, R> : BiFunction<T1, T2, R>
