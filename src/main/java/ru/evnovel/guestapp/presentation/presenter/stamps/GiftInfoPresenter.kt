/*
 * Shows the details of one gift, either a gift the guest already holds (`Gift`) or one still to be
 * earned with stamps (`ProgressGift`). Both are optional constructor arguments.
 * `onFirstViewAttach` binds the `Gift` when one is given, falls back to the `ProgressGift`
 * otherwise, and leaves the view unbound if both are null. Each bind step pushes text, image and
 * visibility flags to `viewState`, reading strings through the injected `ResourceManager`. Only a
 * `Gift` can open the campaign places screen.
 */
package ru.evnovel.guestapp.presentation.presenter.stamps

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftDescription
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftStatus
import com.redmadrobot.plazius.model.app.marketing_campaigns.ProgressGift
import app.component.AppComponentHolder
import app.rx.PriceFormatter
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.Days
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.view.stamps.GiftInfoView

@InjectViewState
class GiftInfoPresenter(
    private val gift: Gift? = null,
    private val progressGift: ProgressGift? = null,
    private val organizationInfo: OrganizationInfo
) : BasePresenter<GiftInfoView>() {

    companion object {
        private const val DATETIME_PATTERN = "dd MMMM"
        /**
         * A gift is flagged as blocked once fewer than this many whole days remain before it
         * expires.
         */
        private const val EXPIRATION_SOON_DAYS = 3
    }

    @Inject
    internal lateinit var resources: ResourceManager

    /**
     * Injection runs in the constructor, so `resources` is set before any bind method reads it;
     * the `lateinit` field would throw if it were read earlier.
     */
    init {
        AppComponentHolder.instance.getDevice().inject(this)
    }

    private fun bindGift(gift: Gift) {
        viewState.showGiftImage(gift.chosenGift.imageUrl)
        initGiftDateInfo(gift)
        viewState.setGiftInfo(
            String.format(
                resources.getString(R.string.gift_present_in_template),
                organizationInfo.name
            ), getActiveGiftTitle(gift.chosenGift),
            gift.chosenGift.giftDescription
        )
        initGiftReceivingInfo(gift)
        // The places button is shown only for `Active` gifts, so `Received`, `Expired` and other
        // statuses hide it.
        viewState.toggleShowPlacesViewVisibility(gift.status == GiftStatus.Active)
    }

    /**
     * A stamp gift has no expiry, so the date row is hidden. The title line shows the organization
     * name and a fixed availability caption, and both the receiving info and the places button
     * stay hidden.
     */
    private fun bindProgressGift(gift: ProgressGift) {
        viewState.hideDate()
        val giftDescription = gift.giftSettings.giftDescription
        viewState.showGiftImage(giftDescription.imageUrl)
        viewState.setGiftInfo(
            organizationInfo.name,
            resources.getString(R.string.gift_available_on_stamp),
            giftDescription.giftDescription
        )
        viewState.setGiftReceivingInfo(false)
        viewState.toggleShowPlacesViewVisibility(false)
    }

    /**
     * Bonus gifts are titled with the bonus amount in the place's currency; any other gift gets
     * the generic present title.
     */
    private fun getActiveGiftTitle(description: GiftDescription): String =
        description.bonus
            ?.let {
                String.format(
                    resources.getString(R.string.gift_bonuses_title),
                    PriceFormatter.format(it.value, organizationInfo.currency)
                )
            }
            ?: resources.getString(R.string.gift_present_title)

    /**
     * The Joda value is converted to `java.util.Date` because `SimpleDateFormat` only formats
     * `Date`. The formatted day and month are then inserted into the "active until" template.
     */
    private fun giftAvailableDate(gift: Gift): String {
        // In the app's locale, as its other date formatters: a two-digit day and the full month name.
        val sdf = SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault())
        return String.format(
            resources.getString(R.string.gift_is_active_until_template),
            sdf.format(gift.expirationDate.value.toDate())
        )
    }

    private fun initGiftDateInfo(gift: Gift) {
        // The second value of each pair becomes `isBlocked`. `Received` is never blocked and
        // `Expired` always is. Any other status shows the expiry date, blocked only when it
        // expires soon.
        val (text, isBlocked) = when (gift.status) {
            GiftStatus.Received -> resources.getString(R.string.gift_received) to false
            GiftStatus.Expired -> resources.getString(R.string.gift_expired) to true
            else -> {
                // `daysBetween` counts whole days and truncates. With 2 days 23 hours left it
                // gives 2, which is below 3, so the gift is blocked. With exactly 3 days left it
                // gives 3 and the gift is not blocked. An expiry already in the past gives a
                // negative count, which is also blocked.
                val daysLeft = Days.daysBetween(
                    DateTime.now(),
                    gift.expirationDate.value
                ).days
                val isExpiresSoon =
                    daysLeft < EXPIRATION_SOON_DAYS
                giftAvailableDate(gift) to isExpiresSoon
            }
        }
        viewState.setGiftDateInfo(text, isBlocked)
    }

    private fun initGiftReceivingInfo(gift: Gift) {
        // How-to-get text appears for an `Active` gift without a bonus and for an `Expired` gift.
        // `Active` bonus gifts, `Received` gifts and other statuses get `false` and `null`.
        val (isShowReceivingInfo, receivingInfoText) = when {
            gift.status == GiftStatus.Active && gift.chosenGift.bonus == null ->
                true to resources.getString(R.string.gift_how_to_get)
            gift.status == GiftStatus.Expired ->
                true to resources.getString(R.string.gift_how_to_get_expired)
            else -> false to null
        }
        viewState.setGiftReceivingInfo(isShowReceivingInfo, receivingInfoText)
    }

    /**
     * When both gifts are given, the `Gift` wins and the `ProgressGift` is ignored.
     */
    override fun onFirstViewAttach() {
        gift?.let {
            bindGift(it)
        } ?: kotlin.run {
            progressGift?.let {
                bindProgressGift(it)
            }
        }
    }

    /**
     * This does nothing for a progress gift. For a `Gift`, its `id` converted to `Long` is used
     * when present, and `campaignId` is used otherwise.
     */
    fun onShowPlacesClicked() {
        gift?.let {
            it.id?.let { id ->
                viewState.switchToCampaignPlacesScreen(id.toLong(), organizationInfo)
            } ?: viewState.switchToCampaignPlacesScreen(it.campaignId, organizationInfo)
        }
    }
}
