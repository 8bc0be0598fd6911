/*
 * Draws a bitmap tiled in both directions through a BitmapShader and, once started, slides it
 * sideways by a fixed pixel step on each frame. The frame runnable advances the offset, rebuilds
 * the shader matrix from scale and offset and marks it dirty; draw then pushes that matrix into
 * the shader and fills the bounds, which it copies again only after a bounds change. start and
 * stop schedule and cancel that runnable through the drawable's callback, and setBitmap swaps the
 * shader and sizes the bounds to the bitmap.
 */
package app.image4

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import kotlin.ReplaceWith

class BitmapScrollDrawable(bitmap: Bitmap?, scale: Float = 1f) :
    Drawable(), Animatable {
    private var bitmapShader: BitmapShader? = null
    private var shaderMatrix: Matrix? = Matrix()
    private var running = false
    private var paint: Paint
    private var drawBounds = Rect()
    private var offset = PointF(0f, 0f)
    private var stepPx = 0
    private var scale = 1.0f
    private var matrixDirty = false
    private var boundsDirty = true
    /**
     * At 25 frames per second the delay works out to 1000 / 25 = 40 ms per frame.
     */
    private val framesPerSecond = 25
    private val frameDelayMillis: Long
    private var direction = 1

    /**
     * This block runs before the frameRunnable property below is initialised, so nothing here may
     * schedule a frame; paint is assigned first because setBitmap sets its shader.
     */
    init {
        this.paint = Paint()
        this.frameDelayMillis = (1000 / this.framesPerSecond).toLong()
        setSpeed(40, 1)
        setScaleFactor(scale)
        setBitmap(bitmap)
    }

    // Shifts the shader horizontally by one step per frame and reschedules itself while running.
    private val frameRunnable = Runnable {
        // A positive direction subtracts the step, so the image moves left; zero or a negative
        // direction moves it right.
        offset.x += (if (direction > 0) -stepPx else stepPx).toFloat()
        if (shaderMatrix == null) {
            shaderMatrix = createMatrix()
            shaderMatrix?.setScale(scale, scale)
        }
        // The matrix is rebuilt each frame from the scale factor followed by the current offset.
        shaderMatrix?.setScale(scale, scale)
        shaderMatrix?.postTranslate(offset.x, offset.y)
        matrixDirty = true
        invalidateSelf()
        if (running) {
            scheduleNextFrame()
        }
    }

    override fun draw(canvas: Canvas) {
        val shader = bitmapShader
        // The matrix is handed to the shader only when a frame or setBitmap has changed it, or
        // when the paint has no shader yet.
        if (shader != null && (matrixDirty || paint.shader == null)) {
            matrixDirty = false
            shader.setLocalMatrix(shaderMatrix)
            paint.shader = shader
        }

        // Bounds are copied lazily, once per change reported through onBoundsChange.
        if (boundsDirty) {
            boundsDirty = false
            copyBounds(drawBounds)
        }

        // Without a bitmap, draw does nothing.
        if (paint.shader == null) return
        canvas.drawRect(drawBounds, paint)
    }

    @Deprecated("Deprecated in Java", ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat"))
    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }

    override fun isRunning(): Boolean {
        return this.running
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        this.boundsDirty = true
    }

    fun setSpeed(speed: Int, direction: Int = 1) {
        this.direction = direction
        // Speed is scaled by display density and split across frames with integer division: speed
        // 40 at density 2 gives 80 / 25 = 3 px per frame, and small products round down to 0,
        // which leaves the image still.
        stepPx =
            (speed * Resources.getSystem().displayMetrics.density).toInt() / this.framesPerSecond
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    fun createMatrix(): Matrix {
        return Matrix()
    }

    private fun scheduleNextFrame() {
        scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + this.frameDelayMillis)
    }

    override fun start() {
        this.running = true
        // Drawable.scheduleSelf does nothing when no callback is attached, so the drawable must be
        // set on a view before starting.
        scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + this.frameDelayMillis)
    }

    override fun stop() {
        this.running = false
        unscheduleSelf(frameRunnable)
    }

    fun setScaleFactor(scale: Float) {
        // Affects matrices created afterwards and, while animating, the next frame.
        this.scale = scale
    }

    fun setBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            this.bitmapShader = null
            paint.shader = null
            return
        }

        // A new matrix is made only when none exists, so an existing matrix keeps its scale and
        // scroll offset across bitmap changes.
        if (shaderMatrix == null) {
            shaderMatrix = createMatrix()
            shaderMatrix?.setScale(scale, scale)
            matrixDirty = true
        }

        this.bitmapShader =
            BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT).also { shader ->
                shader.setLocalMatrix(shaderMatrix)
                paint.shader = shader
            }
        // The bounds take the bitmap's size; when that size differs from the current bounds,
        // onBoundsChange forces a fresh copy on the next draw.
        setBounds(0, 0, bitmap.width, bitmap.height)
        invalidateSelf()
    }
}
