/*
 * Shows a bottom sheet with two gender choices and reports the tapped one to the host screen. Each
 * click closes the sheet, then checks the hosting activity, target fragment and parent fragment,
 * and calls onGenderSelected on each of them that implements SelectGenderCallback.
 */
package ru.evnovel.guestapp.ui.dialog.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ids.ViewIds
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.BaseBottomSheetDialogFragment

class SelectGenderDialog : BaseBottomSheetDialogFragment() {

    /**
     * Takes no arguments, so nothing has to survive recreation through the fragment arguments
     * bundle.
     */
    companion object {
        fun newInstance(): SelectGenderDialog = SelectGenderDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.layout_select_gender, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.genderMale).setOnClickListener {
            dismiss()
            // Null entries, such as a missing target fragment, fail the is check and are dropped
            // before the cast, so the cast cannot throw.
            listOf(activity, targetFragment, parentFragment)
                .filter { it is SelectGenderCallback }
                .map { it as SelectGenderCallback }
                .forEach {
                    it.onGenderSelected(Gender.MALE)
                }
        }

        requireView().findViewById<TextView>(ViewIds.genderFemale).setOnClickListener {
            dismiss()
            listOf(activity, targetFragment, parentFragment)
                .filter { it is SelectGenderCallback }
                .map { it as SelectGenderCallback }
                .forEach {
                    it.onGenderSelected(Gender.FEMALE)
                }
        }
    }
}
