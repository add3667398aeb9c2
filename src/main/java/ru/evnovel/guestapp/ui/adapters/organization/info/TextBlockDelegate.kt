package ru.evnovel.guestapp.ui.adapters.organization.info

import android.view.View
import android.widget.TextView
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import ru.evnovel.guestapp.ui.model.organization.TextBlock

/** A titled text of the place's info tab, e.g. its description with the verdict in bold. */
class TextBlockDelegate :
    SingleRowDelegate<TextBlock>(TextBlock::class.java, R.layout.item_place_info_text) {

    override fun onBind(view: View, item: TextBlock) {
        view.findViewById<TextView>(R.id.placeInfoTextTitle).text = item.title
        view.findViewById<TextView>(R.id.placeInfoText).apply {
            text = item.span
            setVisible(item.span != null)
        }
    }
}
