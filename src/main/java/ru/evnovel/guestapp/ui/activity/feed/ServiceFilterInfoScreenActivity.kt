/*
 * Shows a bottom sheet that describes one service filter, with a button leading to the search tab
 * preset to that filter's tags. newIntent stores a ServiceFilterInfoItem as an extra under a
 * TAG-prefixed key. initViews reads the item back, fills the icon, texts and image from its
 * resource ids, and shows the bonuses view only for the loyalty subtype.
 */
package ru.evnovel.guestapp.ui.activity.feed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ids.ViewIds
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.BottomSheetActivity
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.fragment.search.SearchFragment
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData
import ru.evnovel.guestapp.ui.model.feed.LoyaltyServiceFilterInfoItem
import ru.evnovel.guestapp.ui.model.feed.ServiceFilterInfoItem

class ServiceFilterInfoScreenActivity : BottomSheetActivity() {

    companion object {
        private const val TAG = "ServiceFilterInfoScreenActivity"

        private const val SERVICE_FILTER_INFO_ITEM_KEY = "$TAG.info_item"

        fun newIntent(context: Context, serviceFilterInfoItem: ServiceFilterInfoItem): Intent {
            val intent = Intent(context, ServiceFilterInfoScreenActivity::class.java)
            intent.putExtra(SERVICE_FILTER_INFO_ITEM_KEY, serviceFilterInfoItem)

            return intent
        }
    }

    override val contentViewId: Int? = R.layout.activity_service_info_screen


    override fun initViews(view: View) {
        // With collapsing skipped, a sheet that is hidden after expanding does not stop at the
        // collapsed height.
        behavior.setSkipCollapsed(true)

        // The activity must be started through newIntent, because a missing extra makes this cast
        // of null to a non-null type throw.
        val item = intent.getSerializableExtra(SERVICE_FILTER_INFO_ITEM_KEY) as ServiceFilterInfoItem

        view.findViewById<ImageView>(ViewIds.service_info_icon).setImageResource(item.iconRes)
        view.findViewById<TextView>(ViewIds.service_info_title).text = this.resources.getString(item.titleRes)
        view.findViewById<TextView>(ViewIds.service_info_description).text = this.resources.getString(item.descriptionRes)
        view.findViewById<ImageView>(ViewIds.service_info_central_image).setImageResource(item.centralImageRes)
        view.findViewById<Button>(ViewIds.service_info_button).text = resources.getString(item.buttonTextRes)
        view.findViewById<Button>(ViewIds.service_info_button).setOnClickListener {
            // The search bundle carries the item's tags with the flag set to true, and the main
            // screen opens on the search tab.
            startActivity(
                MainActivity.getIntentClearTop(
                    this,
                    R.id.tab_search,
                    SearchFragment.produceSearchParamsBundle(SearchParamsData.TagId(item.tags, true))
                )
            )
        }

        // The bonuses view is shown for LoyaltyServiceFilterInfoItem and hidden for every other
        // item.
        view.findViewById<TextView>(ViewIds.service_info_bonuses).setVisible(item is LoyaltyServiceFilterInfoItem)
    }
}
