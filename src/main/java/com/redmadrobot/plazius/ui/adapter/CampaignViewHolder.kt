package com.redmadrobot.plazius.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder that only carries its row's view; the delegates look the row's views up when they
 * bind it.
 */
class CampaignViewHolder(view: View) : RecyclerView.ViewHolder(view)
