package app.view

import com.arellomobile.mvp.MvpView

/**
 * Contract of the avatar picker: the guest takes a new avatar from the gallery or the camera.
 */
interface AvatarView : MvpView {

    fun openGallery()

    fun showCamera()
}
