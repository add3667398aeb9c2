package com.redmadrobot.plazius.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain holder of a list row: the delegates that create it look their views up in [itemView] on
 * each bind.
 */
open class CampaignViewHolder(view: View) : RecyclerView.ViewHolder(view)
