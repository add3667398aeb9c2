/*
 * Stand-in for rxcropimagepicker's ImageSource (com.redmadrobot.rxcropimagepicker, no served
 * artifact): where RxImageCropActivity takes the image from. Callers pass its ordinal as the
 * activity's "image_source" extra.
 */
package com.redmadrobot.rxcropimagepicker

enum class ImageSource {
    CAMERA,
    GALLERY
}
