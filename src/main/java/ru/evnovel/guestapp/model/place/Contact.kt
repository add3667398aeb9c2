package ru.evnovel.guestapp.model.place

import java.io.Serializable

/** A way to reach a place, as listed on its card. */
sealed class Contact : Serializable {
    data class Phone(val phone: String) : Contact()
    data class Instagram(val accountName: String) : Contact()
    data class Website(val url: String) : Contact()
    data class ShareUrl(val url: String) : Contact()
}
