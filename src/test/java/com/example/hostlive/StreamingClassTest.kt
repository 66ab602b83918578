/*
 * Tests the radio service under Robolectric, where each test gets a fresh service that has already
 * run onCreate and a first onStartCommand. The service's private player is read by reflection.
 * Helpers feed it string extras or fire its notification actions, and the tests check
 * playWhenReady, the notification and its channel, the stream volume, self-stop and release on
 * destroy.
 */
package com.example.hostlive

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class StreamingClassTest {
    private val app = RuntimeEnvironment.getApplication()
    // Started with the intent that MainActivity sends.
    private val controller = Robolectric.buildService(StreamingClass::class.java, Intent(app, StreamingClass::class.java))
    /**
     * JUnit builds a new instance per test, so every test starts from this first start, which uses
     * ID 1. Later commands use IDs 2 and 3.
     */
    private val service = controller.create().startCommand(0, 1).get()
    /**
     * Depends on the private field name exoPlayer and on its type being SimpleExoPlayer.
     */
    private val player = StreamingClass::class.java.getDeclaredField("exoPlayer")
        .apply { isAccessible = true }.get(service) as SimpleExoPlayer
    /**
     * Captured once after the first start, and tap indexes into its actions.
     */
    private val notification = shadowOf(service).lastForegroundNotification
    private val notifications = app.getSystemService(NotificationManager::class.java)!!

    /**
     * Each call builds a new intent carrying only the given extras, so an empty call is a plain
     * start. It returns onStartCommand's result.
     */
    private fun send(vararg extras: Pair<String, String>) =
        service.onStartCommand(Intent(app, StreamingClass::class.java).apply { extras.forEach { putExtra(it.first, it.second) } }, 0, 2)

    // Fires a notification action's PendingIntent and hands the service the intent it sends, as the system does.
    private fun tap(action: Int) {
        notification.actions[action].actionIntent.send()
        // The intent recorded by send() is delivered by hand, since Robolectric only records it.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
    }

    @Test
    fun startPlaysTheStreamUnderAForegroundNotification() {
        assertEquals("https://stream.example:10885/stream", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The stream can't be reached here: prepared means loading, or failed to load.
        assertTrue(player.playbackState != Player.STATE_IDLE || player.playerError != null)
        // True means play was requested, even while loading or after a load error.
        assertTrue(player.playWhenReady)

        assertEquals("Emisora Central", notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        assertEquals("En Vivo", notification.extras.getCharSequence(Notification.EXTRA_TEXT))
        // Index 0 is Play and 1 is Pause, which the tap calls below rely on.
        assertEquals(listOf("Play", "Pause"), notification.actions.map { it.title })
        val channel = notifications.getNotificationChannel(notification.channelId)
        assertEquals("channelID", channel.id)
        // Low importance and no sound keep the ongoing notification silent.
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.importance)
        assertNull(channel.sound)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun beforeOreoTheNotificationIsPostedWithoutAskingForThePermission() {
        // The field's service is destroyed first so that its notification is removed, and then a
        // second service is created with SDK_INT faked to Android 7.1.
        controller.destroy()
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            Robolectric.buildService(StreamingClass::class.java).create()
        } finally {
            // SDK_INT is static, and restoring it in finally keeps the faked level from leaking
            // into other tests if creation throws.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // Expects the service created under that level to have posted notification ID 1.
        assertEquals("Emisora Central", shadowOf(notifications).getNotification(1)?.extras?.getCharSequence(Notification.EXTRA_TITLE))
    }

    @Test
    fun notificationActionsPauseAndResume() {
        tap(1)
        assertFalse(player.playWhenReady)
        tap(0)
        assertTrue(player.playWhenReady)
    }

    @Test
    fun messagesPauseResumeAndStopTheService() {
        // STOP pauses, START resumes and ServiceStop stops the service itself.
        send("MENSAJE" to "STOP")
        assertFalse(player.playWhenReady)
        send("MENSAJE" to "START")
        assertTrue(player.playWhenReady)
        assertFalse(shadowOf(service).isStoppedBySelf)
        send("MENSAJE" to "ServiceStop")
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun volumeIsSetOnlyByTheVolumenExtra() {
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The level arrives as a string, so "5" sets STREAM_MUSIC to 5.
        send("VOLUMEN" to "5")
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        // Resetting to 3 by hand shows that the next starts, without VOLUMEN, leave the volume
        // alone and keep playing.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0)
        assertEquals(Service.START_STICKY, send())
        // A sticky restart hands the service a null intent.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 3))
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(player.playWhenReady)
    }

    @Test
    fun destroyRemovesTheNotificationAndReleasesThePlayer() {
        assertEquals(1, shadowOf(notifications).size())
        controller.destroy()
        assertEquals(0, shadowOf(notifications).size())
        // Reads the library's private player and playerReleased fields, so this check depends on
        // those internal names.
        val impl = SimpleExoPlayer::class.java.getDeclaredField("player").apply { isAccessible = true }.get(player)
        assertTrue(impl.javaClass.getDeclaredField("playerReleased").apply { isAccessible = true }.getBoolean(impl))
    }
}
