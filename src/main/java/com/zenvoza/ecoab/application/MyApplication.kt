/*
 * Sets up SharedPreferenceUtility when the process starts and offers static alert dialogs for
 * activities: info and error alerts with an OK button, and a tinted single-button alert that runs
 * a callback.
 */
package com.zenvoza.ecoab.application

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import androidx.core.content.ContextCompat
import com.zenvoza.ecoab.helper.SharedPreferenceUtility

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs before any activity's, so the preference helper is ready for
        // activities.
        SharedPreferenceUtility.init(this)
    }

    companion object {
        fun warningAlert(activity: Activity, msg: String, title: String) {
            alert(activity, msg, title, android.R.drawable.ic_dialog_info)
        }

        fun errorAlert(activity: Activity, msg: String, title: String) {
            alert(activity, msg, title, android.R.drawable.ic_dialog_alert)
        }

        /**
         * Shows iconRes tinted with colorRes; onOk runs when the button is pressed.
         */
        fun singleActionWarningAlert(
            activity: Activity, msg: String, title: String, buttonText: String,
            iconRes: Int, colorRes: Int, onOk: () -> Unit
        ) {
            // mutate gives this drawable its own state, so the tint does not spread to other uses
            // of the same icon.
            val icon = ContextCompat.getDrawable(activity, iconRes)!!.mutate()
            icon.setTint(ContextCompat.getColor(activity, colorRes))
            // Not cancelable, so the dialog closes only through its button, which runs onOk.
            AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setIcon(icon)
                .setCancelable(false)
                .setPositiveButton(buttonText) { _, _ -> onOk() }
                .show()
        }

        private fun alert(activity: Activity, msg: String, title: String, iconRes: Int) {
            AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setIcon(iconRes)
                .setPositiveButton("OK", null)
                .show()
        }
    }
}
