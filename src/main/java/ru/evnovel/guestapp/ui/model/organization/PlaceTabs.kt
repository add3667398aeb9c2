package ru.evnovel.guestapp.ui.model.organization

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.guestapp.ui.view.recycler.AsyncListDifferDelegationAdapter

/*
 * The three bottom-sheet tabs of a place's card.
 */

/** The tab of the guest's privileges at the place: bonuses, wallet, coupons, gifts, rank. */
class PrivilegesTab(
    container: FrameLayout,
    adapter: AsyncListDifferDelegationAdapter<DisplayableItem>,
    loading: ShimmerFrameLayout,
    itemDecorator: RecyclerView.ItemDecoration? = null
) : PlaceTabHolder(container, adapter, loading, itemDecorator)

/** The tab of the place's campaigns. */
class CampaignsTab(
    container: FrameLayout,
    adapter: AsyncListDifferDelegationAdapter<DisplayableItem>,
    loading: ShimmerFrameLayout,
    itemDecorator: RecyclerView.ItemDecoration? = null
) : PlaceTabHolder(container, adapter, loading, itemDecorator)

/** The tab of the place's information: address, description, hours, contacts, services. */
class InfoTab(
    container: FrameLayout,
    adapter: AsyncListDifferDelegationAdapter<DisplayableItem>,
    loading: ShimmerFrameLayout,
    itemDecorator: RecyclerView.ItemDecoration? = null
) : PlaceTabHolder(container, adapter, loading, itemDecorator)
