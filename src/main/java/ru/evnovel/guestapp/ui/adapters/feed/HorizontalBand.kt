package ru.evnovel.guestapp.ui.adapters.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.analytics.PersonalFeedHorizontalScrollAnalyticsData
import ru.evnovel.guestapp.ui.model.feed.HorizontalItems
import ru.evnovel.guestapp.ui.model.feed.PlaceFilterListItem
import ru.evnovel.guestapp.ui.model.feed.ServiceFilterListItem
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem

/**
 * The views of one horizontal band of the personal feed (layout `item_feed_horizontal_band`): a
 * title, a "more" link and a horizontal list with its own adapter. The list shares the
 * [RecyclerView.RecycledViewPool] its delegate was given, and reports each finished drag to
 * [onHorizontalFeedScroll].
 */
class HorizontalBand(
    itemView: View,
    pool: RecyclerView.RecycledViewPool,
    val adapter: DelegationAdapter<DisplayableItem>,
    private val onHorizontalFeedScroll: (PersonalFeedHorizontalScrollAnalyticsData) -> Unit
) {

    val title: TextView = itemView.findViewById(R.id.feedBandTitle)
    val more: TextView = itemView.findViewById(R.id.feedBandMore)
    val list: RecyclerView = itemView.findViewById(R.id.feedBandList)

    /** The band's title as analytics names it; set on each bind. */
    var bandName: String? = null

    /** The band's position in the feed; set on each bind. */
    var bandOrderNumber: Int = 0

    private var dragDx = 0

    init {
        list.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        list.setRecycledViewPool(pool)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                dragDx += dx
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // One event per gesture: reported when the list comes to rest after a move.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && dragDx != 0) {
                    reportScroll(if (dragDx > 0) Events.PersonalFeedScrollDirection.ASCENDING else Events.PersonalFeedScrollDirection.DESCENDING)
                    dragDx = 0
                }
            }
        })
    }

    /**
     * Shows the items of [band]. Their diff is taken from an empty list, so it only fits an empty
     * list: a band bound again (a recycled row, or a changed band) is filled anew instead.
     */
    fun bind(band: HorizontalItems) {
        val data = band.items
        val diff = data.diffResult
        if (diff != null && adapter.items.isEmpty()) {
            adapter.set(data.items, diff)
        } else {
            adapter.items.clear()
            adapter.addAll(data.items)
        }
    }

    private fun reportScroll(direction: Events.PersonalFeedScrollDirection) {
        val layoutManager = list.layoutManager as LinearLayoutManager
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val firstItem = adapter.items.getOrNull(firstPosition)
        onHorizontalFeedScroll(
            PersonalFeedHorizontalScrollAnalyticsData(
                bandId = bandName,
                bandName = bandName,
                bandOrderNumber = bandOrderNumber,
                direction = direction,
                feedStartPositionId = firstItem?.let(::itemId),
                feedStartPositionName = firstItem?.let(::itemName).orEmpty(),
                feedStartPositionNumber = firstPosition
            )
        )
    }

    private fun itemId(item: DisplayableItem): String? = when (item) {
        is ShortPlace -> item.idAfisha.toString()
        is ShortCompilation -> item.id.toString()
        is MarketingCampaignFeedDisplayableItem -> item.marketingCampaign.id
        is PlaceFilterListItem -> item.filter.id.toString()
        else -> null
    }

    private fun itemName(item: DisplayableItem): String = when (item) {
        is ShortPlace -> item.name
        is ShortCompilation -> item.name
        is MarketingCampaignFeedDisplayableItem -> item.marketingCampaign.name
        is PlaceFilterListItem -> item.filter.title
        is ServiceFilterListItem -> item.title
        else -> ""
    }
}


/**
 * A feed row of one horizontal band [I]: the band's list gets its own adapter with the delegates
 * [createItemDelegates] makes (they may read their band through the given function once it is
 * bound); [onBandCreated] sets up a new row once and [onBandBound] fills the
 * band's header on each bind.
 */
abstract class HorizontalItemsDelegate<I : HorizontalItems>(
    private val itemClass: Class<I>,
    private val pool: RecyclerView.RecycledViewPool,
    private val onHorizontalFeedScroll: (PersonalFeedHorizontalScrollAnalyticsData) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    protected abstract fun createItemDelegates(band: () -> HorizontalBand): List<AdapterDelegate<DisplayableItem>>

    protected open fun onBandCreated(band: HorizontalBand) {
    }

    protected open fun onBandBound(band: HorizontalBand, item: I) {
    }

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        itemClass.isInstance(items[position])

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_feed_horizontal_band, parent, false)
        lateinit var band: HorizontalBand
        val adapter = DelegationAdapter<DisplayableItem>().apply {
            addDelegates(*createItemDelegates { band }.toTypedArray())
        }
        band = HorizontalBand(view, pool, adapter, onHorizontalFeedScroll)
        onBandCreated(band)
        return BandViewHolder(view, band)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = itemClass.cast(items[position])!!
        val band = (holder as BandViewHolder).band
        band.bandOrderNumber = position
        band.bind(item)
        onBandBound(band, item)
    }


    class BandViewHolder(view: View, val band: HorizontalBand) : RecyclerView.ViewHolder(view)
}
