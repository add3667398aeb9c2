package places

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * What the text search of places shows below its field: a load in progress, the found items or
 * an error. [isHeaderExpanded] is true while the panel that asks for the guest's location is
 * open; the results layout changes it in place when the panel is shown or hidden.
 */
sealed class SearchPlacesState(var isHeaderExpanded: Boolean) {

    /** A search is running; [isEmpty] is true when no items of an earlier search are shown. */
    class Progress(val isEmpty: Boolean, isHeaderExpanded: Boolean) : SearchPlacesState(isHeaderExpanded)

    /** The items found so far for the current query. */
    class Results(val items: List<DisplayableItem>, isHeaderExpanded: Boolean) : SearchPlacesState(isHeaderExpanded) {
        val isEmpty: Boolean
            get() = items.isEmpty()
    }

    /** The search failed; the screen offers to retry. */
    class Error(isHeaderExpanded: Boolean) : SearchPlacesState(isHeaderExpanded)
}
