/*
 * Loads the technician's clients from the server, sorts them by distance and lists their names;
 * tapping a row opens PatientsActivity for that client. The names shown and the clients field
 * share one order, which the click handler relies on.
 */
package com.zenvoza.ecoab.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.zenvoza.ecoab.application.AppConstants
import com.zenvoza.ecoab.helper.SharedPreferenceUtility
import com.zenvoza.ecoab.model.Clients
import com.zenvoza.ecoab.service.WebServiceHandler
import com.zenvoza.ecoab.service.PortalAnswer

/**
 * The clients of the day, nearest first; tapping one opens its patients.
 */
class NewMainActivity : AppCompatActivity() {
    /**
     * Kept in the sorted order shown on screen, so a row's position indexes its client.
     */
    val clients = ArrayList<Clients>()
    lateinit var listClients: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listClients = ListView(this)
        setContentView(listClients)
        listClients.setOnItemClickListener { _, _, position, _ ->
            startActivity(
                Intent(this, PatientsActivity::class.java)
                    .putExtra("clientId", clients[position].clientId)
            )
        }
        getClients()
    }

    private fun getClients() {
        val builder = WebServiceHandler.createBuilder(
            arrayOf("tech_id"),
            arrayOf(SharedPreferenceUtility.getInstance().get(AppConstants.PREF_USER_ID, ""))
        )
        val handler = WebServiceHandler(this)
        handler.setServiceListener(PortalAnswer(this, "Clients") { json ->
            val array = json.getJSONArray("clients")
            // Cleared first so a repeated answer replaces the list rather than adding to it.
            clients.clear()
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                val client = Clients()
                client.clientId = item.getString("client_id")
                client.clientName = item.getString("client_name")
                // getString and getInt throw JSONException when a field is missing.
                client.technician_distance = item.getInt("technician_distance")
                clients.add(client)
            }
            // Distances 12, 3 and 7 come out as rows 3, 7, 12.
            clients.sortWith(ClientsByDistance())
            listClients.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, clients.map { it.clientName })
            ShiftStartedToast(this).invoke()
        })
        handler.post(AppConstants.URL_GET_CLIENTS, builder, true)
    }
}
