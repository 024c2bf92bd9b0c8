package com.zenvoza.ecoab.adapter

import android.app.Activity
import android.content.Context
import android.util.Log

import com.zenvoza.ecoab.service.WebServiceListener

import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject

/**
 * Rebuilds the adapter's laboratory name and ID lists and opens the laboratory dialog. statud
 * reports "ok" or "not ok" back to the caller through the shared reference.
 */
class LaboratoryListListener(
    private val activity: Activity,
    private val statud: Ref.ObjectRef<String>,
    private val adapter: SampleRecyclarViewAdapter2,
    private val clientid: String,
    private val visitclientIds: String
) : WebServiceListener {

    override fun onResponse(response: String) {
        activity.runOnUiThread {
            try {
                val jsonObject = JSONObject(response)
                val status = jsonObject.getString("status")
                if (status == "OK") {
                    Log.e("LISTSSS",response)

                    statud.element = "ok"
                    // Both lists are cleared and refilled in step, so name i always matches ID i.
                    // Index 0 is the "Select Laboratory" placeholder with ID "0". For example, two
                    // laboratories give three entries in each list.
                    adapter.laboratoryList.clear()
                    adapter.laboratoryIDList.clear()
                    adapter.laboratoryList.add(0, "Select Laboratory")
                    adapter.laboratoryIDList.add(0, "0")
                    val jsonArray = jsonObject.getJSONArray("laboratorieslist")
                    for (i in 0 until jsonArray.length()) {
                        adapter.laboratoryList.add(
                            jsonArray.getJSONObject(i).getString("laboratory_name")
                        )
                        adapter.laboratoryIDList.add(
                            jsonArray.getJSONObject(i).getString("laboratory_id")
                        )
                    }
                    // Shown only after both lists are complete.
                    adapter.showLaboratoryDialog(0, clientid, visitclientIds)
                } else {
                    statud.element = "not ok"
                    val message = jsonObject.getString("message")
                    adapter.showErrorDialog(activity as Context, "Error", message)

                }
            } catch (e: JSONException) {
                // If a field is missing partway through the loop, the lists stay partly filled,
                // statud is already "ok", and no dialog opens.
                e.printStackTrace()
            }


        }
    }
}
