/*
 * Serializable table number, kept as a String, plus the source it came from.
 */
package com.redmadrobot.plazius.model.app.checkin

import java.io.Serializable

data class TableNumber(
    val tableNumber: String,
    val tableNumberSource: TableNumberSource
) : Serializable
