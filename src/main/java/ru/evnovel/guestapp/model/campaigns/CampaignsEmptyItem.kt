package ru.evnovel.guestapp.model.campaigns

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** The row a campaigns list shows in place of campaigns when there are none. */
class CampaignsEmptyItem : DisplayableItem
