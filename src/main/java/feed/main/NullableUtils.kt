package feed.main

import android.location.Location

/**
 * A stand-in location for "no location" where a stream cannot carry null (RxJava 2 forbids it).
 */
internal object NullableUtils {

    private val EMPTY = Location("empty")

    fun empty(): Location = EMPTY

    fun isEmpty(location: Location): Boolean = location === EMPTY
}
