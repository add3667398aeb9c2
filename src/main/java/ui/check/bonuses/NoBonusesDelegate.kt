/*
 * Renders the NoBonusesTypeItem row in the same layout as a bonus type row. It hides the logo,
 * icon and amount and shows the save-bonuses text. A tap reports a SelectedBonusType with no
 * payment type code, the flag set to true and a limit of 0. The inflated root must be a
 * CheckBonusesItemView.
 */
package ui.check.bonuses

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import utils.ViewUtils
import checkitems.NoBonusesTypeItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.check.SelectedBonusType
import com.redmadrobot.plazius.ui.view.check.CheckBonusesItemView
import ru.evnovel.client.R

class NoBonusesDelegate(
    private val onCheckBonusTypeClicked: (SelectedBonusType) -> Unit
) : AdapterDelegate<DisplayableItem>() {
    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is NoBonusesTypeItem

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder = NoBonusesViewHolder(
        layoutInflater.inflate(R.layout.item_check_bonus_type, parent, false)
    )

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as NoBonusesTypeItem
        val view = holder.itemView as CheckBonusesItemView

        bindNoBonuses(view, item)
        // The click value ignores the item, so every no-bonus row reports the same choice.
        view.setOnClickListener {
            onCheckBonusTypeClicked(
                SelectedBonusType(
                    null,
                    true,
                    0
                )
            )
        }
    }

    /**
     * Only visibility and the checked state are set here. No text or image is bound.
     */
    private fun bindNoBonuses(view: CheckBonusesItemView, item: NoBonusesTypeItem) {
        view.setChecked(item.isSelected)
        ViewUtils.hide(view.checkBonusesLogo)
        ViewUtils.hide(view.checkBonusesIcon)
        ViewUtils.hide(view.checkBonusesCount)
        ViewUtils.show(view.saveBonusesText)
    }

    private class NoBonusesViewHolder(root: View) : BaseViewHolder(root)
}
