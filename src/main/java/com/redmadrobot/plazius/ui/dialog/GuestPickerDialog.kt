package com.redmadrobot.plazius.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import ru.evnovel.client.R
import ui.widget.DividerNumberPicker

/**
 * Picks the number of guests of a reservation from the counts offered. The count confirmed with
 * OK goes to every host (the activity, the target and the parent fragment) that is a
 * [NumberPicker.OnValueChangeListener], as the new value; cancelling reports nothing.
 */
class GuestPickerDialog : AppCompatDialogFragment() {

    private var picker: NumberPicker? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val guestItems = args.getIntegerArrayList(KEY_GUEST_ITEMS).orEmpty()
        val initialIndex = guestItems.indexOf(args.getInt(KEY_GUESTS_COUNT)).coerceAtLeast(0)

        val picker = DividerNumberPicker(requireContext()).apply {
            minValue = 0
            maxValue = (guestItems.size - 1).coerceAtLeast(0)
            displayedValues = guestItems.map { it.toString() }.toTypedArray().takeIf { it.isNotEmpty() }
            wrapSelectorWheel = false
            value = savedInstanceState?.getInt(KEY_PICKED_INDEX) ?: initialIndex
        }
        this.picker = picker

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.reservation_guests_picker_title)
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (guestItems.isEmpty()) return@setPositiveButton
                val oldCount = guestItems[initialIndex]
                val newCount = guestItems[picker.value]
                listOfNotNull(activity, targetFragment, parentFragment)
                    .filterIsInstance<NumberPicker.OnValueChangeListener>()
                    .forEach { it.onValueChange(picker, oldCount, newCount) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        picker?.let { outState.putInt(KEY_PICKED_INDEX, it.value) }
    }

    companion object {

        private const val KEY_GUESTS_COUNT = "GuestPickerDialog.guests_count"
        private const val KEY_GUEST_ITEMS = "GuestPickerDialog.guest_items"
        private const val KEY_PICKED_INDEX = "GuestPickerDialog.picked_index"

        /**
         * A picker over [guestItems], opened on [guestsCount] (on the first item when it is not
         * among them).
         */
        fun newInstance(guestsCount: Int, guestItems: List<Int>): GuestPickerDialog =
            GuestPickerDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_GUESTS_COUNT, guestsCount)
                    putIntegerArrayList(KEY_GUEST_ITEMS, ArrayList(guestItems))
                }
            }

        fun tag(): String = "GuestPickerDialog"
    }
}
