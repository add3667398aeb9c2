/*
 * Tab item for the privileges title with bonus text. The mutable offset also takes part in
 * equality.
 */
package ru.evnovel.guestapp.ui.model.organization

data class PrivilegesTitleBlock(
    val title: String,
    val bonusesAndCoupons: CharSequence,
    var offset: Float,
    val showBonuses: Boolean = true
): PlaceTabData()
