package com.redmadrobot.evnovel.model.app

import com.google.gson.annotations.SerializedName as c_2

enum class SocialNetworkType {
    /**
     * Annotation values are separate from constant names; renaming a constant keeps its value.
     */
    @c_2(value = "fb")
    FB,

    @c_2(value = "vk")
    VK,

    @c_2(value = "ok")
    OK,

    @c_2("instagram")
    INSTAGRAM
}
