/*
 * Stand-in for rxcropimagepicker's RxImageCropActivity (com.redmadrobot.rxcropimagepicker, no
 * served artifact). Started for a result with the extras "image_source" (ordinal of ImageSource),
 * "allow_multiple_images" and "need_to_crop", it takes an image from the system camera or from
 * the system picker and returns it as RESULT_OK with its Uri in the "image_uri" extra. With
 * need_to_crop the image is cropped to its centre square (scaled down to at most 1024 px) and
 * saved as a JPEG in the app's cache; the Uri then points at that file. If the user cancels, or no
 * app can supply an image, the result is RESULT_CANCELED.
 */
package com.redmadrobot.rxcropimagepicker

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

class RxImageCropActivity : Activity() {

    companion object {
        private const val EXTRA_ALLOW_MULTIPLE_IMAGES = "allow_multiple_images"
        private const val EXTRA_NEED_TO_CROP = "need_to_crop"
        private const val EXTRA_IMAGE_SOURCE = "image_source"
        private const val EXTRA_IMAGE_URI = "image_uri"

        private const val REQUEST_CODE_PICK = 1
        private const val MAX_SIDE = 1024
        private const val JPEG_QUALITY = 90
    }

    private var processing: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the picker is already open and its result is still to come.
        if (savedInstanceState == null) {
            openPicker()
        }
    }

    override fun onDestroy() {
        processing?.dispose()
        super.onDestroy()
    }

    private fun openPicker() {
        val sourceOrdinal = intent.getIntExtra(EXTRA_IMAGE_SOURCE, ImageSource.GALLERY.ordinal)
        val source = ImageSource.values().getOrElse(sourceOrdinal) { ImageSource.GALLERY }
        val pickIntent = when (source) {
            ImageSource.CAMERA -> Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
            ImageSource.GALLERY -> Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getBooleanExtra(EXTRA_ALLOW_MULTIPLE_IMAGES, false))
        }
        try {
            startActivityForResult(pickIntent, REQUEST_CODE_PICK)
        } catch (e: ActivityNotFoundException) {
            finishWith(null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_PICK) return
        if (resultCode != RESULT_OK || data == null) {
            finishWith(null)
            return
        }
        val needToCrop = intent.getBooleanExtra(EXTRA_NEED_TO_CROP, false)
        // A picked image comes as a Uri (the first one when several were allowed); the camera,
        // given no output file, returns a small Bitmap in the "data" extra.
        val pickedUri = data.data ?: data.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri
        val cameraBitmap = data.extras?.get("data") as? Bitmap
        if (pickedUri == null && cameraBitmap == null) {
            finishWith(null)
            return
        }
        if (pickedUri != null && !needToCrop) {
            finishWith(pickedUri)
            return
        }
        processing = Single
            .fromCallable {
                val bitmap = cameraBitmap ?: decodeScaled(pickedUri!!)
                saveToCache(if (needToCrop) cropCenterSquare(bitmap) else bitmap)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uri -> finishWith(uri) }, { finishWith(null) })
    }

    private fun finishWith(imageUri: Uri?) {
        if (imageUri != null) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_IMAGE_URI, imageUri))
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    /** Decodes the image, subsampled so that its longer side stays near [MAX_SIDE]. */
    private fun decodeScaled(uri: Uri): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        return contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IllegalArgumentException("Not an image: $uri")
    }

    private fun cropCenterSquare(bitmap: Bitmap): Bitmap {
        val side = minOf(bitmap.width, bitmap.height)
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        return if (side > MAX_SIDE) Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true) else square
    }

    private fun saveToCache(bitmap: Bitmap): Uri {
        val file = File(cacheDir, "picked_image_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        return Uri.fromFile(file)
    }
}
