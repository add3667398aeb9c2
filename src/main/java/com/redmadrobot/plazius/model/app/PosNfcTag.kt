package com.redmadrobot.plazius.model.app

/**
 * Данные с NFC-тега кассы в ресторане
 *
 * @param organizationGuid    GUID ресторана
 * @param tableId             ID столика
 * @param textData            исходные данные в виде строки
 */
data class PosNfcTag (
        val organizationGuid: String,
        val tableId: String,
        val textData: String
): NfcTag()
