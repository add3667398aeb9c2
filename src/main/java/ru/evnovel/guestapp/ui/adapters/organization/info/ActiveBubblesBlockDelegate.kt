/*
 * Rebuilds the bubble row on each bind from the block's data. Each bubble becomes one TextView
 * with its icon at the start, and a tap on it reports that bubble.
 */
package ru.evnovel.guestapp.ui.adapters.organization.info

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import ru.evnovel.guestapp.ui.model.organization.ActiveBubblesBlock
import ru.evnovel.guestapp.ui.model.organization.PlaceActiveBubble

/**
 * The row of the place's active bubbles (call, route, website, Instagram); a tap on one goes to
 * [onActiveBubbleClicked].
 */
class ActiveBubblesBlockDelegate(
    private val onActiveBubbleClicked: (PlaceActiveBubble) -> Unit
) : SingleRowDelegate<ActiveBubblesBlock>(ActiveBubblesBlock::class.java, R.layout.item_place_info_active_bubbles) {

    override fun onBind(view: View, item: ActiveBubblesBlock) {
        val container = view.findViewById<LinearLayout>(R.id.placeInfoActiveBubbles)
        // Clearing first keeps a reused holder from stacking the bubbles of the block it showed
        // before.
        container.removeAllViews()
        // 8 dp in pixels, used both as the icon gap and as the padding on all four sides; at
        // density 2.0 this is 16 px, and toInt drops any fraction.
        val padding = (view.resources.displayMetrics.density * BUBBLE_PADDING_DP).toInt()
        item.data.forEach { bubble ->
            container.addView(TextView(view.context).apply {
                text = bubble.text
                setCompoundDrawablesRelativeWithIntrinsicBounds(bubble.icon, 0, 0, 0)
                compoundDrawablePadding = padding
                setPadding(padding, padding, padding, padding)
                setOnClickListener { onActiveBubbleClicked(bubble) }
            })
        }
    }

    private companion object {
        const val BUBBLE_PADDING_DP = 8
    }
}
