package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Типы организаций
 */
enum class OrganizationType {
    /**
     * Неизвестный тип площадки
     */
    @c_2("0") UNKNOWN,
    /**
     * Ресторан
     */
    @c_2("1") RESTAURANT,
    /**
     * Магазин
     */
    @c_2("2") SHOP,
    /**
     * Агентство
     */
    @c_2("3") TRAVEL_AGENCY,

    /**
     * Ordinals match the annotated codes 0 to 4; keep that when adding.
     */
    @c_2("4") BEAUTY_SALON
}
