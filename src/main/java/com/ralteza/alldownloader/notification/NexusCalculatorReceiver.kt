/*
 * Turns an incoming broadcast into a notification. It copies four string extras from their
 * "_for_broad" keys to the plain keys that NotificationService reads, then hands the new intent to
 * that service.
 */
package com.ralteza.alldownloader.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class NexusCalculatorReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val serviceIntent = Intent(context, NotificationService::class.java)
        // Throws if the broadcast arrives with a null intent.
        val title = intent!!.getStringExtra("title_for_broad")
        val body = intent.getStringExtra("body_for_broad")
        val vib = intent.getStringExtra("vibe_for_broad")
        val sound = intent.getStringExtra("sound_for_broad")
        serviceIntent.putExtra("title", title)
        serviceIntent.putExtra("body", body)
        serviceIntent.putExtra("vibe", vib)
        serviceIntent.putExtra("sound", sound)
        // From Android O onward, background service starts are restricted, so work is queued
        // through JobIntentService; older versions start the service directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationService.enqueueWork(context, serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }
}
