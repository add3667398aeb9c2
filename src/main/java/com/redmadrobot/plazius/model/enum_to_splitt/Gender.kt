package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Пол
 * Male = 1
 * Female = 2
 * Unknown = 0
 */
enum class Gender {
    /**
     * Ordinals match the annotated codes, UNKNOWN 0 through FEMALE 2.
     */
    @c_2("0") UNKNOWN,
    @c_2("1") MALE,
    @c_2("2") FEMALE
}
