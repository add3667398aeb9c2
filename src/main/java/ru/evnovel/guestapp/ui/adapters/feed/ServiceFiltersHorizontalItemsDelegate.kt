package ru.evnovel.guestapp.ui.adapters.feed

import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.analytics.PersonalFeedHorizontalScrollAnalyticsData
import ru.evnovel.guestapp.ui.model.feed.ServiceFilterListItem
import ru.evnovel.guestapp.ui.model.feed.ServiceFiltersFeedListItem
import ru.evnovel.guestapp.ui.model.feed.ServiceListItem

/**
 * The band of service filters (check-in, reservation, preorder, loyalty, delivery) at the top of
 * the feed; a tap on a filter goes to [onServiceFilterClicked].
 */
class ServiceFiltersHorizontalItemsDelegate(
    pool: RecyclerView.RecycledViewPool,
    private val onServiceFilterClicked: (ServiceListItem) -> Unit,
    onHorizontalFeedScroll: (PersonalFeedHorizontalScrollAnalyticsData) -> Unit
) : HorizontalItemsDelegate<ServiceFiltersFeedListItem>(ServiceFiltersFeedListItem::class.java, pool, onHorizontalFeedScroll) {

    override fun createItemDelegates(band: () -> HorizontalBand): List<AdapterDelegate<DisplayableItem>> =
        listOf(ServiceFilterItemDelegate(onServiceFilterClicked))

    override fun onBandCreated(band: HorizontalBand) {
        band.title.setVisible(false)
    }
}

/**
 * One service filter: its icon, title and the number of places offering it (hidden when zero).
 * A filter the guest has already applied is shown selected; that state is read on each bind.
 */
class ServiceFilterItemDelegate(
    private val onServiceFilterClicked: (ServiceListItem) -> Unit
) : SingleRowDelegate<ServiceFilterListItem>(ServiceFilterListItem::class.java, R.layout.item_feed_service_filter) {

    override fun onBind(view: View, item: ServiceFilterListItem) {
        view.findViewById<ImageView>(R.id.feedServiceFilterIcon).setImageResource(item.iconRes)
        view.findViewById<TextView>(R.id.feedServiceFilterTitle).text = item.title
        view.findViewById<TextView>(R.id.feedServiceFilterCount).apply {
            text = context.getString(R.string.feed_filter_results_count, item.count)
            setVisible(item.count > 0)
        }
        view.isSelected = item.alreadySelected()
        view.setOnClickListener { onServiceFilterClicked(item) }
    }
}
