package analytics

import android.app.Application
import android.content.Context
import app.analytics.AppAnalyticsInitializer
import app.repository2.AnalyticsReporter
import com.redmadrobot.plazius.model.analytics.ConfigurableAnalytics
import com.redmadrobot.plazius.model.analytics.AnalyticEvent
import com.redmadrobot.plazius.model.analytics.Events
import javax.inject.Inject

/**
 * The app's analytics facade. Each event goes to every connected service whose configuration
 * takes the event's contour: Firebase for the general events, the app's own reports for the
 * GrayLog and error events.
 */
class Analytics @Inject constructor(
    context: Context,
    reporter: AnalyticsReporter
) {

    private val services: List<ConfigurableAnalytics>

    init {
        val application = context.applicationContext as Application
        services = listOf(
            FirebaseAnalyticsInitializer(),
            AppAnalyticsInitializer(reporter)
        ).map { it.init(application) }
    }

    /**
     * An event with a throwable is an error: it reaches only the services that log errors.
     */
    fun track(event: AnalyticEvent) {
        services
            .filter { event.contour in it.configuration.contours }
            .forEach { service ->
                if (event.throwable == null) {
                    service.analytic.logEvent(event)
                } else if (service.configuration.logErrors) {
                    service.analytic.logError(event)
                }
            }
    }

    fun logEvents(events: List<AnalyticEvent>) {
        events.forEach(::track)
    }

    fun logAppLaunchType(type: Events.AppLaunchType) {
        track(
            AnalyticEvent(
                contour = AnalyticEvent.Contour.General,
                category = CATEGORY_APP_LAUNCH,
                action = type.name.lowercase()
            )
        )
    }

    /**
     * A null id (nobody signed in) clears the id the services hold.
     */
    fun setUserId(userId: String?) {
        services.forEach { service ->
            if (userId == null) {
                service.analytic.clearUserId()
            } else {
                service.analytic.setUserId(userId)
            }
        }
    }

    /**
     * Forgets the signed-in user, on logout.
     */
    fun clear() {
        setUserId(null)
    }

    private companion object {
        const val CATEGORY_APP_LAUNCH = "App launch"
    }
}
