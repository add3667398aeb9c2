/*
 * Builds the adapter delegates for a profile wallet list: a delegate for wallet cards, one for a
 * card that opens all wallets, and one for a loading placeholder. The wallet delegate creates its
 * view in code, and the other two use layout resources. Cards are sized by the shared
 * applyCardSize helper, either as horizontal pager pages or as full-width rows.
 */
package ru.evnovel.guestapp.ui.adapters.profile.wallets

import android.view.View
import android.widget.FrameLayout
import clicks.bindClick
import com.redmadrobot.plazius.model.app.WalletListItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import app.information.PlaceholderItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.profile.wallets.ProfileWalletPagerItemListView
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate
import rx.getAttrDrawable
import extensions.getScreenWidth
import rx.resetView

object WalletsListDelegate {

    /**
     * Replaces the view's layout params. In pager mode the width is 80% of the screen and the
     * height fills the parent, so a 1080 px screen gives 864 px. Otherwise the card is full width
     * with wrap-content height. It returns the same view so that it can be chained.
     */
    private fun View.applyCardSize(isPager: Boolean): View {
        layoutParams = FrameLayout.LayoutParams(
                if (isPager) (context.getScreenWidth() * .8).toInt() else FrameLayout.LayoutParams.MATCH_PARENT,
                if (isPager) FrameLayout.LayoutParams.MATCH_PARENT else FrameLayout.LayoutParams.WRAP_CONTENT
        )
        return this
    }

    /**
     * Binds a WalletListItem into a ProfileWalletPagerItemListView. isHorizontal picks the pager
     * sizing.
     */
    fun walletDelegate(
            clickListener: ((WalletListItem) -> Unit)? = null,
            isHorizontal: Boolean = false
    ): AdapterDelegate<DisplayableItem> = adapterDelegate<WalletListItem, DisplayableItem>(
            // The item view is created in code, so no layout is inflated.
            viewType = -1,
            on = { value, _, _ -> value is WalletListItem },
            block = {
                clickListener?.let {
                    (itemView as ProfileWalletPagerItemListView).apply {
                        // The theme's selectable-background foreground is added only when a click
                        // listener is given.
                        resetView()
                        foreground =
                                context.getAttrDrawable(R.attr.selectableItemBackground)
                    }
                }
                itemView.bindClick {
                    // The click binding is set in every case. With no listener, a tap does
                    // nothing.
                    clickListener?.invoke(
                            item
                    )
                }
                bind { (itemView as ProfileWalletPagerItemListView).bindData(item) }
            },
            layoutInflater = { _, parent, _ ->
                ProfileWalletPagerItemListView(parent.context).applyCardSize(isHorizontal)
            }
    )

    /**
     * This card always gets pager sizing, whatever the layout of the list.
     */
    fun allWalletDelegate(
            clickListener: () -> Unit
    ): AdapterDelegate<DisplayableItem> = adapterDelegate<DisplayableItem, DisplayableItem>(
            viewType = R.layout.profile_wallet_pager_more_layout_x,
            on = { value, _, _ -> value is DisplayableItem },
            block = {
                itemView.applyCardSize(true)
                itemView.resetView()
                itemView.bindClick {
                    clickListener()
                }
            }
    )

    /**
     * Shows the shimmer layout for PlaceholderItem entries without binding any data.
     */
    fun walletLoadingDelegate(): AdapterDelegate<DisplayableItem> = adapterDelegate<PlaceholderItem, DisplayableItem>(
            viewType = R.layout.item_profile_wallets_shimmer,
            on = { data, _, _ -> data is PlaceholderItem }
    )
}
