package com.zenvoza.ecoab.service

import android.app.Activity
import com.zenvoza.ecoab.application.MyApplication
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles a portal answer on the UI thread: status OK goes to onOk, any other status to an error
 * alert with the portal's message.
 */
class PortalAnswer(
    private val activity: Activity,
    private val title: String,
    private val onOk: (JSONObject) -> Unit
) : WebServiceListener {

    override fun onResponse(response: String) {
        activity.runOnUiThread {
            try {
                val json = JSONObject(response)
                if (json.getString("status").equals("OK", ignoreCase = true)) {
                    onOk(json)
                } else {
                    MyApplication.errorAlert(activity, json.getString("message"), title)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
