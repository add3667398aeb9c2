package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

/**
 * The catalogue a map place came from. The cache stores the constant's name, so renaming one
 * makes cached places unreadable until the cache is refreshed.
 */
enum class OrganizationDataSource {
    @SerializedName("evnovel") EVNOVEL,
    @SerializedName("afisha") AFISHA
}
