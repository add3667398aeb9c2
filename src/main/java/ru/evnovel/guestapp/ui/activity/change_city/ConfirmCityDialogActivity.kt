/*
 * A bottom sheet asks the user to choose between two cities passed in by the caller, then returns
 * the choice. newIntent stores both cities as extras, and the lazy fields read them back when
 * initViews first uses them. Each button wraps both cities in a Result subtype, sets it as an OK
 * result under RESULT_KEY and closes the sheet. Swiping the sheet away and back navigation are
 * both turned off, so the buttons are the way out.
 */
package ru.evnovel.guestapp.ui.activity.change_city

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.redmadrobot.plazius.model.app.city_selection.City
import app.ids.ViewIds
import java.io.Serializable
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.BottomSheetActivity

class ConfirmCityDialogActivity : BottomSheetActivity() {
    // region override
    override fun initViews(view: View) {
        setupTitle()
        setupButtons()
        // Stops the sheet from being swiped away, which together with the empty onBackPressed
        // leaves a button press to end the screen with a result set.
        behavior.isHideable = false
    }

    override val closeButtonState: CloseButtonState = CloseButtonState.NONE

    override val contentViewId: Int? = R.layout.activity_confirm_city

    override fun onBackPressed() {
        // Back navigation is intentionally disabled: the user must pick a city
    }
    // endregion

    // region private
    private fun setupTitle() {
        // This first read of predictedCity and currentCity runs their lazy casts, so a missing or
        // non-City extra throws here.
        findViewById<TextView>(ViewIds.titleText).text =
            getString(R.string.change_city_search_places_in_template, predictedCity.name)
        findViewById<MaterialButton>(ViewIds.useCurrentCityButton).text =
            getString(R.string.change_city_button_use_current_city_template, currentCity.name)
    }

    private fun setupButtons() {
        findViewById<MaterialButton>(ViewIds.confirmPredictedCityButton).setOnClickListener {
            val data = Intent()
            // Both results carry both cities, so the caller gets the same pair whichever button
            // was pressed, and only the subtype tells them apart.
            data.putExtra(
                RESULT_KEY,
                Result.PredictedCityConfirmed(currentCity, predictedCity)
            )
            setResult(Activity.RESULT_OK, data)
            closeBottomSheet()
        }
        findViewById<MaterialButton>(ViewIds.useCurrentCityButton).setOnClickListener {
            val data = Intent()
            data.putExtra(
                RESULT_KEY,
                Result.CurrentCityConfirmed(currentCity, predictedCity)
            )
            setResult(Activity.RESULT_OK, data)
            closeBottomSheet()
        }
    }
    // endregion

    sealed class Result : Serializable {
        data class CurrentCityConfirmed(val currentCity: City, val predictedCity: City) : Result()
        data class PredictedCityConfirmed(val currentCity: City, val predictedCity: City) : Result()
    }

    companion object {
        const val REQUEST_CODE = 6969
        const val RESULT_KEY = "ConfirmCityDialogActivity.result_key"
        private const val TAG = "ConfirmCityDialogActivity"

        // region arguments
        private const val ARG_CURRENT_CITY = "ConfirmCityDialogActivity.arg.current_city"
        private const val ARG_PREDICTED_CITY = "ConfirmCityDialogActivity.arg.predicted_city"
        // endregion

        fun newIntent(context: Context, currentCity: City, predictedCity: City): Intent {
            val intent = Intent(context, ConfirmCityDialogActivity::class.java)
            intent.putExtra(ARG_CURRENT_CITY, currentCity)
            intent.putExtra(ARG_PREDICTED_CITY, predictedCity)
            return intent
        }
    }

    // region class fields
    private val currentCity: City by lazy { intent.getSerializableExtra(ARG_CURRENT_CITY) as City }
    /**
     * Lazy, so the extras are read on first use, after the activity has its intent.
     */
    private val predictedCity: City by lazy { intent.getSerializableExtra(ARG_PREDICTED_CITY) as City }
    // endregion
}
