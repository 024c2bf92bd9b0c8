/*
 * Function object that, when invoked, shows a short "Shift Started" toast on the activity.
 */
package com.zenvoza.ecoab.activity

import android.widget.Toast

internal class ShiftStartedToast(val activity: NewMainActivity) : () -> Unit {

    override fun invoke() {
        showShiftStarted()
    }

    fun showShiftStarted() {
        Toast.makeText(activity, "Shift Started", Toast.LENGTH_SHORT).show()
    }
}
