package com.redmadrobot.plazius.ui.adapter

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the split order's participants: participants joining or leaving slide in and
 * out as usual, while a participant whose data changes is redrawn in place instead of
 * cross-fading (the avatar row would blink on every update).
 */
class SplitOrderItemAnimator : DefaultItemAnimator() {

    init {
        supportsChangeAnimations = false
    }
}
