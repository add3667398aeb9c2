package com.redmadrobot.plazius.model.analytics

/**
 * One analytics service the app reports to: it logs events and errors and knows who is signed in.
 */
interface Analytic {

    fun logEvent(event: AnalyticEvent)

    /**
     * An event that carries a throwable.
     */
    fun logError(event: AnalyticEvent)

    fun setUserId(userId: String)

    fun clearUserId()
}
