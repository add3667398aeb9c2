/*
 * Spaces a mixed feed. Compilation, place, geolocation-prompt and push-prompt rows get side insets
 * and dp(8) gaps, while any other row sits flush. Each row's type is found by looking up its
 * adapter position in the DelegationAdapter's items. The first row is pushed down by changing its
 * own padding, not its offset.
 */
package ru.evnovel.guestapp.ui.decorator.feed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import utils.ViewUtils
import app.rx.dp
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import collection.getItemOrNull
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.model.feed.EnableGeolocationFeedListItem
import ru.evnovel.guestapp.ui.model.feed.EnablePushNotificationFeedListItem

class FullFeedListDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)

        // If the adapter is not a DelegationAdapter, the safe cast yields null, so isItem is false
        // and the row gets no side or spacing offsets.
        val isItem = when ((parent.adapter as? DelegationAdapter<*>)?.items?.getItemOrNull(childAdapterPosition)) {
            is ShortCompilation, is ShortPlace, is EnableGeolocationFeedListItem, is EnablePushNotificationFeedListItem -> true
            else -> false
        }

        // Two adjacent cards end up dp(8) + dp(8) apart. The last row's bottom is
        // LAST_ITEM_PADDING whatever its type.
        outRect.set(
                if (isItem) DEFAULT_PADDING else 0,
                if (childAdapterPosition == 0 || !isItem) 0 else dp(8),
                if (isItem) DEFAULT_PADDING else 0,
                when {
                    childAdapterPosition == state.itemCount - 1 -> LAST_ITEM_PADDING
                    isItem -> dp(8)
                    else -> 0
                }
        )

        // The first item is pushed below the status bar
        if (childAdapterPosition == 0) {
            // setPadding replaces the top padding instead of adding to it, so repeated layout
            // passes do not pile it up.
            view.setPadding(view.paddingLeft, dp(20) + ViewUtils.getStatusBarHeight(parent.resources), view.paddingRight, view.paddingBottom)
        }
    }

    companion object {
        val LAST_ITEM_PADDING = dp(86)
        val DEFAULT_PADDING = dp(16)
    }
}
