package ru.evnovel.guestapp.core.model.common

import org.joda.time.DateTime
import java.io.Serializable

/** A date with time of day, as the server sends it. */
data class EvnovelDateTime(
    val value: DateTime
) : Serializable
