package coachview

import android.content.Context
import com.arellomobile.mvp.MvpDelegate
import ru.evnovel.client.R

/**
 * The map's coach for places that could not be loaded: its button loads them again.
 */
class GeoErrorCoachView(context: Context, parentDelegate: MvpDelegate<*>) :
    MapCoachView(context, parentDelegate, R.string.coach_geo_error_text, R.string.coach_geo_error_button) {

    fun setOnUpdateButtonClickListener(action: () -> Unit) = setOnButtonClickListener(action)
}
