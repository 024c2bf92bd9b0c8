/*
 * Drives message threads against the test portal. The tests open a thread from a patient row
 * through the order's subjects, reply with and without an order, and attach a camera photo or a
 * picked file. Each reply is checked twice: as a new adapter row and as the last message in the
 * portal's state. So the tests cover both what the screen shows and what it posted.
 */
package com.zenvoza.ecoab

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.zenvoza.ecoab.activity.MessageActivity
import com.zenvoza.ecoab.activity.OrderSubjectsActivity
import com.zenvoza.ecoab.activity.PatientsActivity
import com.zenvoza.ecoab.application.AppConstants
import com.zenvoza.ecoab.helper.SharedPreferenceUtility
import com.zenvoza.ecoab.model.Message
import java.io.ByteArrayInputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.PortalServer

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    lateinit var portal: PortalServer

    @Before
    fun setUp() {
        portal = startPortal()
        // User id 7 is stored as the signed-in user. Storage and camera are granted so the camera
        // and attach buttons go on without a permission prompt.
        SharedPreferenceUtility.getInstance().save(AppConstants.PREF_USER_ID, "7")
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    /**
     * Reads the last entry of the portal's messages array, which the tests take as the reply just
     * sent.
     */
    private fun lastMessage(): JSONObject = portal.state().getJSONArray("messages").let { it.getJSONObject(it.length() - 1) }

    /** A thread opened on the message with [messageId], as the subjects screen opens it. */
    private fun thread(messageId: Int, subject: String, orderId: String?): MessageActivity {
        // Builds the single opening message the thread receives under "list". Message is
        // Serializable, so an ArrayList of messages can be an Intent extra.
        val first = Message()
        first.messageId = messageId
        first.receiveId = 1
        first.subject = subject
        val intent = Intent().putExtra("list", arrayListOf(first))
        // Without orderId the thread has no order, and its replies are posted with an empty
        // order_id.
        if (orderId != null) intent.putExtra("orderId", orderId)
        return Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
    }

    private fun send(thread: MessageActivity, text: String) {
        // Taking the count before sending means the wait ends only when exactly one row has been
        // added, that is, after the portal answered and the reply joined the list.
        val count = thread.adapter.count
        thread.binding.etMessage.setText(text)
        thread.binding.imgSend.performClick()
        until { thread.adapter.takeIf { it.count == count + 1 } }
    }

    @Test
    fun messageLinkOpensTheSubjectsAndAReplyJoinsTheOrdersThread() {
        val patients = Robolectric.buildActivity(PatientsActivity::class.java, Intent().putExtra("clientId", "11")).setup().get()
        val adapter = until { patients.adapter }
        // Tapping the first row's print icon starts the subjects screen, and the started intent is
        // reused to build it.
        adapter.getView(0, null, patients.listPatients).findViewById<View>(R.id.imgprint).performClick()
        val subjects = Robolectric.buildActivity(OrderSubjectsActivity::class.java, shadowOf(patients).nextStartedActivity).setup().get()
        val list = until { subjects.listSubjects.adapter?.takeIf { it.count > 0 } }
        assertEquals(listOf("Tube type", "Fasting"), (0 until list.count).map { list.getItem(it) })

        // Choosing the first subject opens the order's thread with orderId "501".
        subjects.listSubjects.performItemClick(null, 0, 0)
        val intent = shadowOf(subjects).nextStartedActivity
        assertEquals("501", intent.getStringExtra("orderId"))
        val thread = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        assertEquals(2, thread.adapter.count)
        send(thread, "Lavender it is")
        // The reply becomes index 2, after the two existing messages, and the portal stores it
        // with the thread's order and subject.
        assertEquals("Lavender it is", thread.adapter.getItem(2)!!.message)
        assertEquals(listOf("501", "Tube type"), listOf(lastMessage().getString("order_id"), lastMessage().getString("subject")))
    }

    @Test
    fun aThreadWithoutOrderRepliesToTheStoreNeedsTextAndBackCloses() {
        val thread = thread(4, "Route change", null)
        thread.binding.imgSend.performClick()
        assertEquals("Write message first", alertMessage())
        send(thread, "On my way")
        // With no order, the reply keeps the subject but posts an empty order_id.
        assertEquals(listOf("", "Route change"), listOf(lastMessage().getString("order_id"), lastMessage().getString("subject")))
        thread.binding.imgBack.performClick()
        assertTrue(thread.isFinishing)
    }

    @Test
    fun aPhotoOrAFileAttachesAndTheDeleteIconDropsIt() {
        val thread = thread(1, "Tube type", "501")
        thread.binding.imgCamera.performClick()
        // The intent carries a bitmap under "data", the form a camera thumbnail result takes, and
        // the attachment strip then shows.
        pick(thread, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        assertEquals(View.VISIBLE, thread.binding.layoutSelected.visibility)
        send(thread, "Photo of the tube")
        // A camera photo is uploaded as a .jpg, so the portal's filelink ends with that extension.
        assertTrue(lastMessage().getString("filelink").endsWith(".jpg"))

        val file = Uri.parse("content://files/report.pdf")
        // The shadow resolver answers the content URI with a small PDF header, so the screen can
        // read the picked file's bytes.
        shadowOf(thread.contentResolver).registerInputStream(file, ByteArrayInputStream("%PDF-1.4".toByteArray()))
        thread.binding.imgAttach.performClick()
        pick(thread, Intent().setData(file))
        assertEquals("report.pdf", thread.binding.txtFileName.text.toString())
        // Deleting drops the attachment, so the next reply is posted with an empty filelink.
        thread.binding.imgDelete.performClick()
        assertEquals(View.GONE, thread.binding.layoutSelected.visibility)
        send(thread, "No file this time")
        assertEquals("", lastMessage().getString("filelink"))

        // A fresh stream is registered because a ByteArrayInputStream can be read only once.
        shadowOf(thread.contentResolver).registerInputStream(file, ByteArrayInputStream("%PDF-1.4".toByteArray()))
        thread.binding.imgAttach.performClick()
        pick(thread, Intent().setData(file))
        send(thread, "The report")
        // The portal keeps uploads under the name after the filelink's last '/'. The stored bytes
        // must equal what the resolver supplied.
        assertEquals("%PDF-1.4", String(portal.files.getValue(lastMessage().getString("filelink").substringAfterLast('/'))))
    }
}
