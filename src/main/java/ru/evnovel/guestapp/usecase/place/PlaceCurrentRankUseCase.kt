/*
 * Loads an organization with its wallet and pairs it with the wallet's current rank, so callers
 * get failures as a value rather than as an error. getPlaceWithCurrentRankData fetches from the
 * repository and runs placeRankMapper on the result. placeRankMapper passes the wallet and the
 * organization's currency to processDataRankList, which builds the rank data.
 */
package ru.evnovel.guestapp.usecase.place

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.app.rank.RankType
import com.redmadrobot.plazius.model.app.rank.getRankType
import arrow.core.Either
import arrow.core.Either.Companion.left
import arrow.core.Either.Companion.right
import io.reactivex.Single
import app.repository2.FullOrganizationRepository
import ru.evnovel.guestapp.model.place.PlaceCurrentRank
import app.rx.mapSingle
import kotlin.Pair

class PlaceCurrentRankUseCase(
    private val organizationRepository: FullOrganizationRepository
) {

    // Текущий ранг кошелька и сумма накоплений всех рангов до него включительно
    private fun processDataRankList(
        wallet: Wallet?,
        info: CurrencyInfo
    ): PlaceCurrentRank? =
        wallet?.ranks?.let { list ->
            list.find { rank -> rank.getRankType(wallet.currentRank) == RankType.CURRENT }
                ?.let { currentRank ->
                    PlaceCurrentRank(
                        rank = currentRank,
                        accumulateToSpend = list.sumBy {
                            // Ranks at or below the current index are counted. With indexes 0, 1,
                            // 2 needing 0, 5000, 20000, a current index of 1 and a centsCount of
                            // 100, this gives 5000 / 100 = 50. A null wallet, null ranks or no
                            // CURRENT rank gives a null result.
                            if (it.index <= currentRank.index) it.accumulateToAchieve else 0
                        } / info.centsCount,
                        currencyInfo = info
                    )
                }
        }

    private val placeRankMapper: (OrganizationWithWallet) -> Pair<OrganizationWithWallet, PlaceCurrentRank?> =
        {
            Pair(it, processDataRankList(it.wallet, it.organization.currency))
        }

    /**
     * The onError branch turns a repository error into Left.
     */
    fun getPlaceWithCurrentRankData(organizationId: String): Single<Either<Throwable, Pair<OrganizationWithWallet, PlaceCurrentRank?>>> =
        organizationRepository.getOrganizationWithWallet(organizationId).mapSingle(
            onSuccess = { right(placeRankMapper(it)) },
            onError = { left(it) }
        )
}
