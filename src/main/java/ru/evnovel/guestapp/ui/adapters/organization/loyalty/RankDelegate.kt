/*
 * Builds two recycler adapter delegates: one shows a CurrentRankListItem's rank name, cashback and
 * archive sum, the other a RankNotification's title and text. Each looks up its TextViews in the
 * builder block and only assigns text inside bind, so the view lookups stay out of the per-item
 * binding.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import android.widget.TextView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import models.RankNotification
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate
import ru.evnovel.guestapp.ui_data.place.CurrentRankListItem

object RankDelegate {

  fun rankDelegate(): AdapterDelegate<DisplayableItem> {
    return adapterDelegate<CurrentRankListItem, DisplayableItem>(R.layout.item_place_tab_current_rank) {
      val rankName = itemView.findViewById<TextView>(R.id.item_place_tab_rank_name)
      val cashback = itemView.findViewById<TextView>(R.id.item_place_tab_rank_cashback)
      val rankArchiveSum = itemView.findViewById<TextView>(R.id.item_place_tab_rank_archive_sum)

      // The item's strings are assigned as they are, so any formatting of the cashback or archive
      // sum must already be done in CurrentRankListItem.
      bind {
        rankName.text = item.rankName
        cashback.text = item.cashback
        rankArchiveSum.text = item.archiveSum
      }
    }
  }

  fun rankNotificationDelegate(): AdapterDelegate<DisplayableItem> {
    return adapterDelegate<RankNotification, DisplayableItem>(R.layout.item_rank_notification) {
      val notificationTitle = itemView.findViewById<TextView>(R.id.item_rank_notification_title)
      val notificationText = itemView.findViewById<TextView>(R.id.item_rank_notification_text)

      bind {
        notificationTitle.text = item.title
        notificationText.text = item.text
      }
    }
  }

}
