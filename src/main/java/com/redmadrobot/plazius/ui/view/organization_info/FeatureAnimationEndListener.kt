/*
 * Bridges an animator's end event to a FeatureItem: when the animation finishes, the item's
 * onAnimationEndAction is invoked.
 */
package com.redmadrobot.plazius.ui.view.organization_info

import android.animation.Animator
import android.animation.AnimatorListenerAdapter as AnimatorListenerAdapter2

class FeatureAnimationEndListener(private val featureItem: SupportedFeaturesLayout.FeatureItem) : AnimatorListenerAdapter2() {
    override fun onAnimationEnd(animation: Animator) {
        featureItem.onAnimationEndAction()
    }
}
