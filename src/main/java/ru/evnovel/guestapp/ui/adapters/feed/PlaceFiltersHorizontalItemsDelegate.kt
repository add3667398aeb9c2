package ru.evnovel.guestapp.ui.adapters.feed

import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.feed.ContentFilter
import ru.evnovel.guestapp.ui.model.analytics.PersonalFeedHorizontalScrollAnalyticsData
import ru.evnovel.guestapp.ui.model.feed.PlaceFilterListItem
import ru.evnovel.guestapp.ui.model.feed.PlaceFiltersFeedListItem

/**
 * The band of quick place filters under its title; a tap on a filter goes to
 * [onPlaceFilterClicked] with the band's title and the filter.
 */
class PlaceFiltersHorizontalItemsDelegate(
    pool: RecyclerView.RecycledViewPool,
    private val onPlaceFilterClicked: (String, ContentFilter) -> Unit,
    onHorizontalFeedScroll: (PersonalFeedHorizontalScrollAnalyticsData) -> Unit
) : HorizontalItemsDelegate<PlaceFiltersFeedListItem>(PlaceFiltersFeedListItem::class.java, pool, onHorizontalFeedScroll) {

    // A filter card reports the title of its own band with the filter.
    override fun createItemDelegates(band: () -> HorizontalBand): List<AdapterDelegate<DisplayableItem>> =
        listOf(PlaceFilterItemDelegate { filter -> onPlaceFilterClicked(band().bandName.orEmpty(), filter) })

    override fun onBandBound(band: HorizontalBand, item: PlaceFiltersFeedListItem) {
        band.bandName = item.title
        band.title.text = item.title
    }
}

/** One quick place filter: its picture, title and number of places found (when known). */
class PlaceFilterItemDelegate(
    private val onPlaceFilterClicked: (ContentFilter) -> Unit
) : SingleRowDelegate<PlaceFilterListItem>(PlaceFilterListItem::class.java, R.layout.item_feed_place_filter) {

    override fun onBind(view: View, item: PlaceFilterListItem) {
        val filter = item.filter
        Glide.with(view.context)
            .load(filter.iconUrl)
            .placeholder(R.drawable.ic_background_placeholder)
            .into(view.findViewById<ImageView>(R.id.feedPlaceFilterIcon))
        view.findViewById<TextView>(R.id.feedPlaceFilterTitle).text = filter.title
        view.findViewById<TextView>(R.id.feedPlaceFilterCount).apply {
            text = filter.count?.let { context.getString(R.string.feed_filter_results_count, it) }
            setVisible(filter.count != null)
        }
        view.setOnClickListener { onPlaceFilterClicked(filter) }
    }
}
