package ru.evnovel.guestapp.core.utils

import java.util.Optional

/** The value, or null when the optional is empty. */
fun <T : Any> Optional<T>.toNullable(): T? = orElse(null)
