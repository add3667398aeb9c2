/*
 * Feedback panel with a positive/negative button pair, a comment field and a set of tag chips.
 * Button and chip clicks go to FeedbackPresenter, which pushes state back through showOrderStatus
 * and showPermissions. Those methods restyle the views and forward the state to the constructor
 * callbacks. Comment edits bypass the presenter and go straight to onCommentChange. The presenter
 * is bound through a child MvpDelegate that is created and attached when the view enters a window,
 * and detached and destroyed when it leaves.
 */
package review

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.checkout.DialogButton
import app.checkout.FeedbackTag
import app.ids.ViewIds
import app.paymentresult.FeedbackPresenter
import app.rx.DisposableHolder
import extensions.getDrawableCompat
import app.view2.OrderStatusView
import com.arellomobile.mvp.MvpDelegate
import com.arellomobile.mvp.presenter.InjectPresenter
import com.jakewharton.rxbinding2.widget.RxTextView
import ru.evnovel.client.R
import io.reactivex.disposables.CompositeDisposable

class ReviewView @JvmOverloads constructor(
    context: Context,
    private val parentDelegate: MvpDelegate<*>,
    private val onFeedbackClick: (DialogButton) -> Unit,
    private val onTagClick: (Set<FeedbackTag>) -> Unit,
    private val onCommentChange: (String) -> Unit
) : RelativeLayout(context), OrderStatusView, DisposableHolder {

    private var animatorSet: AnimatorSet? = null

    override var compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.review_view_layout, this, true)
        // The panel fills its parent whatever params the caller would otherwise give.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Animates layout changes of this view's children, such as the visibility switches done by
        // setControlsVisible.
        layoutTransition = (LayoutTransition())

        // Both calls run after inflation, because they look up views in the inflated layout.
        setupClickListeners()
        setupTagViews()
    }

    @InjectPresenter
    internal lateinit var reviewPresenter: FeedbackPresenter

    /**
     * Created on first use in onAttachedToWindow, so the id read for the delegate key is the one
     * set by then; a view with no id gives View.NO_ID, that is the key "-1".
     */
    private val mvpDelegate: MvpDelegate<ReviewView> by lazy {
        MvpDelegate<ReviewView>(this).also {
            it.setParentDelegate(parentDelegate, id.toString())
        }
    }

    private fun setControlsVisible(visible: Boolean) {
        // INVISIBLE keeps the hidden controls' space, so the buttons do not shift when the state
        // changes.
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(ViewIds.review_title).visibility = visibility
        findViewById<EditText>(ViewIds.review_edit_text).visibility = visibility
        findViewById<ConstraintLayout>(ViewIds.review_marks_layout).visibility = visibility

    }

    private fun setupClickListeners() {
        findViewById<ImageView>(ViewIds.review_positive_button).setOnClickListener(::onPositiveClick)
        findViewById<ImageView>(ViewIds.review_negative_button).setOnClickListener(::onNegativeClick)
    }

    private fun onPositiveClick(view: View) {
        reviewPresenter.selectPositive()
    }

    private fun onNegativeClick(view: View) {
        reviewPresenter.selectNegative()
    }

    private fun onTagViewClick(view: View) {
        // Works only for views whose tag was set to a FeedbackTag in setupTagViews.
        reviewPresenter.toggleFactor(view.tag as FeedbackTag)
    }

    private fun setupTagViews() {
        // skipInitialValue stops the current text from being reported at subscription, so only
        // user edits reach onCommentChange.
        initMvpDelegate {
            RxTextView.textChanges(findViewById<EditText>(ViewIds.review_edit_text))
                    .skipInitialValue()
                    .map { it.toString() }
                    .subscribe {
                        onCommentChange(it)
                    }
        }

        // Each tag view carries its FeedbackTag, which showPermissions uses to find it, so each FeedbackTag
        // needs exactly one view.
        listOf(
                findViewById<TextView>(ViewIds.review_mark_music).also { it.tag = FeedbackTag.MUSIC },
                findViewById<TextView>(ViewIds.review_mark_food).also { it.tag = FeedbackTag.FOOD },
                findViewById<TextView>(ViewIds.review_mark_bar).also { it.tag = FeedbackTag.BAR },
                findViewById<TextView>(ViewIds.review_mark_service).also { it.tag = FeedbackTag.SERVICE },
                findViewById<TextView>(ViewIds.review_mark_interior).also { it.tag = FeedbackTag.INTERIOR },
                findViewById<TextView>(ViewIds.review_mark_ambiance).also { it.tag = FeedbackTag.AMBIANCE },
                findViewById<TextView>(ViewIds.review_mark_waiting_time).also { it.tag = FeedbackTag.WAITING_TIME },
                findViewById<TextView>(ViewIds.review_mark_cleanness).also { it.tag = FeedbackTag.CLEANNESS}
        )
                .forEach {
                    // Each chip's click toggles its own tag in the presenter, which answers
                    // through showPermissions.
                    it.setOnClickListener(::onTagViewClick)
                    it.setText((it.tag as FeedbackTag).title())
                }
    }

    /**
     * @see [OrderStatusView.showOrderStatus]
     */
    override fun showOrderStatus(state: DialogButton) {
        animatorSet?.end()
        animatorSet?.cancel()

        // The callback receives the new state before the views are updated.
        onFeedbackClick(state)

        // Example: POSITIVE shows the controls with the positive title, keeps the positive button
        // at full opacity and dims the negative one to 0.4.
        when (state) {
            DialogButton.POSITIVE -> {
                setControlsVisible(true)
                findViewById<TextView>(ViewIds.review_title).text = context.getString(R.string.review_title_pos)
                findViewById<ImageView>(ViewIds.review_positive_button).alpha = 1.0f
                findViewById<ImageView>(ViewIds.review_negative_button).alpha = .4f
            }
            DialogButton.NEGATIVE -> {
                setControlsVisible(true)
                findViewById<TextView>(ViewIds.review_title).text = context.getString(R.string.review_title_neg)
                findViewById<ImageView>(ViewIds.review_negative_button).alpha = 1.0f
                findViewById<ImageView>(ViewIds.review_positive_button).alpha = .4f
            }
            // NEUTRAL hides the title, comment and chips and dims both buttons, so neither reads
            // as selected.
            DialogButton.NEUTRAL -> {
                setControlsVisible(false)
                findViewById<ImageView>(ViewIds.review_negative_button).alpha = .4f
                findViewById<ImageView>(ViewIds.review_positive_button).alpha = .4f
            }
        }
    }

    /**
     * @see [OrderStatusView.showPermissions]
     */
    override fun showPermissions(states: Map<FeedbackTag, Boolean>) {
        // Example: {MUSIC=true, FOOD=false} passes only {MUSIC} to onTagClick.
        onTagClick(states.filterValues { it }.keys)

        // Chips are found by equality of their tag; tags missing from the map keep their current
        // look, and a key with no chip gives null and is skipped.
        states.forEach { entry ->
            findViewWithTag<TextView>(entry.key)?.let { view ->
                view.background = view.getDrawableCompat(
                        if (entry.value) R.drawable.standart_accent_button else R.drawable.review_mark_text_background
                )
                view.setTextAppearance(if (entry.value) R.style.B16_White else R.style.R16_XBlack)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The delegate is created before it is attached, so the presenter is bound before any
        // state reaches this view.
        mvpDelegate.onCreate()
        mvpDelegate.onAttach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Teardown runs in the reverse order of onAttachedToWindow: detach first, then destroy the
        // view binding.
        detachMvpDelegate()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }
}
