/*
 * Shows a group of bonus types as a single-row grid and switches it between hidden, loaded and
 * error states through render. The inflated layout supplies the list, a group title, a count title
 * and a blur layout, and every lookup goes through findCachedViewById. A click in either adapter
 * delegate is passed to onBonusTypeChecked. The title read from the layout at construction is
 * kept, so that Loaded can put it back after Error has replaced it with a message.
 */
package com.redmadrobot.plazius.ui.view.check

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.rx.CurrentCurrencyProvider
import app.rx.PriceFormatter
import app.rx.dp
import app.rx.hide
import extensions.setVisible
import extensions.show
import bonuses.BonusesCountItem
import bonuses.BonusesGroupItem
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType
import com.redmadrobot.plazius.ui.adapter.DisplayableDiffCallback
import com.redmadrobot.plazius.ui.view.BlurrableLayout
import app.format.Formatter
import app.format.FormatterKey
import mode.CheckBonusesMode
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.decorator.feed.BaseListItemDecorator
import ui.check.bonuses.CheckBonusesDelegate
import ui.check.bonuses.NoBonusesDelegate
import java.util.LinkedHashMap

class CheckBonusesGroupView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Filled lazily by findCachedViewById and never cleared, so each id keeps the first view found
     * for it.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Both formatters take the bonus count and supply the parts of the count title built in
     * bindBonusesCountTitle.
     */
    private val bonusesCountHelper = Formatter.create(context, FormatterKey.BONUSES_COUNT)
    private val bonusesReceiveHelper = Formatter.create(context, FormatterKey.BONUSES_RECEIVE)

    private val adapter = DelegationAdapter<DisplayableItem>()

    /**
     * Shared by both delegates; while it is null, item clicks are dropped.
     */
    var onBonusTypeChecked: ((SelectedBonusType) -> Unit)? = null

    /**
     * Captured in init before any mode changes the title view.
     */
    private var defaultGroupTitle: CharSequence? = null

    /**
     * Each access runs the lookup again, but after the first one it is answered from viewCache.
     */
    private val checkBonusesGroupList: RecyclerView
        get() = findCachedViewById(ViewIds.check_bonuses_group_list) as RecyclerView

    private val checkBonusesGroupBonusesCountTitle: TextView
        get() = findCachedViewById(ViewIds.check_bonuses_group_bonuses_count_title) as TextView

    private val checkBonusesGroupBlurLayout: BlurrableLayout
        get() = findCachedViewById(ViewIds.check_bonuses_group_blur_layout) as BlurrableLayout

    private val checkBonusesGroupTitle: TextView
        get() = findCachedViewById(ViewIds.check_bonuses_group_title) as TextView

    init {
        // Must run before any view getter is read, since the getters search this view's inflated
        // children.
        inflate(context, R.layout.view_check_bonuses_group, this)
        orientation = VERTICAL
        defaultGroupTitle = checkBonusesGroupTitle.text
        // Hidden only calls hide(), so it can run before the adapter and its delegates are set up.
        render(CheckBonusesMode.Hidden())

        adapter.addDelegates(
                CheckBonusesDelegate { onBonusTypeChecked?.invoke(it) },
                NoBonusesDelegate { onBonusTypeChecked?.invoke(it) }
        )
        checkBonusesGroupList.adapter = adapter
        checkBonusesGroupList.addItemDecoration(
                BaseListItemDecorator(dp(4), dp(0))
        )
        // With no item animator, diff updates are applied without change animations.
        checkBonusesGroupList.itemAnimator = null
    }

    // Looks the view up once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun updateItems(items: List<BonusesGroupItem>) {
        // The span count equals the item count, so all items share one row. The manager is rebuilt
        // only when the count changes. An empty list keeps the current manager, since
        // GridLayoutManager rejects zero spans.
        if (adapter.itemCount != items.size && items.isNotEmpty())
            checkBonusesGroupList.layoutManager = GridLayoutManager(context, items.size)
        // The diff callback compares the old and new lists. For example, going from 2 items to 3
        // rebuilds the manager with 3 spans, while 3 to 3 keeps the existing one.
        adapter.set(items) { old, new -> DisplayableDiffCallback(old, new) }
    }

    /**
     * The count title shows only for a BonusesCountItem with a nonzero titleRes and a nonzero
     * count. In any other case, including null, it is hidden.
     */
    private fun bindBonusesCountTitle(item: BonusesGroupItem?) {
        val bonusesCount = (item as? BonusesCountItem)
        if (bonusesCount == null || bonusesCount.titleRes == 0 || bonusesCount.count == 0) {
            checkBonusesGroupBonusesCountTitle.hide()
            return
        }

        // The first format argument is the count formatted as a price in the current currency,
        // followed by the count-dependent word. The second argument is the receive phrase for the
        // same count.
        val bonusesCountFormatted =
            "${PriceFormatter.format(bonusesCount.count, CurrentCurrencyProvider.currentCurrency())} ${bonusesCountHelper.format(
                bonusesCount.count
            )}"
        val receiveBonusesFormatted = bonusesReceiveHelper.format(bonusesCount.count)
        checkBonusesGroupBonusesCountTitle.text =
                context.getString(bonusesCount.titleRes).format(
                    bonusesCountFormatted,
                    receiveBonusesFormatted
                )

        // Visibility follows the item's selection, so a count item that is not selected leaves the
        // title hidden.
        checkBonusesGroupBonusesCountTitle.setVisible(bonusesCount.isSelected)
    }

    fun render(mode: CheckBonusesMode) {
        when (mode) {
            is CheckBonusesMode.Hidden -> hide()
            is CheckBonusesMode.Loaded -> {
                updateItems(mode.items)
                // Only the first selected item drives the count title. If nothing is selected,
                // null is passed and the title is hidden.
                val selectedType = mode.items.firstOrNull { it.isSelected }
                bindBonusesCountTitle(selectedType)
                checkBonusesGroupTitle.text = defaultGroupTitle
                checkBonusesGroupBlurLayout.hideBlur()
                show()
            }
            is CheckBonusesMode.Error -> {
                // Error still shows the items, but under a blur, with the message in place of the
                // group title.
                checkBonusesGroupBonusesCountTitle.hide()
                updateItems(mode.items)
                checkBonusesGroupTitle.text = mode.message
                checkBonusesGroupBlurLayout.showBlur()
                show()
            }
        }
    }
}
