/*
 * Builds the two delegates of the gift group list with the adapterDelegate builder. In each, the
 * outer lambda looks up the layout's views, and the bind block it registers fills them from item,
 * typed as GiftGroupHeaderItem or Gift. All texts come from resources through the holder's
 * context.
 */
package delegates

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftStatus
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import org.joda.time.format.DateTimeFormat
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate

/**
 * The header of the gift group screen ([GiftGroupHeaderItem]): the gift's picture and text, the
 * place and the number of gifts.
 */
fun giftGroupHeaderDelegate(): AdapterDelegate<DisplayableItem> =
    adapterDelegate<GiftGroupHeaderItem, DisplayableItem>(R.layout.item_gift_group_header) {
        val image = findViewById<ImageView>(R.id.gift_group_header_image)
        val title = findViewById<TextView>(R.id.gift_group_header_title)
        val organization = findViewById<TextView>(R.id.gift_group_header_organization)
        val count = findViewById<TextView>(R.id.gift_group_header_count)

        bind {
            // The same drawable serves as placeholder and error image, so a slow or failed load of
            // the gift URL still leaves that drawable showing.
            Glide.with(context)
                .load(item.gift.imageUrl)
                .placeholder(R.drawable.placeholder_menu_alt)
                .error(R.drawable.placeholder_menu_alt)
                .into(image)
            title.text = item.gift.giftDescription
            // The organization name is put into a resource template rather than shown bare.
            organization.text = context.getString(R.string.gift_present_in_template, item.organizationName)
            // count is an Int. Calling toString keeps it away from setText(int), which would treat
            // the number as a string resource id.
            count.text = item.count.toString()
        }
    }

/**
 * One gift of the group ([Gift]): its state, or for a gift still to be received the date it can
 * be received until.
 */
fun giftGroupItemDelegate(): AdapterDelegate<DisplayableItem> =
    adapterDelegate<Gift, DisplayableItem>(R.layout.item_gift_group_gift) {
        val title = findViewById<TextView>(R.id.gift_group_item_title)
        val date = findViewById<TextView>(R.id.gift_group_item_date)

        bind {
            title.text = item.chosenGift.giftDescription
            // The when covers the three GiftStatus values with no else branch, so a new status
            // makes this expression fail to compile until it gets a branch.
            date.text = when (item.status) {
                GiftStatus.Received -> context.getString(R.string.gift_received)
                GiftStatus.Expired -> context.getString(R.string.gift_expired)
                // Only active gifts show a date, printed as a two-digit day, month and year
                // separated by dots.
                GiftStatus.Active -> context.getString(
                    R.string.gift_is_active_until_template,
                    DateTimeFormat.forPattern("dd.MM.yy").print(item.expirationDate.value)
                )
            }
        }
    }
