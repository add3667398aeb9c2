package ru.evnovel.guestapp.usecase.place

import app.repository2.FullOrganizationRepository
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.reactivex.Single
import io.reactivex.functions.Function4

/**
 * A place card's loyalty block: the guest's rank at the place, its campaigns and gifts, coupons
 * and abonements, loaded together.
 */
class PlaceLoyaltyUseCase(
    private val currentRankUseCase: PlaceCurrentRankUseCase,
    private val rankUseCase: PlaceRankUseCase,
    private val campaignsUseCase: MarketingCampaignsAndGiftsUseCase,
    private val couponUseCase: PlaceCouponUseCase,
    private val abonementUseCase: PlaceAbonementUseCase,
    private val service: FullOrganizationRepository
) {

    /**
     * The four parts are requested at once; the first part that failed (in the order rank,
     * campaigns, coupons, abonements) makes the whole result a Left with its error.
     */
    fun getLoyaltyData(organizationId: String): Single<Either<Throwable, PlaceLoyalty>> =
        Single.zip(
            currentRankUseCase.getPlaceWithCurrentRankData(organizationId),
            campaignsUseCase.getMarketingCampaignsAndGifts(organizationId),
            couponUseCase.getCoupons(organizationId),
            abonementUseCase.getAbonements(organizationId),
            Function4 { rank, campaigns, coupons, abonements ->
                when {
                    rank is Either.Left -> rank.a.left()
                    campaigns is Either.Left -> campaigns.a.left()
                    coupons is Either.Left -> coupons.a.left()
                    abonements is Either.Left -> abonements.a.left()
                    else -> PlaceLoyalty(
                        (rank as Either.Right).b,
                        (campaigns as Either.Right).b,
                        (coupons as Either.Right).b,
                        (abonements as Either.Right).b
                    ).right()
                }
            }
        )
}
