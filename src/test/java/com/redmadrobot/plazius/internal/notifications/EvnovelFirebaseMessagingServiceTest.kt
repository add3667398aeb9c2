/*
 * Delivers a bonus push to the messaging service by hand and checks that it posts exactly one
 * notification carrying the push's alert text. It also checks that tapping the notification goes
 * through StartActivity, which then starts OrderHistoryListActivity. The guest's session is opened
 * against the stub server before the service exists, and the notification is read through
 * Robolectric's shadow of the system NotificationManager.
 */
package com.redmadrobot.plazius.internal.notifications

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.network.StubServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.guestapp.ui.activity.history.OrderHistoryListActivity
import ru.evnovel.guestapp.ui.features.start.StartActivity

@RunWith(RobolectricTestRunner::class)
class EvnovelFirebaseMessagingServiceTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a bonus push shows a notification whose tap opens the history through the start screen`() {
        // The session comes first, so the service is built and handed the push for a signed-in
        // guest.
        AppSession.signedIn(server, Await.SEEDED_GUEST_PHONE)
        // The service is only created, never bound; Firebase is bypassed by calling
        // onMessageReceived directly.
        val service = Robolectric.buildService(EvnovelFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("guestapp@push").setData(mapOf(
                "type" to "bonusChangedPush", "alert" to "You got 25 bonuses",
                "bonusChangedPush" to "{\"organizationId\":\"org-kettle-1\"}"
            )).build()
        )

        val notifications = shadowOf(App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Await.onMain reports whether a notification appeared in time, and the assertion makes a
        // timeout fail here rather than later at single().
        assertTrue(Await.onMain { notifications.allNotifications.isNotEmpty() })
        // single() also fails if the push posted more than one notification.
        val notification = notifications.allNotifications.single()
        assertEquals("You got 25 bonuses", shadowOf(notification).contentText)
        // savedIntent is the Intent the PendingIntent was built from, so the tap's target can be
        // checked without sending it.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(StartActivity::class.java.name, tap.component!!.className)
        // Starting StartActivity with the tap's intent is what leads on to the history screen,
        // read back as the next started activity.
        Robolectric.buildActivity(StartActivity::class.java, tap).setup()
        assertEquals(OrderHistoryListActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
    }
}
