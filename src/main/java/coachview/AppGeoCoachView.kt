package coachview

import android.content.Context
import com.arellomobile.mvp.MvpDelegate
import ru.evnovel.client.R

/**
 * The map's coach for a missing location permission: its button asks for the permission.
 */
class AppGeoCoachView(context: Context, parentDelegate: MvpDelegate<*>) :
    MapCoachView(context, parentDelegate, R.string.coach_app_geo_text, R.string.coach_app_geo_button) {

    fun setOnGeoButtonClickListener(action: () -> Unit) = setOnButtonClickListener(action)
}
