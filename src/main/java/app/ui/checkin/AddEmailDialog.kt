/*
 * Shows a dialog that collects an email address. Each change to the input goes to an
 * AddEmailPresenter, and the presenter's replies come back through the PaymentDetailsView
 * callbacks. The presenter is built from AddEmailDialogParams read from the fragment arguments, so
 * the dialog has to be created through newInstance. The confirmation and empty-state callbacks
 * record a ResultState and dismiss. onDismiss then tells listeners among the activity, target
 * fragment and parent fragment that the email was saved or skipped, or asks the presenter to
 * remove the email when the result is still CANCELED.
 */
package app.ui.checkin

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.ids.BuildConfig
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import app.dialog.AddEmailDialogParams
import app.paymentresult.AddEmailPresenter
import app.paymentresult.AddEmailPresenter.UpdateState
import com.jakewharton.rxbinding2.widget.RxTextView
import app.rx.dp
import app.rx.getColor
import app.rx.hide
import app.rx.isVisible
import app.rx.requireArgs
import extensions.show
import app.view2.PaymentDetailsView
import ru.evnovel.client.R

class AddEmailDialog : BaseDialog(), PaymentDetailsView {
    @InjectPresenter
    lateinit var presenter: AddEmailPresenter

    /**
     * Read on first access and kept after that; the cast throws if the PARAMS entry is missing or
     * is not an AddEmailDialogParams.
     */
    private val params by lazy {
        requireArgs().getSerializable(PARAMS) as AddEmailDialogParams
    }

    /**
     * Stays CANCELED unless showConfirmation or showEmptyState runs first, so any other dismissal
     * ends in presenter.removeEmail inside onDismiss.
     */
    private var result: ResultState = ResultState.CANCELED

    // Builds the presenter from the dialog arguments.
    @ProvidePresenter
    fun createPresenter() =
        AddEmailPresenter(params)

    override fun showConfirmation() {
        // The result has to be set before dismiss, because onDismiss reads it to choose which
        // listener callback to fire.
        result = ResultState.SAVED
        dismiss()
    }

    override fun setButtonEnabled(enabled: Boolean) {
        // Toggles isActivated rather than isEnabled, so the button stays clickable and only its
        // activated appearance follows the presenter.
        requireView().findViewById<Button>(ViewIds.dialog_add_email_save_button).isActivated = enabled
    }

    override fun showEmptyState() {
        result = ResultState.SKIPPED
        dismiss()
    }

    /**
     * Handles three update states: UpdateError shows the message, InvalidEmail also paints the
     * input border red, and Idle undoes both.
     */
    override fun showPaymentMethod(state: UpdateState) {
        when (state) {
            is UpdateState.UpdateError -> {
                val errorView = requireView().findViewById<TextView>(ViewIds.dialog_add_email_validation_error)

                errorView.text = state.message
                errorView.show()
            }
            is UpdateState.InvalidEmail -> {
                val errorView = requireView().findViewById<TextView>(ViewIds.dialog_add_email_validation_error)

                errorView.text = state.message
                errorView.show()

                val stroke =
                    requireView().findViewById<EditText>(ViewIds.dialog_add_email_input)

                // One branch recolours a one-dp stroke on the input's GradientDrawable background,
                // and that cast throws if the background is another drawable type; the other
                // branch tints the background instead.
                if (BuildConfig.X_BUILD) {
                    val drawable =
                        (stroke.background as GradientDrawable)
                    drawable.setStroke(dp(1), getColor(R.color.red_one))
                } else {

                    stroke.backgroundTintList =
                        ColorStateList.valueOf(getColor(R.color.red_one))
                }
            }
            is UpdateState.Idle -> {
                val errorView = requireView().findViewById<TextView>(ViewIds.dialog_add_email_validation_error)
                // Restores the normal stroke colour only while the error text is visible, so
                // repeated Idle states leave the input styling untouched.
                if(errorView.isVisible) {
                    errorView.hide()
                    val stroke =
                        requireView().findViewById<EditText>(ViewIds.dialog_add_email_input)
                    if (BuildConfig.X_BUILD) {
                        val drawable =
                            (stroke.background as GradientDrawable)
                        drawable.setStroke(
                            dp(1),
                            getColor(R.color.x_edit_text_stroke_color)
                        )
                    } else {

                        stroke.backgroundTintList =
                            ColorStateList.valueOf(getColor(R.color.x_edit_text_stroke_color))
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        return inflater.inflate(R.layout.dialog_order_add_email, null)
    }

    override fun onDismiss(dialog: DialogInterface) {

        super.onDismiss(dialog)

        when (result) {
            ResultState.SAVED -> {
                // Null hosts are dropped, and every remaining host that implements the listener is
                // called, so an activity and a parent fragment that both implement it each get one
                // callback.
                listOfNotNull(activity, targetFragment, parentFragment)
                    .filter { it is AddEmailDialogPresenterListener }
                    .map { it as AddEmailDialogPresenterListener }
                    .forEach(AddEmailDialogPresenterListener::onEmailValidationCompleted)
            }
            ResultState.SKIPPED -> {
                listOfNotNull(activity, targetFragment, parentFragment)
                    .filter { it is AddEmailDialogPresenterListener }
                    .map { it as AddEmailDialogPresenterListener }
                    .forEach(AddEmailDialogPresenterListener::onEmailValidationSkipped)
            }
            ResultState.CANCELED -> {
                presenter.removeEmail()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val emailInput =
            requireView().findViewById<EditText>(ViewIds.dialog_add_email_input)
        // Hands the presenter the stream of text-change events from the input; the presenter
        // decides when to validate and when to call setButtonEnabled.
        val changeEvents = RxTextView.textChangeEvents(emailInput)
        presenter.observeTextChanges(changeEvents)

        requireView().findViewById<Button>(ViewIds.dialog_add_email_cancel_button).setOnClickListener(::onCancelClicked)
        requireView().findViewById<Button>(ViewIds.dialog_add_email_save_button).setOnClickListener(::onSaveClicked)
        // The save button starts deactivated until the presenter reports a valid state.
        requireView().findViewById<Button>(ViewIds.dialog_add_email_save_button).isActivated = false
    }

    private fun onCancelClicked(view: View) {
        // The cancel button does not dismiss by itself; it defers to presenter.confirmEmail, and
        // the dialog closes only if a presenter callback such as showConfirmation or
        // showEmptyState follows.
        presenter.confirmEmail()
    }

    private fun onSaveClicked(view: View) {
        val textView = requireView().findViewById<EditText>(ViewIds.dialog_add_email_input)

        // Sends the raw input text, untrimmed, so the presenter does any whitespace handling and
        // validation.
        val email = textView.text.toString()

        presenter.submitEmail(email)
    }

    /**
     * Implemented by the activity, target fragment or parent fragment to learn how the dialog
     * ended.
     */
    interface AddEmailDialogPresenterListener {
        fun onEmailValidationCompleted()

        fun onEmailValidationSkipped()

    }

    enum class ResultState {
        SAVED, CANCELED, SKIPPED
    }

    companion object Factory {

        /**
         * The only way to supply params; a dialog created without these arguments fails when
         * params is first read.
         */
        fun newInstance(
            params: AddEmailDialogParams
        ): AddEmailDialog {
            val dialog = AddEmailDialog()
            dialog.arguments = Bundle().apply {
                putSerializable(PARAMS, params)
            }
            return dialog
        }

        private const val PARAMS = "AddEmailDialog.params"
    }
}
