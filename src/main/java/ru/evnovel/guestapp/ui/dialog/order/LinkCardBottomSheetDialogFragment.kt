package ru.evnovel.guestapp.ui.dialog.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.BaseBottomSheetDialogFragment

/**
 * Bottom sheet offering to link a card before paying (the content of LinkCardHintActivity): the
 * choice goes to the [ButtonListener] that opened it (the parent fragment, else the activity),
 * the description opens how the card is kept safe.
 */
class LinkCardBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    /** Told which way the guest chose; the sheet closes either way. */
    interface ButtonListener {
        fun linkCardClicked()

        fun skipLinkCardClicked()
    }

    companion object {
        fun newInstance(): LinkCardBottomSheetDialogFragment = LinkCardBottomSheetDialogFragment()
    }

    private val listener: ButtonListener?
        get() = (parentFragment as? ButtonListener) ?: (activity as? ButtonListener)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.activity_link_card_hint, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.link_card_hint_link_button).setOnClickListener {
            dismiss()
            listener?.linkCardClicked()
        }
        view.findViewById<View>(R.id.link_card_hint_skip_button).setOnClickListener {
            dismiss()
            listener?.skipLinkCardClicked()
        }
        view.findViewById<View>(R.id.link_card_hint_description).setOnClickListener {
            LinkCardSecurityDialogFragment.newInstance().show(childFragmentManager, "LinkCardSecurityDialogFragment")
        }
        view.findViewById<View>(R.id.toolbar_back).setOnClickListener { dismiss() }
    }
}
