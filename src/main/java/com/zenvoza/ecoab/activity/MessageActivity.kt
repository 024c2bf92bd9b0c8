/*
 * Shows a message thread passed in by the caller and sends replies with an optional attached file
 * or camera image. An optional orderId decides whether replies go to the order endpoint or the
 * store endpoint, and which response keys are read. The attach and camera buttons set openFile and
 * request storage and camera permission. The grant callback then opens the matching picker, whose
 * result fills imgPath and shows the selected-file bar. A successful reply is appended to the list
 * and the inputs are reset.
 */
package com.zenvoza.ecoab.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zenvoza.ecoab.R
import com.zenvoza.ecoab.adapter.MessageAdapter
import com.zenvoza.ecoab.application.AppConstants
import com.zenvoza.ecoab.application.MyApplication
import com.zenvoza.ecoab.databinding.ActivityMessageBinding
import com.zenvoza.ecoab.helper.ImagePicker
import com.zenvoza.ecoab.helper.PermissionHelper
import com.zenvoza.ecoab.helper.SharedPreferenceUtility
import com.zenvoza.ecoab.model.Message
import com.zenvoza.ecoab.service.WebServiceHandler
import com.zenvoza.ecoab.service.WebServiceListener
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class MessageActivity : AppCompatActivity(), PermissionHelper.PermissionCallback,
    FileSelectionActivity.FilePicker, ImagePicker.Picker {
    var messageList = arrayListOf<Message>()
    lateinit var adapter: MessageAdapter
    var permissionHelper: PermissionHelper? = null
    val REQUEST_WRITE_STORAGE = 1001
    lateinit var binding: ActivityMessageBinding
    /**
     * Path of the pending attachment, where empty means none; sendReply adds the file part only
     * when this is non-empty.
     */
    var imgPath = ""
    var orderId: String = ""
    /**
     * Set before each permission request so onPermissionGranted can tell the file chooser (true)
     * from the image picker (false).
     */
    var openFile: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        permissionHelper = PermissionHelper(
            this, arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ), REQUEST_WRITE_STORAGE
        )

        // The caller must put an ArrayList of Message under "list". Its first element later
        // supplies the ids and subject for every reply.
        messageList = intent.getSerializableExtra("list") as ArrayList<Message>

        if (intent.hasExtra("orderId"))
            orderId = intent.getStringExtra("orderId")!!

        adapter = MessageAdapter(this, R.layout.row_message, messageList)
        binding.listMessage.adapter = adapter

        //Click listeners
        binding.imgAttach.setOnClickListener {
            openFile = true
            permissionHelper?.request(this)
        }
        binding.imgCamera.setOnClickListener {
            openFile = false
            permissionHelper?.request(this)
        }

        // Clearing imgPath is what drops the attachment from the next send; hiding the bar alone
        // would not.
        binding.imgDelete.setOnClickListener {
            binding.layoutSelected.visibility = View.GONE
            imgPath = ""
        }

        binding.imgSend.setOnClickListener {
            val message = binding.etMessage.text.toString().trim()
            // The text is trimmed first, so whitespace-only input is refused, and an attachment
            // can't be sent without text.
            if (TextUtils.isEmpty(message)) {
                MyApplication.warningAlert(this, "Write message first", "Message")
                return@setOnClickListener
            }
            sendReply(message)
        }

        binding.imgBack.setOnClickListener {
            finish()
        }
    }

    private fun sendReply(msg: String) {
        // Values match the field names below by position. message_id and receiver_id come from the
        // first message, so the list must not be empty.
        val values = arrayOf(
            SharedPreferenceUtility.getInstance().get(AppConstants.PREF_USER_ID, ""),
            messageList[0].messageId.toString(),
            msg,
            messageList[0].receiveId.toString(),
            orderId
        )
        val builder = WebServiceHandler.createMultiPartBuilder(
            arrayOf("tech_id", "message_id", "message", "receiver_id", "order_id"),
            values
        )

        if (!TextUtils.isEmpty(imgPath)) {
            val items = WebServiceHandler.getFileNameAndType(imgPath)
            Log.e("type", "${items[1]}")
            Log.e("image", items[0])
            // items[0] becomes the upload's file name and items[1] its media type.
            builder.setType(MultipartBody.FORM)?.addFormDataPart(
                "image", items[0], RequestBody.create(
                    MediaType.parse(items[1]), File(imgPath)
                )
            )
        }
        val handler = WebServiceHandler(this)
        handler.setServiceListener(object : WebServiceListener {
            override fun onResponse(response: String) {
                Log.e("AddReply", response)
                // View changes and toasts go through runOnUiThread so they run on the main thread
                // whichever thread delivers the response.
                runOnUiThread {
                    try {
                        val json = JSONObject(response)
                        if (json.getString("status").equals("OK", ignoreCase = true)) {
                            Toast.makeText(this@MessageActivity, "Reply Added Successfully", Toast.LENGTH_SHORT).show()
                            val details = json.getJSONObject("message_details")
                            val message = Message()
                            // Uses the same orderId test as the endpoint choice below: store
                            // replies read message_id/message, and order replies read
                            // conversation_id/conversation_message.
                            if (TextUtils.isEmpty(orderId)) {
                                message.messageId = details.getInt("message_id")
                                message.message = details.getString("message")
                            } else {
                                message.messageId = details.getInt("conversation_id")
                                message.message = details.getString("conversation_message")
                            }
                            message.senderId = details.getInt("sender_id")
                            message.receiveId = details.getInt("receiver_id")
                            // The subject isn't read from the response, so it is copied from the
                            // thread's first message.
                            message.subject = messageList[0].subject
                            message.senderName = details.getString("sender_name")
                            message.receiverName = details.getString("receiver_name")
                            message.dateTime = details.getString("datetime")
                            message.fileLink = details.getString("filelink")

                            // The text, selection and imgPath are reset only on success, so a
                            // refused reply keeps them for a retry.
                            messageList.add(message)
                            binding.etMessage.text.clear()
                            binding.layoutSelected.visibility = View.GONE
                            imgPath = ""
                            adapter.notifyDataSetChanged()
                            binding.listMessage.smoothScrollToPosition(adapter.count)
                        } else {
                            MyApplication.errorAlert(
                                this@MessageActivity,
                                "Couldn't add reply",
                                "Message"
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
        if (TextUtils.isEmpty(orderId)) {
            handler.postMultiPart(AppConstants.URL_ADD_STORE_MESSAGE, builder)
        } else {
            handler.postMultiPart(AppConstants.URL_ADD_ORDER_MESSAGE, builder)
        }
    }

    /**
     * This callback, the system-denial callback and onPermissionDenied do nothing, so a refused
     * permission simply opens no picker.
     */
    override fun onIndividualPermissionGranted(grantedPermission: Array<String>?, requestCode: Int) {
    }

    override fun onPermissionDeniedBySystem(requestCode: Int) {
    }

    override fun onPermissionGranted(requestCode: Int) {
        // Both pickers report back through a listener set on their class, so this activity is
        // registered before each one is started.
        if (openFile) {
            FileSelectionActivity.setOnFilePickListener(this)
            startActivity(
                Intent(this, FileSelectionActivity::class.java).putExtra(
                    "filter", "file"
                )
            )
        } else {
            ImagePicker.picker = this
            startActivity(Intent(this, ImagePicker::class.java))
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
    }

    override fun onImagePicked(bitmap: Bitmap?, imagePath: String?) {
        if (!TextUtils.isEmpty(imagePath)) {
            imgPath = imagePath!!
            // Keeps only the file name: "/sdcard/DCIM/a.jpg" gives "a.jpg". A path without "/"
            // gives the whole string, because lastIndexOf returns -1.
            val name = imgPath.substring(imgPath.lastIndexOf("/") + 1)
            binding.txtFileName.text = name
            binding.layoutSelected.visibility = View.VISIBLE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissionHelper != null)
            permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onFilesSelected(resultFileList: ArrayList<File>?) {
        // Only the first selected file is used. A null list or path empties imgPath and leaves the
        // bar as it was.
        imgPath = resultFileList?.get(0)?.path ?: ""
        if (!TextUtils.isEmpty(imgPath)) {
            val name = imgPath.substring(imgPath.lastIndexOf("/") + 1)
            binding.txtFileName.text = name
            binding.layoutSelected.visibility = View.VISIBLE
        }
    }
}
