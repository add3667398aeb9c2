/*
 * Shows the bonus hint in a bottom sheet that keeps no state of its own. onCreateView inflates
 * fragment_spasibo_hint, and onViewCreated sets the toolbar title and wires every control to
 * dismissal.
 */
package ru.evnovel.guestapp.ui.dialog.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.BaseBottomSheetDialogFragment

/**
 * Bottom sheet explaining the bonus program of the bill (the content of SpasiboHintActivity); its
 * button and the back icon close it.
 */
class SpasiboHintBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * Takes no arguments, so an instance the system restores has no bundle values to lose.
         */
        fun newInstance(): SpasiboHintBottomSheetDialogFragment = SpasiboHintBottomSheetDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_spasibo_hint, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.toolbar_title).setText(R.string.spasibo_hint_toolbar_title)
        view.findViewById<View>(R.id.toolbar_back).apply {
            // The back icon is made visible here rather than relying on the layout's visibility.
            visibility = View.VISIBLE
            setOnClickListener { dismiss() }
        }
        // The action button, like the back icon, only dismisses; no result goes to the host.
        view.findViewById<View>(R.id.spasibo_hint_action_button).setOnClickListener { dismiss() }
    }
}
