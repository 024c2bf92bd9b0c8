/*
 * Prints a label fetched from a URL. The request runs on a new thread, the response bytes go to
 * the Bluetooth printer holder, and all dialog work is sent back to the activity's UI thread.
 */
package com.zenvoza.ecoab.helper

import android.app.Activity
import android.app.ProgressDialog
import com.zenvoza.ecoab.application.MyApplication
import com.zenvoza.ecoab.print.BluetoothStateHolder
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

object Utils {
    /**
     * Downloads the label file at [url] and sends its bytes to the printer, off the UI thread.
     */
    fun downloadFile2(url: String, activity: Activity, showProgress: Boolean, bluetoothService: BluetoothStateHolder) {
        // The dialog is shown on the calling thread, so this method must be called from the UI
        // thread. It is null when no progress is wanted, which the ?. calls below allow for.
        val progress = if (showProgress) ProgressDialog.show(activity, null, "Printing...") else null
        Thread {
            try {
                val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                // A non-2xx status becomes an IOException, so it ends in the same alert as a
                // failed connection or printer write, e.g. "Could not print the label: HTTP 404".
                if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                bluetoothService.write(response.body()!!.bytes())
                activity.runOnUiThread { progress?.dismiss() }
            } catch (e: IOException) {
                activity.runOnUiThread {
                    progress?.dismiss()
                    MyApplication.errorAlert(activity, "Could not print the label: " + e.message, "Print")
                }
            }
        }.start()
    }
}
