package ru.evnovel.guestapp.ui.fragment.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import ru.evnovel.client.R

/**
 * The "Pay" tab of the main screen: the guest's payment code to show at the cash desk, and the
 * field for the code printed on the cheque. A return to the tab renews the payment code.
 */
class MainPayFragment : BaseFragment() {

    companion object {
        fun newInstance(): MainPayFragment = MainPayFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the fragment manager restores the children itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.pay_rpk_fragment, RpkPayFragment.newInstance(), RpkPayFragment::class.java.simpleName)
                .replace(
                    R.id.pay_cheque_code_fragment,
                    InputTalvoVioFragment.newInstance(Events.TalvoVioScreenType.TalvoVioTab),
                    InputTalvoVioFragment::class.java.simpleName
                )
                .commit()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (childFragmentManager.findFragmentByTag(RpkPayFragment::class.java.simpleName) as? RpkPayFragment)
                ?.refresh()
        }
    }
}
