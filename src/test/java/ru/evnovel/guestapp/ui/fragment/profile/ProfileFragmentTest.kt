/*
 * Drives the profile tab and the screens it opens under Robolectric against a stub server,
 * asserting on both what the screens show and what the server's state holds afterwards. Each test
 * signs a guest in through AppSession before any screen is built. It then clicks views and pumps
 * the main looper, and builds each started activity from AppSession.nextStartedActivity with open.
 * The server's state is shared with the server's own thread, so most reads and writes of it take
 * its lock. Helpers pick a photo through the image-source sheet, find a view by exact text, and
 * run queued main-thread work.
 */
package ru.evnovel.guestapp.ui.fragment.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import app.storage.SecureStorageImpl
import app.ui.dialog.LogoutDialog
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.dialog.DatePickerDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.chooseimage.ChooseImageActionsDialog
import ru.evnovel.guestapp.ui.features.start.StartActivity
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import javax.imageio.ImageIO

/**
 * The profile tab of the main screen and the screens it opens: the guest's wallets, editing the
 * profile, writing to support, logging out.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule object; the
     * assertions read and change that rule's server state.
     */
    @get:Rule
    val server = StubServerRule()

    @Test
    fun `confirming the logout forgets the session and the city and closes the app`() {
        AppSession.signedIn(server)
        val profile = openProfile()
        val host = profile.requireActivity()

        // The quit row shows the logout dialog; idle lets its fragment transaction commit so the
        // tag lookup below finds it.
        profile.requireView().findViewById<View>(R.id.tv_quit).performClick()
        idle()
        // The cast throws if no dialog is shown under that tag, which fails the test at this
        // point.
        val dialog = profile.childFragmentManager.findFragmentByTag(LogoutDialog.tag) as DialogFragment
        // The confirm button is found by its exact label inside the dialog window's view tree; the
        // non-null assertion fails the test when no such text is shown.
        findText(dialog.dialog!!.window!!.decorView, host.getString(R.string.profile_x_dialog_logout_button_ok))!!
            .performClick()

        // Logout clears storage off the main thread, so the loop polls for up to 10 s, running the
        // looper each round; if the deadline passes, the assertion below reports the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (SecureStorageImpl().getUserId() != null && System.currentTimeMillis() < deadline) idle()
        assertNull(SecureStorageImpl().getUserId())
        assertNull(AppSession.storage().getCurrentCity())
        assertTrue(host.isFinishing)
    }

    @Test
    fun `a session the server no longer knows logs the guest out and starts the app again`() {
        AppSession.signedIn(server)
        // Emptying the server's sessions under the state's lock makes the server stop knowing the
        // session the guest was just signed in with.
        synchronized(server.server.state) { server.server.state.sessions.clear() }

        openProfile()

        // If no activity was started, the safe calls yield null and assertEquals fails.
        assertEquals(StartActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
        assertNull(SecureStorageImpl().getUserId())
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    fun `the profile tab stays signed in while it loads and all wallets show the guest's balances, pulled anew after a change`() {
        // The fixed qualifiers on this test give a known screen size, so the shownAt position
        // checks run against one layout.
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val tab = ScreenTexts.mainTab(R.id.tab_profile)
        // awaitShown waits until the given text appears on the tab and returns every text it
        // found, which the next assertions check.
        val shown = ScreenTexts.awaitShown({ tab }, "1,20 ₽ in bonuses")
        assertTrue(shown.toString(), shown.containsAll(listOf("Anna", "Edit profile", "City", "Check in by code")))
        // the first wallet card in full on the screen, the next one beside it to swipe to
        listOf("Anna", "Edit profile", "City", "Check in by code", "3,50 ₽ in bonuses").forEach { ScreenTexts.shownAt(tab, it) }
        assertEquals("Add a card", tab.findViewById<TextView>(R.id.onlyLastFourDigits).hint)
        // the wallets load again without a location once the location lookup gives up
        assertNull(AppSession.nextStartedActivity(4_000))
        assertEquals("user-anna", SecureStorageImpl().getUserId())

        // located, so the wallets load for the guest's location and each pull reloads them for one
        AppSession.locatedAt()
        tab.findViewById<View>(R.id.show_all_cards).performClick()
        // The all-cards row starts the wallets screen, which is built here from the started
        // intent.
        val wallets = open(AppSession.nextStartedActivity()!!)
        val texts = ScreenTexts.awaitShown({ wallets.window.decorView }, "Olive Yard")
        val state = server.server.state
        // Balances are read under the same lock the server uses, as one snapshot of every wallet
        // the seeded guest has.
        val balances = synchronized(state) { state.users.getValue("user-anna").wallets.values.map { it.balance } }
        // balances are minor units, shown as the bonuses screen shows them
        balances.forEach { assertTrue(texts.toString(), "%d,%02d ₽ in bonuses".format(it / 100, it % 100) in texts) }
        // the first card's texts lie on the screen, one beside or below another
        val card = wallets.findViewById<RecyclerView>(R.id.wallets_fragment_layout_recyclerview).getChildAt(0)
        // Blank and repeated texts are dropped so that each distinct text is located once; shownAt
        // returns the Rect where that text is drawn.
        val lines = ScreenTexts.of(card).filter { it.isNotBlank() }.distinct().map { ScreenTexts.shownAt(card, it) }
        // Every pair of rects is compared once, the later ones against each earlier one, and no
        // two may overlap; more than two texts are required so that the check covers a real card.
        assertTrue(lines.toString(), lines.size > 2 && lines.indices.all { i -> lines.drop(i + 1).none { Rect.intersects(lines[i], it) } })

        // The balance changes only on the server, so 990 can show on screen ("9,90") only after
        // the wallets are loaded again.
        synchronized(state) { state.users.getValue("user-anna").wallets.getValue("org-olive-1").balance = 990 }
        // The pull gesture is stood for by reading SwipeRefreshLayout's private mListener and
        // calling onRefresh on it directly.
        val pull = wallets.findViewById<SwipeRefreshLayout>(R.id.wallets_fragment_layout_swipe_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as OnRefreshListener).onRefresh()
        val pulled = ScreenTexts.awaitShown({ wallets.window.decorView }, "9,90 ₽ in bonuses")
        assertTrue(pulled.toString(), "9,90 ₽ in bonuses" in pulled)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    fun `the edited name, email, birthday and avatar are saved at the server and shown again`() {
        // The helper signs the guest in, opens the edit screen from the profile tab and waits
        // until the saved e-mail is shown.
        val (tab, edit) = openFromProfileTab(R.id.tv_edit)
        val form = ScreenTexts.of(edit.window.decorView)
        assertTrue(form.toString(), form.containsAll(listOf("Anna", "News and offers from places", "News and offers from the app")))
        listOf("Anna", "anna@example.org", "News and offers from places", "News and offers from the app")
            .forEach { ScreenTexts.shownAt(edit.window.decorView, it) }

        edit.findViewById<EditText>(R.id.edit_text_name).setText("Lena")
        edit.findViewById<EditText>(R.id.edit_text_email).setText("lena.park@example.org")
        edit.findViewById<View>(R.id.edit_text_birth_day).performClick()
        idle()
        // single() fails the test unless exactly one date picker was added by the birthday click.
        val picker = (edit as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<DatePickerDialog>().single()
        // its buttons in the app's accent colour
        assertEquals(edit.getColor(R.color.colorAccent), (findText(picker.requireView(), "OK") as TextView).currentTextColor)
        picker.onDayOfMonthSelected(1990, 0, 15) // January, as the picker counts months from 0
        // Sends the date chosen above to the picker's listener, which fills the form's birthday.
        picker.notifyOnDateListener()
        edit.findViewById<View>(R.id.edit_avatar_container).performClick()
        // The edit screen reads the picked image from the "image_uri" extra of the result.
        val photo = pickPhoto(edit) { Intent().putExtra("image_uri", it) }
        // The toolbar's right icon saves the form.
        edit.findViewById<View>(R.id.toolbar_right_icon).performClick()

        val profile = server.server.state.users.getValue("user-anna").profile
        // Await.onMain waits until the screen finishes, which happens once the save has been made.
        assertTrue(Await.onMain { edit.isFinishing })
        assertEquals("Lena", profile["name"])
        assertEquals("lena.park@example.org", profile["email"])
        // Only the date prefix is checked, so any time part after it still passes.
        assertTrue(profile["birthday"].toString(), profile["birthday"].toString().startsWith("1990-01-15"))
        // The avatar URL the server stored is fetched, and its bytes must equal the JPEG written
        // by pickPhoto.
        val avatar = URL(profile["imageUrl"].toString()).openConnection() as HttpURLConnection
        assertEquals(200, avatar.responseCode)
        assertArrayEquals(photo.readBytes(), avatar.inputStream.readBytes())

        // Reopening the edit screen from the tab shows what it now loads back from the server.
        tab.findViewById<View>(R.id.tv_edit).performClick()
        val reopened = open(AppSession.nextStartedActivity()!!)
        val texts = ScreenTexts.awaitShown({ reopened.window.decorView }, "lena.park@example.org")
        assertTrue(texts.toString(), texts.containsAll(listOf("Lena", "15.01.1990")))
    }

    @Test
    fun `a message to support goes to the server with a photo and the guest's email filled in`() {
        val feedback = openFromProfileTab(R.id.tv_support).second
        val form = ScreenTexts.of(feedback.window.decorView)
        assertTrue(form.toString(), form.containsAll(listOf("anna@example.org", "A problem", "Send")))
        feedback.findViewById<EditText>(R.id.activity_feedback_layout_edit_text).setText("The receipt shows the wrong table")
        // Clicking the first view of the first preview slot opens the image-source sheet that
        // pickPhoto then uses.
        val photos = feedback.findViewById<ViewGroup>(R.id.previewPickerButtonsContainer)
        (photos.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        shadowOf(App.instance).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        pickPhoto(feedback) { Intent().setData(it) }
        // The container holds two children once the picked photo's preview has been added.
        assertTrue(Await.onMain { photos.childCount == 2 })
        feedback.findViewById<View>(R.id.sendButton).performClick()

        val state = server.server.state
        // Sending runs in the background, so this waits until the server has recorded a message.
        assertTrue(Await.onMain { synchronized(state) { state.feedback.isNotEmpty() } })
        val sent = synchronized(state) { state.feedback.single() }
        assertTrue(sent.toString(), sent.values.any { "The receipt shows the wrong table" in it.toString() })
        assertTrue(sent.toString(), sent.values.any { "anna@example.org" in it.toString() })
        // The server records one attachment, the photo picked above.
        assertEquals(1, sent["attachments"])
        assertTrue(Await.onMain { feedback.isFinishing })
    }

    @Test
    fun `the guest's activated campaign shows in the profile's campaigns section`() {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val tab = ScreenTexts.mainTab(R.id.tab_profile)
        // A lambda, so the section view is looked up again each time awaitShown checks.
        val section = { tab.findViewById<View>(R.id.pagerRecycler) }
        val campaigns = ScreenTexts.awaitShown(section, "Welcome bonus")
        assertTrue(campaigns.toString(), "Welcome bonus" in campaigns)
    }

    /** The screen [intent] names, started as Android starts it. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Chooses the gallery in the sheet [screen] shows and answers the picker it starts with a small JPEG, returned. */
    private fun pickPhoto(screen: Activity, result: (Uri) -> Intent): File {
        // Runs queued main-thread work so that the image-source sheet fragment is added before it
        // is looked up.
        idle()
        (screen as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<ChooseImageActionsDialog>().single()
            .requireView().findViewById<View>(R.id.chooseImageFromGallery).performClick()
        // An 8×8 RGB image written as JPEG into the screen's cache dir gives a real file whose
        // bytes can be compared later.
        val photo = File(screen.cacheDir, "photo.jpg")
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        // Answers the gallery intent the sheet started with RESULT_OK and the intent that [result]
        // builds around the file's URI.
        shadowOf(screen).receiveResult(AppSession.nextStartedActivity()!!, Activity.RESULT_OK, result(Uri.fromFile(photo)))
        return photo
    }

    /** Anna's Profile tab, and the screen its row [row] opens, once it shows her e-mail. */
    private fun openFromProfileTab(row: Int): Pair<View, Activity> {
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        val tab = ScreenTexts.mainTab(R.id.tab_profile)
        // Waits for the guest's name so that the tab has loaded before the row is clicked.
        ScreenTexts.awaitShown({ tab }, "Anna")
        tab.findViewById<View>(row).performClick()
        val screen = open(AppSession.nextStartedActivity()!!)
        ScreenTexts.awaitShown({ screen.window.decorView }, "anna@example.org")
        return tab to screen
    }

    private fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    /**
     * Hosts a bare ProfileFragment in a plain AppCompatActivity; commitNow makes its view exist by
     * the time it is returned.
     */
    private fun openProfile(): ProfileFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val profile = ProfileFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        return profile
    }

    /**
     * Depth-first search over the view tree that returns the first TextView, in child order, whose
     * whole text equals [text].
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Runs the main looper's queued tasks, then sleeps 20 ms so work on other threads can post its
     * results back.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
