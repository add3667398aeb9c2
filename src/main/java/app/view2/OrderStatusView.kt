package app.view2

import app.checkout.DialogButton
import app.checkout.Permission
import com.arellomobile.mvp.MvpView

interface OrderStatusView : MvpView {
    fun showOrderStatus(state: DialogButton)
    /**
     * Each Permission maps to a Boolean flag, and the map is mutable.
     */
    fun showPermissions(permissionList: MutableMap<Permission, Boolean>)
}
