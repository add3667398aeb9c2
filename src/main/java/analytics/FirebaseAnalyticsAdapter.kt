/*
 * Forwards the app's analytics calls to Firebase Analytics. Each event is sent under one
 * normalized name built from its category and action, and its parameter keys are normalized the
 * same way. Errors are discarded, and user id calls pass straight through.
 */
package analytics

import android.annotation.SuppressLint
import android.app.Application
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.redmadrobot.plazius.model.analytics.Analytic
import com.redmadrobot.plazius.model.analytics.AnalyticEvent
import java.util.Locale

class FirebaseAnalyticsAdapter(private val application: Application) : Analytic {
    @SuppressLint("MissingPermission")
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
    
    override fun clearUserId() = firebaseAnalytics.setUserId(null)
    
    /**
     * Errors are never sent to Firebase.
     */
    override fun logError(event: AnalyticEvent) = Unit
    
    override fun logEvent(event: AnalyticEvent) {
        // A missing action leaves a trailing dash that sanitizing trims away: category "Order
        // Paid" gives "order paid-", which becomes "order_paid".
        val sanitizedName = sanitizeName("${event.category}-${event.action.orEmpty()}")
        firebaseAnalytics.logEvent(
            sanitizedName,
            bundleOf(*event.params?.map { sanitizeName(it.key) to it.value }?.toTypedArray().orEmpty())
        )
    }
    
    override fun setUserId(userId: String) = firebaseAnalytics.setUserId(userId)
    
    // Lowercases, turns dashes and spaces into underscores and cuts to 40 chars
    private fun sanitizeName(string: String?) = (string
        ?.lowercase(Locale.ROOT)
        ?.replace("-", " ")
        ?.trim()
        ?.replace(" ", "_")
        ?.take(40)
        .orEmpty())
}
