package collection

/** The item at [index], or null when the index lies outside the list (e.g. RecyclerView.NO_POSITION). */
fun <T> List<T>.getItemOrNull(index: Int): T? = getOrNull(index)
