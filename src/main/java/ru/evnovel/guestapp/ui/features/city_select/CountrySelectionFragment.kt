/*
 * Shows the country list for location selection and forwards every user action to the injected
 * presenter. The UserLocationData passed to newInstance travels in the arguments bundle, is read
 * lazily, and selects the DI component that injects the presenter. The presenter then switches the
 * screen between loading, empty, stub and content states through the CountriesView methods. Row
 * taps, the retry button and the toolbar back icon all call back into the presenter.
 */
package ru.evnovel.guestapp.ui.features.city_select

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import app.component.AppComponentHolder
import app.selection.CountryAdapterDelegate
import app.selection.CountryDiffCallback
import kotlinx.android.synthetic.main.fragment_country_selection.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.city_select.CountrySelectionPresenter
import ru.evnovel.guestapp.presentation.view.city_select.CountriesView
import ru.evnovel.guestapp.usecase.city_select.UserLocationData
import selection.CountrySelectionWrapperItem
import utils.KeyboardUtils
import app.rx.args
import extensions.visible
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import javax.inject.Inject

class CountrySelectionFragment : BaseFragment(), CountriesView {

    @Inject
    @InjectPresenter
    lateinit var presenter: CountrySelectionPresenter

    /**
     * Read on first use (in onCreate, for injection). If the fragment was built without
     * newInstance, the key is missing and casting null to the non-null type throws.
     */
    private val userLocationData: UserLocationData by lazy {
        args().get(ARG_USER_LOCATION_DATA) as UserLocationData
    }
    /**
     * Built once per fragment instance with a single delegate for country rows. The delegate
     * receives itemSelected, so a tap reports the row position to the presenter.
     */
    private val selectionAdapter: DelegationAdapter<CountrySelectionWrapperItem> by lazy {
        DelegationAdapter<CountrySelectionWrapperItem>().apply {
            addDelegates(
                CountryAdapterDelegate(::itemSelected),
            )
        }
    }

    companion object {
        private const val TAG = "CountrySelectionFragment"
        private const val ARG_USER_LOCATION_DATA = "CountrySelectionFragment.userLocationData"

        /**
         * The location data is stored as a Serializable under ARG_USER_LOCATION_DATA, which is the
         * key the lazy userLocationData property reads back.
         */
        fun newInstance(userLocationData: UserLocationData): CountrySelectionFragment = CountrySelectionFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_USER_LOCATION_DATA, userLocationData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so the lateinit presenter is already set when
        // providePresenter is called. Reading it earlier throws
        // UninitializedPropertyAccessException.
        AppComponentHolder.instance.getCountrySelection(userLocationData).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_country_selection, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        initToolbar()
        rvCountries.apply {
            // The keyboard is hidden as soon as the user starts dragging the list, not on every
            // scroll state change. The cast fails if the fragment is no longer attached to an
            // activity.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        KeyboardUtils.hideKeyboard(activity as Activity)
                    }
                }
            })
            layoutManager = LinearLayoutManager(requireContext())
            adapter = selectionAdapter
            // With no item animator, diffed updates from showContent apply without change
            // animations.
            itemAnimator = null
        }
        view_btn_retry_load_content.setOnClickListener {
            presenter.onRetryLoadCountriesClicked()
        }
    }

    /**
     * Hands Moxy the DI-built presenter instead of letting the library construct one itself.
     */
    @ProvidePresenter
    fun providePresenter(): CountrySelectionPresenter = presenter

    override fun showEmpty() {
        view_state.showEmpty()
    }

    override fun showStub() {
        view_state.showStub()
    }

    override fun showContent(countriesList: List<CountrySelectionWrapperItem>) {
        // The diff callback compares the old list with the new one, so only changed rows are
        // rebound. The content state is shown after the adapter already holds the data.
        selectionAdapter.set(countriesList) { old, new -> CountryDiffCallback(old, new) }
        view_state.showContent()
    }

    override fun showLoading() {
        view_state.showLoading()
    }

    /**
     * The presenter decides whether the back icon in the toolbar is visible.
     */
    override fun toggleCloseButton(visible: Boolean) {
        view_toolbar_left_icon.visible(visible)
    }

    private fun initToolbar() {
        view_toolbar_left_icon.setOnClickListener { presenter.onBackClick() }
        tv_toolbar_title.setText(R.string.location_selection_country_title)
    }

    /**
     * The tapped row's country id is passed on; the presenter opens that country's cities.
     */
    private fun itemSelected(position: Int) = presenter.onItemSelected(position)

}
