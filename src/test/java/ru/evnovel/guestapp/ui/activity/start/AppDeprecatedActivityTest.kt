package ru.evnovel.guestapp.ui.activity.start

import android.app.Activity
import android.content.Intent
import android.view.View
import app.component.AppComponentHolder
import com.redmadrobot.evnovel.model.app.AppConfig
import com.redmadrobot.evnovel.model.app.AppConfigDataManager
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R

/**
 * The forced update: when the app's config marks this version deprecated, the launcher opens the
 * update screen whatever the session, which says so and whose button opens the store page.
 */
@RunWith(RobolectricTestRunner::class)
class AppDeprecatedActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a deprecated version leads from the launcher to the update screen, whose button opens the store`() {
        AppSession.signedIn(server)
        configMarksAppDeprecated()
        val launcher = App.instance.packageManager.getLaunchIntentForPackage(App.instance.packageName)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup()

        val updateIntent = AppSession.nextStartedActivity()!!
        assertEquals(AppDeprecatedActivity::class.java.name, updateIntent.component?.className)
        val screen = Robolectric.buildActivity(AppDeprecatedActivity::class.java, updateIntent).setup().get()
        val root = screen.window.decorView
        val texts = listOf("Update the app", screen.getString(R.string.app_deprecated_message), "Update")
        assertEquals(texts, ScreenTexts.of(root).filter { it.isNotEmpty() })
        // each inset from the screen's sides
        texts.forEach { assertTrue(it, ScreenTexts.shownAt(root, it).left > 0) }
        root.findViewWithTag<View>(STORE_URL).performClick()

        val opened = AppSession.nextStartedActivity()!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(STORE_URL, opened.dataString)
    }

    /**
     * The flag ships in the bundled assets/app_config.json (false); the app's config singleton is
     * given the same config with the flag set, as a build whose asset says so would read it.
     */
    private fun configMarksAppDeprecated() {
        val controller = AppComponentHolder.instance
        val appComponent = (field(controller, "internalAppComponent\$delegate") as Lazy<*>).value!!
        val manager = (field(appComponent, "provideAppConfigManagerProvider") as Provider<*>).get() as AppConfigDataManager
        val shipped = (field(manager, "appConfig\$delegate") as Lazy<*>).value as AppConfig
        manager.javaClass.getDeclaredField("appConfig\$delegate").apply { isAccessible = true }
            .set(manager, lazyOf(shipped.copy(isAppDeprecated = true)))
    }

    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    private companion object {
        const val STORE_URL = "https://play.google.com/store/apps/details?id=ru.evnovel.client"
    }
}
