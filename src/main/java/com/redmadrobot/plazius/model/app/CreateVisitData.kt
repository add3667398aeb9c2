package com.redmadrobot.plazius.model.app

import java.io.Serializable

/**
 * A visit just opened at a table: its id, the barcode shown for it and the table's order when the
 * table already has one.
 */
data class CreateVisitData(
    val visitId: String,
    val barcode: Int?,
    val order: VisitOrder?
) : Serializable

/** The server's answer to opening a visit. */
data class CreateVisitResult(val data: CreateVisitData)
