package app.paginator

/**
 * One published state of a [Paginator]: the window of loaded items, where it starts on the server
 * list ([offset]), whether either end of the list is reached, and the errors of the last loads.
 *
 * @param isReset true when the state comes from a reload, so the list starts anew.
 * @param error the failure of a reload; next/previous page failures only set their flags.
 */
data class PageState<Entity, ReloadConditionData>(
    val items: List<Entity> = emptyList(),
    val reloadData: ReloadConditionData? = null,
    val isNextError: Boolean = false,
    val isPrevError: Boolean = false,
    val isLastPage: Boolean = false,
    val isFirstPage: Boolean = false,
    val offset: Int = 0,
    val isReset: Boolean = false,
    val message: String? = null,
    val error: Throwable? = null,
) {
    /** The number of items held in memory. */
    val cachedCount: Int
        get() = items.size

    /** A reload failed, so there is no list to show. */
    val isError: Boolean
        get() = error != null

    val isEmpty: Boolean
        get() = items.isEmpty()
}
