/*
 * Gives each campaign card side and bottom offsets of defaultPadding, adds extra top room above
 * the first card only, and gives the last card a larger bottom offset. Offsets come only from the
 * adapter position on each layout pass, and no state is kept between calls.
 */
package ru.evnovel.guestapp.ui.decorator.campaigns

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import utils.ViewUtils
import app.rx.dp
import ru.evnovel.client.R

/**
 * Non-first cards get no top offset, so the gap between two cards is only the bottom
 * defaultPadding of the upper one (dp(16) by default).
 */
class CampaignBaseListItemDecorator(
        private val defaultPadding: Int = dp(16),
        private val lastItemBottomPadding: Int = dp(70)
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)

        // The first item leaves room for the campaign title and the status bar
        val topPadding =
                if (childAdapterPosition == 0)
                    // getDimension returns a float, and toInt truncates it before the status bar
                    // height is added.
                    view.context.resources.getDimension(R.dimen.campaign_title_height).toInt() + ViewUtils.getStatusBarHeight(parent.resources)
                else
                    0

        outRect.set(
                Rect(
                        defaultPadding,
                        topPadding,
                        defaultPadding,
                        if (childAdapterPosition == state.itemCount - 1) {
                            lastItemBottomPadding
                        } else {
                            defaultPadding
                        }
                )
        )
    }
}
