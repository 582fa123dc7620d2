/*
 * Draws two years' repair costs side by side for each of the four quarters: the current year's
 * bar in chart_bar_current, last year's in chart_bar_last, all scaled to the largest quarter.
 */
package com.zalraren.warrantydoc.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zalraren.warrantydoc.R

class YearlyCostBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var currentYear = 0
    private var lastYear = 0
    private var currentCosts: List<Double> = List(4) { 0.0 }
    private var lastCosts: List<Double> = List(4) { 0.0 }

    private val currentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColor(R.color.chart_bar_current) }
    private val lastPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColor(R.color.chart_bar_last) }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.text_secondary)
        textSize = 11f * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }

    fun setData(currentYear: Int, currentQuarterCosts: List<Double>, lastYear: Int, lastQuarterCosts: List<Double>) {
        this.currentYear = currentYear
        this.lastYear = lastYear
        currentCosts = currentQuarterCosts
        lastCosts = lastQuarterCosts
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val labelHeight = labelPaint.textSize * 1.6f
        val chartHeight = height - paddingTop - paddingBottom - labelHeight
        val slot = (width - paddingLeft - paddingRight) / 4f
        val barWidth = slot / 4f
        val max = (currentCosts + lastCosts).maxOrNull()?.takeIf { it > 0.0 } ?: 1.0
        val baseline = paddingTop + chartHeight
        for (q in 0 until 4) {
            val left = paddingLeft + slot * q + slot / 2f - barWidth
            val lastTop = baseline - (lastCosts.getOrElse(q) { 0.0 } / max * chartHeight).toFloat()
            val currentTop = baseline - (currentCosts.getOrElse(q) { 0.0 } / max * chartHeight).toFloat()
            canvas.drawRect(left, lastTop, left + barWidth, baseline, lastPaint)
            canvas.drawRect(left + barWidth, currentTop, left + 2 * barWidth, baseline, currentPaint)
            canvas.drawText("Q${q + 1}", left + barWidth, height - paddingBottom - labelPaint.descent(), labelPaint)
        }
    }
}
