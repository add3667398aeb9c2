package app.rx

/** Distance checks of the feed lists. */
object ListUtils {

    /** A place is nearby when its distance is known; callers pass null for a distance too large. */
    fun isNearby(distance: Double?): Boolean = distance != null
}
