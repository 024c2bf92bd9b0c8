/*
 * Holds the app's shared mutable settings, order status codes, preference key strings and server
 * endpoint URLs, plus one helper that deletes a directory tree. Each endpoint is built by joining
 * a path onto URL_BASE, which is itself built from URL_DOMAIN, so every one of them is fixed once
 * the object first initializes. The var fields are global state that any code can read or change
 * at runtime. deleteFolder empties each subdirectory by recursion before it deletes the directory
 * itself.
 */
package com.zenvoza.ecoab.application

import java.io.File

object AppConstants {
    /**
     * Mutable and starts at 0; being in a singleton object, every reader sees the latest
     * assignment.
     */
    var BACKGROUND_STATUS: Int = 0
    var gpsbkgfrqncyinapp: Int = 20
    var DEBUG: Boolean = true
    /**
     * Status codes are the strings "0" through "7" in order from new to completed, so they compare
     * as text, not numbers.
     */
    val NEW_ORDERS: String = "0"
    val ACCEPTED_ORDERS: String = "1"
    val PROGRESS_ORDERS: String = "2"
    val IN_ROUTE_ORDERS: String = "3"
    val ARRIVED_ORDERS: String = "4"
    val PERFORMED_ORDERS: String = "5"
    val DELIVERED_ORDERS: String = "6"
    val COMPLETED_ORDERS: String = "7"

    val PREF_USER_ID: String = "user_id"

    /**
     * The stored key is "latitude", so values saved under PREF_LANG sit beside the "longitude"
     * entry written under PREF_LONG.
     */
    val PREF_LANG: String = "latitude"

    val PREF_LONG: String = "longitude"
    val PREF_IS_LOGGED_IN: String = "isLoggedIn"
    val PREF_APITOKEN: String = "PREF_APITOKEN"

    val PREF_FIRST_NAME: String = "first_name"
    val PREF_LAST_NAME: String = "last_name"

    val PREF_EMAIL: String = "email"

    val PREF_IMAGE: String = "image"

    val PREF_PHONE: String = "phone"
    val PREF_TOKEN: String = "token"

    val PREF_MAP: String = "waze_map"

    val PREF_INROUTE: String = "NO"

    val EnrouteStatus: String = "EnrouteStatus"
    val messageStatus: String = "messageStatus"
    val nearby: String = "nearby"
    val navigationStatus: String = "navigationStatus"
    val GoogleApiKEy: String = "GoogleApiKEy"

    /**
     * Read once from the JVM system property "ecoab.portal" when the object initializes, falling
     * back to the default. Setting the property later changes none of the URLs below. The value
     * must end in a slash because each endpoint is built by plain concatenation: with the default,
     * URL_LOGIN becomes the domain followed by "api/singulab/checklogin".
     */
    val URL_DOMAIN: String = System.getProperty("ecoab.portal", "https://sys.labportal.example/")

    /**
     * Ends with a slash, so any text appended to it becomes a further path segment under
     * exportpdf.
     */
    val URL_DOWNLOAD: String = URL_DOMAIN + "api/singulab/exportpdf/"
    val URL_BASE: String = URL_DOMAIN + "api/singulab/"
    val URL_SIGN_UP: String = URL_BASE + "register"
    val URL_LOGIN: String = URL_BASE + "checklogin"
    val URL_UPDATE_LOCATION: String = URL_BASE + "track_location"
    /**
     * Absolute and not based on URL_DOMAIN. It ends with "latlng=", so a coordinate pair is
     * appended directly as the query value.
     */
    val URL_REVERSE_GEO_ADDRESS: String =
        "https://maps.googleapis.com/maps/api/geocode/json?latlng="
    val URL_GET_ORDERS: String = URL_BASE + "order_records"
    val URL_GET_ORDER_DETAILS: String = URL_BASE + "order_records_details"

    val URL_GET_DASHBOARD: String = URL_BASE + "dashboard"

    val URL_CHANGE_STATUS: String = URL_BASE + "Orderstatuschange"
    val URL_GET_FILE: String = URL_BASE + "zplfile"


    val URL_GET_CLIENTS: String = URL_BASE + "dashboardorders"
    val URL_GET_PATIENTS_DATA: String = URL_BASE + "getpatientsdata"
    val URL_REJECT_FULL_ROUTE: String = URL_BASE + "dashboardrejectedallroute"
    val URL_ACCEPT_FULL_ROUTE: String = URL_BASE + "dashboardacceptedallroute"
    val URL_REJECT_CLIENT: String = URL_BASE + "dashboardclientrejected"
    val URL_ACCEPT_CLIENT: String = URL_BASE + "dashboardclientorderstatus"
    val URL_GET_CLIENT_ORDERS: String = URL_BASE + "orderrecords"
    val URL_CHANGE_STATUS_COLLECTED: String = URL_BASE + "collectedstatus"
    val URL_CHANGE_ORDER_STATUS_REJECTED: String = URL_BASE + "orderrejected"
    val URL_GET_COLLECTED_CLIENTS: String = URL_BASE + "Allcollectedorder"
    val URL_GET_SIGNLE_LAB_ZPL_FILE: String = URL_BASE + "singlezplfile"

    val URL_ADD_ORDER_MESSAGE: String = URL_BASE + "storeorderconversation"
    val URL_ADD_STORE_MESSAGE: String = URL_BASE + "storemessage"
    val URL_FETCH_ADMIN_MESSAGE: String = URL_BASE + "fetchmessages"

    val URL_GET_ADMIN_LIST: String = URL_BASE + "adminlist"
    val URL_FETCH_ORDER_MESSAGE: String = URL_BASE + "fetchorderconversation"

    /**
     * Holds the same string as servicehub below.
     */
    val URL_GET_SERVICE_HUB_LIST: String = URL_BASE + "servicehub"

    /**
     * Holds the same string as URL_startshift further down.
     */
    val URL_START_SHIFT: String = URL_BASE + "startshift"
    val URL_END_SHIFT: String = URL_BASE + "Endshift"

    val URL_GET_PATIENTS: String = URL_BASE + "patientslist"
    val URL_GET_PATIENT_ORDERS: String = URL_BASE + "patientsorderrecords"
    val URL_REJECT_PATIENT_ORDERS: String = URL_BASE + "patientorderrejected"
    val URL_DELIVER_TO_LAB: String = URL_BASE + "delivertolab"
    val URL_GET_LABORATORIEST_LIST: String = URL_BASE + "laboratorieslist"
    val URL_ADD_PATIENT_DATA: String = URL_BASE + "addpatientdata"
    val URL_GET_REJECT_REASONS: String = URL_BASE + "reject_reasons"
    val URL_COLLECT_PATIENT_ORDERS: String = URL_BASE + "patientordercollected"

    val urlbatchcollect: String = URL_BASE + "batchcollectdata"
    val URL_GET_PATIENT_ZPL_FILE: String = URL_BASE + "patientzplfile"

    val URL_GET_SUPPLY_HUBS: String = URL_BASE + "supplyhub"
    val URL_GET_MAP_ROUTES: String = URL_BASE + "maproute"
    val URL_collectnewpatientsdata: String = URL_BASE + "collectnewpatientsdata"
    val atservicehubupdate: String = URL_BASE + "atservicehubupdate"
    val servicehub: String = URL_BASE + "servicehub"
    val techlist: String = URL_BASE + "availabletechnicianlist"
    val transferclients: String = URL_BASE + "transferclients"
    val misseddraworders: String = URL_BASE + "misseddraworders"
    val endshift_reject_reasons: String = URL_BASE + "endshift_reject_reasons"
    val URL_providerlist: String = URL_BASE + "providerlist"
    val URL_dexlist: String = URL_BASE + "dxcodeSearchWithDesc"
    val URL_testtubelist: String = URL_BASE + "testtubelist"
    val URL_testcollectedlist: String = URL_BASE + "testcollectedlist"
    val URL_insurancelist: String = URL_BASE + "insurancelist"
    val URL_ethicitylist: String = URL_BASE + "ethnicitylist"
    val URL_patientorderdata: String = URL_BASE + "patientorderdata"
    val URL_collectpatientdata: String = URL_BASE + "collectpatientdata"
    val URL_exportpdf: String = URL_BASE + "exportpdf"
    val URL_vieworderimagestore: String = URL_BASE + "vieworderimagestore"
    val URL_googlemapapikey: String = URL_BASE + "googlemapapikey"


    val URL_logout: String = URL_BASE + "logout"
    val URL_startshift: String = URL_BASE + "startshift"


    //This method will delete the directory recursively and return
    //True when the deletion was successful
    fun deleteFolder(directory: File): Boolean {
        //If the directory doesn't exist return true
        val files: Array<File>?
        if (!directory.exists()) {
            // A missing path counts as success, so deleting a tree twice returns true both times.
            return true
        } else {
            //Else get all the files & folders within the directory
            files = directory.listFiles()
        }

        //If we have some files or folders then iterate over them
        if (null != files) {
            // listFiles yields null for a plain file or when the listing fails. In that case the
            // loop is skipped and the final delete acts on the path alone, which removes a plain
            // file as well. Results of the child deletes are ignored. The method returns only the
            // outcome of deleting the root, and that delete fails if any child could not be
            // removed. Example: a directory holding one file and one empty subfolder is emptied
            // first, and then the root delete returns true.
            for (i in files.indices) {
                //If its a folder
                if (files[i].isDirectory) {
                    //Then recursively call the function on the new path
                    deleteFolder(files[i])
                } else {
                    //If it is just a file then delete the file from its directory
                    files[i].delete()
                }
            }
        }
        //Delete the root directory and return the final result
        return directory.delete()
    }
}
