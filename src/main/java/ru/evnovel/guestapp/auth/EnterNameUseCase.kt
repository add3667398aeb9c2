package ru.evnovel.guestapp.auth

import app.visits.DisposableScope
import com.redmadrobot.evnovel.model.app.profile.UserInfoToEdit
import io.reactivex.Completable
import app.repository2.UserProfileRepository

class EnterNameUseCase(
    private val profileRepository: UserProfileRepository
) : DisposableScope() {

    fun changeName(newName: String): Completable {
        // Only the current user info is taken (loaded when this repository has none yet), so
        // later profile emissions don't trigger the edit again.
        return profileRepository.getUserInfo2()
            .flatMapCompletable { userInfo ->
                val editedInfo = UserInfoToEdit(newName).mapToUserInfo(userInfo)
                profileRepository.updateUserInfo(editedInfo)
            }
    }
}
