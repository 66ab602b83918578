/*
 * Nothing is asserted, so the run passes whatever the pages or notification hold, and the output
 * is only the printed lines.
 */
package com.example.hostlive

import android.app.Notification
import android.content.Intent
import android.webkit.WebView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`): launches MainActivity as the launcher
 * does, runs the service that it starts, as the system would, and prints what a user sees.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Passing the launcher intent makes the activity's getIntent() match a tap on the app
        // icon.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        for (id in listOf(R.id.Facebook, R.id.Web)) {
            println("page: " + shadowOf(activity.findViewById<WebView>(id)!!).lastLoadedUrl)
        }
        val started = shadowOf(activity.application).nextStartedService
        // The service is built from the exact intent the activity sent, and create() then
        // startCommand(0, 1) run onCreate and onStartCommand with start ID 1.
        val service = Robolectric.buildService(StreamingClass::class.java, started).create().startCommand(0, 1).get()
        // This is the notification handed to startForeground, so the prints below need the service
        // to have called it.
        val notification = shadowOf(service).lastForegroundNotification
        println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) +
            " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT) +
            ", actions: " + notification.actions.joinToString { it.title })
    }
}
