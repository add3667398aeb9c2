package splitparams

import java.io.Serializable

/**
 * Arguments of the dialog that confirms leaving a split bill: the order, its title and place,
 * and for the analytics event the split's id and where the dialog was opened from, when known.
 */
data class CloseOrderCheckParams(
    val orderId: String,
    val orderTitle: String?,
    val orgId: String?,
    val splitOrderId: String? = null,
    val source: String? = null
) : Serializable
