/*
 * Result that carries one ActiveVisitData, whose order may itself be absent.
 */
package com.redmadrobot.evnovel.model.app

data class ActiveVisitResult(val data: ActiveVisitData)
