/*
 * Process-wide voice playback wrapper around ExoPlayer. setUrl builds a progressive media source
 * from a URL, and play re-applies that source with the current loop mode before preparing and
 * starting the player. The class registers itself as the player's listener, caches the latest
 * playback state and passes each change to its listeners together with the current URL. A new
 * listener is told the cached URL and state at once. Callers share one lazily created instance
 * through getInstance.
 */
package app.voiceplayer

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import annotations.NonNull
import annotations.Nullable
import app.context.AppContextHolder
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import java.util.HashSet
import logging.Logger

class VoicePlayer(@NonNull private val context: Context) : Player.Listener {
    /**
     * Called with the current URL and an ExoPlayer Player.STATE_* value on every state change, and
     * once when the listener is registered.
     */
    interface PlaybackStateListener {
        fun onStateChanged(@Nullable dataSource: String?, playbackState: Int)
    }

    /**
     * URL of the current source; clearPlayer sets it to null but keeps mAudioSource.
     */
    @Nullable
    private var mData: String? = null
    private var mLooping = false

    /**
     * Last source built by setUrl. prepare() applies it again each time, so calling play() after
     * clearPlayer starts that source again.
     */
    @Nullable
    private var mAudioSource: MediaSource? = null

    /**
     * Assigned by initPlayer, which init calls, so it is set before any other method can run.
     */
    lateinit var exoPlayer: ExoPlayer
        private set
    private val TAG = "VoiceExoPlayer"

    @NonNull
    private val listeners: MutableSet<PlaybackStateListener> = HashSet()
    /**
     * Every data source comes from createDataSource; inside this property initializer, this is the
     * VoicePlayer. DefaultDataSource.Factory uses it as the base source for URIs it does not read
     * from files, assets or content providers.
     */
    private val dataSourceFactory: DefaultDataSource.Factory =
        DefaultDataSource.Factory(context) { createDataSource(this) }

    /**
     * Cached so addListener can replay the latest state; it starts as STATE_IDLE.
     */
    private var mPlaybackState: Int = Player.STATE_IDLE

    init {
        initPlayer()
    }

    fun pause() {
        // play() afterwards calls setMediaSource again, which resets the position by default, so
        // playback starts over instead of resuming.
        exoPlayer.playWhenReady = false
    }

    fun applySource(audioSource: MediaSource) {
        // The loop flag is read here, so setLooping takes effect only at the next prepare or play.
        if (mLooping) {
            exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        } else {
            exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
        }
        exoPlayer.setMediaSource(audioSource)
    }

    fun removeListener(@NonNull playbackStateListener: PlaybackStateListener) {
        listeners.remove(playbackStateListener)
    }

    fun prepare() {
        // With no stored source, prepare() works on whatever items the player already holds.
        if (mAudioSource != null) {
            applySource(mAudioSource!!)
        }
        exoPlayer.prepare()
    }

    fun play() {
        // play re-prepares on every call, because prepare applies the source again.
        prepare()
        exoPlayer.playWhenReady = true
    }

    fun clearPlayer() {
        mData = null
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
    }

    fun reset() {
        clearPlayer()
        // Unlike clearPlayer, this also removes every listener.
        listeners.clear()
    }

    fun stop() {
        exoPlayer.stop()
    }

    fun initPlayer() {
        val builder = ExoPlayer.Builder(context)
        builder.setLoadControl(DefaultLoadControl())
        builder.setTrackSelector(DefaultTrackSelector(context))
        exoPlayer = builder.build()
        exoPlayer.addListener(this)
        // Passing true lets ExoPlayer request and handle audio focus itself.
        exoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true)
        // CLOSEST_SYNC moves each seek to the nearest sync point.
        exoPlayer.setSeekParameters(SeekParameters.CLOSEST_SYNC)
        exoPlayer.trackSelectionParameters = TrackSelectionParameters.getDefaults(context)
        // EventLogger writes player events to the log.
        exoPlayer.addAnalyticsListener(EventLogger())
    }

    fun release() {
        exoPlayer.release()
        // The released ExoPlayer must not be used again; only initPlayer assigns a new one.
        mAudioSource = null
    }

    fun addListener(@NonNull playbackStateListener: PlaybackStateListener) {
        // A listener that is already registered is neither added nor notified again.
        if (!listeners.contains(playbackStateListener)) {
            listeners.add(playbackStateListener)
            playbackStateListener.onStateChanged(mData, mPlaybackState)
        }
    }

    fun setLooping(looping: Boolean) {
        mLooping = looping
    }

    @NonNull
    fun getContext(): Context {
        return context
    }

    fun setUrl(url: String) {
        // The previous item is stopped and cleared first; the new source is only built here and is
        // loaded by prepare or play.
        clearPlayer()
        this.mData = url
        val uri = Uri.parse(url)
        val mediaItem = MediaItem.fromUri(uri)
        mAudioSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
    }

    fun playUrl(@NonNull url: String) {
        // Works as a toggle: playUrl("a") starts a, a second playUrl("a") while it plays stops it,
        // and playUrl("b") switches to b. If a is paused, isPlaying is false, so calling again
        // restarts it.
        if (mData == url && exoPlayer.isPlaying) {
            clearPlayer()
            return
        }
        setUrl(url)
        play()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // The state is stored before the listeners run, so it matches what addListener replays
        // later.
        this.mPlaybackState = playbackState
        Logger.d(
            TAG,
            "onPlaybackStateChanged:" +
                    "playbackState=" +
                    playbackState +
                    ",url=" +
                    mData +
                    "}"
        )
        // Listeners receive mData as it is at the time of the change, which is null after
        // clearPlayer.
        for (listener in listeners) {
            listener.onStateChanged(mData, playbackState)
        }
    }

    override fun onPlayerError(@NonNull error: PlaybackException) {
        super.onPlayerError(error)
        Logger.d(TAG, "onPlayerError:" + error.message)
    }

    override fun onPlayerErrorChanged(@Nullable error: PlaybackException?) {
        super.onPlayerErrorChanged(error)
        Logger.d(TAG, "onPlayerErrorChanged:" + error?.message)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: VoicePlayer? = null

        @NonNull
        fun getInstance(): VoicePlayer {
            // The first check skips the lock once the player exists; the second check, inside the
            // lock, stops two threads from both building a player.
            if (instance == null) {
                synchronized(VoicePlayer::class.java) {
                    if (instance == null) {
                        val context = AppContextHolder.getContext()
                        setInstance(VoicePlayer(context))
                    }
                }
            }
            return instance!!
        }

        private fun setInstance(voicePlayer: VoicePlayer?) {
            instance = voicePlayer
        }

        /**
         * Each call builds a DefaultDataSource with a user agent based on "voice_player" and with
         * cross-protocol redirects allowed (the third argument is true), such as a move from http
         * to https.
         */
        private fun createDataSource(voicePlayer: VoicePlayer): DataSource {
            val context = voicePlayer.context
            return DefaultDataSource(
                context,
                Util.getUserAgent(context, "voice_player"),
                true
            )
        }
    }
}
