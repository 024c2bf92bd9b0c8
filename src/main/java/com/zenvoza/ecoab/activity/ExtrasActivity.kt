package com.zenvoza.ecoab.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The screens whose code is not in this program (collect, add patient, missed draw, order details,
 * new orders) open as this: it shows the patient and order that the extras name, nothing more.
 */
open class ExtrasActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val text = TextView(this)
        text.setPadding(32, 32, 32, 32)
        text.text = extras?.keySet()?.sorted()?.joinToString("\n") { it + ": " + extras.get(it) }
        setContentView(text)
    }
}
