package com.redmadrobot.evnovel.model.common

import org.joda.time.DateTime
import java.io.Serializable

/** Класс даты */
data class EvnovelDate(
    val value: DateTime
) : Serializable
