package com.zenvoza.ecoab.adapter

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner

/**
 * Shows the "other" field only while the draw locality "OTHER" is chosen.
 */
class LocalitySpinnerListener(private val spinner: Spinner, private val etOther: EditText) :
    AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        etOther.visibility = if (spinner.selectedItem.toString() == "OTHER") View.VISIBLE else View.GONE
    }
}
