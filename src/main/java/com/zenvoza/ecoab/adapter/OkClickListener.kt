/*
 * Holds every value an OK button needs. On click it passes them all, followed by the clicked view,
 * to SampleRecyclarViewAdapter2.onOkClick in constructor order; ref is a shared Ref, so the call
 * sees its current element.
 */
package com.zenvoza.ecoab.adapter

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner

import kotlin.jvm.internal.Ref

class OkClickListener(val text: EditText, val text1: EditText, val spinner: Spinner, val activity: Activity, val adapter: SampleRecyclarViewAdapter2, val dialog: Dialog, val ref: Ref.ObjectRef<*>, val text2: EditText, val text3: EditText, val i: Int, val s: String, val s1: String) : View.OnClickListener {
    override fun onClick(view: View) {
        SampleRecyclarViewAdapter2.onOkClick(text, text1, spinner, activity, adapter, dialog, ref, text2, text3, i, s, s1, view)
    }
}
