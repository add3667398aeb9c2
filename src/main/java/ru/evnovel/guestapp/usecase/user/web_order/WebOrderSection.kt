package ru.evnovel.guestapp.usecase.user.web_order

/**
 * The part of a place's web shop a web order opens; [section] is the name the server takes in the
 * web-order sign-in request.
 */
enum class WebOrderSection(val section: String) {
    PREORDER("preorder"),
    VITRINA("vitrina"),
    ABONEMENT("abonement"),
    DELIVERY("delivery")
}
