package app.checkin

/**
 * The other way of checking in that the table number screen offers: by payment code (RPK), by
 * cheque code, or none.
 */
enum class CheckInMode {
    Rpk,
    TalvoVio,
    Gone
}
