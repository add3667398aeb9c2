package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Статус значения кода аутентификции
 */
enum class CodeStatus {

    /**
     * Код валиден
     */
    @c_2("ok") VALIDATED,
    /**
     * Код неверен
     */
    @c_2("invalidCode") INVALID_CODE,
    /**
    * Превышено количество попыток
    */
    @c_2("tryCountExceeded") TRY_COUNT_EXCEEDED
}
