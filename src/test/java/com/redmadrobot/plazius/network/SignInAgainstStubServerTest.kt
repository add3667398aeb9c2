/*
 * Signs in through the app's AuthRepositoryImpl against the stub server. It checks that the SMS
 * code opens a session for the seeded user, and that a wrong code leaves no token, so a later
 * profile call gets 401.
 */
package com.redmadrobot.plazius.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evnovel.guestapp.exception.XException

@RunWith(RobolectricTestRunner::class)
class SignInAgainstStubServerTest {

    @get:Rule
    val stub = StubServerRule()

    @Test
    fun `the code sent by SMS signs the guest in and opens the session`() {
        val auth = stub.signIn(PHONE)

        assertEquals("user-anna", auth.userId)
        assertEquals("Anna", stub.api.getUserInfo(auth.userId!!).blockingGet().name)
    }

    @Test
    fun `a wrong code is refused and the session stays closed`() {
        // Requesting a code first makes the server send an SMS to this phone.
        stub.authRepository.signIn(PHONE, "").blockingAwait()
        // The real code plus one, kept to four digits: "0042" becomes "0043", and "9999" wraps to
        // "0000".
        val wrongCode = "%04d".format((stub.smsCode(PHONE).toInt() + 1) % 10_000)

        // test().await() collects the error instead of throwing, so it can be inspected.
        val refused = stub.authRepository.signUp(PHONE, wrongCode).test().await().errors().single()
        val closed = stub.api.getUserInfo("user-anna").test().await().errors().single()

        assertTrue(refused is XException.AuthException.WrongPassWordException)
        assertTrue(!stub.secureStorage.hasAccessToken())
        // Without a stored token the profile call fails with HTTP 401.
        assertEquals(401, (closed as XException).httpCode)
    }

    private companion object {
        const val PHONE = "+79990000001"
    }
}
