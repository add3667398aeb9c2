package com.redmadrobot.plazius.model.app

import java.io.Serializable

/** Ранг */
data class Rank (

        /** Название ранга */
        val rankName: String?,

        /** Процент возврата */
        val bonusPercentage: Double,

        /** Сумма накоплений для достижения ранга */
        val accumulateToAchieve: Int,

        /** Порядковый номер ранга */
        val index: Int
): Serializable
