/*
 * Order kinds in history, which Gson matches by their SerializedName strings; the value codes 100
 * to 102 are kept separately.
 */
package com.redmadrobot.evnovel.model.app.hisotry

import com.google.gson.annotations.SerializedName

enum class OrderHistoryType(val value: Int) {
	@SerializedName("mobileDelivery")
	MobileDelivery(100),

	@SerializedName("preorder")
	Preorder(101),

	@SerializedName("unknown")
	Unknown(102)
}
