/*
 * Handles a web-service reply about orders. On the UI thread it dismisses the dialog, then on
 * status OK notifies the adapter's orders-changed listener for the row at position; otherwise it
 * shows the server's message in an error alert.
 */
package com.zenvoza.ecoab.adapter

import android.app.Activity
import android.app.Dialog
import android.util.Log

import com.zenvoza.ecoab.application.MyApplication
import com.zenvoza.ecoab.service.WebServiceListener

import org.json.JSONException
import org.json.JSONObject

class TransferClientsListener(
    private val activity: Activity,
    private val dialog: Dialog,
    private val adapter: PatientAdapter,
    private val position: Int
) : WebServiceListener {

    override fun onResponse(response: String) {
        Log.e("Change Status",response)

        activity.runOnUiThread {

            dialog.dismiss()
            try {
                val jsonObject = JSONObject(response)

                val status = jsonObject.getString("status")
                if (status == "OK") {
                    // No success alert is shown here; the listener is notified at once.
                    adapter.ordersChangedListener.onOrdersChanged("",position,0)
                } else {
                    // A failure reply with no message field throws here and goes to the catch, so
                    // no alert is shown.
                    val result = jsonObject.getString("message")

                    MyApplication.errorAlert(
                        activity,  result,
                        "Order Status"
                    )

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }
}
