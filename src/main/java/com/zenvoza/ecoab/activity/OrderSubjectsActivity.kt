/*
 * Fetches an order's messages for the logged-in technician, groups them by subject and lists one
 * row per subject; tapping a row opens MessageActivity with that subject's messages and the order
 * id. Row positions line up with the map's entries because rows and extras both come from the same
 * insertion-ordered map.
 */
package com.zenvoza.ecoab.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.zenvoza.ecoab.application.AppConstants
import com.zenvoza.ecoab.helper.SharedPreferenceUtility
import com.zenvoza.ecoab.model.Message
import com.zenvoza.ecoab.service.WebServiceHandler
import com.zenvoza.ecoab.service.PortalAnswer

/**
 * The subjects of an order's conversation; tapping one opens its thread in MessageActivity.
 */
class OrderSubjectsActivity : AppCompatActivity() {
    /**
     * LinkedHashMap keeps subjects in first-seen order, so keys.toList() and
     * values.elementAt(position) agree: messages with subjects A, B, A give rows A, B, and row 0
     * carries both A messages in arrival order.
     */
    val threads = LinkedHashMap<String, ArrayList<Message>>()
    lateinit var listSubjects: ListView
    var orderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orderId must be in the extras; !! throws otherwise.
        orderId = intent.getStringExtra("orderId")!!
        title = "Order " + intent.getStringExtra("orderCode")
        listSubjects = ListView(this)
        setContentView(listSubjects)
        listSubjects.setOnItemClickListener { _, _, position, _ ->
            startActivity(
                Intent(this, MessageActivity::class.java)
                    .putExtra("list", threads.values.elementAt(position))
                    .putExtra("orderId", orderId)
            )
        }
        getMessages()
    }

    private fun getMessages() {
        val builder = WebServiceHandler.createBuilder(
            arrayOf("tech_id", "order_id"),
            arrayOf(SharedPreferenceUtility.getInstance().get(AppConstants.PREF_USER_ID, ""), orderId)
        )
        val handler = WebServiceHandler(this)
        handler.setServiceListener(PortalAnswer(this, "Messages") { json ->
            val array = json.getJSONArray("conversation")
            // Cleared so a new answer rebuilds the groups instead of appending to old ones.
            threads.clear()
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                val message = Message()
                // getInt and getString throw JSONException when a field is missing.
                message.messageId = item.getInt("conversation_id")
                message.message = item.getString("conversation_message")
                message.senderId = item.getInt("sender_id")
                message.receiveId = item.getInt("receiver_id")
                message.subject = item.getString("subject")
                message.senderName = item.getString("sender_name")
                message.receiverName = item.getString("receiver_name")
                message.dateTime = item.getString("datetime")
                message.fileLink = item.getString("filelink")
                // Groups by exact subject text, so differently spelled subjects become separate
                // rows.
                threads.getOrPut(message.subject) { ArrayList() }.add(message)
            }
            listSubjects.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, threads.keys.toList())
        })
        handler.post(AppConstants.URL_FETCH_ORDER_MESSAGE, builder, true)
    }
}
