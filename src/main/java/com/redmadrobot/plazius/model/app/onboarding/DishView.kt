package com.redmadrobot.plazius.model.app.onboarding

import androidx.annotation.DrawableRes

/**
 * One page of the onboarding: the picture of a dish it shows.
 */
data class DishView(@DrawableRes val imageRes: Int)
