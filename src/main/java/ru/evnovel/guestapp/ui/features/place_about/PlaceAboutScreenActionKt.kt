/*
 * Converts the two kinds of about-screen input into a ShowAboutData action. A bare PlaceAboutType
 * yields a fixed title and a static description from PlaceAboutDataProducer. A triple of
 * organization, rank list and an Int yields the rank title with items built by
 * PlaceRankDataProducer. The JvmName annotation fixes the Java class name of these top-level
 * functions.
 */
@file:JvmName("PlaceAboutScreenActionKt")

package ru.evnovel.guestapp.ui.features.place_about

import app.rx.currencySymbol
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.app.rank.RankData
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.PlaceAboutType
import ru.evnovel.guestapp.ui.producer.PlaceAboutDataProducer
import ru.evnovel.guestapp.ui.producer.PlaceRankDataProducer

fun PlaceAboutType.toPlaceAboutScreenAction(
    resourceManager: ResourceManager
): PlaceAboutScreenAction {
    // This when is an expression with no else branch, so it must cover every PlaceAboutType value
    // to compile.
    return when (this) {
        PlaceAboutType.BONUSES -> {
            PlaceAboutScreenAction.ShowAboutData(
                title = resourceManager.getString(R.string.place_about_bonuses_toolbar_label),
                aboutData = PlaceAboutDataProducer.getBonusesAboutDescription(resourceManager)
            )
        }
        PlaceAboutType.COUPON -> {
            PlaceAboutScreenAction.ShowAboutData(
                title = resourceManager.getString(R.string.place_about_coupons_toolbar_label),
                aboutData = PlaceAboutDataProducer.getCouponsAboutDescription(resourceManager)
            )
        }
        // The presenter reaches this case only when a RANK screen has no organization, so the
        // general rank text is shown instead of per-rank data.
        PlaceAboutType.RANK -> {
            PlaceAboutScreenAction.ShowAboutData(
                title = resourceManager.getString(R.string.place_about_rank_toolbar_label),
                aboutData = PlaceAboutDataProducer.getRankAboutDescription(resourceManager)
            )
        }
    }
}

fun Triple<OrganizationWithWallet, List<RankData>, Int>.toPlaceAboutScreenAction(
    resourceManager: ResourceManager
): PlaceAboutScreenAction.ShowAboutData {
    return PlaceAboutScreenAction.ShowAboutData(
        title = resourceManager.getString(R.string.place_about_rank_toolbar_label),
        aboutData = PlaceRankDataProducer.produceRanksData(
            first.organization.currency,
            first.wallet?.currentRank?.confirmation,
            second,
            third,
            { currencySymbol(it, resourceManager) ?: "" },
            resourceManager
        )
    )
}
