/*
 * Carries stamp counts (new, overall and needed for a gift) and a gift URL.
 */
package com.redmadrobot.plazius.model.ui_data.ty_page

data class StampData(
    val newStampsCount: Int,
    val stampsCountOverall: Int,
    val stampsCountToGift: Int,
    val giftUrl: String,
)
