/*
 * Shows one of three promocode activation states for a campaign list item: an activate button, a
 * progress view or a success view, picked in setState. Taps on the button go to a listener
 * registered through setOnActivateButtonClick.
 */
package ru.evnovel.guestapp.ui.view.campaign.promocodes

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import extensions.setVisible
import extensions.setVisibleOrGone
import kotlinx.android.synthetic.main.view_campaign_activate_promocode.view.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui_data.promocode.PromocodeCampaignListItem

class CampaignActivatePromocodeStateView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Null until setOnActivateButtonClick is called, so taps before then do nothing.
   */
  private var activateButtonClickListener: (() -> Unit)? = null

  init {
    inflate(context, R.layout.view_campaign_activate_promocode, this)

    // The handler reads the listener field at tap time, so a listener set after construction still
    // takes effect.
    promocode_campaign_activate_button.setOnClickListener {
      activateButtonClickListener?.invoke()
    }
  }

  fun setOnActivateButtonClick(clickListener: () -> Unit) {
    activateButtonClickListener = clickListener
  }

  fun setState(state: PromocodeCampaignListItem.State) {
    // Each view matches exactly one state, so at most one of the three is shown. For example,
    // PROGRESS shows only the progress view.
    promocode_campaign_activate_button.setVisible(state == PromocodeCampaignListItem.State.ACTIVATE)
    promocode_campaign_activate_progress.setVisibleOrGone(state == PromocodeCampaignListItem.State.PROGRESS)
    promocode_campaign_activate_success.setVisibleOrGone(state == PromocodeCampaignListItem.State.ACTIVATED)
  }
}
