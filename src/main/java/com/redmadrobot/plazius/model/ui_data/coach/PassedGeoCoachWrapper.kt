package com.redmadrobot.plazius.model.ui_data.coach

/**
 * Список тегов гео-коучей, находящихся в локациях, которые уже пройдены.
 */
data class PassedGeoCoachWrapper(val geoCoachTags: List<String>)
