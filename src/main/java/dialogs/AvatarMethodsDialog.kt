package dialogs

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.mvp.MvpLinearLayout
import com.arellomobile.mvp.MvpDelegate
import com.redmadrobot.plazius.model.ui_data.profile.AvatarMethodsData
import com.redmadrobot.plazius.model.ui_data.profile.AvatarTypeData

/**
 * The ways to take a new avatar (gallery, camera), one row each in the order of [avatarMethodsData],
 * shown by the screen in a dialog over its content; a tap on a row hands its item to
 * [onClickListener].
 */
class AvatarMethodsDialog(
    activity: AppCompatActivity,
    private val avatarMethodsData: AvatarMethodsData,
    private val onClickListener: (AvatarTypeData) -> Unit
) : MvpLinearLayout(activity) {

    init {
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        avatarMethodsData.list.forEach { item ->
            val row = inflater.inflate(android.R.layout.simple_list_item_1, this, false) as TextView
            row.text = item.description
            // drawable 0 leaves the row without an icon
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.drawable, 0, 0, 0)
            row.compoundDrawablePadding = row.paddingStart
            row.setOnClickListener { onClickListener(item) }
            addView(row)
        }
    }

    /**
     * Attaches the dialog's mvp delegate to the screen's [delegate] under [id].
     */
    fun attach(delegate: MvpDelegate<*>, id: String) {
        initMvpDelegate(delegate, id)
    }
}
