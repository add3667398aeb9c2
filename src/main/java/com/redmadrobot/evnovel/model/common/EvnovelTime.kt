package com.redmadrobot.evnovel.model.common

import org.joda.time.DateTime
import java.io.Serializable

/** Класс времени */
data class EvnovelTime(
    val value: DateTime
) : Serializable
