package ru.evnovel.guestapp.ui.dialog.chooseimage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.BaseBottomSheetDialogFragment

/**
 * Bottom sheet offering where a picture comes from: the camera or the gallery; the choice is
 * reported through [ChooseImageActionsCallback].
 */
class ChooseImageActionsDialog : BaseBottomSheetDialogFragment() {

    companion object {
        fun newInstance(): ChooseImageActionsDialog = ChooseImageActionsDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.layout_choose_image_actions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is dismissed before the callbacks run; every host among the activity, the
        // target fragment and the parent fragment that implements the callback is notified.
        view.findViewById<TextView>(R.id.chooseImageMakePhoto).setOnClickListener {
            dismiss()
            callbacks().forEach { it.onMakePhotoChosen() }
        }
        view.findViewById<TextView>(R.id.chooseImageFromGallery).setOnClickListener {
            dismiss()
            callbacks().forEach { it.onSelectFromGalleryChosen() }
        }
    }

    private fun callbacks(): List<ChooseImageActionsCallback> =
        listOfNotNull(activity, targetFragment, parentFragment).filterIsInstance<ChooseImageActionsCallback>()
}
