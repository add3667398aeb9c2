package ru.evnovel.guestapp.ui.dialog.chooseimage

/**
 * Receives the choice made in [ChooseImageActionsDialog]: a new photo or a picture from the
 * gallery.
 */
interface ChooseImageActionsCallback {

    fun onMakePhotoChosen()

    fun onSelectFromGalleryChosen()
}
