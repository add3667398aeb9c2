/*
 * Shows each applied marketing campaign as a list row with a title, an optional description and an
 * icon chosen by privilege type. The base adapter gets the row layout from lineResourceId, builds
 * holders through createHolder and fills them in bind.
 */
package adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import utils.ViewUtils
import com.redmadrobot.plazius.model.app.loyalty.MarketingCampaignNotification
import com.redmadrobot.plazius.model.app.loyalty.PrivilegeType
import com.redmadrobot.plazius.model.recycler.ConstantValueAdapter
import ru.evnovel.client.R

/** ### Адаптер для применённых кампаний ### **/
class AppliedCampaignAdapter(items: List<MarketingCampaignNotification>)
    : ConstantValueAdapter<MarketingCampaignNotification, AppliedCampaignAdapter.AppliedCampaignHolder>(items) {

    /**
     * Each row inflates this one layout, so every campaign row looks the same.
     */
    override val lineResourceId: Int
        get() = R.layout.order_applied_campaign_item

    override fun createHolder(view: View): AppliedCampaignHolder {
        return AppliedCampaignHolder(view)
    }

    /**
     * The title is always set, but the description row is shown only when the notification has a
     * description.
     */
    override fun bind(holder: AppliedCampaignHolder, item: MarketingCampaignNotification, position: Int) {
        holder.title.text = item.title

        // Описание
        holder.description.text = item.description
        // The text is assigned first and visibility second, so a null description gives an empty,
        // hidden view.
        ViewUtils.setVisible(holder.description, item.description != null)

        // Иконка
        holder.icon.setImageResource(
            when (item.privilegeType) {
                // The when is used as an expression with no else branch, so adding a new
                // PrivilegeType constant will not compile until it gets an icon here.
                PrivilegeType.STAMPS -> R.drawable.ic_applied_campaign_stamp
                PrivilegeType.BONUSES -> R.drawable.ic_applied_campaign_bonus
                PrivilegeType.DISCOUNT -> R.drawable.ic_applied_campaign_discount
                PrivilegeType.GIFT -> R.drawable.ic_applied_campaign_gift
                // UNKNOWN reuses the bonus icon, so unknown privileges look the same as bonus
                // campaigns.
                PrivilegeType.UNKNOWN -> R.drawable.ic_applied_campaign_bonus
            }
        )
    }


    /** Холдер для ячейки */
    inner class AppliedCampaignHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The three views are looked up once when the holder is created, so bind does not search
         * the layout again for each row.
         */
        val title: TextView = view.findViewById(ViewIds.applied_campaign_title)
        val description: TextView = view.findViewById(ViewIds.applied_campaign_description)
        val icon: ImageView = view.findViewById(ViewIds.applied_campaign_icon)
    }
}
