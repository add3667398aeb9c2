/*
 * Shows every Gender value in a dialog list with the current one preselected, and reports the
 * confirmed choice. newInstance stores the current gender in the fragment arguments. onViewCreated
 * reads it back, builds the list and wires the two buttons. The right button maps the adapter's
 * selected index back through Gender.values(), hands the result to the hosting context and closes
 * the dialog.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.GenderAdapter
import app.ids.ViewIds
import app.rx.FragmentUtils
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import ru.evnovel.client.R

class GenderDialog : BaseDialog() {
    companion object {
        private const val KEY_CURRENT_GENDER = "GenderDialog_key_current_gender"

        /**
         * The gender travels in the arguments Bundle, not in a field, so it is still there when
         * the framework recreates the fragment.
         */
        fun newInstance(currentGender: Gender) : GenderDialog = GenderDialog().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_CURRENT_GENDER, currentGender)
            }
        }
    }

    /**
     * The host context must implement this. If it does not, a confirmed choice is dropped without
     * notice.
     */
    interface GenderSelectListener {
        fun onGenderSelected(gender: Gender)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to run before any content is set, so it happens here, before
        // onCreateView. It hides the platform title so only the inflated layout shows.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_gender_layout, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or non-Gender value becomes null instead of throwing.
        val currentGender = FragmentUtils.args(this)[KEY_CURRENT_GENDER] as? Gender

        // The list is in the same order as Gender.values(), so a row position equals an ordinal. A
        // current gender with ordinal 1 highlights the second row. With no current gender, row 0
        // is preselected.
        val adapter = GenderAdapter(Gender.values().toList(), currentGender?.ordinal ?: 0)

        view.findViewById<RecyclerView>(ViewIds.genderList).adapter = adapter
        view.findViewById<RecyclerView>(ViewIds.genderList).layoutManager = LinearLayoutManager(context)
        adapter.notifyDataSetChanged()

        view.findViewById<Button>(ViewIds.leftButton).apply {
            setOnClickListener { onCancelClick(it) }
        }

        view.findViewById<Button>(ViewIds.rightButton).apply {
            setOnClickListener { onGenderClicked(adapter, it) }
        }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Reads the selected position through the same values order, so position 2 yields
     * Gender.values()[2]. The dialog dismisses whether or not a listener received the choice.
     */
    private fun onGenderClicked(adapter: GenderAdapter, view: View) {
        (context as? GenderSelectListener)?.onGenderSelected(Gender.values()[adapter.selectedPosition])
        dismiss()
    }
}
