/*
 * Asks the user to confirm logging out by filling a generic dialog layout with logout texts and
 * two buttons. Both button handlers report the outcome to the injected ExitPresenter and then
 * dismiss. Confirming also finishes the activity and those below it in its task before the
 * presenter's logout call.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.DialogTitle
import app.profile.ExitPresenter
import app.rx.ContextUtils
import app.ids.ViewIds
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.redmadrobot.plazius.ui.dialog.BaseDialog
import ru.evnovel.client.R

class LogoutConfirmDialog : BaseDialog(), MvpView {
	companion object {
		fun newInstance(): LogoutConfirmDialog {
			return LogoutConfirmDialog()
		}
	}

	/**
	 * Filled in by the InjectPresenter injection, so it must not be read before that injection has
	 * run.
	 */
	@InjectPresenter
	lateinit var presenter: ExitPresenter

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
		return dialog
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
		inflater.inflate(R.layout.dialog_layout, container, false)

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * DialogTitle is a restricted library class, hence the lint suppression.
	 */
	@SuppressLint("RestrictedApi")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		view.findViewById<DialogTitle>(ViewIds.dialogTitle).text = getString(R.string.profile_dialog_logout_title)
		view.findViewById<TextView>(ViewIds.messageText).text = getString(R.string.profile_dialog_logout_text)

		// Both buttons are made visible and given logout texts here, because the layout is shared
		// with other dialogs.
		view.findViewById<Button>(ViewIds.leftButton).apply {
			visibility = View.VISIBLE
			text = getString(R.string.profile_dialog_logout_button_left)
			setOnClickListener { onLogoutClick(it) }
		}

		view.findViewById<Button>(ViewIds.rightButton).apply {
			visibility = View.VISIBLE
			text = getString(R.string.profile_dialog_logout_button_right)
			setOnClickListener { onStayClick(it) }
		}
	}

	/**
	 * The presenter hears the confirmation first, then the dialog closes and finishAffinity ends
	 * the task's activities, and logout runs last. If no activity can be found from the context,
	 * only the finishing step is skipped.
	 */
	private fun onLogoutClick(view: View) {
		presenter.onExitSubmit()
		dismiss()
		context?.let { ContextUtils.findActivity(it) }?.finishAffinity()
		presenter.logout()
	}

	/**
	 * Cancelling only reports to the presenter and closes the dialog.
	 */
	private fun onStayClick(view: View) {
		presenter.onExitCancel()
		dismiss()
	}
}
