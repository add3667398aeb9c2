/*
 * Holds the order for an active visit, and the order may be null.
 */
package com.redmadrobot.evnovel.model.app

import com.redmadrobot.plazius.model.app.Order

data class ActiveVisitData(val order: Order?)
