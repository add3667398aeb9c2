/*
 * A horizontal row of search filters: a price button that shows or hides a row of price-level
 * chips, one selectable tag, four toggle buttons and an all-filters button. initClicks stores the
 * callbacks. Each click flips its own selection, moves filtersCount by one through
 * updateFilterCount, starts a transition and reports to onFilterClick with price levels, the new
 * state and a tag number. Assigning priceLevels rebuilds or resyncs the chips, and setSelectedTags
 * restores tag states from outside.
 */
package ru.evnovel.guestapp.ui.view

import android.content.Context
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.ids.ViewIds
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.PriceLevel
import extensions.childViews
import app.rx.isVisible
import extensions.setVisible

class SearchFilterView : HorizontalScrollView {

    /**
     * The setter calls updatePriceLevelsView only when the new list differs from the held one.
     * Chip clicks flip PriceLevel entries in place, so this list is what callbacks receive.
     */
    var priceLevels: List<PriceLevel> = emptyList()
        set(value) {
            if (field != value) {
                field = value
                updatePriceLevelsView()
            }
        }
    /**
     * Every write, including ++ and -- from updateFilterCount, refreshes the label. The label is
     * visible only above zero: 1 shows "1", while 0 hides it.
     */
    var filtersCount: Int = 0
        set(value) {
            field = value
            findViewById<TextView>(ViewIds.searchFilterFiltersCount).let {
                it.run { setVisible(value > 0) }
                it.run { text = value.toString() }
            }

        }

    // Аргументы: уровни цен, выбран ли фильтр, тег фильтра (null при смене уровня цены)
    private var onFilterClick: ((List<PriceLevel>, Boolean, Int?) -> Unit)? = null
    private var onAllFiltersClick: (() -> Unit)? = null


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * inflate must run before initViews, because initViews finds the inflated children by id.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        inflate(context, R.layout.view_search_filter, this)

        initViews()
        // Both lists are empty and compare equal, so this assignment does not reach
        // updatePriceLevelsView.
        priceLevels = emptyList()
    }

    private fun getSelectedPriceLevels(): List<PriceLevel> {
        return priceLevels.filter { it.isSelected }
    }

    private fun initViews() {
        findViewById<TextView>(ViewIds.searchFilterPrices).setOnClickListener {
            animateChanges(TransitionSet.ORDERING_TOGETHER)
            findViewById<LinearLayout>(ViewIds.searchFilterPricesContainer).let {
                it.setVisible(!it.isVisible)
            }
        }

        findViewById<TextView>(ViewIds.searchFilterTag1).setOnClickListener {
            animateChanges()
            it.isSelected = !it.isSelected
            updateFilterCount(it.isSelected)
            // This tag reports only the selected price levels, while the toggle buttons below pass
            // the whole priceLevels list.
            onFilterClick?.invoke(getSelectedPriceLevels(), it.isSelected, 1)
        }

        findViewById<LinearLayout>(ViewIds.searchFilterAllFilters).setOnClickListener {
            onAllFiltersClick?.invoke()
        }

        // Each toggle listener receives the button's new state and reports it with its own tag
        // number.
        findViewById<ServiceFilterToggleButton>(ViewIds.serviceFilterTag100).setToggleListener { value ->
            updateFilterCount(value)
            animateChanges(TransitionSet.ORDERING_TOGETHER)
            onFilterClick?.invoke(priceLevels, value, 100)
        }

        findViewById<ServiceFilterToggleButton>(ViewIds.serviceFilterTagMinus1).setToggleListener { value ->
            updateFilterCount(value)
            animateChanges(TransitionSet.ORDERING_TOGETHER)
            onFilterClick?.invoke(priceLevels, value, -1)
        }

        findViewById<ServiceFilterToggleButton>(ViewIds.serviceFilterTag110).setToggleListener { value ->
            updateFilterCount(value)
            animateChanges(TransitionSet.ORDERING_TOGETHER)
            onFilterClick?.invoke(priceLevels, value, 110)
        }

        findViewById<ServiceFilterToggleButton>(ViewIds.serviceFilterTag3).setToggleListener { value ->
            updateFilterCount(value)
            animateChanges(TransitionSet.ORDERING_TOGETHER)
            onFilterClick?.invoke(priceLevels, value, 3)
        }

    }

    /**
     * Adjusts the count by one per click rather than recounting, so selecting two chips and
     * clearing one leaves 1.
     */
    private fun updateFilterCount(value: Boolean) {
        if (value)
            filtersCount++
        else
            filtersCount--
    }

    private fun updatePriceLevelsView() {
        findViewById<TextView>(ViewIds.searchFilterPrices).apply {
            isSelected = priceLevels.any { it.isSelected }
        }

        // With the same child count the chips are reused and only their selection is synced.
        // Reused chip listeners read the current PriceLevel at their index in priceLevels.
        if (findViewById<LinearLayout>(ViewIds.searchFilterPricesContainer).childCount == priceLevels.size)
            // getOrNull treats a chip with no matching entry as unselected.
            findViewById<LinearLayout>(ViewIds.searchFilterPricesContainer).childViews().forEachIndexed { index, view ->
                (view as TextView).isSelected = priceLevels.getOrNull(index)?.isSelected ?: false
            }
        else {
            findViewById<LinearLayout>(ViewIds.searchFilterPricesContainer).removeAllViews()

            // Chips are added in list order, so child i always matches priceLevels[i].
            priceLevels.forEachIndexed { index, priceLevel ->
                findViewById<LinearLayout>(ViewIds.searchFilterPricesContainer).addView((inflate(
                        context,
                        R.layout.search_filter_price_level_layout,
                        null
                ) as TextView).apply {
                    text = priceLevel.title
                    isSelected = priceLevel.isSelected

                    setOnClickListener {
                        animateChanges()
                        // Flips the model entry first and then copies its state to the chip, which
                        // keeps the chip and the model in step.
                        val current = priceLevels[index]
                        current.isSelected = !current.isSelected
                        isSelected = current.isSelected

                        updateFilterCount(current.isSelected)

                        // The price button stays selected while at least one level is selected.
                        this@SearchFilterView.findViewById<TextView>(ViewIds.searchFilterPrices).isSelected =
                                getSelectedPriceLevels().isNotEmpty()
                        // Price clicks report false and a null tag; the per-level selection
                        // travels in the list itself.
                        onFilterClick?.invoke(priceLevels, false, null)
                    }
                })
            }
        }
    }

    /**
     * Changes made to this view's hierarchy after this call in the same frame are animated over
     * 250 ms. By default the transitions run one after another.
     */
    fun animateChanges(ordering: Int=TransitionSet.ORDERING_SEQUENTIAL) {
        TransitionManager.beginDelayedTransition(this, AutoTransition().apply {
            setOrdering(ordering)
            duration = 250L
        })
    }

    fun initClicks(
        onFilterClick: (List<PriceLevel>, Boolean, Int?) -> Unit,
        onAllFiltersClick: () -> Unit
    ) {
        this.onFilterClick = onFilterClick
        this.onAllFiltersClick = onAllFiltersClick
    }

    /**
     * Selecting tag 1 directly does not run its click listener, so neither filtersCount nor
     * onFilterClick is touched for it.
     */
    fun setSelectedTags(selectedTags: Set<Int>) {
        findViewById<TextView>(ViewIds.searchFilterTag1).isSelected = selectedTags.contains(1)
        findViewById<ServiceFilterToggleButton>(ViewIds.serviceFilterTag100).setExpanded(selectedTags.contains(100))
        findViewById<ServiceFilterToggleButton>(ViewIds.serviceFilterTagMinus1).setExpanded(selectedTags.contains(-1))
        findViewById<ServiceFilterToggleButton>(ViewIds.serviceFilterTag110).setExpanded(selectedTags.contains(110))
        findViewById<ServiceFilterToggleButton>(ViewIds.serviceFilterTag3).setExpanded(selectedTags.contains(3))
    }


}
