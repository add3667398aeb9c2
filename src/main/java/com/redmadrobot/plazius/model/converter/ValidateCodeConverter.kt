package com.redmadrobot.plazius.model.converter

import com.redmadrobot.plazius.model.app.ValidateCodeData
import com.redmadrobot.plazius.model.network.NWValidateCodeData

/** Converts the check of a cheque code; Gson reads the status by [CodeStatus]'s wire names. */
object ValidateCodeConverter {

    fun fromNetwork(source: NWValidateCodeData): ValidateCodeData =
        ValidateCodeData(status = source.status.getOrDie("status"), attemptsLeft = source.attemptsLeft ?: 0)
}
