/*
 * Feeds a RecyclerView from a flat list of AdapterItem rows that the caller replaces as a whole
 * through changeItems or empties through clear. getItemViewType splits ITEM rows into date headers
 * and visits and passes every other row type through as its own value. onCreateViewHolder maps
 * these codes to a layout, and any code it does not know gets the page loader. onBindViewHolder
 * then reads the same row again: error rows get a retry listener, date rows get their text, and
 * visits are filled by bindVisit, which builds one text line per history entry and takes each
 * label from labelRes.
 */
package ru.evnovel.guestapp.ui.adapters.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.redmadrobot.evnovel.model.enum_to_splitt.history.HistoryType
import com.redmadrobot.plazius.model.AdapterItem
import extensions.setVisible
import ru.evnovel.client.R

/**
 * The guest's history list: the rows of [AdapterItemHistory] between the loaders (or the errors)
 * of the previous and the next page. A tap on a row goes to [onItemClicked]; a tap on a page's
 * error retries it through [loadPrev] or [loadNext].
 */
class HistoryListAdapter(
    private val onItemClicked: (AdapterItemHistory) -> Unit,
    private val loadPrev: () -> Unit,
    private val loadNext: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows in display order. getItemViewType and onBindViewHolder both index into it with the
     * same position, so it changes only through changeItems or clear, which notify the
     * RecyclerView right after.
     */
    private val items = mutableListOf<AdapterItem<AdapterItemHistory>>()

    /** Shows [newItems] in place of the rows shown before. */
    fun changeItems(newItems: List<AdapterItem<AdapterItemHistory>>) {
        items.clear()
        items.addAll(newItems)
        // No diff is computed, so the whole list is announced as changed and every visible row is
        // rebound.
        notifyDataSetChanged()
    }

    /** Removes every row. */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * ITEM rows are split by their payload into the two private codes; loader and error rows
     * return their own ViewType value, which onCreateViewHolder matches against.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item.type) {
            AdapterItem.ViewType.ITEM -> if (item.item is AdapterItemHistory.DateItem) VIEW_TYPE_DATE else VIEW_TYPE_VISIT
            else -> item.type.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Both error codes share the error layout; everything not matched, the loaders' codes
        // included, falls to the loader layout.
        val layout = when (viewType) {
            VIEW_TYPE_DATE -> R.layout.item_history_date
            VIEW_TYPE_VISIT -> R.layout.item_history_visit
            AdapterItem.ViewType.ERROR_PREV.value, AdapterItem.ViewType.ERROR_NEXT.value -> R.layout.item_history_page_error
            else -> R.layout.item_history_page_loader
        }
        // A bare holder with no cached views: each bind looks up its child views on itemView
        // again.
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adapterItem = items[position]
        val view = holder.itemView
        when (adapterItem.type) {
            // An error row for the previous page retries that page when tapped; loader rows fall
            // to the else branch and need no binding.
            AdapterItem.ViewType.ERROR_PREV -> view.setOnClickListener { loadPrev() }
            AdapterItem.ViewType.ERROR_NEXT -> view.setOnClickListener { loadNext() }
            AdapterItem.ViewType.ITEM -> when (val item = adapterItem.item) {
                is AdapterItemHistory.DateItem -> view.findViewById<TextView>(R.id.historyDate).text = item.date
                is AdapterItemHistory.ComposedValuesItem -> bindVisit(view, item)
                // An ITEM row without a payload is left as inflated.
                null -> Unit
            }
            else -> Unit
        }
    }

    private fun bindVisit(view: View, item: AdapterItemHistory.ComposedValuesItem) {
        view.findViewById<TextView>(R.id.historyVisitPlace).text = item.organizationName
        Glide.with(view.context)
            .load(item.logoUrl)
            .placeholder(R.drawable.placeholder_place_large)
            .into(view.findViewById<ImageView>(R.id.historyVisitLogo))

        val lines = view.findViewById<LinearLayout>(R.id.historyVisitLines)
        // Holders are reused, so the lines of the visit bound before are dropped before this
        // visit's lines are added.
        lines.removeAllViews()
        item.lines.forEach { line ->
            lines.addView(TextView(view.context).apply {
                // The label resource gets rankName as its format argument, or an empty string when
                // rankName is null.
                val label = view.context.getString(line.type.labelRes(), line.rankName.orEmpty())
                // With an amount, the label and the amount are joined through
                // history_line_with_amount; without one, the label shows alone.
                text = line.amount?.let { view.context.getString(R.string.history_line_with_amount, label, it) } ?: label
            })
        }

        view.findViewById<View>(R.id.historyVisitCall).apply {
            // The call button shows only when the visit carries a call action, and the listener
            // reads that action again on tap, so a null action makes the tap do nothing.
            setVisible(item.onCallClicked != null)
            setOnClickListener { item.onCallClicked?.invoke() }
        }
        view.setOnClickListener { onItemClicked(item) }
    }

    /**
     * The when has no else, so the compiler requires every HistoryType case here and a new case
     * needs a label. Card, Apple Pay and Google Pay payments share one label, as do their refunds,
     * and the Evnovel and Spasibo variants share a label for each bonus action.
     */
    private fun HistoryType.labelRes(): Int = when (this) {
        HistoryType.MoneyCardPayment, HistoryType.ApplePayPayment, HistoryType.GooglePayPayment -> R.string.history_type_card_payment
        HistoryType.MoneySbolPayment -> R.string.history_type_online_payment
        HistoryType.MoneyCardRefund, HistoryType.ApplePayRefund, HistoryType.GooglePayRefund -> R.string.history_type_card_refund
        HistoryType.BonusEvnovelPayment, HistoryType.BonusSpasiboPayment -> R.string.history_type_bonus_payment
        HistoryType.BonusEvnovelRefund, HistoryType.BonusSpasiboRefund -> R.string.history_type_bonus_refund
        HistoryType.TipsPayment -> R.string.history_type_tips
        HistoryType.ChangeUpRank -> R.string.history_type_rank_up
        HistoryType.ChangeDownRank -> R.string.history_type_rank_down
        HistoryType.ConfirmationRank -> R.string.history_type_rank_confirmed
        HistoryType.BonusEvnovelAccrual, HistoryType.BonusSpasiboAccrual -> R.string.history_type_bonus_accrual
        HistoryType.BonusEvnovelAccrualCancel, HistoryType.BonusSpasiboAccrualCancel -> R.string.history_type_bonus_accrual_cancel
        HistoryType.BonusEvnovelReset, HistoryType.BonusSpasiboReset -> R.string.history_type_bonus_reset
        HistoryType.OrderClosed -> R.string.history_type_order_closed
    }

    /**
     * Codes for the two kinds of ITEM row; every other row uses its AdapterItem.ViewType value.
     */
    private companion object {
        const val VIEW_TYPE_DATE = 100
        const val VIEW_TYPE_VISIT = 101
    }
}
