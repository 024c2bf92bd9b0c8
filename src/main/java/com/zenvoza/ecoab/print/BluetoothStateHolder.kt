/*
 * Writes raw bytes to a Bluetooth printer over RFCOMM. It reuses one socket across writes and
 * drops it when a write fails, so the next write connects again.
 */
package com.zenvoza.ecoab.print

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import java.io.IOException
import java.util.UUID

/**
 * Holds the connection to the paired label printer (the first bonded Bluetooth device, over the
 * serial port profile). It connects on first use.
 */
class BluetoothStateHolder(private val context: Context) {
    /**
     * Null until the first write connects. It is public so the print test can read the shadow
     * socket's output.
     */
    var socket: BluetoothSocket? = null

    @SuppressLint("MissingPermission")
    fun write(bytes: ByteArray) {
        try {
            val open = socket ?: connect().also { socket = it }
            open.outputStream.write(bytes)
            open.outputStream.flush()
        } catch (e: IOException) {
            // Forgetting the socket makes the next write reconnect. The exception still reaches
            // the caller, where Utils.downloadFile2 turns it into the print alert.
            socket = null
            throw e
        }
    }

    @SuppressLint("MissingPermission")
    private fun connect(): BluetoothSocket {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // With several bonded devices, the one taken is whichever the set yields first.
        val printer = adapter?.bondedDevices?.firstOrNull() ?: throw IOException("No paired printer")
        return printer.createRfcommSocketToServiceRecord(SPP).also { it.connect() }
    }

    companion object {
        val SPP: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
