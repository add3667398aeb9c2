/*
 * Ties a Moxy delegate to the bottom sheet fragment's lifecycle. The delegate is created lazily on
 * first use. It is attached on resume and detached on save, stop and view destruction. It is
 * destroyed only when the fragment goes for good. isStateSaved, set on save and cleared on resume,
 * lets onDestroy tell a teardown after saving from a final removal.
 */
package ru.evnovel.guestapp.ui.dialog

import android.app.Dialog
import android.os.Bundle
import com.arellomobile.mvp.MvpDelegate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheet dialogs. The sheet opens fully expanded and closes without
 * stopping at a collapsed height. It hosts Moxy presenters like MvpAppCompatDialogFragment does.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onSaveInstanceState and cleared in onResume, so true only while the saved state is
     * current; onDestroy then keeps the presenters.
     */
    private var isStateSaved = false

    private var mvpDelegate: MvpDelegate<out BaseBottomSheetDialogFragment>? = null

    /** The Moxy delegate that binds this fragment's presenters. */
    fun getMvpDelegate(): MvpDelegate<*> =
        mvpDelegate ?: MvpDelegate(this).also { mvpDelegate = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getMvpDelegate creates the delegate here at the latest, so presenters restore from the
        // bundle before the view exists.
        getMvpDelegate().onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            // skipCollapsed is set on show, once the dialog's behavior exists, so a drag down
            // dismisses instead of stopping at the peek height.
            dialog.behavior.skipCollapsed = true
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        isStateSaved = false
        getMvpDelegate().onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isStateSaved = true
        getMvpDelegate().onSaveInstanceState(outState)
        // Detaching right after saving stops the view from taking commands once its state is
        // saved.
        getMvpDelegate().onDetach()
    }

    override fun onStop() {
        super.onStop()
        getMvpDelegate().onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getMvpDelegate().onDetach()
        getMvpDelegate().onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = requireActivity()
        // A finishing activity takes its fragments with it, so presenters always end here.
        if (activity.isFinishing) {
            getMvpDelegate().onDestroy()
            return
        }
        if (isStateSaved) {
            isStateSaved = false
            return
        }
        // Removed for good (not for a configuration change): its presenters end too.
        var anyParentIsRemoving = false
        var parent = parentFragment
        // A removing ancestor means this fragment goes too, even when its own isRemoving is false.
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        if (isRemoving || anyParentIsRemoving) {
            getMvpDelegate().onDestroy()
        }
    }
}
