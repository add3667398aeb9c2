/*
 * Provides an adapter delegate for a title row with an optional about icon, which passes taps on
 * the row to the caller together with the item's privileges type.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import android.widget.TextView
import clicks.ClickBinder
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.view.RoundedImageView
import extensions.isPresent
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.place.PlaceAboutType
import ru.evnovel.guestapp.ui.model.organization.TitleWithAboutBlock
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate

object SubtitleDelegate {
  fun subtitleDelegate(
    onClick: (PlaceAboutType) -> Unit
  ): AdapterDelegate<DisplayableItem> =
    adapterDelegate<TitleWithAboutBlock, DisplayableItem>(R.layout.item_place_tab_title_with_about) {
      val title = itemView.findViewById<TextView>(R.id.item_place_tab_title)
      val aboutIcon = itemView.findViewById<RoundedImageView>(R.id.item_place_tab_title_about)

      // The listener is on the whole row, not only on the icon; when privilegesType is null the
      // lambda returns early, so onClick never receives null, and the icon is hidden in that case
      // too.
      ClickBinder.bind(itemView) { onClick(item.privilegesType ?: return@bind) }

      bind {
        title.text = item.title
        aboutIcon.setVisible(item.privilegesType.isPresent())
      }
    }
}
