/*
 * Launches MainActivity through its lifecycle under Robolectric. It then checks each page's last
 * loaded address, JavaScript setting and client, and that StreamingClass was asked to start.
 */
package com.example.hostlive

import android.webkit.WebView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launchShowsBothPagesAndStartsTheRadio() {
        // setup() runs create, start and resume, so both fragments have built their pages before
        // the checks.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        for ((id, address) in listOf(R.id.Facebook to "https://www.facebook.com/", R.id.Web to "https://www.instagram.com/")) {
            val page = activity.findViewById<WebView>(id)!!
            assertEquals(address, shadowOf(page).lastLoadedUrl)
            assertTrue(page.settings.javaScriptEnabled)
            assertNotNull(page.webViewClient)
        }
        // Robolectric records service starts, and this takes the earliest one recorded.
        val started = shadowOf(activity.application).nextStartedService
        assertEquals(StreamingClass::class.java.name, started.component!!.className)
    }
}
