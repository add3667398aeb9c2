/*
 * Lists the social network kinds; Gson reads each from the lowercase JSON name given in its
 * SerializedName.
 */
package com.redmadrobot.evnovel.model.app

import com.google.gson.annotations.SerializedName

enum class SocialNetworkType {
    @SerializedName(value = "fb")
    FB,

    @SerializedName(value = "vk")
    VK,

    @SerializedName(value = "ok")
    OK,

    @SerializedName("instagram")
    INSTAGRAM
}
