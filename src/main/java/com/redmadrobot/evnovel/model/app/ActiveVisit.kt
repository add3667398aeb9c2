/*
 * Serializable pairing of a visit identifier with its VisitOrder.
 */
package com.redmadrobot.evnovel.model.app

import java.io.Serializable
import com.redmadrobot.plazius.model.app.VisitOrder

data class ActiveVisit(
    val id: String,
    val order: VisitOrder
): Serializable
