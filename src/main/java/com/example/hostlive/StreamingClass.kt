/*
 * Plays a fixed internet audio stream from a Service that keeps running apart from the UI.
 * onCreate builds and starts the ExoPlayer, then creates the notification channel and shows a
 * media notification whose Play and Pause buttons send intents back to this same service.
 * onStartCommand applies those actions, plus MENSAJE and VOLUMEN extras, to the shared player and
 * the system music volume. onDestroy cancels the notification and releases the player and media
 * session.
 */
package com.example.hostlive

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class StreamingClass : Service() {
    companion object {
        const val INTENT_REQUEST: Int = 0
    }
    object ObjectWatcher {
        var isAppInBackground = false
    }
    init {
        Log.d("MISERVICIO","Service activo")
    }
    private val channelID: String = "channelID"
    private val channelName: String= "channelName"
    private val notificationID : Int = 1
    private val TAG : String = "MISERVICIO"

    /**
     * Both lateinit fields are set during onCreate and are used later by onStartCommand and
     * onDestroy; reading them earlier throws.
     */
    private lateinit var exoPlayer: SimpleExoPlayer
    private lateinit var mediaSession: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()

        val trackSelector = DefaultTrackSelector(this)

        // Initialize the ExoPlayer object.
        exoPlayer = SimpleExoPlayer.Builder(this)
            .setTrackSelector(trackSelector)
            .build()

        // Create a data source factory.
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, "ExoPlayerDemo")
        )

        // Create a media source using the data source factory and the URL of your stream.
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri("https://stream.example:10885/stream"))

        // Set the media source to the player object.
        exoPlayer.setMediaSource(mediaSource)

        // Prepare the player object.
        exoPlayer.prepare()
        exoPlayer.play()
        // The channel must exist before a notification that uses channelID is posted, so it is
        // created before the notification is built.
        createNotificationChannel()
        startForegroundService()

    }

    private fun createNotificationChannel() {
        // Notification channels exist only from Android 8.0; older versions skip this and use the
        // priority set on the notification itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                channelID,
                channelName,
                NotificationManager.IMPORTANCE_LOW
            )
            // With no sound, the channel stays silent, so posting the notification does not sound
            // over the stream.
            serviceChannel.setSound(null, null)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(serviceChannel)
        }
    }

    private fun startForegroundService() {
        val playIntent = Intent(this, StreamingClass::class.java).setAction("PLAY")
        // Both pending intents use request code 0, but their Intents differ by action, so the
        // system keeps them as separate PendingIntents.
        var playPendingIntent = PendingIntent.getService(this, INTENT_REQUEST, playIntent, PendingIntent.FLAG_IMMUTABLE);

        val pauseIntent = Intent(this, StreamingClass::class.java).setAction("PAUSE")
        var pausePendingIntent = PendingIntent.getService(this, INTENT_REQUEST, pauseIntent, PendingIntent.FLAG_IMMUTABLE);


        val notificationIntent = Intent(this,MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and closes activities
        // above it, instead of stacking a new one.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        var  contentPendingIntent = PendingIntent.getActivity(this, INTENT_REQUEST, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        // The session serves here only to give MediaStyle a token; it is released in onDestroy.
        mediaSession = MediaSessionCompat(this, "tag")
        // setOngoing keeps the user from swiping the notification away, and tapping its body fires
        // contentPendingIntent.
        val notification : Notification =  NotificationCompat.Builder(this,channelID)
            .setContentTitle("Emisora Central")
            .setContentText("En Vivo")
            .setSmallIcon(R.drawable.ic_radio)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .addAction(R.drawable.playicon,"Play",playPendingIntent)
            .addAction(R.drawable.stopicon,"Pause",pausePendingIntent)
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession.getSessionToken()))
            .setOngoing(true)
            .setContentIntent(contentPendingIntent)
            .build()

        // From Android 8.0 the service is promoted with startForeground; on older versions the
        // notification is only posted and the service is not made foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(notificationID,notification)
        } else {
            val notificationManager = NotificationManagerCompat.from(this)
            // The permission exists only from Android 13 on; without it nothing is posted, but
            // playback still continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(this,Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
                return
            }
            notificationManager.notify(notificationID, notification)
        }


    }

    //el servici sigue corriendo a pesar de destruir la interfaz
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG,"onSTARCOMMAND")
        // The action comes from the notification buttons; a null intent, as on a sticky restart,
        // matches no branch.
        when(intent?.action){
            "PLAY" -> { exoPlayer.play() }
            "PAUSE" ->{ exoPlayer.pause() }
        }
        //recibir mensaje del Intent
        val mensaje = intent?.getStringExtra("MENSAJE")
        // Checked after the action, so an intent carrying both is handled in order; for example,
        // action PLAY with MENSAJE "STOP" ends paused.
        when(mensaje){
            "STOP" ->{
                exoPlayer.pause()

            }
            "START"->{
                exoPlayer.play()


            }
            "ServiceStop" -> {
                // stopSelf does not leave this method, so a VOLUMEN extra in the same intent is
                // still applied below.
                stopSelf()
            }
        }

        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        val volume = intent?.getStringExtra("VOLUMEN")

        if(volume != null){
            Log.d(TAG,volume)
            // The extra is used directly as the STREAM_MUSIC index; "7" sets level 7 and shows the
            // system volume panel. A non-numeric string makes toInt throw NumberFormatException.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume.toInt(), AudioManager.FLAG_SHOW_UI);
        }


        // START_STICKY asks the system to recreate the service after it is killed, and then to
        // call onStartCommand again with a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.cancel(notificationID)
        exoPlayer.release()
        mediaSession.release()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
