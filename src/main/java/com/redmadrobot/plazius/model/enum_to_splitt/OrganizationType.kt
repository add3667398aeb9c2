/*
 * Organization categories encoded in JSON as numeric strings "0" to "4"; Gson maps each string to
 * the constant carrying that SerializedName, so "2" becomes SHOP.
 */
package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

/**
 * Типы организаций
 */
enum class OrganizationType {
    /**
     * Неизвестный тип площадки
     */
    @SerializedName("0") UNKNOWN,
    /**
     * Ресторан
     */
    @SerializedName("1") RESTAURANT,
    /**
     * Магазин
     */
    @SerializedName("2") SHOP,
    /**
     * Агентство
     */
    @SerializedName("3") TRAVEL_AGENCY,

    @SerializedName("4") BEAUTY_SALON
}
