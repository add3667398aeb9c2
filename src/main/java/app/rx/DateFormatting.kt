package app.rx

import org.joda.time.LocalDate

/**
 * The day as the reservation screens show it: 5 March 2021 gives "05.03.2021".
 */
fun LocalDate.formatDate(): String = toString("dd.MM.yyyy")
