package delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.builder.PaymentResultItem
import app.checkout.DialogButton
import app.checkout.FeedbackTag
import com.arellomobile.mvp.MvpDelegate
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import review.ReviewView

/**
 * The feedback row of the receipt: a [ReviewView] (rating buttons, factor tags and comment),
 * whose presenter lives under [parentDelegate]. The chosen rating, factors and comment go to
 * [onRatingChange], [onFactorsChange] and [onCommentChange].
 */
class DelegateFeedback(
    private val parentDelegate: MvpDelegate<*>,
    private val onRatingChange: (DialogButton) -> Unit,
    private val onFactorsChange: (Set<FeedbackTag>) -> Unit,
    private val onCommentChange: (String) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is PaymentResultItem.Feedback

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = ReviewView(parent.context, parentDelegate, onRatingChange, onFactorsChange, onCommentChange)
        // ReviewView fills its parent by default; as a list row it takes the height it needs.
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) = Unit
}
