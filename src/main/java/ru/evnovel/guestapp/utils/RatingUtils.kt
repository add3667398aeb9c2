package ru.evnovel.guestapp.utils

/** The rating when it is a real one (above zero); null when there is none yet. */
fun Double?.getValidRating(): Double? = this?.takeIf { it > 0.0 }
