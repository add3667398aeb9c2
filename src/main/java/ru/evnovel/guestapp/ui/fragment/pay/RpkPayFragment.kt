package ru.evnovel.guestapp.ui.fragment.pay

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import pay.OnMainPayFragmentInteractionCallback
import ru.evnovel.client.R
import ui.rpk.RpkPresenter
import views.RpkView

/**
 * The guest's payment code, shown as a QR code for the cashier to scan; the code is renewed when
 * it expires. When it cannot be had a stub with retry shows instead.
 */
class RpkPayFragment : BaseFragment(), RpkView, OnMainPayFragmentInteractionCallback {

    companion object {
        fun newInstance(): RpkPayFragment = RpkPayFragment()
    }

    @InjectPresenter
    internal lateinit var presenter: RpkPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rpk_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.rpk_pay_retry).setOnClickListener { presenter.onRetryClicked() }
    }

    override fun showLoading() {
        show(progress = true)
    }

    override fun showContent(code: Bitmap) {
        requireView().findViewById<ImageView>(R.id.rpk_pay_code).setImageBitmap(code)
        show(content = true)
    }

    override fun showStub() {
        show(stub = true)
    }

    override fun notifyToRefreshRpk() {
        presenter.onNotifyToRefresh()
    }

    /** Asks for a new code now, e.g. when the tab showing it is opened again. */
    override fun refresh() {
        presenter.refresh()
    }

    private fun show(progress: Boolean = false, content: Boolean = false, stub: Boolean = false) {
        val root = view ?: return
        root.findViewById<View>(R.id.rpk_pay_progress).visibility = if (progress) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.rpk_pay_code).visibility = if (content) View.VISIBLE else View.INVISIBLE
        root.findViewById<View>(R.id.rpk_pay_stub).visibility = if (stub) View.VISIBLE else View.GONE
    }
}
