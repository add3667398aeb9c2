package com.redmadrobot.evnovel.model.app

/**
 * The order may be null, and callers must handle that case themselves.
 */
data class ActiveVisitData(val order: Order?)
