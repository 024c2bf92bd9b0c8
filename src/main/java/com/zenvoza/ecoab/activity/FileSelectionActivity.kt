/*
 * Opens the system picker for any openable file, copies the chosen content into the app's files
 * directory and passes that copy, as a one-item list, to the listener set in the companion, then
 * closes. The listener must be set before this activity starts.
 */
package com.zenvoza.ecoab.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * Lets the user choose a file, keeps a copy of it and hands it to the listener, then finishes.
 */
class FileSelectionActivity : AppCompatActivity() {
    companion object {
        private var filePicker: FilePicker? = null

        fun setOnFilePickListener(filePicker: FilePicker) {
            this.filePicker = filePicker
        }
    }

    interface FilePicker {
        fun onFilesSelected(resultFileList: ArrayList<File>?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so a recreated activity does not open the picker a second time.
        if (savedInstanceState == null) {
            startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), 1
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            // Named after the uri's last segment past any '/': a last segment of
            // primary:Download/report.pdf gives report.pdf, overwriting a copy of that name.
            val file = File(getExternalFilesDir(null) ?: filesDir, uri.lastPathSegment!!.substringAfterLast('/'))
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            filePicker?.onFilesSelected(arrayListOf(file))
        }
        finish()
    }
}
