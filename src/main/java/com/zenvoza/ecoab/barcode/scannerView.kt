/*
 * Asks the camera for a picture, decodes a barcode from the returned bitmap with ZXing and gives
 * its text to the listener set in the companion, then closes. Without a picture the listener is
 * not called; without a barcode a toast says so.
 */
package com.zenvoza.ecoab.barcode

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Takes a camera picture, reads the barcode in it and hands its text to the listener.
 */
class scannerView : AppCompatActivity() {
    companion object {
        private var barcodePicker: BarcodePicker? = null

        fun setOnBarcodePickListener(barcodePicker: BarcodePicker) {
            this.barcodePicker = barcodePicker
        }
    }

    interface BarcodePicker {
        fun onBarcodePicked(barCodeData: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so a recreated activity does not open the camera again.
        if (savedInstanceState == null) startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without an output uri the camera returns its picture as a small bitmap in the data
        // extra.
        val bitmap = data?.extras?.get("data") as Bitmap?
        if (resultCode == RESULT_OK && bitmap != null) {
            // One ARGB int per pixel, read row by row with the row width as stride: a 4×3 picture
            // fills 12 ints.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            try {
                barcodePicker?.onBarcodePicked(MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
            } catch (e: NotFoundException) {
                Toast.makeText(this, "No barcode found", Toast.LENGTH_SHORT).show()
            }
        }
        finish()
    }
}
