package com.zenvoza.ecoab.adapter

/**
 * PatientAdapter's listeners call this once a request has changed a patient's orders.
 */
interface OrdersChangedListener {
    fun onOrdersChanged(value: String, position: Int, status: Int)
}
