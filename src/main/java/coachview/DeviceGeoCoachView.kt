package coachview

import android.content.Context
import com.arellomobile.mvp.MvpDelegate
import ru.evnovel.client.R

/**
 * The map's coach for a device whose location is switched off: its button leads to the location
 * settings.
 */
class DeviceGeoCoachView(context: Context, parentDelegate: MvpDelegate<*>) :
    MapCoachView(context, parentDelegate, R.string.coach_device_geo_text, R.string.coach_device_geo_button) {

    fun setOnGeoButtonClickListener(action: () -> Unit) = setOnButtonClickListener(action)
}
