package ru.evnovel.guestapp.model.common

/** What a web order of a place is for. */
enum class WebOrderType {
    PREORDER,
    DELIVERY,
    ABONEMENT,
    VITRINA
}
