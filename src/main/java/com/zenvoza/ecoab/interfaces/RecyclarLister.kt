package com.zenvoza.ecoab.interfaces

import com.zenvoza.ecoab.model.Patient

/**
 * Told each time a patient row's checkbox changes, with the whole list.
 */
interface RecyclarLister {
    fun getList(isChecked: Boolean, position: Int, list: ArrayList<Patient>)
}
