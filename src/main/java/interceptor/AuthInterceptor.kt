package interceptor

import app.auth.AuthHolder
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks each request of a signed-in user with the user's id. A request that already names a user
 * keeps its own header, and requests made while nobody is signed in pass unchanged.
 */
class AuthInterceptor(
    private val authHolder: AuthHolder
) : Interceptor {

    companion object {
        private const val HEADER_LABEL_USER_ID = "userid"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val userId = authHolder.getUserId()
        if (!authHolder.isLoggedIn() || userId == null || request.header(HEADER_LABEL_USER_ID) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .addHeader(HEADER_LABEL_USER_ID, userId)
                .build()
        )
    }
}
