package ru.evnovel.guestapp.ui.adapters.feed

import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate
import android.view.View
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.feed.CompilationsTitleItem

/** The title above the compilations listed one per row; a tap opens the list of all compilations. */
class CompilationsSectionTitleDelegate(
    private val onTitleClicked: () -> Unit
) : SingleRowDelegate<CompilationsTitleItem>(CompilationsTitleItem::class.java, R.layout.item_feed_section_title) {

    override fun onCreated(view: View) {
        view.setOnClickListener { onTitleClicked() }
    }

    override fun onBind(view: View, item: CompilationsTitleItem) {
        view.findViewById<TextView>(R.id.feedSectionTitle).text = item.title
    }
}
