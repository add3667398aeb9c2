package app.result

import androidx.recyclerview.widget.DiffUtil
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * What the payment result view shows: the rows of the receipt with the diff from the rows shown
 * before, whether the action button sends feedback (regular orders) rather than pays, and whether
 * a rating other than neutral has been chosen.
 */
data class PaymentResultData(
    val sections: List<DisplayableItem>,
    val groups: DiffUtil.DiffResult,
    val isFeedbackRequired: Boolean,
    val isRatingChosen: Boolean
)
