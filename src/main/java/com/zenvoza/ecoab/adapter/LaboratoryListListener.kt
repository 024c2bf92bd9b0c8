package com.zenvoza.ecoab.adapter

import android.app.Activity
import android.util.Log

import com.zenvoza.ecoab.service.WebServiceListener

import org.json.JSONException
import org.json.JSONObject

/**
 * Rebuilds the adapter's laboratory name and ID lists and opens the laboratory dialog for the row
 * at position.
 */
class LaboratoryListListener(
    private val activity: Activity,
    private val adapter: PatientAdapter,
    private val position: Int
) : WebServiceListener {

    override fun onResponse(response: String) {
        activity.runOnUiThread {
            try {
                val jsonObject = JSONObject(response)
                val status = jsonObject.getString("status")
                if (status == "OK") {
                    Log.e("LISTSSS",response)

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
                    adapter.showLaboratoryDialog(position)
                } else {
                    val message = jsonObject.getString("message")
                    adapter.showErrorDialog(activity, "Error", message)

                }
            } catch (e: JSONException) {
                // If a field is missing partway through the loop, the lists stay partly filled
                // and no dialog opens.
                e.printStackTrace()
            }


        }
    }
}
