/*
 * Converts one server contact of a place into the app's Contact, choosing the subtype by matching
 * the type string against four lowercase constants.
 */
package ru.evnovel.guestapp.model.converter

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.network.NWContact
import ru.evnovel.guestapp.model.place.Contact

object ContactConverter {

    /**
     * The type picks the kind of contact, ignoring case; an unknown type or a missing value throws
     * a ConvertException.
     */
    fun fromNetwork(source: NWContact): Contact {
        // The value is read before the type, so a contact missing both fails on contact.value; the
        // error for an unknown type quotes the type in its original case.
        val value = source.value.getOrDie("contact.value")
        // lowercase() ignores the device locale, so "Instagram" or "PHONE" still match their
        // constants.
        return when (source.type.getOrDie("contact.type").lowercase()) {
            TYPE_PHONE -> Contact.Phone(value)
            TYPE_INSTAGRAM -> Contact.Instagram(value)
            TYPE_WEBSITE -> Contact.Website(value)
            TYPE_SHARE -> Contact.ShareUrl(value)
            else -> throw XException.ConvertException("Unknown contact type ${source.type}")
        }
    }

    private const val TYPE_PHONE = "phone"
    private const val TYPE_INSTAGRAM = "instagram"
    private const val TYPE_WEBSITE = "website"
    private const val TYPE_SHARE = "share"
}
