/*
 * Forwards each click to NewMainActivity.handleDialogClick, passing along the clicked view and the
 * edit text, position, activity, spinner, name and dialog captured when the listener was built.
 */
package com.zenvoza.ecoab.activity

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner

class HandleDialogClickListener(
    val editText: EditText,
    val position: Int,
    val activity: NewMainActivity,
    val spinner: Spinner,
    val name: String,
    val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        NewMainActivity.handleDialogClick(editText, position, activity, spinner, name, dialog, view)
    }
}
