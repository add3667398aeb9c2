package ru.evnovel.guestapp.ui.model

import android.os.Bundle

/**
 * What the main screen was opened with: the bottom tab to show ([menuTab], a menu item id) with
 * its arguments, an error to show over it, and whether the city was just changed.
 */
data class MainTabIntentData(
    val menuTab: Int,
    val data: Bundle?,
    val errorMessage: String?,
    val isForceChange: Boolean
)
