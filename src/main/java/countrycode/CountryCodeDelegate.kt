/*
 * Renders country code rows in a delegate-based RecyclerView list. The adapter asks isForViewType
 * which positions hold a CountryCodeItem and inflates the country code row layout for them. On
 * bind, the row is filled with the name, ISO code and phone code, and a flag image is loaded from
 * the app assets using the ISO code. Taps are reported through the constructor callback.
 */
package countrycode

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.CountryCode
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import app.ids.ViewIds
import com.bumptech.glide.Glide
import ru.evnovel.client.R
import app.information.CountryCodeItem

class CountryCodeDelegate(
    private val onCountryCodeClickAction: (countryCode: CountryCode) -> Unit,
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is CountryCodeItem
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return CampaignViewHolder(inflater.inflate(R.layout.item_authorization_country_code, parent, false))
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        // This cast holds only because isForViewType accepted this position for this delegate.
        val item = items[position] as CountryCodeItem

        holder.itemView.apply {
            findViewById<TextView>(ViewIds.country_code_name).text = item.countryCode.name
            findViewById<TextView>(ViewIds.country_code_iso).text = item.countryCode.iso
            findViewById<TextView>(ViewIds.country_code_phone).text = item.countryCode.phoneCode

            Glide.with(context)
                .load(Uri.parse("file:///android_asset/country_flags/%s.webp".format(item.countryCode.iso)))
                .into(findViewById<ImageView>(ViewIds.country_code_flag))

            // The listener is set again on every bind, so a recycled holder reports the country of
            // its current item and not the previous one.
            setOnClickListener { onCountryCodeClickAction(item.countryCode) }
        }
    }
}
