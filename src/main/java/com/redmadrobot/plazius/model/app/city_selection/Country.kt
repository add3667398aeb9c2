/*
 * Country with its list of cities; unlike City, it does not implement Serializable.
 */
package com.redmadrobot.plazius.model.app.city_selection

data class Country(
    val id: Int,
    val name: String,
    val cities: List<City>
)
