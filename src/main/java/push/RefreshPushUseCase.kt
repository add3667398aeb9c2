package push

import app.auth.AuthHolder
import com.google.firebase.iid.FirebaseInstanceId
import common.PushSender
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.repository.notification.PushRepository

/**
 * Keeps the server's copy of the device's push token: sends a new token of the signed-in user
 * with whether notifications are on, and withdraws it on logout.
 */
class RefreshPushUseCase(
    private val pushRepository: PushRepository,
    private val authHolder: AuthHolder,
    private val pushSender: PushSender
) {

    /**
     * Sends [token]; nothing is sent while nobody is signed in, the next sign-in sends it.
     */
    fun refresh(token: String): Completable =
        Completable.defer {
            if (authHolder.isLoggedIn()) {
                pushRepository.updateRemoteToken(token, pushSender.areNotificationsEnabled())
            } else {
                Completable.complete()
            }
        }

    /**
     * Sends the device's current token, as on each start of a signed-in user.
     */
    fun refreshToken(): Completable = currentToken().flatMapCompletable(::refresh)

    /**
     * Withdraws the device's token from the server on logout. Logout goes on when the token
     * cannot be had.
     */
    fun clearToken(): Completable =
        currentToken()
            .flatMapCompletable(pushRepository::clearRemoteTokenLogout)
            .onErrorComplete()

    private fun currentToken(): Single<String> = Single.create { emitter ->
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener { result -> emitter.onSuccess(result.token) }
            .addOnFailureListener { error -> emitter.tryOnError(error) }
    }
}
