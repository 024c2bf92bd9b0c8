/*
 * Orders clients by technician_distance, nearest first, for sorting the day's client list.
 */
package com.zenvoza.ecoab.activity

import com.zenvoza.ecoab.model.Clients

/**
 * Sorts Clients in ascending order of technician_distance.
 */
class ClientsByDistance : Comparator<Clients> {
    override fun compare(firstObject: Clients, secondObject: Clients): Int {
        val first = firstObject.technician_distance
        val second = secondObject.technician_distance
        // Distances 3 and 7 give a negative result, so 3 sorts first.
        return compareValues(first, second)
    }
}
