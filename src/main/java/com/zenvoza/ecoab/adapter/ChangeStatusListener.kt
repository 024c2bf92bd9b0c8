/*
 * Turns the server's reply to an order status change into feedback for the user. On the UI thread
 * it dismisses the given dialog, reads status from the JSON and shows either a success alert or an
 * error alert.
 */
package com.zenvoza.ecoab.adapter

import android.app.Activity
import android.app.Dialog
import android.util.Log

import com.zenvoza.ecoab.R
import com.zenvoza.ecoab.application.MyApplication
import com.zenvoza.ecoab.service.WebServiceListener

import org.json.JSONException
import org.json.JSONObject

open class ChangeStatusListener(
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
                // Only the exact string OK counts as success; every other value takes the error
                // branch.
                if (status == "OK") {
                    MyApplication.singleActionWarningAlert(
                        activity,
                        "Order Status Changed Successfully",
                        "Order Status", "Ok", R.drawable.ic_circle_success,
                        R.color.fancyColorSuccess
                    ) {
                        // Runs only when the success alert's Ok button is tapped, and tells the
                        // adapter's listener about the row at position.
                        adapter.ordersChangedListener.onOrdersChanged("",position,0)
                    }
                } else {
                    MyApplication.errorAlert(
                        activity,
                        "Couldn't change order status",
                        "Order Status"
                    )

                }
            } catch (e: JSONException) {
                // Malformed JSON or a missing status ends up here after the dialog is already
                // gone, so no alert appears.
                e.printStackTrace()
            }

        }
    }
}
