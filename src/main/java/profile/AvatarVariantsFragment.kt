/*
 * Shows a dialog that offers gallery or camera as the avatar source and passes the chosen source
 * to the host. In onAttach the host context is cast to AvatarVariantsClickListener.
 * showAvatarMethods builds the dialog, attaches it to the MVP delegate, shows it through
 * BaseScreen and then notifies the presenter. The presenter reacts to a pick by calling
 * openGallery or showCamera. Each calls the host listener first and then closes the dialog.
 * onAttach must run before these calls, because the listener is lateinit.
 */
package profile

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.profile.AvatarPresenter
import app.view.AvatarView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.redmadrobot.plazius.model.app.profile.AvatarMethod
import com.redmadrobot.plazius.model.ui_data.profile.AvatarMethodsData
import com.redmadrobot.plazius.model.ui_data.profile.AvatarTypeData
import com.redmadrobot.plazius.ui.activity.BaseScreen
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import dialogs.AvatarMethodsDialog
import ru.evnovel.client.R

/**
 * Use the [AvatarVariantsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AvatarVariantsFragment : BaseFragment(), AvatarView {
    @InjectPresenter
    lateinit var presenter: AvatarPresenter

    private lateinit var parentOnClickListener: AvatarVariantsClickListener

    /**
     * The bound reference reads parentOnClickListener when this is called, so it throws if
     * onAttach has not run yet.
     */
    override fun openGallery() = runAndDismiss(parentOnClickListener::onClickGallery)

    override fun showCamera() = runAndDismiss(parentOnClickListener::onClickCamera)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here, with a message that names the
        // context.
        parentOnClickListener = try {
            context as AvatarVariantsClickListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnAvatarVariantsClickListener")
        }
    }

    /**
     * The host gets the choice before the dialog is closed.
     */
    private fun runAndDismiss(action: () -> Unit) {
        action()
        dismiss()
    }

    /**
     * Requires the activity to be a BaseScreen. Fails when the fragment has no activity.
     */
    private fun dismiss() {
        (activity as BaseScreen).dismissDialog()
    }

    fun showAvatarMethods() {
        val screen = activity as BaseScreen
        val photoTypes = listOf(
            AvatarTypeData(
                AvatarMethod.GALLERY,
                resources.getString(R.string.avatar_variants_gallery),
                R.drawable.ic_pick_photo_from_gallery
            ),
            AvatarTypeData(
                AvatarMethod.CAMERA,
                resources.getString(R.string.avatar_variants_camera),
                R.drawable.ic_make_photo
            )
        )
        // Each tap on a dialog entry is sent to the presenter as its AvatarTypeData entry. The
        // presenter then decides which view method to call.
        val dialog = AvatarMethodsDialog(
            activity as AppCompatActivity,
            AvatarMethodsData(photoTypes)
        ) { presenter.onAvatarTypeClick(it) }
        // Ties the dialog to this fragment's MVP delegate under TAG.
        dialog.attach(mvpDelegate, TAG)
        screen.showDialog(dialog)
        // Called only after the dialog has been handed to the screen.
        presenter.onAvatarScreenShown()
    }

    companion object {

        val TAG = "AvatarVariantsFragment"

        fun newInstance(): AvatarVariantsFragment {
            return AvatarVariantsFragment()
        }
    }
}
