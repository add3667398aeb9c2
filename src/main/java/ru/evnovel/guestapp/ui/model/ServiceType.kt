package ru.evnovel.guestapp.ui.model

/**
 * A service a place offers to its guests, shown as a button in the place's services block.
 */
enum class ServiceType {
    PROMOCODE,
    CHECK_IN,
    PREORDER,
    RESERVATION,
    ABONEMENT
}
