/*
 * Builds the compilations band on the shared horizontal band delegate. Cards use the same
 * CompilationItemDelegate as compilation rows elsewhere in the feed. The band overrides only its
 * item delegates and its per-item title.
 */
package ru.evnovel.guestapp.ui.adapters.feed

import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.ui.adapters.compilation.CompilationItemDelegate
import ru.evnovel.guestapp.ui.model.analytics.PersonalFeedHorizontalScrollAnalyticsData
import ru.evnovel.guestapp.ui.model.feed.CompilationsHorizontalItem

/** The band of compilations under its title; a tap on a card goes to [onCompilationClicked]. */
class CompilationsHorizontalItemsDelegate(
    pool: RecyclerView.RecycledViewPool,
    private val onCompilationClicked: (ShortCompilation) -> Unit,
    onHorizontalFeedScrolled: (PersonalFeedHorizontalScrollAnalyticsData) -> Unit
) : HorizontalItemsDelegate<CompilationsHorizontalItem>(CompilationsHorizontalItem::class.java, pool, onHorizontalFeedScrolled) {

    /**
     * The band lambda is not needed here; one delegate draws every card.
     */
    override fun createItemDelegates(band: () -> HorizontalBand): List<AdapterDelegate<DisplayableItem>> =
        listOf(CompilationItemDelegate(onCompilationClicked))

    override fun onBandBound(band: HorizontalBand, item: CompilationsHorizontalItem) {
        // The same title goes to bandName and to the visible title on each bind.
        band.bandName = item.title
        band.title.text = item.title
    }
}
