package ru.evnovel.guestapp.ui.dialog.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ids.ViewIds
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.BaseBottomSheetDialogFragment

/**
 * Bottom sheet telling how a linked card is kept safe (the same content as
 * LinkCardSecurityHintActivity); the close button dismisses it.
 */
class LinkCardSecurityDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        fun newInstance(): LinkCardSecurityDialogFragment = LinkCardSecurityDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_link_card_security_hint, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(ViewIds.link_card_security_hint_close).setOnClickListener { dismiss() }
    }
}
