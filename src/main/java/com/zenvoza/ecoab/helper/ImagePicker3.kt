package com.zenvoza.ecoab.helper

import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore

/**
 * ImagePicker for the camera only, with its own [picker]: opened where the gallery is not allowed.
 */
class ImagePicker3 : ImagePicker() {
    companion object {
        var picker: Picker? = null
    }

    interface Picker {
        fun onImagePicked(bitmap: Bitmap?, imagePath: String?)
    }

    override fun pickIntent(): Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    override fun deliver(bitmap: Bitmap, imagePath: String) {
        picker?.onImagePicked(bitmap, imagePath)
    }
}
