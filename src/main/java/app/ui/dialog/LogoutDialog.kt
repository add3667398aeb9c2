/*
 * Describes a logout confirmation through BaseDialog's title and button list instead of its own
 * layout. Each button notifies every listener among the activity, target fragment and parent
 * fragment, then dismisses.
 */
package app.ui.dialog

import ui.dialog.DialogButton
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import ru.evnovel.client.R

class LogoutDialog : BaseDialog() {
	interface LogoutDialogListener {
		fun onCancelLogoutClicked()
		fun onConfirmLogoutClicked()
	}

	companion object {
		val tag: String = "LogoutDialog"

		fun newInstance(): LogoutDialog =
			LogoutDialog()
	}

	override val titleId: Int = R.string.profile_x_dialog_logout_title

	override val buttons: List<DialogButton> = listOf(
		DialogButton(R.string.profile_x_dialog_logout_button_cancel) {
			// Null hosts are dropped, and only hosts implementing LogoutDialogListener are called.
			// So none, one or several may be notified; an activity and a parent fragment that both
			// implement it are both called.
			listOfNotNull(activity, targetFragment, parentFragment)
				.filterIsInstance<LogoutDialogListener>()
				.forEach {
					it.onCancelLogoutClicked()
				}
			dismiss()
		},

		DialogButton(R.string.profile_x_dialog_logout_button_ok) {
			listOfNotNull(activity, targetFragment, parentFragment)
				.filterIsInstance<LogoutDialogListener>()
				.forEach {
					it.onConfirmLogoutClicked()
				}
			dismiss()
		}
	)

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
