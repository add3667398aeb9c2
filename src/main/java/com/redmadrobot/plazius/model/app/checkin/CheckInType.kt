package com.redmadrobot.plazius.model.app.checkin

/** The way a guest checks in: by table number, by payment code or by cheque code. */
enum class CheckInType {
    TABLE,
    RPK,
    CHEQUE_CODE
}
