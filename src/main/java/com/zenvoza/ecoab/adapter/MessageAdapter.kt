/*
 * Fills one row per Message from the layout given as resId, showing sender name, text, date and
 * time, and the file link.
 */
package com.zenvoza.ecoab.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zenvoza.ecoab.R
import com.zenvoza.ecoab.model.Message

/**
 * A message thread: sender, text, time and attached file link of each message.
 */
class MessageAdapter(context: Context, private val resId: Int, list: ArrayList<Message>) :
    ArrayAdapter<Message>(context, resId, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when given; every field is set below, so no text from an earlier
        // message stays.
        val view = convertView ?: LayoutInflater.from(context).inflate(resId, parent, false)
        val message = getItem(position)!!
        view.findViewById<TextView>(R.id.txtSender).text = message.senderName
        view.findViewById<TextView>(R.id.txtMessage).text = message.message
        view.findViewById<TextView>(R.id.txtTime).text = message.dateTime
        val fileLink = view.findViewById<TextView>(R.id.txtFileLink)
        fileLink.text = message.fileLink
        // Hidden for a null or empty link.
        fileLink.visibility = if (message.fileLink.isNullOrEmpty()) View.GONE else View.VISIBLE
        return view
    }
}
