package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus

import java.io.Serializable

/**
 * @param status Статус заказа
 * @param id Идентификатор заказа
 * @param organizationId Точка в которой находится заказ
 * @param isSplit Разделение счета
 * @param isSubOrder Под-заказ
 */
data class VisitOrder(
    val id: String,
    val organizationId: String,
    val status: OrderStatus,
    val isSplit: Boolean,
    val isSubOrder: Boolean,
) : Serializable
