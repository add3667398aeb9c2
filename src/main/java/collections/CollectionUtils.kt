package collections

/** Small helpers over lists. */
object CollectionUtils {

    /** The first element, or null for an empty list. */
    fun <T> elementOrNull(list: List<T>): T? = list.firstOrNull()
}
