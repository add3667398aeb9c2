package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * The catalogue a map place came from. The cache stores the constant's name, so renaming one
 * makes cached places unreadable until the cache is refreshed.
 */
enum class OrganizationDataSource {
    @c_2("evnovel") EVNOVEL,
    @c_2("afisha") AFISHA
}
