package com.redmadrobot.plazius.model.app_logic.order

import java.io.Serializable

/**
 * How the guest came to an order: by the order of a table, a pre-order, an abonement or showcase
 * purchase, or a cheque code.
 */
abstract class CheckInData : Serializable

/** The order of a table the guest checked in at. */
data class Table(val orderId: String) : CheckInData()

/** An order placed in advance. */
data class PreOrder(val orderId: String) : CheckInData()

/** The purchase of an abonement. */
data class AbonementOrder(val orderId: String) : CheckInData()

/** A purchase from the place's showcase. */
data class VitrinaOrder(val orderId: String) : CheckInData()
