package ru.evnovel.guestapp.ui.dialog.profile.edit

import com.redmadrobot.plazius.model.enum_to_splitt.Gender

/** Told by [SelectGenderDialog] which gender the guest picked. */
interface SelectGenderCallback {
    fun onGenderSelected(gender: Gender)
}
