package app.validation

import java.io.Serializable

/** How the total line of the check looks: plain, with the discount, and with a privilege image. */
sealed class OrderTotalType : Serializable {
    object Total : OrderTotalType()
    object TotalDiscount : OrderTotalType()
    object TotalDiscountWithImage : OrderTotalType()
    object TotalWithImage : OrderTotalType()
}
