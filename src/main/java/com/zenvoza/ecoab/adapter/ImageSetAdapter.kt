/*
 * A RecyclerView adapter that shows each string in imgList as a 50x50 Picasso thumbnail. Tapping a
 * thumbnail shows a toast and opens a dialog with a larger 900x900 image of the same source.
 * setdata swaps in a new list and redraws every row, and getItemCount follows imgList.
 */
package com.zenvoza.ecoab.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.zenvoza.ecoab.R
import com.zenvoza.ecoab.model.TubeeModel
import com.squareup.picasso.Picasso

class ImageSetAdapter
    (private val mContext: Context, var imgList: ArrayList<String>) : RecyclerView.Adapter<ImageSetAdapter.AddPatientAdapterViewHolder>() {

    // Stores the callback passed to deleteclicks; it stays null until that method is called.
    var clicks: DeleteClicks?=null
   var tubelist = ArrayList<TubeeModel>()

    fun deleteclicks(deleteClicks: DeleteClicks){
        this.clicks=deleteClicks

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddPatientAdapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_img, parent, false)
        return AddPatientAdapterViewHolder(view)
    }

    // The click listener captures this row's position at bind time. setdata's notifyDataSetChanged
    // rebinds every row, so the listeners follow the new list.
    override fun onBindViewHolder(holder: AddPatientAdapterViewHolder, position: Int) {
        holder.ivThumbnail.let {
            Picasso.with(holder.itemView.context)
                .load(imgList.get(position))
                .placeholder(R.drawable.document)
                .resize(50,50)
                .into(it)
        }

        holder.ivThumbnail.setOnClickListener {
            Toast.makeText(mContext,"Please Wait.....",Toast.LENGTH_LONG    ).show()
            showImage(imgList.get(position))


        }

    }

    override fun getItemCount(): Int {
        return imgList.size
    }

    override fun getItemId(position: Int): Long {
       return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }


    interface DeleteClicks{
        fun deleteclick(list: ArrayList<String>, position: Int, positions: Int)

    }

    @SuppressLint("NotifyDataSetChanged")
    fun setdata(selectedTubeNameList: ArrayList<String>, position: Int) {
        this.imgList= selectedTubeNameList
        notifyDataSetChanged()
    }


    fun showImage(imageUri: String)
    {
        // mContext must be an Activity, or this cast throws a ClassCastException. getSize reports
        // the display width in pixels.
        val display: Display = (mContext as Activity).getWindowManager().getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        val deviceWidth = size.x

        val dialog = Dialog(mContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_show_img)
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = WindowManager.LayoutParams()
        // Copying the window's current attributes first keeps its other settings; only the width,
        // height and gravity are overridden.
        lp.copyFrom(dialog.getWindow()!!.getAttributes())
        // For example, a 1080 px wide display gives a 1060 px wide dialog.
        lp.width = deviceWidth - 20
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        dialog.getWindow()!!.setAttributes(lp)
        // Both lookups only work after setContentView, and dialog_show_img must contain both ids.
        val imgview: ImageView = dialog.findViewById(R.id.ivThumbnail)
        val ivcancel: ImageView = dialog.findViewById(R.id.ivcancel)

        ivcancel.setOnClickListener {
            dialog.dismiss()
        }

        imgview.let {
            Picasso.with(mContext)
                .load(imageUri)
                .placeholder(R.drawable.document)
                .resize(900, 900)
                .into(it)
        }

        dialog.show()

    }

    // Looks up the thumbnail view once for each inflated row, so binding does not search the
    // layout again.
    class AddPatientAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivThumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
    }

    }
