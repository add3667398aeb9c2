/*
 * Joins a split bill from an invitation link. The friend's side is prepared through the stub
 * server's API only, and then the app follows the link from the activity that resolves it until
 * the split screen opens. Each built activity's next started intent is taken from AppSession and
 * built in turn, for at most four hops. The server's split users are checked afterwards.
 */
package ru.evnovel.guestapp.ui.activity.split_order

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.network.unwrapData
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import com.redmadrobot.plazius.network.request.split_order.SplitOrderRequest
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** E15: a signed-in guest opens a friend's split invitation link and joins the friend's bill. */
@RunWith(RobolectricTestRunner::class)
class SplitInviteActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a signed-in guest opening a friend's invite joins the split and sees it`() {
        // The friend signs in at the server only, not in the app, and gets the user id and token
        // the calls below need.
        val friend = server.signIn("+79990000001")
        // A visit at table 3 of org-kettle-1 gives an active order to split; each call blocks
        // until the stub server answers.
        val visit = server.api.createVisit(CreateVisitRequest(friend.userId!!, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.api.getActiveOrder(visit.visitId!!, friend.userId!!).blockingGet().data!!.order!!.orderId!!
        server.api.startSplitOrder(SplitOrderRequest(friend.token!!, orderId)).unwrapData().blockingGet()
        val link = server.api.getSplitInviteLink(orderId, friend.token!!).unwrapData().blockingGet().link!!

        // Only now does the app sign in, as a different guest whose id is expected second among
        // the split's users.
        val guest = AppSession.signedIn(server)
        // The link opens the app as Android opens it: through the screen that takes its links.
        var next: Intent? = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(App.instance.packageName)
        // Resolves which of the app's activities takes a VIEW of this link and names it
        // explicitly, because buildActivity needs a class.
        next!!.setClassName(App.instance, App.instance.packageManager.resolveActivity(next, 0)!!.activityInfo.name)
        // At most four hops. Once next is null or the split screen, return@repeat leaves it
        // unchanged, so the remaining rounds do nothing.
        repeat(4) {
            if (next == null || next!!.component!!.className == SplitOrderActivity::class.java.name) return@repeat
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup()
            next = AppSession.nextStartedActivity()
        }

        // Fails if the chain stopped early or had not reached the split screen after four hops.
        assertEquals(SplitOrderActivity::class.java.name, next?.component?.className)
        val users = synchronized(server.server.state) { server.server.state.order(orderId).split!!.users.toList() }
        // The friend who started the split comes first and the joining guest after.
        assertEquals(listOf(friend.userId, guest), users)
    }
}
