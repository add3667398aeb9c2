/*
 * Shows a bottom sheet listing the support options passed in through fragment arguments and
 * reports the one the user taps. newInstance stores the list as a Serializable argument, and the
 * lazy property reads it back the first time the view is built. The click handler forwards the
 * chosen item to every host that implements SupportChooserCallback and then closes the sheet.
 */
package ru.evnovel.guestapp.ui.dialog.profile.support

import adapters.SupportChooserAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.ui_data.profile.SupportListData
import com.redmadrobot.plazius.model.ui_data.profile.SupportTypeData
import app.ids.ViewIds
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.BaseBottomSheetDialogFragment
import utils.ViewUtils

class SupportChooserDialog : BaseBottomSheetDialogFragment() {

    /**
     * Reading is deferred until first use so the arguments are already attached; the safe cast
     * means a missing or mistyped argument gives an empty list instead of a crash.
     */
    private val supportListData: SupportListData by lazy {
        arguments?.getSerializable(ARG_SUPPORT_DATA) as? SupportListData
            ?: SupportListData(emptyList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.activity_support_chooser, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = requireView().findViewById<RecyclerView>(ViewIds.support_chooser_recycler)
        val adapter =
            SupportChooserAdapter(supportListData.list) { supportTypeData: SupportTypeData ->
                // Notify every host (activity, target or parent fragment) that listens for the choice
                listOfNotNull(
                    activity,
                    targetFragment,
                    parentFragment
                )
                    .filterIsInstance<SupportChooserCallback>()
                    .forEach { it.onSupportTypeSelected(supportTypeData) }
                // The dialog closes after the callbacks run, even when no host implements the
                // callback, in which case the choice is simply dropped.
                dismiss()
            }
        val decoration = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).apply {
            setDrawable(ViewUtils.getDrawable(recycler, R.drawable.divider_item_support_chooser))
        }
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = adapter
        recycler.addItemDecoration(decoration)
    }

    companion object {
        private const val ARG_SUPPORT_DATA = "arg.support.data"

        /**
         * This is the only code here that sets ARG_SUPPORT_DATA, so a dialog created any other way
         * starts with an empty list.
         */
        fun newInstance(paymentMethodsData: SupportListData) = SupportChooserDialog().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_SUPPORT_DATA, paymentMethodsData)
            }
        }
    }
}
