package ru.evnovel.guestapp.ui.model

import android.os.Bundle
import androidx.annotation.IdRes

/**
 * What an intent of the main screen asks for: the tab [menuTab] to show with its arguments
 * [data], an [errorMessage] to show over it, and [isForceChange] when the city was changed, so the
 * tab is built anew.
 */
data class MainTabIntentData(
    @IdRes val menuTab: Int,
    val data: Bundle?,
    val errorMessage: String?,
    val isForceChange: Boolean
)
