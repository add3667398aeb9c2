package app.rx

import java.security.MessageDigest

/**
 * The forms a guest's phone number takes: the server's (`+` and digits), a link's (digits only), the
 * shown one, a masked one for analytics and a hash that names the phone without telling it.
 */
object PhoneFormatter {

    /** Drops spaces, brackets and dashes, keeping digits and the `+`. */
    fun stripFormatting(phone: String): String = phone.filter { it.isDigit() || it == '+' }

    /** `+` and the digits of the number, e.g. `+79991234567`; empty when there are no digits. */
    fun normalize(phone: String): String {
        val digits = phone.filter(Char::isDigit)
        return if (digits.isEmpty()) "" else "+$digits"
    }

    /** The form the server takes: [normalize]d. */
    fun toServerPhone(phone: String): String = normalize(phone)

    /** Digits only, for query strings where a `+` would need escaping. */
    fun toLinkFormat(phone: String): String = phone.filter(Char::isDigit)

    /** The shown form: `+7 999 123-45-67` for an 11-digit number, else [normalize]d. */
    fun format(phone: String): String {
        val digits = phone.filter(Char::isDigit)
        if (digits.length != 11) return normalize(phone)
        return "+${digits[0]} ${digits.substring(1, 4)} ${digits.substring(4, 7)}-${digits.substring(7, 9)}-${digits.substring(9)}"
    }

    /** Only the last four digits shown, the others as `*`, for analytics. */
    fun toAnalytics(phone: String): String {
        val digits = phone.filter(Char::isDigit)
        return "+" + "*".repeat((digits.length - 4).coerceAtLeast(0)) + digits.takeLast(4)
    }

    /** SHA-256 of the phone's [normalize]d form, in lower-case hex. */
    fun toHash(phone: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(normalize(phone).toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
