/*
 * Draws the block's bubbles into a container, and a toggle switches between the first three and
 * all of them. The expanded flag lives on the block item itself, so a rebind after scrolling keeps
 * the guest's choice. showState redraws both the bubbles and the toggle text from that flag.
 */
package ru.evnovel.guestapp.ui.adapters.organization.info

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import ru.evnovel.guestapp.ui.model.organization.InactiveBubblesBlock

/**
 * What the place offers (Wi-Fi, parking, a terrace…), each with its icon. Collapsed, the block
 * shows the first [COLLAPSED_COUNT]; the toggle shows them all (the block keeps the state).
 */
class InactiveBubblesBlockDelegate :
    SingleRowDelegate<InactiveBubblesBlock>(InactiveBubblesBlock::class.java, R.layout.item_place_info_inactive_bubbles) {

    override fun onBind(view: View, item: InactiveBubblesBlock) {
        val container = view.findViewById<LinearLayout>(R.id.placeInfoInactiveBubbles)
        val toggle = view.findViewById<TextView>(R.id.placeInfoInactiveBubblesToggle)
        // Used as the icon gap and the vertical padding; the horizontal padding is zero here.
        val padding = (view.resources.displayMetrics.density * BUBBLE_PADDING_DP).toInt()

        fun showState() {
            container.removeAllViews()
            // Collapsed, 5 bubbles show as 3; take returns every bubble when there are 3 or fewer.
            val shown = if (item.isExpanded) item.data else item.data.take(COLLAPSED_COUNT)
            shown.forEach { bubble ->
                container.addView(TextView(view.context).apply {
                    text = bubble.text
                    setCompoundDrawablesRelativeWithIntrinsicBounds(bubble.icon, 0, 0, 0)
                    compoundDrawablePadding = padding
                    setPadding(0, padding, 0, padding)
                })
            }
            toggle.setText(if (item.isExpanded) R.string.place_info_show_less else R.string.place_info_show_more)
        }

        // With 3 bubbles or fewer there is nothing to hide, so the toggle is hidden, though
        // showState still sets its text.
        toggle.setVisible(item.data.size > COLLAPSED_COUNT)
        toggle.setOnClickListener {
            // Flips the flag on the item and redraws in place without notifying the adapter.
            item.isExpanded = !item.isExpanded
            showState()
        }
        showState()
    }

    private companion object {
        const val COLLAPSED_COUNT = 3
        const val BUBBLE_PADDING_DP = 8
    }
}
