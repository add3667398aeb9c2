package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.network.NWCurrentRank
import com.redmadrobot.evnovel.model.network.NWRank
import com.redmadrobot.evnovel.model.network.NWRankConfirmation
import com.redmadrobot.evnovel.model.network.NWWallet
import com.redmadrobot.plazius.model.app.CurrentRank
import com.redmadrobot.plazius.model.app.Rank
import com.redmadrobot.plazius.model.app.RankConfirmation
import com.redmadrobot.plazius.model.app.Wallet
import org.joda.time.DateTime
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

object WalletConverter {

    /**
     * The place's name is required. Missing balances and percentages count as zero, a missing
     * rank list as no ranks; ranks keep the server's order.
     */
    fun fromNetwork(source: NWWallet): Wallet = Wallet(
        currentRankName = source.currentRankName,
        bonusPercentage = source.bonusPercentage ?: 0.0,
        balance = source.balance ?: 0,
        promoBonusBalance = source.promoBonusBalance ?: 0L,
        ranks = source.ranks.orEmpty().map(::rankFromNetwork),
        currentRank = source.currentRank?.let(::currentRankFromNetwork),
        name = source.name.getOrDie("wallet.name"),
        logoImageUrl = source.logoImageUrl
    )

    private fun rankFromNetwork(source: NWRank): Rank = Rank(
        rankName = source.rankName,
        bonusPercentage = source.bonusPercentage ?: 0.0,
        accumulateToAchieve = source.accumulateToAchieve ?: 0,
        index = source.index.getOrDie("rank.index")
    )

    private fun currentRankFromNetwork(source: NWCurrentRank): CurrentRank = CurrentRank(
        index = source.index.getOrDie("currentRank.index"),
        accumulated = source.accumulated ?: 0,
        confirmation = source.confirmation?.let(::confirmationFromNetwork)
    )

    /**
     * The server counts the time left in hours from now; the app keeps the moment it runs out.
     */
    private fun confirmationFromNetwork(source: NWRankConfirmation): RankConfirmation = RankConfirmation(
        sum = source.sum.getOrDie("confirmation.sum"),
        hoursLeft = EvnovelDateTime(DateTime.now().plusHours(source.hoursLeft.getOrDie("confirmation.hoursLeft"))),
        reset = source.reset.getOrDie("confirmation.reset")
    )
}
