/*
 * Forwards a click to SampleRecyclarViewAdapter2.onItemClick, together with the EditText, dialog,
 * adapter and the two integers it holds.
 */
package com.zenvoza.ecoab.adapter

import android.app.Dialog
import android.view.View
import android.widget.EditText

class ItemClickListener(val text: EditText, val dialog: Dialog, val i: Int, val adapter: SampleRecyclarViewAdapter2, val i1: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        SampleRecyclarViewAdapter2.onItemClick(text, dialog, i, adapter, i1, view)
    }
}
