package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

/**
 * Статус значения кода аутентификции
 */
enum class CodeStatus {

    /**
     * Код валиден
     */
    @SerializedName("ok") VALIDATED,
    /**
     * Код неверен
     */
    @SerializedName("invalidCode") INVALID_CODE,
    /**
    * Превышено количество попыток
    */
    @SerializedName("tryCountExceeded") TRY_COUNT_EXCEEDED
}
