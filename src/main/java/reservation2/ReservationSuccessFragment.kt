/*
 * Shows the final reservation screen. The presenter sends the summary through showSuccess, which
 * fills the organization name, the address and a formatted line describing the reservation. The
 * continue button reports to the presenter, which can then call close to end the hosting activity.
 */
package reservation2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.format.Formatter
import app.format.FormatterKey
import app.reservation.ReservationSuccessData
import app.reservation2.ReservationSuccessPresenter
import app.rx.FragmentUtils
import app.views.ReservationSuccessView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_reservation_success.*
import ru.evnovel.client.R

/**
 * Страница успеха бронирования 2
 */
class ReservationSuccessFragment : BaseFragment(), ReservationSuccessView {

    companion object {

        /**
         * Создает фрагмент успеха бронирования 2
         */
        fun newInstance() = ReservationSuccessFragment()
    }

    /**
     * No ProvidePresenter factory is declared here, so the MVP library creates this presenter
     * without arguments.
     */
    @InjectPresenter
    lateinit var presenter: ReservationSuccessPresenter

    private val formatter = Formatter.create(App.context, FormatterKey.GUESTS_COUNT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reservation_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        buttonContinue.setOnClickListener { onContinueClick(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The template is filled by position with the date, the time and then the formatted guest
     * count, so the placeholders in the string resource must follow that order.
     */
    override fun showSuccess(data: ReservationSuccessData) {
        val guestsCount = formatter.format(data.guestsCount)
        val reservationInfoTemplate = getString(R.string.reservation_success_reservation_info)
        val infoMessage = String.format(reservationInfoTemplate, data.reservationDate,
                data.reservationTime, guestsCount)

        organizationName.text = data.organizationName
        organizationAddress.text = data.organizationAddress
        reservationInfo.text = infoMessage
    }

    private fun onContinueClick(view: View) {
        presenter.onContinueClick()
    }

    /**
     * Закрывает текущий экран
     */
    override fun close() {
        // Finishes the entire hosting activity rather than only removing this fragment.
        FragmentUtils.requireActivity(this).finish()
    }
}
