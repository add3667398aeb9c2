/*
 * Searches by query text with optional coordinates, returning displayable items paged by page and
 * count.
 */
package app.repository2

import com.redmadrobot.plazius.model.recycler.DisplayableItem
import io.reactivex.Single

interface SearchRepository2 {
    fun searchItems(
        query: CharSequence,
        latitude: Double?,
        longitude: Double?,
        page: Int,
        count: Int
    ): Single<List<DisplayableItem>>
}
