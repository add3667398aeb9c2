package app.rx

/**
 * The phone with all but its last four digits hidden, for analytics.
 */
fun String.maskForAnalytics(): String = PhoneFormatter.toAnalytics(this)

/**
 * The phone as the server takes it: `+` and its digits, without the mask's spaces and dashes.
 */
fun String.toRawPhone(): String = PhoneFormatter.toServerPhone(this)
