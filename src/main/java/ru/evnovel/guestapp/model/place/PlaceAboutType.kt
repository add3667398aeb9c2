package ru.evnovel.guestapp.model.place

/** Which of the guest's privileges at a place the about screen explains. */
enum class PlaceAboutType {
    RANK,
    BONUSES,
    COUPON
}
