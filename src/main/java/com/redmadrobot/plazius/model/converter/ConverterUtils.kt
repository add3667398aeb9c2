package com.redmadrobot.plazius.model.converter

import ru.evnovel.guestapp.exception.XException

/**
 * Returns the value of a required field, or throws [XException.ConvertException] naming the field
 * when the server left it out.
 */
fun <T> T?.getOrDie(fieldName: String): T =
        this ?: throw XException.ConvertException("Required field $fieldName is missing")

/**
 * Returns a required list that must hold at least one element; a missing or empty list throws
 * [XException.ConvertException] naming the field.
 */
fun <T> List<T>?.nonEmptyOrDie(fieldName: String): List<T> {
    if (this.isNullOrEmpty()) {
        throw XException.ConvertException("Required list $fieldName is missing or empty")
    }
    return this
}
