/*
 * Gives repositories a shared way to run requests that need the current user id from AuthHolder.
 * Each makeAuthRequest helper passes the id to the given action when it exists. When the id is
 * null, the holder is told to log out and an error stream with NoValidAuthException is returned.
 * Callers therefore get a failure instead of a request sent without an id.
 */
package app.repository

import app.auth.AuthHolder
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.exception.XException

open class BaseAuthRepository(val authHolder: AuthHolder) {

    internal fun makeAuthRequestCompletable(action: (String) -> Completable): Completable {
        return authHolder.getUserId()?.let(action)
            ?: processAuthorizationErrorCompletable()
    }

    internal fun <T> makeAuthRequestSingle(action: (String) -> Single<T>): Single<T> {
        return authHolder.getUserId()?.let(action)
            ?: processAuthorizationErrorSingle()
    }

    /**
     * The Single's value is dropped, and only success or error reaches the caller.
     */
    internal fun <T> makeAuthRequestSingleToCompletable(action: (String) -> Single<T>): Completable {
        return authHolder.getUserId()?.let { action(it).toCompletable() }
            ?: processAuthorizationErrorCompletable()
    }

    internal fun processAuthorizationError() {
        authHolder.logoutWithMessage(null)
    }

    /**
     * The logout runs as soon as this method is called, not when the returned Completable is
     * subscribed.
     */
    internal fun processAuthorizationErrorCompletable(): Completable {

        processAuthorizationError()

        return Completable.error(XException.AuthException.NoValidAuthException())
    }

    internal fun <T> processAuthorizationErrorSingle(): Single<T> {

        processAuthorizationError()

        return Single.error(XException.AuthException.NoValidAuthException())
    }
}
