/*
 * Bottom panel that summarizes the current user's chosen dishes in two parts: a folded row with
 * count and sum, and an expanded part with a title, total, item list and split-off button.
 * bindSplitData is the entry point. It refreshes both parts from one SplitOrderUiData, then slides
 * the panel in or out depending on the dish count. The panel starts shifted 74dp down, the same
 * offset hide() animates back to. The recycler and button are wired in onFinishInflate, after init
 * has inflated the children.
 */
package com.redmadrobot.plazius.ui.view.split_order

import android.content.Context
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import com.redmadrobot.plazius.ui.view.LoadingButton
import app.split.SplitOrderUiData
import javax.inject.Inject
import nf.UserOrderGroupDelegate
import nf.UserOrderItemDelegate
import app.rx.dp
import utils.formatPrice
import app.rx.getDrawable
import utils.getString
import ru.evnovel.client.R
import sf.DividerItemDecoration
import app.format.Formatter
import app.format.FormatterKey
import resources.ResourceManager
import ud.throttleAction
import app.component.AppComponentHolder

class SplitOrderBottomPanelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Filled by the injection at the start of init; getAsMoney reads it only when a price is
     * formatted, which is after injection.
     */
    @Inject
    lateinit var resourceManager: ResourceManager

    /**
     * Called from the split-off button click, wrapped in throttleAction.
     */
    var splitOffCallback: (() -> Unit)? = null
    var foldedPanelClickListener: (() -> Unit)? = null
    var bottomPanelExpandedListener: (() -> Unit)? = null

    /**
     * Shared by the recycler, bindSplitData and reset(); its delegates are registered in
     * setupRecycler.
     */
    private val delegationAdapter = DelegationAdapter<DisplayableItem>()
    private val moneyFormatter = Formatter.create(context, FormatterKey.DISH)

    /**
     * The framework calls this when XML inflation of this view finishes, and it is the only caller
     * of setupListeners, so the list and button are wired only then.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupListeners()
    }

    init {
        // Injection runs first in init so resourceManager is set before any binding formats a
        // price.
        AppComponentHolder.instance.getSplitOrder().inject(this)
        elevation = dp(8).toFloat()
        // Starts 74dp below its resting place, the same offset hide() uses, so the first showing
        // bind slides it up from there.
        translationY = dp(74).toFloat()
        background = getDrawable(R.drawable.split_order_bottom_panel_background)
        inflate(context, R.layout.view_split_order_bottom_panel, this)
    }

    private fun getAsMoney(price: Int, currencyInfo: CurrencyInfo): String =
        formatPrice(price, currencyInfo, resourceManager)

    /**
     * Each call adds another divider and two more delegates, so it must run only once per view.
     */
    private fun setupRecycler() {
        with(findViewById<RecyclerView>(R.id.split_order_expanded_list)) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context))
            val adapter = delegationAdapter
            adapter.delegatesManager.addDelegate(UserOrderItemDelegate(::getAsMoney))
            adapter.delegatesManager.addDelegate(UserOrderGroupDelegate(::getAsMoney))
            this.adapter = adapter
        }
    }

    private fun setupListeners() {
        setupRecycler()
        findViewById<LoadingButton>(R.id.split_order_expanded_split_off_button).setOnClickListener {
            throttleAction {
                splitOffCallback?.invoke()
            }
        }
    }

    private fun updateExpandedPanel(
        userDishesCount: Int,
        overallSum: Int,
        userChosenOrderListItems: AdapterData<out List<DisplayableItem>>,
        currencyInfo: CurrencyInfo
    ) {
        // The title string gets the count formatted by moneyFormatter as its single argument.
        with(findViewById<TextView>(R.id.split_order_expanded_title)) {
            text = String.format(
                this@SplitOrderBottomPanelLayout.getString(R.string.split_order_expanded_panel_title),
                moneyFormatter.format(userDishesCount)
            )
        }

        with(findViewById<TextView>(R.id.split_order_expanded_amount)) {
            text = getAsMoney(overallSum, currencyInfo)
        }

        // The list is replaced only when the data carries a DiffResult; with a null diffResult the
        // shown items stay as they were.
        userChosenOrderListItems.diffResult?.let {
            delegationAdapter.set(userChosenOrderListItems.items, it)
        }
    }

    private fun updateFoldedPanel(
        userDishesCount: Int,
        overallSum: Int,
        currencyInfo: CurrencyInfo
    ) {
        findViewById<TextView>(R.id.split_order_folded_count).text = moneyFormatter.format(userDishesCount)
        findViewById<TextView>(R.id.split_order_folded_amount).text = getAsMoney(overallSum, currencyInfo)
    }

    /**
     * Animates back to the initial 74dp offset over 175 ms; it changes position only, not
     * visibility.
     */
    fun hide() {
        animate()
            .translationY(dp(74).toFloat())
            .setDuration(175L)
    }

    /** Empties the list of chosen items and hides the panel, e.g. while the order reloads. */
    fun reset() {
        delegationAdapter.clear()
        hide()
    }

    fun bindSplitData(splitData: SplitOrderUiData) {
        val userDishesCount = splitData.currentUserItemsCount
        val overallSum = splitData.overallSum
        val userChosenItems = splitData.userChosenOrderListItemsDiffResult

        updateFoldedPanel(userDishesCount, overallSum, splitData.currencyInfo)
        updateExpandedPanel(userDishesCount, overallSum, userChosenItems, splitData.currencyInfo)

        // A positive count slides the panel fully in over 225 ms with an overshoot, for example
        // count 2 animates translationY from 74dp to 0. A count of 0 hides it. A negative count
        // matches neither branch and leaves the position as it was.
        when {
            userDishesCount > 0 -> {
                animate()
                    .translationY(0f)
                    .setDuration(225)
                    .setInterpolator(OvershootInterpolator())
            }
            userDishesCount == 0 -> hide()
        }
    }

    companion object
}
