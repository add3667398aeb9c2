package app.rx

/** List helpers of the feed: the distance filter and the trailing "more" item. */
object ListFilters {

    /** [items] followed by [more] when [hasMore] says that not everything is shown. */
    fun <T> appendMore(items: List<T>, more: T, hasMore: () -> Boolean): List<T> =
        if (hasMore()) items + more else items

    /** With [isDistanceLimited], only the [items] that [isNearby] accepts; otherwise all of them. */
    fun <T> filterByDistance(items: List<T>, isDistanceLimited: Boolean, isNearby: (T) -> Boolean): List<T> =
        if (isDistanceLimited) items.filter(isNearby) else items
}
