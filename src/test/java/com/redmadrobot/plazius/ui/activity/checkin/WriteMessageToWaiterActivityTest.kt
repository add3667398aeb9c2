package com.redmadrobot.plazius.ui.activity.checkin

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R

/**
 * The guest at a table writes to the waiter: the message goes to the stub server as a waiter call
 * for the guest's order and table, and the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class WriteMessageToWaiterActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a message sent to the waiter reaches the server as a call to the guest's table`() {
        val userId = AppSession.signedIn(server)
        val visit = server.api.createVisit(CreateVisitRequest(userId, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.server.state.visits.getValue(visit.visitId!!).orderId
        val intent = Intent(App.instance, WriteMessageToWaiterActivity::class.java)
            .putExtra("WriteMessageToWaiterActivity.key_bundle_order_id", orderId)
            .putExtra("WriteMessageToWaiterActivity.key_bundle_organization_id", "org-kettle-1")

        val activity = Robolectric.buildActivity(WriteMessageToWaiterActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.activity_write_message_to_waiter_text_input).setText("Two more napkins, please")
        activity.findViewById<Button>(R.id.write_message_send).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) AppSession.nextStartedActivity(timeoutMs = 50)

        assertTrue(activity.isFinishing)
        val call = server.server.state.waiterCalls.single()
        assertEquals(listOf(userId, orderId, "3", "Two more napkins, please"), listOf(call["userId"], call["orderId"], call["table"], call["comment"]))
    }
}
