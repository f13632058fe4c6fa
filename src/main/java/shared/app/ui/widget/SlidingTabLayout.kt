package shared.app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of tabs for a ViewPager, one a page with the page's title: a tap shows the page, and the
 * shown page's tab is underlined in the indicator colour; dividers stand between the tabs.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    interface TabColorizer {
        fun getIndicatorColor(position: Int): Int
        fun getDividerColor(position: Int): Int
    }

    private val strip = LinearLayout(context)
    private val paint = Paint()
    private var colorizer: TabColorizer? = null
    private var selected = 0

    init {
        isHorizontalScrollBarEnabled = false
        setWillNotDraw(false)
        addView(strip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCustomTabColorizer(tabColorizer: TabColorizer) {
        colorizer = tabColorizer
        invalidate()
    }

    fun setViewPager(viewPager: ViewPager?) {
        strip.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        val padding = (12 * resources.displayMetrics.density).toInt()
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setPadding(padding, padding, padding, padding)
            tab.setOnClickListener { viewPager.currentItem = i }
            strip.addView(tab)
        }
        selected = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selected = position
                invalidate()
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val colors = colorizer ?: return
        val thickness = 3 * resources.displayMetrics.density
        for (i in 0 until strip.childCount) {
            val tab = strip.getChildAt(i)
            if (i > 0) {
                paint.color = colors.getDividerColor(i)
                canvas.drawRect(tab.left.toFloat(), tab.height * 0.25f, tab.left + thickness / 3, tab.height * 0.75f, paint)
            }
            if (i == selected) {
                paint.color = colors.getIndicatorColor(i)
                canvas.drawRect(tab.left.toFloat(), height - thickness, tab.right.toFloat(), height.toFloat(), paint)
            }
        }
    }
}
