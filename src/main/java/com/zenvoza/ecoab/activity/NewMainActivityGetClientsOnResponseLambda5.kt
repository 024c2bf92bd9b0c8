package com.zenvoza.ecoab.activity

import android.widget.Toast
import kotlin.jvm.internal.Lambda

/**
 * Called with no arguments, it shows a short "Shift Started" toast on the activity.
 */
internal class NewMainActivityGetClientsOnResponseLambda5(val activity: NewMainActivity) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        showShiftStarted()
    }

    fun showShiftStarted() {
        Toast.makeText(activity, "Shift Started", Toast.LENGTH_SHORT).show()
    }
}
