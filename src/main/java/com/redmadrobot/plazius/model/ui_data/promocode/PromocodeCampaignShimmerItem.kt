package com.redmadrobot.plazius.model.ui_data.promocode

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** A placeholder row of the saved promo code campaigns list, shown while they load. */
class PromocodeCampaignShimmerItem : DisplayableItem
