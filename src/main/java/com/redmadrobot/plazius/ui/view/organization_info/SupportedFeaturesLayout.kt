/*
 * Shows a horizontally scrolling row of feature items, each inflated from one item layout and
 * backed by a FeatureItem. setupSupportedFeaturesBlock calls hide() for an empty list and
 * otherwise rebuilds the row through populateFeatures. That method picks short or full text, sets
 * up either a Lottie animation or a static icon, and ends by spacing the items with applyMargins.
 * A Lottie item runs its action when its animation ends, through FeatureAnimationEndListener; an
 * icon item runs it on click.
 */
package com.redmadrobot.plazius.ui.view.organization_info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import extensions.children
import app.rx.hide
import extensions.show
import com.airbnb.lottie.LottieAnimationView
import ru.evnovel.client.R

class SupportedFeaturesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val featuresContainer: LinearLayout

    init {
        // A HorizontalScrollView takes one direct child, so all items go into this inner row.
        featuresContainer = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
        }
        addView(featuresContainer)
    }

    // Outer edges of the row get the wide margin, gaps between items the narrow one
    private fun applyMargins() {
        val bigMargin = resources.getDimensionPixelSize(R.dimen.dimen_24dp)
        val smallMargin = resources.getDimensionPixelSize(R.dimen.dimen_4dp)

        featuresContainer.children.forEachIndexed { index, view ->
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams

            // Index 0 is tested first, so a lone item gets the wide start margin and a narrow end
            // margin. With three items the margins run wide/narrow, narrow/narrow, narrow/wide.
            when (index) {
                0 -> {
                    layoutParams.marginStart = bigMargin
                    layoutParams.marginEnd = smallMargin
                }
                featuresContainer.children.toList().lastIndex -> {
                    layoutParams.marginStart = smallMargin
                    layoutParams.marginEnd = bigMargin
                }
                else -> {
                    layoutParams.marginStart = smallMargin
                    layoutParams.marginEnd = smallMargin
                }
            }
        }
    }

    private fun populateFeatures(features: List<FeatureItem>) {
        featuresContainer.removeAllViews()
        features.forEach {
            val item = LayoutInflater.from(context).inflate(
                R.layout.item_organization_info_supported_feature, this, false
            )
            item.findViewById<TextView>(R.id.featureItemText).text =
                if (features.size > 2 && it.shortTextRes != null) {
                    resources.getText(it.shortTextRes)
                } else {
                    resources.getText(it.textRes)
                }

            // apply returns the non-null name, so the icon branch after ?: runs only when
            // lottieName is null.
            it.lottieName?.apply {
                item.findViewById<LottieAnimationView>(R.id.supportFeatureItemLottie).show()
                item.findViewById<View>(R.id.featureItemLottieBackground).show()
                item.findViewById<ImageView>(R.id.supportFeatureItemIcon).hide()

                item.findViewById<LottieAnimationView>(R.id.supportFeatureItemLottie).apply {
                    setAnimation("lottie/${it.lottieName}")
                    loop(false)
                    addAnimatorListener(FeatureAnimationEndListener(it))
                    // Tapping only starts playback; the feature's action waits for
                    // FeatureAnimationEndListener.
                    item.setOnClickListener { playAnimation(item, it) }
                }
            } ?: item.run {
                item.findViewById<LottieAnimationView>(R.id.supportFeatureItemLottie).hide()
                item.findViewById<View>(R.id.featureItemLottieBackground).hide()
                item.findViewById<ImageView>(R.id.supportFeatureItemIcon).show()
                item.findViewById<ImageView>(R.id.supportFeatureItemIcon).setImageResource(it.iconRes)
                // Without an animation, the action runs straight away on click.
                item.setOnClickListener { view -> onFeatureClick(it, view) }
            }

            featuresContainer.addView(item)
        }

        applyMargins()
    }

    fun resetAnimations() {
        featuresContainer.children.forEach { child ->
            child.findViewById<LottieAnimationView>(R.id.supportFeatureItemLottie).progress = 0.0f
        }
    }

    private fun onFeatureClick(feature: FeatureItem, view: View) {
        feature.onAnimationEndAction()
    }

    private fun playAnimation(view: View, layout: View) {
        view.findViewById<LottieAnimationView>(R.id.supportFeatureItemLottie).playAnimation()
    }

    fun setupSupportedFeaturesBlock(featuresList: List<FeatureItem>) {
        // An empty list returns before populateFeatures, so items from an earlier call are not
        // removed.
        if (featuresList.isEmpty()) {
            hide()
            return
        }

        show()
        populateFeatures(featuresList)
    }

    /**
     * A null lottieName selects the static iconRes; shortTextRes is optional.
     */
    class FeatureItem(
        @StringRes val textRes: Int,
        @StringRes val shortTextRes: Int? = null,
        val lottieName: String?,
        @DrawableRes val iconRes: Int,
        val onAnimationEndAction: () -> Unit
    )
}
