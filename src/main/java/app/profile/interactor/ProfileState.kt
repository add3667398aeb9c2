/*
 * Result of observeUserState: loaded user info, or EmptyState when the stream item reports an
 * error.
 */
package app.profile.interactor

import com.redmadrobot.evnovel.model.app.UserInfo

sealed class ProfileState {
    class LoadedState(val userInfo: UserInfo) : ProfileState()
    object EmptyState : ProfileState()
}
