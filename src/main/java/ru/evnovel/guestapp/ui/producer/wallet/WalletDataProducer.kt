package ru.evnovel.guestapp.ui.producer.wallet

import app.rx.CurrentCurrencyProvider
import app.rx.PriceFormatter
import com.redmadrobot.plazius.model.app.Network
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.app.WalletListItem
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.model.Coupon

/**
 * Builds the texts of a guest's wallet (its bonus balance, promo bonuses and coupons) and the
 * wallet rows of the profile and wallets screens.
 */
object WalletDataProducer {

    private const val EXPIRATION_DATE_PATTERN = "dd.MM.yy"

    /**
     * The wallet's bonus balance, given in minor units and shown as the bonuses screen shows it
     * (BonusesInfoActivity), e.g. "1,20 ₽ in bonuses" for 120.
     */
    fun getBonuses(wallet: Wallet, resourceManager: ResourceManager): CharSequence =
        resourceManager.getString(
            R.string.bonuses_info_regular_amount,
            PriceFormatter.format(wallet.balance, CurrentCurrencyProvider.currentCurrency())
        )

    /**
     * The bonus balance followed by the promo bonuses when the wallet has any, e.g.
     * "1,20 ₽ in bonuses, 0,50 ₽ in promo bonuses".
     */
    fun getBonusesWithCoupons(wallet: Wallet, resourceManager: ResourceManager): String =
        listOfNotNull(
            getBonuses(wallet, resourceManager).toString(),
            wallet.promoBonusBalance.takeIf { it > 0 }?.let {
                resourceManager.getString(R.string.bonuses_info_promo_amount, PriceFormatter.format(it.toInt(), CurrentCurrencyProvider.currentCurrency()))
            }
        ).joinToString(", ")

    /** A coupon's balance, given in minor units, as the coupon screen shows it, e.g. "200 ₽" for 20000. */
    fun getCouponBalance(balance: Int, resourceManager: ResourceManager): String =
        PriceFormatter.format(balance, CurrentCurrencyProvider.currentCurrency())

    /** The row of a wallet on the profile and wallets screens, titled "Bonuses". */
    fun produceWalletListItem(
        item: Triple<Network?, OrganizationInfo?, Wallet>,
        resourceManager: ResourceManager
    ): WalletListItem = WalletListItem(
        network = item.first,
        evdaDex = checkNotNull(item.second) { "A wallet row comes with its place" },
        wallet = item.third,
        bonuses = getBonuses(item.third, resourceManager),
        bonusesTitle = resourceManager.getString(R.string.bonuses_info_title)
    )

    /**
     * The row of a wallet with its promo bonuses added to the balance text and, when the place's
     * [coupons] have a burn date, the earliest one ("Expire on 01.02.24").
     */
    fun produceWalletListItemWithPromoBonus(
        item: Triple<Network?, OrganizationInfo?, Wallet>,
        coupons: List<Coupon>,
        resourceManager: ResourceManager
    ): WalletListItem = produceWalletListItem(item, resourceManager).copy(
        bonuses = getBonusesWithCoupons(item.third, resourceManager),
        bonusesExpire = coupons
            .flatMap { it.expirations }
            .minByOrNull { it.date.value }
            ?.let {
                resourceManager.getString(
                    R.string.bonuses_info_promo_expire,
                    it.date.value.toString(EXPIRATION_DATE_PATTERN)
                )
            }
    )
}
