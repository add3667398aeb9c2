/*
 * Result that carries the list of active visits.
 */
package com.redmadrobot.evnovel.model.app

data class ActiveVisitListResult(val visits: List<ActiveVisit>)
