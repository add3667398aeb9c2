package com.redmadrobot.plazius.model.network.history.detail

import com.google.gson.annotations.SerializedName as c_2

/**
 * Информация об предзаказе
 * @property address Адрес предзаказа
 */
data class NWPreorderOrderInfo(
    @c_2("address")
    val address: String? = null
)
