package com.zenvoza.ecoab.helper

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * Takes a photo, or an image from the gallery, keeps it as a JPEG file and hands the bitmap and
 * the file's path to [picker], then finishes.
 */
open class ImagePicker : AppCompatActivity() {
    companion object {
        var picker: Picker? = null
    }

    interface Picker {
        fun onImagePicked(bitmap: Bitmap?, imagePath: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(pickIntent(), 1)
    }

    /** The camera, with the gallery offered beside it. */
    open fun pickIntent(): Intent =
        Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select image")
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))

    open fun deliver(bitmap: Bitmap, imagePath: String) {
        picker?.onImagePicked(bitmap, imagePath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            // The camera gives its picture in the "data" extra, the gallery a content uri.
            val bitmap = data.extras?.get("data") as Bitmap?
                ?: contentResolver.openInputStream(data.data!!)!!.use { BitmapFactory.decodeStream(it) }
            val file = File(getExternalFilesDir(null) ?: filesDir, "IMG_" + System.currentTimeMillis() + ".jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            deliver(bitmap, file.path)
        }
        finish()
    }
}
