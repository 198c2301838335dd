/*
 * Handles queued work by reading the title, body, vibe and sound extras into companion fields. It
 * then passes them, together with the intent, to GlobalClass.showNotification.
 */
package com.ralteza.alldownloader.notification

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.ralteza.alldownloader.utils.GlobalClass

class NotificationService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        // Each !! throws if its extra is missing, so every caller has to supply all four keys.
        title = intent.getStringExtra("title")!!
        body = intent.getStringExtra("body")!!
        vib = intent.getStringExtra("vibe")!!
        sound = intent.getStringExtra("sound")!!
        GlobalClass.showNotification(this, title, body, intent, vib, sound)
    }

    companion object {
        /**
         * Every enqueued request uses this one job ID, which JobIntentService expects to stay the
         * same for this service class.
         */
        private var JOB_ID = 1
        var title = ""
        var body = ""
        var vib = ""
        var sound = ""
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, NotificationService::class.java, JOB_ID, intent)
        }
    }
}
