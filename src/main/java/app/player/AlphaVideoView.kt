/*
 * A view that plays a video from an asset, a raw resource, a URL or a file inside a container,
 * over an image view. It shows the fallback image until the player reports it is prepared. Each
 * source is turned into a DataSource by an Rx chain; the result is stored in composition, and
 * playback starts once both a composition exists and startPlayback has set shouldPlay, in
 * whichever order they happen. The player's callbacks drive isPlaying and the image's visibility.
 * Attaching to a window builds and attaches a player if needed, and detaching releases it.
 */
package app.player

import android.content.Context
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StyleRes
import androidx.lifecycle.LifecycleOwner

import com.soldavik.android.R
import com.ss.ugc.android.alpha_player.controller.PlayerController

import app.animation2.AnimationCache
import app.common.ActivityTracker
import app.constants.PlaybackResultListener
import app.constants.VideoEventListener
import app.hash.Md5Util

import appres.Res

import playermodel.DataSource
import playermodel.PlayerBuilder
import playermodel.RenderViewType
import playermodel.ScaleType

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleEmitter

import logging.Logger

import player2.LegacyPlayer

import java.io.File
import java.io.FileNotFoundException

class AlphaVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var rawResId = 0

    /**
     * Optional outside listener; each player callback is passed on to it after this view has
     * updated its own state.
     */
    var mPlayerAction: VideoEventListener? = null
    private var autoPlay = false
    private var clipEnabled = false
    private var animationSource: String? = null
    @DrawableRes
    private var fallbackResource = 0
    private var imageView: ImageView? = null
    private var videoContainer: RelativeLayout? = null
    private var player: PlayerController? = null
    private var composition: DataSource? = null
    /**
     * shouldPlay records that playback was requested; isPlaying stops the same composition from
     * being started twice and is cleared by completion, failure, stop or a new load.
     */
    private var shouldPlay = false
    private var isPlaying = false
    /**
     * Holds the one pending source load; starting another load disposes it, so only the newest
     * source can set composition.
     */
    private var loadDisposable: Disposable? = null
    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel exactly the task
     * posted in onPrepared.
     */
    private val hideImageTask = Runnable { hideImage(this) }

    init {
        inflate(context, R.layout.ludo_alpha_video_animation_view, this)
        videoContainer = findViewById(R.id.video_view)
        imageView = findViewById(R.id.image_view)

        // Attributes are read by position: 0 is the source name, 1 autoPlay, 2 the fallback
        // drawable and 3 clipEnabled.
        val a: TypedArray = context.obtainStyledAttributes(attrs, Res.Styleable.AlphaVideoView, defStyleAttr, defStyleRes)
        if (a.hasValue(0)) {
            animationSource = a.getString(0)
        }
        fallbackResource = a.getResourceId(2, 0)
        autoPlay = a.getBoolean(1, false)
        clipEnabled = a.getBoolean(3, false)
        a.recycle()

        // A source given in XML starts loading during construction; shouldPlay is still false, so
        // the result is only stored until startPlayback is called.
        if (!animationSource.isNullOrEmpty()) {
            setAnimation(animationSource!!)
        }

        // The context's activity (ContextWrappers unwrapped) must be a LifecycleOwner; otherwise the !! throws.
        val owner: LifecycleOwner? = ActivityTracker.findActivity(context) as? LifecycleOwner
        setupPlayer(context, owner!!)

        if (fallbackResource != 0) {
            imageView?.setImageResource(fallbackResource)
        }
    }

    /**
     * Each call builds a new controller and replaces the player reference; the listeners refer
     * back to this view.
     */
    fun setupPlayer(context: Context, owner: LifecycleOwner) {
        initPlayer(context, owner, object : VideoEventListener {
            override fun onPrepared() {
                Logger.log("LudoAlphaVideo", "player - startAction")
                val imageView = getImageView(this@AlphaVideoView)
                // The image stays visible for 400 ms after prepare and is then hidden; if
                // completion or a failure arrives first, removeCallbacks cancels the hide.
                imageView?.postDelayed(getHideImageTask(this@AlphaVideoView), 400L)
                mPlayerAction?.onPrepared()
            }

            override fun onCompletion() {
                Logger.log("LudoAlphaVideo", "player - endAction")
                // Clearing isPlaying lets a later startPlayback call start the composition again.
                setPlaying(this@AlphaVideoView, false)
                val imageView = getImageView(this@AlphaVideoView)
                imageView?.removeCallbacks(getHideImageTask(this@AlphaVideoView))
                getImageView(this@AlphaVideoView)?.visibility = VISIBLE
                mPlayerAction?.onCompletion()
            }

            override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType) {
                Logger.log("LudoAlphaVideo", "player - onVideoSizeChanged: $videoWidth x $videoHeight scaleType = $scaleType")
                mPlayerAction?.onVideoSizeChanged(videoWidth, videoHeight, scaleType)
            }
        }, object : PlaybackResultListener {
            override fun onResult(result: Boolean, playType: String, what: Int, extra: Int, errorInfo: String) {
                Logger.log("LudoAlphaVideo", "player - monitor: $result $errorInfo")
                // Only failures change state here: the image comes back and playing is cleared.
                // Success is only logged.
                if (!result) {
                    setPlaying(this@AlphaVideoView, false)
                    getImageView(this@AlphaVideoView)?.removeCallbacks(getHideImageTask(this@AlphaVideoView))
                    getImageView(this@AlphaVideoView)?.visibility = VISIBLE
                }
            }
        })
    }

    fun resume() {
        player?.resume()
    }

    /**
     * Clearing autoPlay and shouldPlay means a later reattach will not start on its own, and a
     * load that finishes afterwards will not start playback.
     */
    fun pause() {
        player?.pause()
        autoPlay = false
        shouldPlay = false
    }

    /**
     * Setting player to null makes the next onAttachedToWindow build a fresh controller.
     */
    fun release() {
        stopPlayback()
        val player = this.player
        if (player != null) {
            videoContainer?.let { player.detachAlphaView(it) }
            player.release()
            this.player = null
        }
    }

    fun stopPlayback() {
        shouldPlay = false
        isPlaying = false
        player?.stop()
        cancelLoadTask()
    }

    /**
     * Disposing stops a pending result from reaching onCompositionLoaded or onLoadError; any
     * composition already stored is kept.
     */
    fun cancelLoadTask() {
        if (loadDisposable != null && !loadDisposable!!.isDisposed) {
            loadDisposable!!.dispose()
        }
        loadDisposable = null
    }

    /**
     * The earlier load is cancelled first so that its late result cannot overwrite the new one;
     * isPlaying is reset so the next startPlayback calls player.start.
     */
    private fun setAnimationLoadTask(dataSource: Observable<DataSource>) {
        cancelLoadTask()
        isPlaying = false

        // 提交到主线程
        loadDisposable = dataSource
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ dataSource ->
                    onCompositionLoaded(this, dataSource)
                }, { e: Throwable -> onLoadError(this, e) })
    }

    /**
     * None of the setAnimation variants start playback themselves; the loaded composition plays
     * only if shouldPlay is already set, or once startPlayback is called.
     */
    fun setAnimation(assetName: String) {
        rawResId = 0
        animationSource = assetName
        setAnimationLoadTask(loadFromAssets(assetName, null))
    }

    fun setAnimation(@RawRes rawRes: Int) {
        rawResId = rawRes
        animationSource = null
        setAnimationLoadTask(loadFromRawResource(rawRes, null))
    }

    fun setAnimationFromUrl(url: String) {
        rawResId = 0
        animationSource = null
        setAnimationLoadTask(loadFromUrl(url, null))
    }

    fun setAnimationFromPath(filePath: String) {
        rawResId = 0
        animationSource = null
        setAnimationLoadTask(loadFromFile(filePath, null))
    }

    fun setFallbackResource(@DrawableRes fallbackRes: Int) {
        fallbackResource = fallbackRes
    }

    /**
     * Trace: called before loading ends, shouldPlay becomes true but composition is null, so
     * nothing starts; when the load completes, onCompositionLoaded sees shouldPlay and calls this
     * again, and the player starts.
     */
    fun startPlayback() {
        shouldPlay = true
        if (composition != null && !isPlaying) {
            isPlaying = true
            player?.start(composition!!)
        }
    }

    /**
     * Asks the controller rather than the isPlaying flag; returns false when there is no player.
     */
    fun isPlayerPlaying(): Boolean {
        return player?.isPlaying == true
    }

    /**
     * Rebuilds a player released by an earlier detach, attaches the video container, and
     * auto-plays except in the layout editor preview.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.log("AnimationDownloader", "onAttachedToWindow--")
        if (player == null) {
            setupPlayer(context, ActivityTracker.findActivity(context) as LifecycleOwner)
        }
        videoContainer?.let { player?.attachAlphaView(it) }
        if (!isInEditMode && autoPlay) {
            startPlayback()
        }
    }

    /**
     * Detaching releases the player; a view reattached after detach builds a new one in
     * onAttachedToWindow.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.log("AnimationDownloader", "onDetachedFromWindow--")
        stopPlayback()
        release()
    }

    /**
     * Uses a GL texture view for rendering. Example: on API 23, SDK_INT > M is false, so
     * LegacyPlayer is chosen; ContextPlayer is used from API 24.
     */
    fun initPlayer(context: Context, owner: LifecycleOwner, playerAction: VideoEventListener, monitor: PlaybackResultListener) {
        val builder = PlayerBuilder(context, owner)
        builder.setRenderViewType(RenderViewType.GL_TEXTURE_VIEW)
        // 大于 android 6.0
        player = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            PlayerController.get(builder, ContextPlayer(context))
        } else {
            PlayerController.get(builder, LegacyPlayer())
        }
        player?.setPlayerAction(playerAction)
        player?.setMonitor(monitor)
    }

    /**
     * Copies the resource into the cache on an io thread, then builds a DataSource from the cached
     * path.
     */
    fun loadFromRawResource(@RawRes rawRes: Int, options: AnimationOptions? = null): Observable<DataSource> {
        return Single.create { e: SingleEmitter<String> ->
            emitRawResource(this, rawRes, e)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .toObservable()
                .flatMap { s ->
                    loadFromCachedPath(this, options, s!!)
                }
    }

    fun loadFromUrl(url: String, options: AnimationOptions? = null): Observable<DataSource> {
        if (url.startsWith("file://")) {
            // requireNonNull throws a NullPointerException when the URI has no path part.
            val path: String = java.util.Objects.requireNonNull<String?>(Uri.parse(url).getPath())!!
            return loadFromFile(path, options)
        }
        if (url.startsWith("/")) {
            return loadFromFile(url, options)
        }
        AnimationCache.initialize(context)
        val stream = AnimationCache.download(url, "video").observeOn(Schedulers.io())
        return stream.toObservable()
                .flatMap { file ->
                    loadDownloadedFile(
                        url,
                        this,
                        options,
                        file
                    )
                }
    }

    /**
     * Does no I/O check: the parent directory becomes the base dir and the file name is used for
     * both orientations. With no options given, it uses clipEnabled and the ScaleAspectFill
     * ordinal for both scale arguments.
     */
    fun loadFromFile(dir: String, options: AnimationOptions? = null): Observable<DataSource> {
        val config = options ?: AnimationOptions(clipEnabled, ScaleType.ScaleAspectFill.ordinal, ScaleType.ScaleAspectFill.ordinal)
        val srcFile = File(dir).absoluteFile

        // parentFile!! throws for a path with no parent, such as "/"; absoluteFile gives relative
        // names a parent taken from the working directory.
        val dataSource: DataSource = DataSource()
                .setBaseDir(srcFile.parentFile!!.absolutePath)
                .setPortraitPath(srcFile.name, config.portraitScaleType)
                .setLandscapePath(srcFile.name, config.landscapeScale)
                .setLooping(config.looping)

        // Emits at once on subscription, on the subscribing thread.
        return Single.just(dataSource).toObservable()
    }

    fun loadFromAssets(assetName: String, options: AnimationOptions? = null): Observable<DataSource> {
        return Single.create { e: SingleEmitter<String> ->
            emitAssetResource(this, assetName, e)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .toObservable()
                .flatMap { s ->
                    loadFromAssetCache(
                        this,
                        options,
                        s!!
                    )
                }
    }

    companion object {
        private fun hideImage(view: AlphaVideoView) {
            // INVISIBLE keeps the image's layout space while hiding it.
            view.imageView?.visibility = INVISIBLE
        }

        /**
         * The cache name is "res-" plus the MD5 hex of a string that contains the resource id. A
         * cached .mp4 is returned without copying; otherwise the data is copied under the bare key
         * and renamed, so the .mp4 name is only produced here by a successful copy and rename.
         */
        private fun emitRawResource(view: AlphaVideoView, rawRes: Int, emitter: SingleEmitter<String>) {
            val cacheDir = VideoCache.getCacheDirectory(view.context)
            val key = "res-" + Md5Util.stringDigestHex("2110000-res-$rawRes")
            val cachedFile = File(cacheDir, key)
            val targetFile = File(cacheDir, "$key.mp4")

            if (targetFile.isFile) { // 文件已存在
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(targetFile.absolutePath)
                }
                return
            }

            // A missing resource id throws here; inside Single.create, RxJava delivers the throw
            // as onError.
            val stream = view.context.resources.openRawResource(rawRes)
            val result = VideoCache.copyToFile(stream, cachedFile)
            if (result && cachedFile.isFile && cachedFile.renameTo(targetFile)) {
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(targetFile.absolutePath)
                }
            } else {
                emitter.onError(FileNotFoundException("Content Not Found for resourceId: $rawRes"))
            }
        }

        /**
         * Uses the same copy-then-rename cache scheme as emitRawResource, keyed by the asset name;
         * assets.open throws for a missing asset, and that also reaches the emitter as an error.
         */
        private fun emitAssetResource(
            view: AlphaVideoView,
            assetName: String,
            emitter: SingleEmitter<String>
        ) {
            val cacheDir = VideoCache.getCacheDirectory(view.context)
            val key = "asset-" + Md5Util.stringDigestHex("2110000-asset-$assetName")
            val cachedFile = File(cacheDir, key)
            val targetFile = File(cacheDir, "$key.mp4")

            if (targetFile.isFile) { // 文件已存在
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(targetFile.absolutePath)
                }
                return
            }

            val stream = view.context.assets.open(assetName)
            val success = VideoCache.copyToFile(stream, cachedFile)
            if (success && cachedFile.isFile && cachedFile.renameTo(targetFile)) {
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(targetFile.absolutePath)
                }
            } else {
                emitter.onError(FileNotFoundException("Content Not Found for assetName: $assetName"))
            }
        }

        private fun loadFromCachedPath(
            view: AlphaVideoView,
            options: AnimationOptions?,
            path: String
        ): ObservableSource<DataSource> {
            return view.loadFromFile(path, options)
        }

        private fun loadFromAssetCache(
            view: AlphaVideoView,
            options: AnimationOptions?,
            path: String
        ): ObservableSource<DataSource> {
            return view.loadFromFile(path, options)
        }

        private fun loadDownloadedFile(
            url: String,
            view: AlphaVideoView, options: AnimationOptions?,
            file: File
        ): ObservableSource<DataSource> {
            // The downloaded result is checked to be a regular file before any DataSource is
            // built.
            if (!file.isFile) {
                return Observable.error<DataSource>(FileNotFoundException("Content Not Found for url: $url"))
            } else {
                return view.loadFromFile(file.absolutePath, options)
            }
        }

        /**
         * Runs when a load succeeds: it stores the composition and starts it only if playback has
         * already been requested.
         */
        private fun onCompositionLoaded(
            view: AlphaVideoView,
            dataSource: DataSource
        ) {
            view.composition = dataSource
            if (view.shouldPlay) {
                view.startPlayback()
            }
        }

        /**
         * Clearing composition stops a later startPlayback from playing the previous source.
         */
        private fun onLoadError(view: AlphaVideoView, e: Throwable?) {
            view.composition = null
        }

        /**
         * These companion helpers read and write the private state of the given instance for the
         * listeners and Rx callbacks above.
         */
        private fun getImageView(alphaVideoView: AlphaVideoView): ImageView? {
            return alphaVideoView.imageView
        }

        private fun setPlaying(alphaVideoView: AlphaVideoView, isPlaying: Boolean) {
            alphaVideoView.isPlaying = isPlaying
        }

        private fun getHideImageTask(alphaVideoView: AlphaVideoView): Runnable {
            return alphaVideoView.hideImageTask
        }
    }
}
