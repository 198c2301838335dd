/*
 * On any broadcast, opens HomeActivityJava as the root of a fresh task. CLEAR_TASK with NEW_TASK
 * discards the activities already in that task.
 */
package com.ralteza.alldownloader.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.ralteza.alldownloader.activities.HomeActivityJava

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        val homeIntent = Intent(context, HomeActivityJava::class.java)
        homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // With a null context nothing is launched.
        context?.startActivity(homeIntent)
    }
}
