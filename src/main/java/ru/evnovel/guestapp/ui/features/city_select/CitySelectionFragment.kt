/*
 * Shows a searchable city list whose state is driven by a presenter through the CitiesView
 * callbacks. The CitySelectionData passed to newInstance is read back from the arguments in
 * onCreate and used to build the injection component, which supplies the presenter. Typing, clear,
 * retry, done and back actions are forwarded to the presenter. The presenter replies through the
 * show and toggle overrides, which switch svgList between content, empty, loading and stub states.
 * Row taps go from the adapter delegate to the presenter, and the chosen city id is pushed back
 * into the delegate when content is shown.
 */
package ru.evnovel.guestapp.ui.features.city_select

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.component.AppComponentHolder
import utils.KeyboardUtils
import app.rx.args
import app.rx.hide
import extensions.show
import app.selection.CityDiffCallback
import app.selection.LocationAdapterDelegate
import selection.CitySelectionWrapperItem

import com.jakewharton.rxbinding2.widget.textChanges
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.recycler.DelegationAdapter
import com.redmadrobot.plazius.ui.fragment.BaseFragment

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_city_selection.*

import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.presenter.city_select.CitySelectionPresenter
import ru.evnovel.guestapp.presentation.view.city_select.CitiesView
import ru.evnovel.guestapp.usecase.city_select.CitySelectionData
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class CitySelectionFragment : BaseFragment(), CitiesView {

    /**
     * Dagger sets this instance, and providePresenter gives Moxy that same object rather than
     * letting Moxy build a new one.
     */
    @Inject
    @InjectPresenter
    internal lateinit var citySelectionPresenter: CitySelectionPresenter

    /**
     * The cast throws if the fragment was created without newInstance, because the argument would
     * be missing.
     */
    private val citySelectionData by lazy {
        args().get(ARG_CITY_SELECTION_DATA) as CitySelectionData
    }

    /**
     * Tapping a city calls the presenter, and a selection change refreshes only the affected row
     * through itemChanged.
     */
    private val itemDelegate = LocationAdapterDelegate(::itemSelected, ::itemChanged)

    private val selectionAdapter by lazy {
        DelegationAdapter<CitySelectionWrapperItem>()
            .apply { addDelegates(itemDelegate) }
    }

    @ProvidePresenter
    internal fun providePresenter(): CitySelectionPresenter = citySelectionPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the presenter field is already set when base
        // lifecycle code asks providePresenter for it.
        AppComponentHolder.instance.getCitySelection(citySelectionData).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_city_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        initToolbar()
        etSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Hide the keyboard as soon as the user starts dragging the list
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> KeyboardUtils.hideKeyboard(activity as Activity)
                }
            }
        })

        etSearch.layoutManager = LinearLayoutManager(requireContext())
        etSearch.adapter = selectionAdapter
        // With no item animator, notifyItemChanged redraws a selected row at once instead of
        // playing a change animation.
        etSearch.itemAnimator = null
        search_field.setHint(R.string.location_selection_city_search_hint)
        // The clear button starts hidden, and the presenter shows it later through
        // toggleClearTextButton.
        toggleClearTextButton(false)

        safeSubscribe {
            // textChanges emits the current text as soon as it is subscribed, so the presenter
            // runs a first search with the field's initial contents.
            search_field.textChanges()
                .subscribe { citySelectionPresenter.search(it.toString()) }
        }
        btnClear.setOnClickListener { clearSearch() }
        btnDone.setOnClickListener { citySelectionPresenter.completeSelecting() }

        // Retry always searches with an empty query, whatever text is in the field.
        btnRetry.setOnClickListener { citySelectionPresenter.search("") }
    }

    private fun itemChanged(position: Int) {
        selectionAdapter.notifyItemChanged(position)
    }

    private fun itemSelected(city: City) {
        citySelectionPresenter.onItemSelected(city)
    }

    /**
     * Clearing the field produces a text change, so the subscription above also sends search("")
     * to the presenter.
     */
    override fun clearSearch() {
        search_field.text.clear()
    }

    private fun initToolbar() {
        view_toolbar_left_icon.show()
        view_toolbar_left_icon.setImageResource(R.drawable.ic_back_black)
        view_toolbar_left_icon.setOnClickListener { citySelectionPresenter.onBackClick() }
        tvTitle.setText(R.string.location_selection_city_title)
    }

    override fun showContent(citiesList: List<CitySelectionWrapperItem>, city: City?) {
        // The selected id is set before the list is diffed, so rows rebound by the diff show the
        // current selection. A null city clears it.
        itemDelegate.selectCityId(city?.id)
        selectionAdapter.set(citiesList) { old, new ->
            CityDiffCallback(old, new)
        }
        location_selection_search_holder.show()
        svgList.showContent()
    }

    override fun showEmpty(empty: Boolean) {
        // The header expands with animation so the search field is visible again while the list is
        // empty.
        ablHeader.setExpanded(true, true)
        selectionAdapter.set(emptyList()) { old, new ->
            CityDiffCallback(old, new)
        }
        svgList.showEmpty()
    }

    override fun showLoading() {
        svgList.showLoading()
    }

    override fun showStub() {
        // The search holder hidden here becomes visible again only in showContent.
        location_selection_search_holder.hide()
        svgList.showStub()
    }

    override fun toggleDoneButton(visible: Boolean) {
        val button = btnDone
        if (visible) {
            button.visibility = View.VISIBLE
            button.animate()
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(250)
                .scaleX(1f)
                .scaleY(1f)
                .setListener(null)
        } else {
            // The button shrinks to scale 0 over 175 ms and becomes GONE only when the animation
            // ends, so it still takes up layout space while shrinking.
            button.animate()
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(175)
                .scaleX(0f)
                .scaleY(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        button.visibility = View.GONE
                    }
                })
        }
    }

    override fun toggleClearTextButton(visible: Boolean) {
        btnClear.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val TAG = "CitySelectionFragment"

        /**
         * The key becomes "CitySelectionFragment.citySelectionData".
         */
        private const val ARG_CITY_SELECTION_DATA = "$TAG.citySelectionData"

        fun newInstance(citySelectionData: CitySelectionData): CitySelectionFragment {
            val f = CitySelectionFragment()
            val args = Bundle()
            // CitySelectionData must be Serializable to be stored here, and the lazy
            // citySelectionData property reads it back.
            args.putSerializable(ARG_CITY_SELECTION_DATA, citySelectionData)
            f.arguments = args
            return f
        }
    }
}
