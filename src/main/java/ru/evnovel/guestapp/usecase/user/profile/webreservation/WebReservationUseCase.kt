/*
 * Builds the web reservation page URL for a place and fills it with the user's profile data and
 * colours. It loads the user info, keeps the parameters that are not null, and appends them after
 * '#' on the cleaned base URL. The result is an Either: the right side holds the URL action and
 * the left side holds an error action with the failure message. setReservationFinished only clears
 * the user info held by the profile repository.
 */
package ru.evnovel.guestapp.usecase.user.profile.webreservation

import android.net.Uri
import app.repository2.UserProfileRepository
import app.rx.mapSingle
import app.visits.DisposableScope
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.reactivex.Single

class WebReservationUseCase(
    private val profileRepository: UserProfileRepository
) : DisposableScope() {
    private companion object {
        @Deprecated("Done on server side")
        const val PARAM_SOURCE = "source"
        @Deprecated("Done on server side")
        const val PARAM_SOURCE_DEFAULT_VALUE = "APP_X_Android"
        @Deprecated("Done on server side")
        const val PARAM_COLOR = "color"
        @Deprecated("Done on server side")
        const val PARAM_PRIMARY_COLOR = "primary_color"
        @Deprecated("Done on server side")
        const val PARAM_USER_NAME = "user_name"
        @Deprecated("Done on server side")
        const val PARAM_USER_SURNAME = "user_surname"
        @Deprecated("Done on server side")
        const val PARAM_PLACE_ID = "restaurant_id"
        @Deprecated("Done on server side")
        const val PARAM_USER_PHONE = "user_phone"
        @Deprecated("Done on server side")
        const val PARAM_USER_MAIL = "user_mail"
    }

    fun getReservationUrl(
        baseUrl: String,
        placeId: Long,
        color: String,
        primaryColor: String
    ): Single<Either<WebReservationErrorAction, WebReservationAction>> {
        // A successful load maps to a Right holding the URL action, and an error maps to a Left
        // through handleError.
        return profileRepository.getUserInfo2()
            .mapSingle(
                onSuccess = { userInfo ->
                    processUserInfoResult(
                        baseUrl,
                        mapOfNotNull(
                            PARAM_PLACE_ID to placeId.toString(),
                            PARAM_SOURCE to PARAM_SOURCE_DEFAULT_VALUE,
                            PARAM_COLOR to color,
                            PARAM_PRIMARY_COLOR to primaryColor,
                            PARAM_USER_NAME to userInfo.name,
                            PARAM_USER_SURNAME to userInfo.lastName,
                            PARAM_USER_PHONE to userInfo.phone,
                            PARAM_USER_MAIL to userInfo.email
                        )
                    ).right()
                },
                onError = {
                    handleError(it).left()
                }
            )
    }

    fun setReservationFinished() {
        profileRepository.clearUserInfo()
    }

    private fun handleError(throwable: Throwable): WebReservationErrorAction {
        // A throwable whose message is null gives an empty message string.
        return WebReservationErrorAction.ShowError(message = throwable.message.orEmpty())
    }

    private fun processUserInfoResult(
        reservationPageUrl: String,
        params: Map<String, String>
    ): WebReservationAction {
        // The base URL's query is dropped and its fragment reset, so parameters in the given URL
        // never reach the result; the parameters below are placed after '#' instead of in the
        // query.
        val params2 = Uri.parse(reservationPageUrl).buildUpon().clearQuery().fragment("").build()
        return WebReservationAction.ShowContent(
            StringBuilder().apply {
                append(params2.toString())
                append("#")
                params.forEach {
                    // Keys are appended as they are and values are URI-encoded ('@' and '+' kept),
                    // in the order given to mapOfNotNull.
                    append("&" + it.key + "=" + Uri.encode(it.value, "@+"))
                }
            }.toString()
        )
    }

    /**
     * Pairs whose value is null are dropped, so a user with no phone gets no user_phone parameter;
     * for a repeated key, toMap keeps the later pair.
     */
    private fun mapOfNotNull(vararg pairs: Pair<String, String?>) =
        pairs.mapNotNull { p -> p.second?.let { p.first to it } }.toMap()

}
