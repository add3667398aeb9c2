package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

/**
 * Where to return when a position is not confirmed: first or previous.
 */
enum class ResetOnNonConfirmation {
    /**
     * Вернуться к первой позиции
     */
    @SerializedName("ToFirst") TO_FIRST,
    /**
     * Вернуться к предыдущей позиции
     */
    @SerializedName("ToPrevious") TO_PREVIOUS
}
