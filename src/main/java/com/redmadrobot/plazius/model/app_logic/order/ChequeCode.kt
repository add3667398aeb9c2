package com.redmadrobot.plazius.model.app_logic.order

import com.redmadrobot.plazius.model.analytics.Events

/** An order opened by the cheque code [talvoVio], entered on the [screen] analytics names. */
data class ChequeCode(
    val talvoVio: String,
    val screen: Events.TalvoVioScreenType
) : CheckInData()
