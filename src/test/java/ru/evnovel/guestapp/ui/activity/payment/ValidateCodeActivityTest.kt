package ru.evnovel.guestapp.ui.activity.payment

import android.view.View
import android.widget.TextView
import com.redmadrobot.plazius.Await
import com.redmadrobot.plazius.AppSession
import com.redmadrobot.plazius.BillScreen
import com.redmadrobot.plazius.ScreenTexts
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.ui.view.check.ChequeEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R

/**
 * E11: a guest with bonuses pays in cash a bill that carries a printed code (7351#0212 for table 12
 * of Olive Yard): the bill asks for the code, a wrong one uses up an attempt, the printed one goes
 * through (the screen then offers to link a card, the guest having none).
 */
@RunWith(RobolectricTestRunner::class)
class ValidateCodeActivityTest {

    @get:Rule
    val server = StubServerRule()

    @Test
    fun `the bill asks for its printed code, a wrong one counts down the attempts and the right one passes`() {
        val userId = AppSession.signedIn(server, "+79990000001")
        val (orderId, bill) = BillScreen.open(server, userId, "org-olive-1", "12")
        ScreenTexts.awaitShown({ bill.window.decorView }, "Olive Yard")
        bill.findViewById<View>(R.id.layout_check_button_order).performClick()
        val next = AppSession.nextStartedActivity()!!
        assertEquals(ValidateCodeActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(ValidateCodeActivity::class.java, next).setup().get()
        val input = screen.findViewById<ChequeEditText>(R.id.validate_code_input)
        // the button that skips linking a card says so, beside the refusal and the card link
        assertEquals("Skip", screen.findViewById<TextView>(R.id.acvfc_btn_logout).text.toString())
        assertTrue(ScreenTexts.of(screen.window.decorView).containsAll(listOf("Not now", "Add a card")))

        input.setText("11112222")
        val texts = ScreenTexts.awaitShown({ screen.window.decorView }, "Attempts left: 2")
        assertTrue(texts.toString(), texts.any { "Attempts left: 2" in it })
        assertEquals(2, synchronized(server.server.state) { server.server.state.order(orderId).codeAttemptsLeft })

        input.setText("73510212")
        Await.onMain(2_000) { false }
        assertEquals(2, synchronized(server.server.state) { server.server.state.order(orderId).codeAttemptsLeft })
        assertTrue(ScreenTexts.of(screen.window.decorView).none { "Attempts left: 1" in it })
    }
}
