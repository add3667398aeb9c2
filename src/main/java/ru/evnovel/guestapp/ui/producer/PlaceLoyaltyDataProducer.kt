/*
 * Turns a place's loyalty data and its marketing campaigns into the ordered display items of two
 * place tabs, privileges and campaigns. For privileges, a PlaceLoyalty is destructured and each
 * section is built separately as a title block followed by content, or null when that section has
 * nothing to show. The sections are concatenated and a tab title is put in front. For campaigns,
 * one item per campaign is wrapped between a title and an all-campaigns item. Texts, images and
 * dates come from the passed ResourceManager, and the object holds no state.
 */
package ru.evnovel.guestapp.ui.producer

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps.MarketingCampaignStamp
import com.redmadrobot.plazius.model.app.marketing_campaigns.toShortMarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import gift.GiftProgressItemWithCampaign
import extensions.isSingle
import extensions.toOptional
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.core.model.gift.GiftGroup
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.AllCampaignsItem
import ru.evnovel.guestapp.model.place.PlaceAboutType
import ru.evnovel.guestapp.ui.model.organization.BonusesBlock
import ru.evnovel.guestapp.ui.model.organization.HorizontalListBlock
import ru.evnovel.guestapp.ui.model.organization.PlaceTabData
import ru.evnovel.guestapp.ui.model.organization.PrivilegesTitleBlock
import ru.evnovel.guestapp.ui.model.organization.TitleBlock
import ru.evnovel.guestapp.ui.model.organization.TitleWithAboutBlock
import ru.evnovel.guestapp.ui.producer.wallet.WalletDataProducer
import ru.evnovel.guestapp.ui_data.place.AbonementListItem
import ru.evnovel.guestapp.ui_data.place.CouponListItem
import ru.evnovel.guestapp.ui_data.place.GiftGroupListItem
import ru.evnovel.guestapp.ui_data.promocode.PromocodeCampaignListItem
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem
import ru.evnovel.guestapp.usecase.place.PlaceLoyalty
import resources.ResourceManager
import logging.Logger

object PlaceLoyaltyDataProducer {

    fun producePrivilegesTabData(
            placeLoyalty: PlaceLoyalty,
            resourceManager: ResourceManager
    ): List<DisplayableItem>? {
        // Destructuring is positional, so this line depends on the component order of
        // PlaceLoyalty: wallet with rank, gifts with campaigns, coupons, then abonements.
        val (walletWithRank, giftsWithCampaigns, coupons, abonements) = placeLoyalty
        val (wallet, rank) = walletWithRank
        val (campaigns, gifts) = giftsWithCampaigns
        val wl = wallet.wallet

        var blocks = produceBonusesData(wallet, resourceManager)
        val couponsBlock = produceCouponsData(coupons, resourceManager)
        // The rank section needs an actual wallet, so a place without one gets no rank block even
        // if a rank value is present.
        val rankBlock = if (wl == null) null else PlaceRankDataProducer.produceCurrentRankData(rank, resourceManager)
        val gftsBlock = getGiftsData(gifts, campaigns, resourceManager)
        val abonementsBlock = produceAbonementsData(abonements, resourceManager)

        // Sections are appended in a fixed order, bonuses, coupons, rank, gifts, abonements, and
        // null sections are skipped.
        val blocksList = arrayListOf<DisplayableItem>()
        blocks?.let { blocksList.addAll(it) }
        couponsBlock?.let { blocksList.addAll(it) }
        rankBlock?.let { blocksList.addAll(it) }
        gftsBlock?.let { blocksList.addAll(it) }
        abonementsBlock?.let { blocksList.addAll(it) }

        // If every section was null or empty, the tab yields null and no title is added; otherwise
        // the privileges title is inserted at index 0, above all sections.
        blocks = blocksList.takeIf { it.isNotEmpty() }
        blocks?.add(0, producePrivilegesTabTitle(wl, resourceManager))
        return blocks
    }


    fun produceCampaignsTabData(
            organization: OrganizationInfo,
            campaigns: List<MarketingCampaign>,
            resourceManager: ResourceManager
    ): List<DisplayableItem>? {

        // A null result from getCampaignsListItem makes the whole tab null. Otherwise the list is
        // the title, one item per campaign in input order, and a final AllCampaignsItem carrying
        // the full campaign list.
        val data = getCampaignsListItem(campaigns, organization)?.let {
            arrayListOf<DisplayableItem>().apply {
                add(TitleBlock(resourceManager.getString(R.string.place_tab_campaigns_title)))
                addAll(it)
                add(AllCampaignsItem(campaigns))
            }
        }
        return data?.toOptional()
    }


    private fun producePrivilegesTabTitle(
            wallet: Wallet?,
            resourceManager: ResourceManager
    ): DisplayableItem {

        // Without a wallet, the subtitle is an empty string and showBonuses is false, so the title
        // shows no balance.
        val subTitle = wallet?.let {
            WalletDataProducer.getBonusesWithCoupons(it, resourceManager)
        } ?: ""

        return PrivilegesTitleBlock(
                title = resourceManager.getString(R.string.place_tab_wallet_title),
                bonusesAndCoupons = subTitle,
                offset = 0f,
                showBonuses = wallet != null
        )
    }

    private fun produceBonusesData(
            wallet: OrganizationWithWallet,
            resourceManager: ResourceManager
    ): List<DisplayableItem>? {

        // Bonuses are shown only when the wallet has a bonus percentage or more than one rank
        val foundWallet = wallet.wallet
                ?.run {
                    // The comparison is exact equality with 0.0. For example, a 0.0 percentage
                    // with one rank hides the section, a 0.0 percentage with two ranks shows it,
                    // and any non-zero percentage shows it.
                    when {
                        bonusPercentage == 0.0 && ranks.size <= 1 -> null
                        else -> this
                    }
                }

        // A hidden wallet leaves the list empty; when shown, the list is the bonuses title with
        // the BONUSES about type followed by one BonusesBlock.
        return arrayListOf<DisplayableItem>()
                .apply {
                    foundWallet?.let {
                        add(TitleWithAboutBlock(
                                resourceManager.getString(R.string.place_bonuses_title),
                                PlaceAboutType.BONUSES
                        ))
                        add(BonusesBlock(WalletDataProducer.getBonuses(it, resourceManager)))
                    }
                }
                .toOptional()
    }

    private fun produceCouponsData(
            coupons: List<Coupon>,
            resourceManager: ResourceManager
    ): List<PlaceTabData>? {

        // The title carries the COUPON about type, and the horizontal list keeps the input order
        // of the coupons.
        return coupons
                .toOptional()
                ?.let {
                    listOf(
                            TitleWithAboutBlock(
                                    resourceManager.getString(R.string.place_coupons_title),
                                    PlaceAboutType.COUPON
                            ),
                            HorizontalListBlock(
                                    coupons.map { toCouponListItem(it, resourceManager) }
                            )
                    )
                }
    }

    private fun produceAbonementsData(
            blocks: List<Abonement>,
            resourceManager: ResourceManager
    ): List<PlaceTabData>? {
        // Same shape as the coupons section, but the title has no about type.
        return blocks
                .toOptional()
                ?.let {
                    listOf(
                            TitleWithAboutBlock(
                                    resourceManager.getString(R.string.place_abonements_title),
                                    privilegesType = null
                            ),
                            HorizontalListBlock(
                                    blocks.map { toAbonementListItem(it, resourceManager) }
                            )
                    )
                }
    }

    private fun getGiftsData(
            gifts: List<Gift>,
            campaigns: List<MarketingCampaign>,
            resourceManager: ResourceManager
    ): List<DisplayableItem>? {

        // Gift items come first and stamp-progress items after them, all in one horizontal list
        // under a single gifts title.
        return processPresents(gifts, campaigns, resourceManager)
                .toOptional()
                ?.let {
                    listOf(
                            TitleWithAboutBlock(
                                    title = resourceManager.getString(R.string.place_gifts_title),
                                    privilegesType = null
                            ),
                            HorizontalListBlock(it)
                    )
                }
    }


    // For each stamp campaign, the nearest gift the user has not collected enough stamps for yet
    private fun getProgressItemsForGiftSection(campaigns: List<MarketingCampaign>) =
        campaigns.filterIsInstance<MarketingCampaignStamp>().mapNotNull { stamp ->
            try {
                // Example: with stampCount 3 and gift settings at 2, 5 and 10 stamps, the filter
                // keeps 5 and 10, sorting picks 5, and the item shows 3 of 5. At 10 or more stamps
                // nothing passes the filter and the campaign yields no item.
                val userProgress = stamp.descriptor.userProgress
                stamp.descriptor.giftSettings
                        .filter {
                            userProgress.stampCount < it.stampsCount
                        }
                        .sortedBy {
                            it.stampsCount
                        }
                        .firstOrNull()
                        ?.let {
                            GiftProgressItemWithCampaign(
                                    userProgress.stampCount,
                                    it.stampsCount,
                                    it.giftDescription.giftDescription,
                                    it.giftDescription.smallImageUrl,
                                    stamp
                            )
                        }
            } catch (exc: XException.ConvertException) {
                Logger.logError(exc)
                null
            }
        }

    private fun getGiftItemsForGiftSection(gifts: List<Gift>, resourceManager: ResourceManager) =
        gifts.groupBy { it.settingsId }.map { (_, groupedGifts) ->
            when {
                groupedGifts.isSingle() -> groupedGifts.first().toGiftListItem(resourceManager)
                else -> toGiftGroupListItem(
                    groupedGifts.sortedBy { it.expirationDate.value }.first().let {
                        GiftGroup(
                            it.settingsId,
                            it.name,
                            it.description,
                            it.imageUrl,
                            it.smallImageUrl,
                            it.expirationDate,
                            groupedGifts.sortedBy { it.expirationDate.value }
                        )
                    },
                    resourceManager
                )
            }
        }

    private fun processPresents(
        gifts: List<Gift>,
        campaigns: List<MarketingCampaign>,
        resourceManager: ResourceManager
    ) = arrayListOf<DisplayableItem>().apply {
        addAll(getGiftItemsForGiftSection(gifts, resourceManager))
        addAll(getProgressItemsForGiftSection(campaigns))
    }

    private fun toCouponListItem(coupon: Coupon, resourceManager: ResourceManager) = CouponListItem(
            coupon,
            WalletDataProducer.getCouponBalance(coupon.balance, resourceManager),
            coupon.expirations.minByOrNull { it.date.value }?.date?.value?.let {
                resourceManager.getString(R.string.gift_is_active_until_template, it.toString("dd.MM.yy"))
            }.orEmpty()
    )

    private fun toAbonementListItem(abonement: Abonement, resourceManager: ResourceManager) = AbonementListItem(
            abonement,
            resourceManager.getString(
                    R.string.place_tab_loyalty_gift_time,
                    abonement.expirationDate.value.toString("dd.MM.yy")
            ),
            100f - 100f * abonement.usedItemsCount / abonement.itemsCount,
            (abonement.itemsCount - abonement.usedItemsCount).toString()
    )

    private fun getCampaignsListItem(
        campaigns: List<MarketingCampaign>,
        info: OrganizationInfo
    ) =
        campaigns.map {
            when {
                // Campaigns with an activatable descriptor become promocode items, all others
                // become feed items, and the output keeps the input order.
                it.activatableCampaignDescriptor != null -> getPromocodeCampaignListItem(it, info)
                else -> getMarketingCampaignFeedDisplayableItem(it, info)
            }
        }.toOptional()

    private fun getPromocodeCampaignListItem(
        it: MarketingCampaign,
        info: OrganizationInfo
    ) =
        PromocodeCampaignListItem(
            it.toShortMarketingCampaign(),
            PromocodeCampaignPlaceInfo(info.name, info.logoImageUrl?.value),
            it.activatableCampaignDescriptor?.takeIf { !it.activated }
                ?.let { PromocodeCampaignListItem.State.ACTIVATE }
                ?: PromocodeCampaignListItem.State.ACTIVATED,
            it
        ) as DisplayableItem

    private fun getMarketingCampaignFeedDisplayableItem(
        it: MarketingCampaign,
        info: OrganizationInfo
    ) =
        MarketingCampaignFeedDisplayableItem(
            it,
            info,
            null,
            null
        ) as DisplayableItem

    /**
     * The image and progress percent are taken from the group's first gift, which is the
     * earliest-expiring one because getGiftItemsForGiftSection sorts the list.
     */
    private fun toGiftGroupListItem(group: GiftGroup, resourceManager: ResourceManager): DisplayableItem {
        return GiftGroupListItem(
                group,
                resourceManager.getString(
                        R.string.place_tab_loyalty_gift_time,
                        group.expirationDate.value.toString("dd.MM.yy")
                ),
                group.gifts.first().getGiftImage(resourceManager),
                group.gifts.first().getProgressPercent()
        )
    }
}
