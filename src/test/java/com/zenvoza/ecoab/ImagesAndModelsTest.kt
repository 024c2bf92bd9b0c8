/*
 * Tests that need no portal. They cover the image set adapter's thumbnails and enlarge dialog,
 * AppConstants.deleteFolder on nested and missing folders, Patient's four comparators, and one
 * TubeData field. Robolectric supplies the Android classes, and a LoginActivity serves only as a
 * host for the views and dialogs.
 */
package com.zenvoza.ecoab

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvoza.ecoab.activity.LoginActivity
import com.zenvoza.ecoab.adapter.ImageSetAdapter
import com.zenvoza.ecoab.application.AppConstants
import com.zenvoza.ecoab.model.Patient
import com.zenvoza.ecoab.model.TubeData
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ImagesAndModelsTest {
    @Test
    fun imageSetShowsAThumbnailPerImageAndATapEnlargesIt() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val images = listOf("a.jpg", "b.jpg").map { File(activity.filesDir, it).apply { writeBytes(ByteArray(16)) } }
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = ImageSetAdapter(activity, ArrayList(images.map { "file://" + it.path }))
        activity.setContentView(recycler)
        // Idling the main looper lets the recycler lay out, so both rows exist as children.
        ShadowLooper.idleMainLooper()
        assertEquals(2, recycler.childCount)

        // Tapping the second thumbnail must show a dialog, and the cancel view then dismisses it.
        recycler.getChildAt(1).findViewById<View>(R.id.ivThumbnail).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.ivcancel).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun deleteFolderRemovesNestedFilesAndAMissingFolderCountsAsDeleted() {
        val root = Files.createTempDirectory("ecoab").toFile()
        File(root, "a/b").mkdirs()
        File(root, "a/b/c.txt").writeText("c")
        File(root, "d.txt").writeText("d")
        // deleteFolder removes the files in nested folders as well as the root. A second call on
        // the folder, now missing, still reports true.
        assertTrue(AppConstants.deleteFolder(root))
        assertFalse(root.exists())
        assertTrue(AppConstants.deleteFolder(root))
    }

    @Test
    fun patientComparatorsSortByNameAndByRoomAsText() {
        // Rooms are strings, so the room comparators sort by text: "10" < "2" < "9" because '1' <
        // '2' < '9'. The descending comparator reverses that order.
        val patients = listOf("Zoe" to "9", "Adam" to "10", "Mia" to "2").map { (name, room) ->
            Patient().apply { patientName = name; this.room = room }
        }
        assertEquals(listOf("Adam", "Mia", "Zoe"), patients.sortedWith(Patient.PatientNameAZComparator).map { it.patientName })
        assertEquals(listOf("Zoe", "Mia", "Adam"), patients.sortedWith(Patient.PatientNameZAComparator).map { it.patientName })
        assertEquals(listOf("10", "2", "9"), patients.sortedWith(Patient.PatientRoomAscendingComparator).map { it.room })
        assertEquals(listOf("9", "2", "10"), patients.sortedWith(Patient.PatientRoomDescendingComparator).map { it.room })
    }

    @Test
    fun aTubeKeepsTheCheckItIsMadeWith() {
        // The third constructor argument comes back as isCheck.
        assertTrue(TubeData("EDTA", 1, true).isCheck)
    }
}
