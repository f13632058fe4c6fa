/*
 * Fills a classic ViewPager with one image page per string in mResources. instantiateItem inflates
 * a page and loads the trimmed string into its ImageView through HotelUtils.loadImage, with a
 * header drawable as the default and disk caching turned off. It adds the page to the container
 * and returns the page view itself as its key. isViewFromObject and destroyItem both depend on
 * that key being the same view.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import app.auth.refresh.HotelUtils
import app.build.R
import app.strings.StringDecoder
import com.bumptech.glide.load.engine.DiskCacheStrategy

class  ImagePagerAdapter(var mContext: Context, private val mResources: Array<String>) : PagerAdapter() {
    private val mLayoutInflater = mContext.getSystemService(StringDecoder.decode("6ox")) as LayoutInflater
    override fun getCount(): Int {
        return mResources.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = mLayoutInflater.inflate(R.layout.image_item_pager, container, false)
        val imageView = itemView.findViewById<View>(R.id.iv_photo) as ImageView
        HotelUtils.loadImage(
            imageView,
            mResources[position].trim { it <= ' ' },
            R.drawable.navbar_default_header,
            true,
            DiskCacheStrategy.NONE
        )
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds only while the root of image_item_pager is a ConstraintLayout. Any other
        // root type throws ClassCastException here.
        container.removeView(`object` as ConstraintLayout)
    }

    companion object {
        private val TAG = StringDecoder.decode("6oe")
    }

}
