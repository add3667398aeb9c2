package com.redmadrobot.evnovel.model.app.hisotry

import java.io.Serializable

/** The rank a history entry about a rank change or confirmation is about. */
data class RankHistoryInfo(
	val rankName: String?,
	val index: Int
) : Serializable
