package stubserver

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import configuration.ConfigurationManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (`mvn -Dtest=stubserver.StartApp`): Robolectric is the app's host
 * here. Starts the stub backend, points the app's server URL setting at it, launches the
 * manifest's launcher activity as Android would, follows the screens the start flow opens and
 * prints the text each one shows. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = StubServer().start()
        System.setProperty(ConfigurationManager.SERVER_URL_PROPERTY, server.baseUrl)
        try {
            val app = RuntimeEnvironment.getApplication()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var screens = 0
            while (intent != null && screens++ < 3) {
                @Suppress("UNCHECKED_CAST")
                val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
                intent = nextStartedActivity()
                println("\n== ${activityClass.simpleName}")
                visibleTexts(activity.window.decorView).forEach { println("   $it") }
            }
        } finally {
            System.clearProperty(ConfigurationManager.SERVER_URL_PROPERTY)
            server.stop()
        }
    }

    /** Runs the main looper until the screen starts another one, or for five seconds. */
    private fun nextStartedActivity(): Intent? {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
