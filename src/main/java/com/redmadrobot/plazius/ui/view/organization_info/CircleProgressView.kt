/*
 * Draws a progress ring and an optional filled stub circle on its own canvas, beneath a layout
 * inflated as children that holds a bitmap image, counter text, percent text and a status image.
 * Styled attributes are read once into fields, and initViews then inflates the layout and
 * configures the three paints from those fields. layoutViews recomputes the drawing bounds, the
 * inner drawable's box and the children's layout params whenever the view is measured or resized.
 * The public setters and getters reach those children by id.
 */
package com.redmadrobot.plazius.ui.view.organization_info

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ids.BuildConfig
import app.ids.StyleableAttrs
import app.rx.getColor
import extensions.show
import com.redmadrobot.view.circle.CircleImageView
import ru.evnovel.client.R

class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val bounds = Rect()
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val stubPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    /**
     * Read on a 0–100 scale: drawProgressRing sweeps 360 * value / 100 degrees, so 25 gives a
     * 90-degree arc.
     */
    var progressPercent: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var circleRadius: Int = 0
    private var progressColor: Int = 0
    private var trackColor: Int = 0
    private var defaultColor: Int = 0

    private var showProgress: Boolean = false
    private var showPercentText: Boolean = false
    private var showStub: Boolean = false

    private var strokeWidth: Float = 0f

    private var innerDrawable: Drawable? = null

    /**
     * Also assigned from readAttributes, where this setter already pushes the colour into
     * stubPaint.
     */
    var circleStubColor: Int = 0
        set(value) {
            if (field == value) return
            field = value

            stubPaint.color = value
            invalidate()
        }

    /**
     * When assigned from readAttributes the layout is not inflated yet, so both lookups find
     * nothing and initViews shows the drawable instead.
     */
    var statusDrawable: Drawable? = null
        set(value) {
            if (field == value) return
            field = value
            findViewById<ImageView>(R.id.view_circle_progress_image_status)?.setImageDrawable(value)
            findViewById<ImageView>(R.id.view_circle_progress_image_status)?.show()
        }

    fun setCounterText(text: String) {
        findViewById<TextView>(R.id.view_circle_progress_counter).text = text
    }

    fun setPercentText(text: String) {
        findViewById<TextView>(R.id.view_circle_progress_percent_text).text = text
    }

    val circleImageView: ImageView
        get() = findViewById(R.id.view_circle_progress_bitmap)

    val percentTextView: TextView
        get() = findViewById(R.id.view_circle_progress_percent_text)

    init {
        // Attributes must be read first, since initViews builds the paints from the colours and
        // widths they set.
        readAttributes(attrs)
        initViews()
        // A ViewGroup skips onDraw by default; without this the ring and stub would never be
        // drawn.
        setWillNotDraw(false)
    }

    fun showCounter() {
        findViewById<TextView>(R.id.view_circle_progress_counter).show()
    }

    private fun drawProgressRing(canvas: Canvas) {
        // Track circle: its radius is half the measured width less the stroke width.
        canvas.drawCircle(
            bounds.centerX().toFloat(),
            bounds.centerY().toFloat(),
            measuredWidth / 2 - strokeWidth,
            trackPaint
        )

        if (showProgress) {
            val sweepAngle = (360.0f * progressPercent) / 100
            // Starts at 270 degrees, the top of the circle in Android's angles, and runs
            // clockwise. The arc's box is the bounds inset by strokeWidth on every side.
            canvas.drawArc(
                bounds.left + strokeWidth,
                bounds.top + strokeWidth,
                bounds.right - strokeWidth,
                bounds.bottom - strokeWidth,
                270f,
                sweepAngle,
                false,
                progressPaint
            )
        }
    }

    private fun drawStub(canvas: Canvas) {
        if (showStub) {
            // Outside debug builds the stub falls back to the default colour while there is no progress
            if (!BuildConfig.DEBUG) {
                stubPaint.color = if (progressPercent > 0) circleStubColor else defaultColor
            }
            canvas.drawCircle(
                bounds.centerX().toFloat(),
                bounds.centerY().toFloat(),
                circleRadius.toFloat(),
                stubPaint
            )
            // Drawn after the stub so it sits on top, inside the square that layoutViews gave it.
            innerDrawable?.draw(canvas)
        }
    }

    /**
     * With no attribute set, nothing is read and every value stays zero, false or null. Missing
     * colours fall back to defaultColor, taken from R.color.white_one, and the typed array is
     * recycled even if a read throws.
     */
    private fun readAttributes(set: AttributeSet?) = set?.let {
        val typedArray = context.obtainStyledAttributes(set, StyleableAttrs.CircleProgressView)
        try {
            circleRadius = typedArray.getDimensionPixelSize(
                5,
                0
            )
            strokeWidth = typedArray.getDimension(9, 0f)
            showPercentText = typedArray.getBoolean(7, false)
            showProgress = typedArray.getBoolean(4, false)
            showStub = typedArray.getBoolean(3, false)
            defaultColor = getColor(R.color.white_one)
            circleStubColor = typedArray.getColor(1, defaultColor)
            progressColor = typedArray.getColor(2, defaultColor)
            trackColor = typedArray.getColor(0, defaultColor)
            statusDrawable = typedArray.getDrawable(8)
            innerDrawable = typedArray.getDrawable(6)
        } finally {
            typedArray.recycle()
        }
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_circle_progress_with_bitmap, this, true)

        // Inside this Paint receiver a bare strokeWidth would be the Paint's own, hence the
        // qualified references to this view's fields.
        val strokePaintSetup: Paint.() -> Unit = {
            style = Paint.Style.STROKE
            color = this@CircleProgressView.progressColor
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@CircleProgressView.strokeWidth
        }

        progressPaint.apply(strokePaintSetup)
        // The track shares the stroke setup and only swaps progressColor for trackColor.
        trackPaint.apply(strokePaintSetup).apply {
            color = trackColor
        }

        stubPaint.apply {
            style = Paint.Style.FILL
            color = circleStubColor
        }

        if (showPercentText) {
            findViewById<TextView>(R.id.view_circle_progress_percent_text).show()
        }

        statusDrawable?.apply {
            findViewById<ImageView>(R.id.view_circle_progress_image_status).setImageDrawable(this)
            findViewById<ImageView>(R.id.view_circle_progress_image_status).show()
        }
    }

    private fun layoutViews() {
        if (measuredWidth == 0 && measuredWidth == 0) return
        // Treats the view as square, using measuredWidth for both sides of bounds.
        val size = measuredWidth
        bounds.set(paddingStart, paddingTop, size - paddingEnd, size - paddingBottom)

        val center = size / 2
        // Centres a square of side circleRadius: width 200 and radius 40 give center 100, start 80
        // and end 120.
        val drawableSize = circleRadius / 2
        val drawableStart = center - drawableSize
        val drawableEnd = circleRadius + drawableStart
        innerDrawable?.setBounds(drawableStart, drawableStart, drawableEnd, drawableEnd)

        val circleParams =
            findViewById<CircleImageView>(R.id.view_circle_progress_bitmap).layoutParams as LayoutParams
        // The bitmap view is sized to the circle's diameter and centred.
        circleParams.width = circleRadius * 2
        circleParams.height = circleRadius * 2
        circleParams.gravity = Gravity.CENTER

        val progressTextParams =
            findViewById<TextView>(R.id.view_circle_progress_percent_text).layoutParams as LayoutParams
        progressTextParams.gravity = Gravity.CENTER

        val statusImageParams =
            findViewById<ImageView>(R.id.view_circle_progress_image_status).layoutParams as LayoutParams
        statusImageParams.gravity = Gravity.END
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The ring is drawn first and then the stub, so the stub covers the ring where they
        // overlap.
        canvas?.let {
            drawProgressRing(it)
            drawStub(it)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after both measuring and resizing, so bounds and child params follow the current
        // width.
        layoutViews()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutViews()
    }

}
