package com.redmadrobot.plazius.model.converter

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.app.ValidateCodeData
import com.redmadrobot.plazius.model.enum_to_splitt.CodeStatus
import com.redmadrobot.plazius.model.network.NWValidateCodeData
import ru.evnovel.guestapp.exception.XException

/** Converts the check of a cheque code; the status must be one of [CodeStatus]'s wire names. */
object ValidateCodeConverter {

    fun fromNetwork(source: NWValidateCodeData): ValidateCodeData {
        val name = source.status.getOrDie("status")
        val status = CodeStatus.values().firstOrNull { it.wireName() == name }
            ?: throw XException.ConvertException("Unknown code status $name")
        return ValidateCodeData(status = status, attemptsLeft = source.attemptsLeft ?: 0)
    }

    private fun CodeStatus.wireName(): String =
        CodeStatus::class.java.getField(name).getAnnotation(SerializedName::class.java)?.value ?: name
}
