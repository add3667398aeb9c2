/*
 * Gender as Gson reads it from JSON codes "0" to "2"; "1" gives MALE.
 */
package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

/**
 * Пол
 * Male = 1
 * Female = 2
 * Unknown = 0
 */
enum class Gender {
    @SerializedName("0") UNKNOWN,
    @SerializedName("1") MALE,
    @SerializedName("2") FEMALE
}
