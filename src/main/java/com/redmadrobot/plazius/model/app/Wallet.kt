package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.common.Url

import java.io.Serializable

/**
 * Информация о кошельке пользователя.
 * @property name Название организации
 * @property currentRank Информация о текущем статусе
 * @property ranks Статусы участия
 * @property logoImageUrl Ссылка на логотип
 * @property currentRankName Название текущего статуса
 * @property bonusPercentage Процент начисления бонусов
 * @property balance Сумма на балансе
 * @property promoBonusBalance Количество бонусов
 */
data class Wallet(
    val currentRankName: String?,
    val bonusPercentage: Double,
    val balance: Int,
    val promoBonusBalance: Long,
    val ranks: List<Rank>,
    val currentRank: CurrentRank?,
    val name: String,
    val logoImageUrl: Url?
) : Serializable {

    companion object {
        /**
         * Shared placeholder with zero amounts and no ranks, created once on first access; the
         * lazy delegate is synchronized by default.
         */
        val NULL: Wallet by lazy {
            // Wallet is a data class, so any wallet with the same field values equals NULL.
            Wallet(
                currentRankName = null,
                bonusPercentage = 0.0,
                balance = 0,
                promoBonusBalance = 0,
                ranks = emptyList(),
                currentRank = null,
                name = "",
                logoImageUrl = null
            )
        }
    }
}
