/*
 * Binds the header of an order history detail screen: the organization logo, the order title, and
 * for pre-orders a hint and a call button. Glide loads the logo into an OrganizationLogoTarget and
 * uses one placeholder drawable for both loading and error. The title shows the order number when
 * there is one and a generic label otherwise. Tapping the call button passes the organization's
 * phone to the injected onCallButtonClickListener.
 */
package ru.evnovel.guestapp.ui.adapters.profile.history

import uidata.HistoryDetailInfo
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.rx.OrganizationLogoTarget
import utils.ViewUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.redmadrobot.evnovel.model.app.hisotry.OrderHistoryType
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import com.bumptech.glide.Glide
import ru.evnovel.client.R

/**
 * onCallButtonClickListener receives the organization phone string captured at bind time.
 */
class HistoryDetailHeaderDelegate(private val onCallButtonClickListener: (String) -> Unit) : AdapterDelegate<DisplayableItem>() {

	override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
		val view = layoutInflater.inflate(R.layout.item_activity_history_detail_header_x, parent, false)
		return CampaignViewHolder(view)
	}

	override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
		return items[position] is HistoryDetailInfo
	}

	override fun onBindViewHolder(items: List<DisplayableItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
		val item = items[position] as HistoryDetailInfo
		val view = holder.itemView
		// orEmpty turns a missing organization or logo URL into an empty string, so Glide is still
		// called with a non-null string model.
		Glide.with(view.context)
			.load(item.organization?.logoImageUrl?.value.orEmpty())
			.crossFade()
			.placeholder(R.drawable.placeholder_place_large)
			.error(R.drawable.placeholder_place_large)
			.into(OrganizationLogoTarget(view.findViewById<ImageView>(ViewIds.item_activity_history_detail_header_organization_image), R.dimen.organization_logo_normal))

		// orderNumber is converted with toInt() before filling the template; a null orderNumber
		// falls back to the plain order label.
		view.findViewById<TextView>(ViewIds.item_activity_history_detail_header_title).text = item.orderNumber?.let {
			view.context.getString(R.string.history_details_order_template, it.toInt())
		}
			?: view.context.getString(R.string.history_details_just_order_label)

		// Hint and button visibility change only when calls are not hidden and the organization
		// has a phone; otherwise both views keep the state the layout or a previous bind left them
		// in.
		if (!item.isCallHidden) {
			item.organization?.phone?.let { phone ->
				when (item.orderType) {
					OrderHistoryType.Preorder -> {
						ViewUtils.show(view.findViewById<TextView>(ViewIds.item_activity_history_detail_header_hint))
						ViewUtils.show(view.findViewById<FloatingActionButton>(ViewIds.item_activity_history_detail_header_call_button))
						// The click lambda captures this item's phone, and each bind replaces the
						// previous listener.
						view.findViewById<FloatingActionButton>(ViewIds.item_activity_history_detail_header_call_button).setOnClickListener { onCallButtonClickListener(phone) }
					}
					else -> {
						ViewUtils.hide(view.findViewById<TextView>(ViewIds.item_activity_history_detail_header_hint))
						ViewUtils.hide(view.findViewById<FloatingActionButton>(ViewIds.item_activity_history_detail_header_call_button))
					}
				}
			}
		}
	}
}
