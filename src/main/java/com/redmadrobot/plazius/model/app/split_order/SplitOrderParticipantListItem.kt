/*
 * Sealed root for the rows the participant list can show, each of them a displayable item.
 */
package com.redmadrobot.plazius.model.app.split_order

import com.redmadrobot.plazius.model.recycler.DisplayableItem

sealed class SplitOrderParticipantListItem : DisplayableItem
