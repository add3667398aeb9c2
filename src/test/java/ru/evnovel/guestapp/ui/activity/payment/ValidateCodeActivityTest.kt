package ru.evnovel.guestapp.ui.activity.payment

import android.os.Looper
import app.validation.ValidateCodeParams
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import com.redmadrobot.plazius.ui.view.check.ChequeEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evnovel.client.R

/** E11: the code that confirms spending bonuses on the bill is checked at the server. */
@RunWith(RobolectricTestRunner::class)
class ValidateCodeActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `a wrong confirmation code uses up an attempt and keeps the guest on the code screen`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val visit = server.api.createVisit(CreateVisitRequest(userId, "org-kettle-1", "3", TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.api.getActiveOrder(visit.visitId!!, userId).blockingGet().data!!.order!!.orderId!!
        val attempts = synchronized(server.server.state) { server.server.state.order(orderId).codeAttemptsLeft }
        val screen = Robolectric.buildActivity(ValidateCodeActivity::class.java,
            ValidateCodeActivity.getIntent(App.instance, ValidateCodeParams(false, false, orderId))).setup().get()

        screen.findViewById<ChequeEditText>(R.id.validate_code_input).setText("12345678")
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline &&
            synchronized(server.server.state) { server.server.state.order(orderId).codeAttemptsLeft } == attempts) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

        assertEquals(attempts - 1, synchronized(server.server.state) { server.server.state.order(orderId).codeAttemptsLeft })
        assertFalse(screen.isFinishing)
    }
}
