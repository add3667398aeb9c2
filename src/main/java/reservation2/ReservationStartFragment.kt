/*
 * Drives the first reservation step, where the user picks a guest count, a date and a time slot
 * from a grid. The presenter pushes each full screen state through render. Button clicks and
 * time-cell selections are forwarded to the presenter, which can ask this fragment to open the
 * date or guest picker dialogs. Their results come back through onDateSet and onValueChange and go
 * to the presenter again. The organization given to newInstance is kept in the arguments and read
 * lazily when the presenter is created, so the fragment must be built through newInstance.
 */
package reservation2

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.recyclerview.widget.GridLayoutManager
import app.delegates.ReservationStartTimeDelegate
import app.format.Formatter
import app.format.FormatterKey
import app.reservation.ReservationStartData
import app.reservation2.ReservationStartPresenter2
import app.rx.FragmentUtils
import clicks.ClickBinder.handleClick
import app.views.ReservationStartView
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.activity.reservation.ReservationManager
import com.redmadrobot.plazius.ui.dialog.GuestPickerDialog
import com.redmadrobot.plazius.ui.dialog.ReservationDatePickerDialog
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.android.synthetic.main.fragment_reservation_start.*
import org.joda.time.DateTime
import ru.evnovel.client.R

/**
 * Страница начала бронирования 2
 */
class ReservationStartFragment : BaseFragment(), ReservationStartView,
        DatePickerDialog.OnDateSetListener, NumberPicker.OnValueChangeListener {

    companion object {

        /**
         * Создает фрагмент выбора мест бронирования 2
         *
         * @param organizationInfo данные заведения
         */
        fun newInstance(organizationInfo: OrganizationInfo): ReservationStartFragment {
            // The organization is stored under the same key that the lazy organization property
            // reads, so the two keys must stay identical.
            return ReservationStartFragment().apply {
                val arguments = Bundle()
                arguments.putSerializable("ReservationStartFragment.organization", organizationInfo)
                setArguments(arguments)
            }
        }
    }

    /**
     * The MVP library injects this presenter by calling the factory marked with ProvidePresenter
     * below, not a no-argument constructor.
     */
    @InjectPresenter
    lateinit var presenter: ReservationStartPresenter2

    private val adapter = DelegationAdapter<DisplayableItem>()
    private val formatter = Formatter.create(App.context, FormatterKey.GUESTS_COUNT)
    /**
     * Read only on first access, which in practice is the presenter factory. The cast throws if
     * the argument is missing or of another type.
     */
    private val organization: OrganizationInfo by lazy {
        FragmentUtils.requireArgs(this)
                .get("ReservationStartFragment.organization") as OrganizationInfo
    }

    @ProvidePresenter
    fun createPresenter() = ReservationStartPresenter2(organization)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reservation_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        buttonGuests.setOnClickListener { onGuestsClick(it) }

        buttonDate.setOnClickListener { onDateClick(it) }

        // Each time-cell delegate hands the tapped slot straight to presenter.onTimeSelected.
        recyclerTime.adapter = adapter.apply {
            addDelegates(ReservationStartTimeDelegate { presenter.onTimeSelected(it) })
        }
        // Four time slots per row.
        recyclerTime.layoutManager = GridLayoutManager(context, 4)
        // With no animator, the clear-and-refill in render redraws the grid without item
        // animations on every state update.
        recyclerTime.itemAnimator = null

        buttonNext.setOnClickListener { onNextClick(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each call applies a complete state, overwriting every control, rather than patching
     * individual fields.
     */
    override fun render(data: ReservationStartData) {
        buttonGuests.text = formatter.format(data.guestsCount)

        buttonDate.text = data.reservationDate

        // Clearing before adding replaces the list, so repeated renders never stack duplicate time
        // slots.
        adapter.clear()
        adapter.addAll(data.reservationTimes)

        buttonNext.isEnabled = data.isButtonEnabled
        buttonNext.text = when (data.buttonType) {
            ReservationStartData.ButtonType.Continue -> getString(R.string.reservation_start_button_next_title)
            ReservationStartData.ButtonType.Repeat -> getString(R.string.reservation_start_button_repeat_title)
        }

        // Error and Empty share the same stub view and differ only in the title and message texts
        // set here.
        when (data.reservationTimesState) {
            ReservationStartData.ReservationTimesState.Content -> stateView.showContent()

            ReservationStartData.ReservationTimesState.Loading -> stateView.showLoading()

            ReservationStartData.ReservationTimesState.Error -> {
                stateView.showStub()
                errorTitle.text = getString(R.string.error_label)
                errorMessage.text = getString(R.string.reservation_start_error_message)
            }

            ReservationStartData.ReservationTimesState.Empty -> {
                stateView.showStub()
                errorTitle.text = getString(R.string.reservation_start_empty_title)
                errorMessage.text = getString(R.string.reservation_start_empty_message)
            }
        }
    }

    private fun onDateClick(view: View) {
        presenter.onDateClick()
    }

    private fun onGuestsClick(view: View) {
        presenter.onGuestsClick()
    }

    private fun onNextClick(view: View) {
        presenter.onNextClick()
    }

    override fun notifyReservationManagers() {
        // listOfNotNull drops hosts that are absent. Every remaining host that implements
        // ReservationManager is notified once, so several hosts can each receive
        // onReservationStart.
        listOfNotNull(activity, targetFragment, parentFragment)
                .filter { it is ReservationManager }
                .map { it as ReservationManager }
                .forEach { it.onReservationStart() }
    }

    /**
     * Only the new value is passed on as the guest count; the picker and the old value are
     * ignored.
     */
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        presenter.onGuestsCountSelected(newVal)
    }

    /**
     * The dialog is shown in the activity's fragment manager, and this fragment is registered as
     * its date listener, so the chosen date arrives in onDateSet.
     */
    override fun showDatePicker(currentDate: DateTime, minDate: DateTime, maxDate: DateTime) {
        handleClick {
            ReservationDatePickerDialog.newInstance(currentDate, minDate, maxDate).apply {
                setOnDateSetListener(this@ReservationStartFragment)
            }.show(FragmentUtils.requireActivity(this).supportFragmentManager,
                    ReservationDatePickerDialog.tag())
        }
    }

    /**
     * Year, month and day are passed on exactly as the picker reports them; any month conversion
     * is left to the presenter.
     */
    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        presenter.onDateSelected(year, monthOfYear, dayOfMonth)
    }


    /**
     * Unlike the date picker, this dialog uses this fragment's own fragment manager and sets this
     * fragment as its target, giving the dialog a route back here.
     */
    override fun showGuestPicker(guestsCount: Int, guestItems: List<Int>) {
        handleClick {
            GuestPickerDialog.newInstance(guestsCount, guestItems).apply {
                setTargetFragment(this@ReservationStartFragment, 0)
            }.show(requireFragmentManager(), GuestPickerDialog.tag())
        }
    }
}
