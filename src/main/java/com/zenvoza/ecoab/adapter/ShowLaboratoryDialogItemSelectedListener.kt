/*
 * Copies the laboratory ID for each spinner selection into the shared Ref, using the same index in
 * the adapter's laboratoryIDList as the spinner's name list. Picking the first entry stores "0".
 */
package com.zenvoza.ecoab.adapter

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

class ShowLaboratoryDialogItemSelectedListener(
    private val getId: Ref.ObjectRef<String>,
    private val adapter: PatientAdapter
) : AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        getId.element = adapter.laboratoryIDList[position].toString()
    }
}
