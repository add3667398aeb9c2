package ru.evnovel.guestapp.ui.adapters.feed

import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import android.view.View
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.feed.CheckInByCodeFeedListItem

/**
 * The row, or the tile of the check-in band, that opens the check-in by a code from the bill.
 */
class CheckInByCodeDelegate(
    private val onCheckInByCodeClicked: () -> Unit
) : SingleRowDelegate<CheckInByCodeFeedListItem>(CheckInByCodeFeedListItem::class.java, R.layout.item_feed_check_in_by_code) {

    override fun onCreated(view: View) {
        view.setOnClickListener { onCheckInByCodeClicked() }
    }
}
