/*
 * Shows today's hours in a fixed row and, when asked, the other days as rows built below it. The
 * expanded flag is kept on the OpenHoursBlock item, so it survives a rebind. showState rebuilds
 * the day rows and the toggle text from that flag.
 */
package ru.evnovel.guestapp.ui.adapters.organization.info

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import ru.evnovel.guestapp.ui.model.organization.OpenHoursBlock

/**
 * The place's opening hours: today's on top, the whole week below once the block is expanded.
 * A tap on the toggle expands or collapses it (the block keeps the state).
 */
class OpenHoursBlockDelegate :
    SingleRowDelegate<OpenHoursBlock>(OpenHoursBlock::class.java, R.layout.item_place_info_open_hours) {

    override fun onBind(view: View, item: OpenHoursBlock) {
        val context = view.context
        view.findViewById<TextView>(R.id.placeInfoHoursToday).apply {
            val today = item.currentDayInfo
            // currentDayInfo is a day and time pair fed into the same row format as the other
            // days; with no entry for today the row is hidden.
            text = today?.let { context.getString(R.string.place_info_open_hours_row, it.first, it.second) }
            setVisible(today != null)
        }

        val days = view.findViewById<LinearLayout>(R.id.placeInfoHoursDays)
        val toggle = view.findViewById<TextView>(R.id.placeInfoHoursToggle)

        fun showState() {
            // The rows are removed on every call, so collapsing empties the list and expanding
            // never adds the days twice.
            days.removeAllViews()
            if (item.isExpanded) {
                item.otherDays.forEach { (day, time) ->
                    days.addView(TextView(context).apply {
                        text = context.getString(R.string.place_info_open_hours_row, day, time)
                    })
                }
            }
            toggle.setText(if (item.isExpanded) R.string.place_info_show_less else R.string.place_info_show_more)
        }

        // With no other days there is nothing to expand, so the toggle is hidden.
        toggle.setVisible(item.otherDays.isNotEmpty())
        toggle.setOnClickListener {
            item.isExpanded = !item.isExpanded
            showState()
        }
        showState()
    }
}
