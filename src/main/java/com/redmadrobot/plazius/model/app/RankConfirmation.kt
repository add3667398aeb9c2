package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.enum_to_splitt.ResetOnNonConfirmation
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import java.io.Serializable

import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/** Подтверждения ранга */
data class RankConfirmation (

        /** Сумма изменения */
        val sum: Int,

        /** Время на которое изменение не будет применено */
        val hoursLeft: EvnovelDateTime,

        /** Настройка обнуления при недостижении */
        val reset: ResetOnNonConfirmation

): Serializable, DisplayableItem
