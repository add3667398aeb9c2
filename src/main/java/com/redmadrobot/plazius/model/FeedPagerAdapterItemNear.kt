/*
 * Models the rows of the nearby organizations pager: an organization card, or a more stub, each
 * bound to its own layout resource.
 */
package com.redmadrobot.plazius.model

import androidx.annotation.LayoutRes
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import ru.evnovel.client.R

sealed class FeedPagerAdapterItemNear(@LayoutRes val layoutId: Int) {
    companion object {
        const val MAX_ORGANIZATION_ITEMS_COUNT = 9
    }
    
    class FeedItemNearElement(val data: OrganizationWithWallet) : FeedPagerAdapterItemNear(R.layout.fragment_main_feed_organization_nearby_recycler_item)
    object FeedItemNearMore : FeedPagerAdapterItemNear(R.layout.fragment_main_feed_organizations_pager_stub)
}
