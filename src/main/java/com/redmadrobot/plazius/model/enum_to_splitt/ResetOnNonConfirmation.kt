package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Where to return when a position is not confirmed: first or previous.
 */
enum class ResetOnNonConfirmation {
    /**
     * Вернуться к первой позиции
     */
    @c_2("ToFirst") TO_FIRST,
    /**
     * Вернуться к предыдущей позиции
     */
    @c_2("ToPrevious") TO_PREVIOUS
}
