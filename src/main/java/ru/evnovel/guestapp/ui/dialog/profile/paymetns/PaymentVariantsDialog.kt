/*
 * Lists payment methods in a bottom sheet and hands the chosen one back to whoever opened it.
 * newInstance stores the methods in the arguments bundle, and a lazy property reads them back when
 * the list is built. The adapter's click lambda notifies every host among activity, target
 * fragment and parent fragment that implements PaymentVariantsCallback, then closes the sheet.
 */
package ru.evnovel.guestapp.ui.dialog.profile.paymetns

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import adapters.PaymentMethodsAdapter
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.dialog.BaseBottomSheetDialogFragment

class PaymentVariantsDialog : BaseBottomSheetDialogFragment() {

    companion object {

        /**
         * Key under which the serialized PaymentMethodsData travels in the fragment arguments.
         */
        private const val ARG_PAYMENT_DATA = "arg.paymentRespone.data"

        fun newInstance(paymentMethodsData: PaymentMethodsData): PaymentVariantsDialog {
            val bsdf = PaymentVariantsDialog()
            val args = Bundle()
            args.putSerializable(ARG_PAYMENT_DATA, paymentMethodsData)
            bsdf.arguments = args
            return bsdf
        }
    }

    private val paymentMethodsData: PaymentMethodsData by lazy {
        // If the arguments are missing or hold another type, the safe cast yields null, and the
        // sheet shows an empty list instead of failing.
        arguments?.getSerializable(ARG_PAYMENT_DATA) as? PaymentMethodsData ?: PaymentMethodsData(emptyList())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.include_payment_method_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ViewIds.paymentMethodList).layoutManager = LinearLayoutManager(context)
        // Every matching host receives the same PaymentTypeData; when none matches, the tap still
        // closes the sheet.
        requireView().findViewById<RecyclerView>(ViewIds.paymentMethodList).adapter = PaymentMethodsAdapter(paymentMethodsData.list) { paymentType: PaymentTypeData ->
            listOf(activity, targetFragment, parentFragment)
                .filter { it is PaymentVariantsCallback }
                .map { it as PaymentVariantsCallback }
                .forEach { listener ->
                    listener.onPaymentMethodSelected(paymentType)
                }
            dismiss()
        }
    }
}
