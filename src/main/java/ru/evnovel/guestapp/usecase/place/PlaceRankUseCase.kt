/*
 * Builds display data for each rank in an organization's wallet and finds where the current rank
 * sits, returning both in a Triple with the organization. Both public methods run the same
 * placeRankMapper, which calls processDataRankList with the organization's currency. One method
 * loads the organization by id and wraps the outcome in Either; the other wraps an already loaded
 * object.
 */
package ru.evnovel.guestapp.usecase.place

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.app.Rank
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.app.rank.RankData
import com.redmadrobot.plazius.model.app.rank.RankType
import com.redmadrobot.plazius.model.app.rank.getRankType
import arrow.core.Either
import arrow.core.Either.Companion.left
import arrow.core.Either.Companion.right
import io.reactivex.Single
import app.repository2.FullOrganizationRepository
import app.rx.mapSingle

class PlaceRankUseCase(
        private val organizationRepository: FullOrganizationRepository
) {

    fun getPlaceWithRankData(organizationId: String):
            Single<Either<Throwable, Triple<OrganizationWithWallet, List<RankData>, Int>>> =
            organizationRepository.getOrganizationWithWallet(organizationId)
                    .mapSingle({ right(placeRankMapper(it)) }, { left(it) })

    /**
     * Any exception thrown by the mapper, such as a rank index outside the list, arrives as this
     * Single's error because it is thrown inside map.
     */
    fun getPlaceWithRankData(organizationWithWallet: OrganizationWithWallet):
            Single<Triple<OrganizationWithWallet, List<RankData>, Int>> =
            Single.just(organizationWithWallet).map { placeRankMapper(it) }

    private val placeRankMapper: OrganizationWithWallet
    .() -> Triple<OrganizationWithWallet, List<RankData>, Int> = {
        val (rankData, currentRankIndex) = wallet.processDataRankList(organization.currency)
        Triple(this, rankData, currentRankIndex)
    }

    /**
     * Reads the threshold of the rank at index + 1, so it is only called for non-last ranks and
     * relies on each rank's index matching its list position.
     */
    private fun Rank.accumulateToAchieveNext(wallet: Wallet) =
            wallet.ranks[index + 1].accumulateToAchieve

    private fun Wallet?.processDataRankList(info: CurrencyInfo): Pair<List<RankData>, Int> {
        // Stays -1 when none of the ranks is the current one
        var currentRankIndex = -1
        // mapIndexed finishes before the second Pair argument is read, so currentRankIndex is
        // final by then. A null wallet or a null rank list gives an empty list and -1.
        return Pair(this?.ranks?.mapIndexed { index, rank ->
            val rankLevel = rank.getRankType(this.currentRank)
            val lastRank = this.ranks.size <= index + 1
            val currentRankAccumulated = this.currentRank?.accumulated ?: 0
            // Example: a next threshold of 500 with 200 accumulated gives 40; 700 accumulated is
            // capped at 500, giving 100; the last rank always shows 100.
            val progressInPercent = (if (lastRank) 100
            else minOf(rank.accumulateToAchieveNext(this), currentRankAccumulated)
                    .toFloat() * 100 / rank.accumulateToAchieveNext(this))
                    .toInt()
            RankData(rank = rank,
                    currentRank = this.currentRank,
                    rankType = rankLevel,
                    accumulateToAchieve = this.ranks[rank.index].accumulateToAchieve,
                    balance = this.balance,
                    currencyInfo = info,
                    progressInPercent = progressInPercent,
                    // Sum of the thresholds of all ranks up to and including this one
                    pointValueBeforeUp = this.ranks.map {
                        // Example: thresholds 0, 100 and 300 give 0, 100 and 400.
                        if (it.index <= rank.index) it.accumulateToAchieve else 0
                    }.sum()
            ).also {
                if (rankLevel == RankType.CURRENT) currentRankIndex = index
            }
        } ?: emptyList(), currentRankIndex)
    }
}
