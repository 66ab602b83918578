/*
 * Inflates the layout holding both pages, then asks the system to start the streaming service in
 * the foreground.
 */
package com.example.hostlive

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * The app's start: one screen with both pages (activity_main names the fragments) and the radio
 * service, started so that the stream plays.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // ContextCompat uses startForegroundService from Oreo on and plain startService before it,
        // so the service must call startForeground soon after it starts.
        ContextCompat.startForegroundService(this, Intent(this, StreamingClass::class.java))
    }
}
