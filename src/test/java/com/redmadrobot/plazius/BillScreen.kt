package com.redmadrobot.plazius

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.component.AppComponentHolder
import app.validation.CheckParams
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.network.StubServerRule
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import com.redmadrobot.plazius.ui.activity.check.CheckActivity
import org.robolectric.Robolectric
import ru.evnovel.client.R

/** The bill of a table, opened as the table check-in opens it (CheckInFromElements). */
object BillScreen {

    /** Checks [userId] in at [table] of [placeId] and opens its bill once loaded; the bill's order id and screen. */
    fun open(server: StubServerRule, userId: String, placeId: String, table: String): Pair<String, Activity> {
        val visit = server.api.createVisit(CreateVisitRequest(userId, placeId, table, TableNumberSource.TABLE)).blockingGet().data!!
        val orderId = server.api.getActiveOrder(visit.visitId!!, userId).blockingGet().data!!.order!!.orderId!!
        var elements: com.redmadrobot.plazius.model.app.OrderElements? = null
        var error: Throwable? = null
        AppComponentHolder.instance.getOrder().orderPaymentUseCase().getOrderElements(Table(orderId))
            .subscribe({ elements = it }, { error = it })
        Await.onMain { elements != null || error != null }
        error?.let { throw it }
        val params = CheckParams(true, true, OrderType.REGULAR, CheckInType.TABLE, placeId, Table(orderId), elements!!)
        return orderId to Robolectric.buildActivity(CheckActivity::class.java, CheckActivity.newIntent(App.instance, params)).setup().get()
    }

    /** The texts of the bill's dish rows, once it lists [dish]; the list laid out at phone size as its own. */
    fun dishes(bill: Activity, dish: String): List<String> {
        val list = bill.findViewById<RecyclerView>(R.id.order_items_recycler)
        var texts = emptyList<String>()
        Await.onMain {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0)
            list.layout(0, 0, 720, list.measuredHeight)
            texts = ScreenTexts.of(list)
            dish in texts
        }
        return texts
    }
}
