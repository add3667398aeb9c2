/*
 * Defines a closed set of feed outcomes, so a when expression over them can be exhaustive without
 * an else branch.
 */
package ru.evnovel.guestapp.usecase.feed

import com.redmadrobot.plazius.model.app.Coordinates
import ru.evnovel.guestapp.usecase.feed.items.PersonalFeedItem

sealed class FeedAction {

    data class ShowContent(
        val feed: List<PersonalFeedItem>,
        val userCoordinates: Coordinates?,
        val userName: String
    ) : FeedAction()

    data class UpdateFavorite(
        val position: Int
    ) : FeedAction()

    /**
     * ShowEmpty is one shared instance with no data, unlike the other outcomes.
     */
    object ShowEmpty : FeedAction()

    data class FeedError(val message: String) : FeedAction()

    data class FavoritesError(val message: String, val position: Int) : FeedAction()
}
