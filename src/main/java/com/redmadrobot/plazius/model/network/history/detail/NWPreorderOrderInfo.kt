package com.redmadrobot.plazius.model.network.history.detail

import com.google.gson.annotations.SerializedName

/**
 * Информация об предзаказе
 * @property address Адрес предзаказа
 */
data class NWPreorderOrderInfo(
    @SerializedName("address")
    val address: String? = null
)
