package com.redmadrobot.plazius

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R
import java.time.Duration

/** What a screen shows: the texts of its visible text views, read as the guest would. */
object ScreenTexts {

    /** Opens the main screen on [tab] as the app opens it from elsewhere; its window's root view. */
    fun mainTab(tab: Int): View {
        val intent = ru.evnovel.guestapp.ui.activity.main.MainActivity.getIntentClearTop(App.instance, tab)
        return org.robolectric.Robolectric.buildActivity(
            ru.evnovel.guestapp.ui.activity.main.MainActivity::class.java, intent
        ).setup().get().window.decorView
    }

    fun of(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { of(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Opens the main screen and puts [tab]'s fragment in its container as the main screen's tab
     * switch does (for tabs this build's bottom menu has no item for); the window's root view.
     */
    fun mainTabFragment(tab: Int): View {
        val activity = org.robolectric.Robolectric.buildActivity(
            ru.evnovel.guestapp.ui.activity.main.MainActivity::class.java,
            ru.evnovel.guestapp.ui.activity.main.MainActivity.getIntent(App.instance)
        ).setup().get()
        val fragment = ru.evnovel.guestapp.bottom_navigation.MenuTabFragmentCreator.idToFragment(tab, null)
        activity.supportFragmentManager.beginTransaction()
            .replace(ru.evnovel.client.R.id.main_container, fragment, tab.toString()).commitNow()
        return activity.window.decorView
    }

    /** Taps the visible text [text] under [root] as the guest would: on the nearest view taking the tap. */
    fun tap(root: View, text: String) {
        fun find(view: View): View? = when {
            view.visibility != View.VISIBLE -> null
            view is TextView && view.text.toString() == text -> generateSequence(view as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val view = checkNotNull(find(root)) { "No tappable \"$text\" in ${of(root)}" }
        // ClickBinder keeps the last click for the whole process, while each test's clock starts anew.
        clicks.ClickBinder::class.java.getDeclaredField("lastClickAt").apply { isAccessible = true }.setLong(clicks.ClickBinder, 0L)
        view.performClick()
    }

    /**
     * Where the visible text [text] under [root] lies in its window once laid out; fails unless it
     * has a height and lies within the window, where the guest can read it.
     */
    fun shownAt(root: View, text: String): Rect {
        shadowOf(Looper.getMainLooper()).idle()
        fun find(view: View): TextView? = when {
            view.visibility != View.VISIBLE -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val view = checkNotNull(find(root)) { "No \"$text\" in ${of(root)}" }
        val shown = inWindow(view)
        val window = view.rootView
        assertTrue("\"$text\" lies at $shown in a window of ${window.width}x${window.height}",
            view.height > 0 && Rect(0, 0, window.width, window.height).contains(shown))
        return shown
    }

    /** Where [view] lies in its window. */
    fun inWindow(view: View): Rect = IntArray(2).also { view.getLocationInWindow(it) }
        .let { (x, y) -> Rect(x, y, x + view.width, y + view.height) }

    /** Runs the main looper until [root] shows [text] (Rx io work finishing meanwhile); the texts then shown. */
    fun awaitShown(root: () -> View, text: String, timeoutMs: Long = 10_000): List<String> {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val texts = of(root())
            if (texts.any { text in it } || System.currentTimeMillis() > deadline) return texts
            Thread.sleep(20)
        }
    }

    /** The view of the dialog [activity] shows under [tag], once it shows (screens show some a moment later). */
    fun dialog(activity: FragmentActivity, tag: String, timeoutMs: Long = 10_000): View {
        Await.onMain(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    /** Starts the screen [intent] names as Android starts it, up to resumed. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * The texts the places screen [intent] opens shows once it lists every one of [names], its
     * carousel scrolled through place by place (one place fills the screen's width).
     */
    fun placesShown(intent: Intent, vararg names: String): List<String> {
        val places = open(intent)
        val carousel = places.findViewById<RecyclerView>(R.id.places_list_map_recycler)
        val texts = mutableListOf<String>()
        Await.onMain {
            (0 until carousel.adapter!!.itemCount).forEach { position ->
                carousel.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idle()
                texts += of(places.window.decorView)
            }
            names.all { it in texts }
        }
        return texts.distinct()
    }
}
