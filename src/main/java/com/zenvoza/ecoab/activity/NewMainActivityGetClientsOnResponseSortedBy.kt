package com.zenvoza.ecoab.activity

import com.zenvoza.ecoab.model.Clients

/**
 * Sorts Clients in ascending order of technician_distance. Any non-Clients element makes the cast
 * throw ClassCastException.
 */
class NewMainActivityGetClientsOnResponseSortedBy<T> : Comparator<T> {
    override fun compare(firstObject: T, secondObject: T): Int {
        val first = (firstObject as Clients).technician_distance
        val second = (secondObject as Clients).technician_distance
        return compareValues(first, second)
    }
}
