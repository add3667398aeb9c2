/*
 * Final screen of a reservation flow: it shows the reservation summary, lets the user edit name,
 * phone and comment, and forwards each action to ReservationFinishPresenter. The presenter is
 * built from the OrganizationInfo stored by newInstance, so the arguments must be set before Moxy
 * creates it. Buttons read the form when clicked, while comment edits stream to the presenter with
 * a debounce. The presenter calls back through ReservationFinishView to switch stateView between
 * loading, content and stub, to raise the error dialog, or to notify the hosts that implement
 * ReservationManager.
 */
package reservation2

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.reservation.ReservationFinishData
import app.reservation2.ReservationFinishPresenter
import utils.KeyboardUtils
import utils.applyMask
import utils.isDialogShown
import app.rx.requireArgs
import extensions.hostActivity
import utils.showDialog
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import dialogs.ErrorDialog
import app.format.Formatter
import app.format.FormatterKey
import kotlinx.android.synthetic.main.fragment_reservation_finish.*
import com.redmadrobot.plazius.ui.activity.reservation.ReservationManager
import ru.evnovel.client.R
import clicks.runDelayed
import reservationui.ReservationFinishView
import java.util.concurrent.TimeUnit

class ReservationFinishFragment : BaseFragment(), ReservationFinishView, ErrorDialog.ErrorDialogListener {

  /**
   * Read on first use; the cast throws if the argument is missing or is not an OrganizationInfo.
   */
  private val organization: OrganizationInfo by lazy {
    requireArgs().get(ARG_ORGANIZATION) as OrganizationInfo
  }

  @InjectPresenter
  lateinit var presenter: ReservationFinishPresenter

  /**
   * Turns data.guestsCount into display text in showFinishData.
   */
  private val guestsCountSource = Formatter.create(App.instance, FormatterKey.GUESTS_COUNT)

  /**
   * Moxy calls this to build the presenter, and this is the first read of organization.
   */
  @ProvidePresenter
  fun createPresenter(): ReservationFinishPresenter = ReservationFinishPresenter(organization)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_reservation_finish, container, false)
  }

  override fun onDestroyView() {
    // Runs before super.onDestroyView so the keyboard is not left open after the form is torn
    // down.
    KeyboardUtils.hideKeyboard(hostActivity())
    super.onDestroyView()
  }

  override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
    submit.setOnClickListener {
      presenter.onNextClicked(formInput().first, formInput().second)
    }

    skip.setOnClickListener {
      presenter.onBackClicked()
    }

    saveDraft.setOnClickListener {
      presenter.onDetailsConfirmed(formInput().first, formInput().second)
    }

    reservation_finish_your_phone_title.applyMask(getString(R.string.reservation_finish_phone_mask))

    safeSubscribe {
      // skip(1) drops the event emitted on subscription with the current text. debounce then holds
      // back fast typing, so onCommentChanged gets only the text left after a 300 ms pause.
      reservation_finish_your_comment_title.afterTextChangeEvents()
          .skip(1)
          .debounce(300L, TimeUnit.MILLISECONDS)
          .map { it.view().text.toString() }
          .subscribe(presenter::onCommentChanged)
    }
  }

  override fun showFinishData(data: ReservationFinishData) {
    val guestsCount = guestsCountSource.format(data.guestsCount)
    val reservationInfoFormat = getString(R.string.reservation_finish_reservation_info)

    // The template receives the date, the time and the formatted guest count, in that order.
    info.setText(String.format(reservationInfoFormat, data.reservationDate,
        data.reservationTime, guestsCount))

    name.setText(data.name)
    reservation_finish_your_phone_title.setText(data.formattedPhone)
    // The comment comes back from the state as typed: setting it again would move the cursor to the start.
    if (reservation_finish_your_comment_title.text.toString() != data.reservationComment) {
      reservation_finish_your_comment_title.setText(data.reservationComment)
    }

    // Shows the form again after loading or a stub.
    stateView.showContent()
  }

  fun onSubmit() {
    // Sends the current name and comment to onDetailsSubmitted, a different presenter call from
    // the submit and saveDraft buttons.
    presenter.onDetailsSubmitted(formInput().first, formInput().second)
  }

  // Name and comment currently entered in the form.
  private fun formInput(): Pair<String, String> =
      name.text.toString() to reservation_finish_your_comment_title.text.toString()

  override fun onErrorClick() {
    presenter.onCloseClick()
  }

  override fun showProcessing() {
    stateView.showLoading()
  }

  override fun showSuccess() {
    // Nulls are dropped and each of activity, target fragment and parent fragment that implements
    // ReservationManager is told, so zero, one or several hosts may be notified.
    listOfNotNull(activity, targetFragment, parentFragment)
        .filter { it is ReservationManager }
        .map { it as ReservationManager }
        .forEach { it.onReserved() }
  }

  override fun showError(message: String) {
    stateView.showStub()
    stubText.text = message
  }

  override fun showReservationFailed() {
    stateView.showContent()
    // The tag check runs inside the delayed block, so repeated failures do not stack a second
    // error dialog.
    runDelayed {
      if (isDialogShown(tag = DIALOG_ERROR)) {
        return@runDelayed
      }

      val dialog = ErrorDialog.newInstance()
      showDialog(dialog, DIALOG_ERROR, true)
    }
  }

  override fun showNextStep() {
    // Uses the same host lookup as showSuccess but calls onCancelled.
    listOfNotNull(activity, targetFragment, parentFragment)
        .filter { it is ReservationManager }
        .map { it as ReservationManager }
        .forEach { it.onCancelled() }
  }

  override fun close() {
    hostActivity().finish()
  }

  companion object {
    private const val ARG_ORGANIZATION = "ReservationFinishFragment.organization"
    private const val DIALOG_ERROR = "ReservationErrorDialog"

    /**
     * Stores OrganizationInfo as Serializable under ARG_ORGANIZATION, where the organization
     * property reads it back.
     */
    fun newInstance(organizationInfo: OrganizationInfo): ReservationFinishFragment {
      val fragment = ReservationFinishFragment()
      val args = Bundle().apply {
        putSerializable(ARG_ORGANIZATION, organizationInfo)
      }
      fragment.arguments = args
      return fragment
    }
  }
}
