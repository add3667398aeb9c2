package com.redmadrobot.plazius.model.app

import com.redmadrobot.evnovel.model.app.TipsLimits

/** Whether [sum] lies within the limits, both ends included. */
operator fun TipsLimits.contains(sum: Int): Boolean = sum in minLimit..maxLimit
