/*
 * Renders CheckBonusesTypeItem rows in a delegate-based adapter and reports a tap as a
 * SelectedBonusType. isForViewType claims only items of that type. onCreateViewHolder inflates
 * item_check_bonus_type. onBindViewHolder casts the root to CheckBonusesItemView, so that layout's
 * root must be that view class.
 */
package ui.check.bonuses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.rx.CurrentCurrencyProvider
import app.rx.PriceFormatter
import checkitems.CheckBonusesTypeItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType
import com.redmadrobot.plazius.ui.view.check.CheckBonusesItemView
import ru.evnovel.client.R

class CheckBonusesDelegate(
    private val onCheckBonusTypeClicked: (SelectedBonusType) -> Unit
) : AdapterDelegate<DisplayableItem>() {
    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is CheckBonusesTypeItem

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder = CheckBonusesViewHolder(
        layoutInflater.inflate(R.layout.item_check_bonus_type, parent, false)
    )

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as CheckBonusesTypeItem
        val view = holder.itemView as CheckBonusesItemView

        bindCheckBonuses(view, item)
        // The listener is set again on every bind, capturing the current item. A recycled row
        // therefore reports the bonus it now shows.
        view.setOnClickListener {
            // Carries the bonus payment type code and its maxLimit, with the flag fixed to true.
            val bonusType =
                SelectedBonusType(
                    item.bonus().paymentTypeCode,
                    true,
                    item.bonus().maxLimit
                )
            onCheckBonusTypeClicked(bonusType)
        }
    }

    private fun bindCheckBonuses(view: CheckBonusesItemView, item: CheckBonusesTypeItem) {
        // The amount is formatted in whatever currency is current at bind time. A currency change
        // shows only after a rebind.
        view.checkBonusesCount.text = PriceFormatter.format(item.amount(), CurrentCurrencyProvider.currentCurrency())
        // The logo follows the selection state, for example selectedLogoRes when isSelected is
        // true. The checked state below is set from the same flag.
        view.checkBonusesLogo.setImageResource(
            if (item.isSelected) item.selectedLogoRes() else item.unselectedLogoRes())
        view.setChecked(item.isSelected)
    }

    private class CheckBonusesViewHolder(root: View) : BaseViewHolder(root)
}
