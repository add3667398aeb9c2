/*
 * Renders one wallet as a rounded, raised card in the profile wallet pager. The constructor sets
 * the card shape, inflates the layout and tints the header image. After that, bindData is the only
 * public entry point. It hands the WalletListItem to private binders for the title, bonuses, rank,
 * rank confirmation and images. Each binder writes straight into the synthetic view references, so
 * calling bindData again with a new item overwrites every field it touches.
 */
package ru.evnovel.guestapp.ui.view.profile.wallets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.rx.HoursLeftFormatter
import app.rx.OrganizationLogoTarget
import extensions.dpToPx
import com.redmadrobot.plazius.model.app.RankConfirmation
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.app.WalletListItem
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.item_profile_wallet_layout.view.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.utils.loadImage

class ProfileWalletPagerItemListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        // CARD_RADIUS and CARD_ELEVATION are already pixel values from dpToPx, so only a float
        // conversion is needed here.
        radius = CARD_RADIUS.toFloat()
        cardElevation = CARD_ELEVATION.toFloat()

        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.item_profile_wallet_layout, this, true)

        // SRC_OVER lays the semi-transparent black colour over the loaded header image, which
        // darkens it.
        wallet_header_image.setColorFilter(
            ContextCompat.getColor(context, R.color.black_40pc),
            PorterDuff.Mode.SRC_OVER
        )
    }

    private fun bindBonuses(rubLabel: String?, bonuses: CharSequence?) {
        walletBonusesValue.text = bonuses
        walletBonusesLabel.text = rubLabel
    }

    private fun bindConfirmation(confirmation: RankConfirmation?) {
        // With no confirmation the view shows a generic rank label. Otherwise the text comes from
        // the hours left before the rank must be confirmed.
        val confirmationMessage: String = if (confirmation != null) {
            HoursLeftFormatter.format(context, confirmation.hoursLeft.value)
        } else {
            context.getString(R.string.profile_wallet_info_label_rank)
        }

        walletNextRank.text = confirmationMessage
    }

    private fun bindRank(wallet: Wallet) {
        walletRank.text = wallet.currentRankName

        // "#.##" keeps at most two fraction digits and drops trailing zeros, so 5.0 becomes "5"
        // and 3.456 becomes "3.46".
        val format = DecimalFormat("#.##")
        val percentage = format.format(wallet.bonusPercentage)
        walletProgressPercentage.text = context.getString(R.string.item_rank_percent_regex, percentage)
    }

    private fun bindTitle(item: WalletListItem) {
        walletType.text = getPlaceTypeString(item)
        // A network name takes priority over the wallet's own name. This follows the same null
        // check as getPlaceTypeString, so the label and the name always match.
        walletName.text = item.network?.name ?: item.wallet.name
    }

    private fun bindWalletImage(promoImageUrl: String?, wallet: Wallet) {
        // organization image
        wallet_header_image.loadImage(promoImageUrl, R.drawable.img_wallet_placeholder)

        // organization logo
        val target = OrganizationLogoTarget<Bitmap>(wallet_place_icon, R.dimen.organization_logo_normal_x)
        // The logo goes through OrganizationLogoTarget with a size resource, while the header uses
        // the plain loadImage extension. Each has its own placeholder.
        target.loadImage(wallet.logoImageUrl?.value, R.drawable.placeholder_place_large)
    }

    private fun getPlaceTypeString(item: WalletListItem): String {
        return if (item.network == null) {
            context.getString(R.string.profile_wallets_label)
        } else {
            context.getString(R.string.profile_wallet_info_label_place)
        }
    }

    /**
     * Each binder writes to different views, so the call order does not change the result.
     */
    fun bindData(item: WalletListItem) {
        bindTitle(item)
        bindBonuses(item.bonusesTitle, item.bonuses)
        bindRank(item.wallet)
        bindConfirmation(item.wallet.currentRank?.confirmation)
        bindWalletImage(item.evdaDex.promoImageUrl?.value, item.wallet)
    }

    companion object {
        /**
         * These are computed once per class, not once per view instance.
         */
        private val CARD_RADIUS = dpToPx(14)
        private val CARD_ELEVATION = dpToPx(4)
    }
}
