package com.zenvoza.ecoab.adapter

import android.app.Activity

/**
 * Answer of an order photo upload: closes the adapter's progress dialog, then as a status change.
 */
class UploadPhotoListener(activity: Activity, adapter: PatientAdapter) :
    ChangeStatusListener(activity, adapter.dialog!!, adapter, adapter.selectedPos)
