/*
 * Shows payment methods as a linear layout that inflates its own list layout and fills a
 * RecyclerView from the given data. Taps on an item are passed to the caller's listener.
 */
package ui.payment

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.mvp.MvpLinearLayout
import com.arellomobile.mvp.MvpDelegate
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentMethodsData
import com.redmadrobot.plazius.model.ui_data.payment_method.PaymentTypeData
import kotlinx.android.synthetic.main.include_payment_method_list.*
import ru.evnovel.client.R
import adapters.PaymentMethodsAdapter

class PaymentMethodsView(
    activity: AppCompatActivity,
    private val paymentMethodsData: PaymentMethodsData,
    private val onClickListener: (PaymentTypeData) -> Unit
) : MvpLinearLayout(activity) {

    init {
        // attachToRoot is true, so the inflated children join this view. setupRecyclerView finds
        // paymentMethodsRecyclerView among them, so inflation has to run first.
        LayoutInflater.from(context).inflate(R.layout.include_payment_method_list, this, true)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        paymentMethodsRecyclerView.layoutManager = LinearLayoutManager(context)
        paymentMethodsRecyclerView.adapter = PaymentMethodsAdapter(paymentMethodsData.list) { onClickListener(it) }
    }

    /**
     * Hands an external MvpDelegate and id to the base class through initMvpDelegate.
     */
    fun restoreDelegate(delegate: MvpDelegate<*>, id: String) {
        initMvpDelegate(delegate, id)
    }

}
