/*
 * Loads a place's marketing campaigns and gifts together and returns them as one Pair. A failure
 * comes back as a Left value inside a successful Single, not as a stream error.
 */
package ru.evnovel.guestapp.usecase.place

import app.repository2.FullOrganizationRepository
import app.rx.mapSingle
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import functions.Combiner
import io.reactivex.Single
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.core.repository.GiftRepository

class MarketingCampaignsAndGiftsUseCase(
    private val organizationRepository: FullOrganizationRepository,
    private val giftRepository: GiftRepository
) {

    /**
     * Zip function that puts the campaigns first and the gifts second in the resulting Pair.
     */
    private val marketingCampaignsAndGiftsZipper =
        Combiner<List<MarketingCampaign>, List<Gift>, Pair<List<MarketingCampaign>, List<Gift>>>(::Pair)

    fun getMarketingCampaignsAndGifts(placeId: String): Single<Either<Throwable, Pair<List<MarketingCampaign>, List<Gift>>>> {
        // Single.zip waits for both requests, and if either one fails the whole zip fails, so the
        // caller gets a Left and never partial lists.
        return Single.zip(
            organizationRepository.getCampaigns(placeId),
            giftRepository.getGifts(placeId),
            marketingCampaignsAndGiftsZipper
        ).mapSingle({ it.right() }, { it.left() })
    }
}
