/*
 * Renders each BottomMenuItem as a menu_item row that shows its text, its content description and
 * a fixed blue right-chevron image. Rows are recycled through a ViewHolder stored as the view's
 * tag. A fresh inflate fills the holder once, and a reused view reads it back, so scrolling only
 * rebinds the text and image.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import app.build.R
import app.client.build.menu.BottomMenuItem
import app.strings.StringDecoder

class BottomMenuAdapter(private val mContext: Context, resourceId: Int, items: List<BottomMenuItem>?) : ArrayAdapter<BottomMenuItem>(mContext, resourceId, items!!) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item: BottomMenuItem? = getItem(position)
        val inflater = this.mContext.getSystemService(StringDecoder.decode("6o6E")) as LayoutInflater
        val viewVar: View
        val viewHolder: ViewHolder
        if (convertView == null) {
            viewVar = inflater.inflate(R.layout.menu_item, null as ViewGroup?)
            viewHolder = ViewHolder()
            viewHolder.itemTextView = viewVar.findViewById<TextView>(R.id.bottom_menu_item_text)
            viewHolder.itemRightArrowView = viewVar.findViewById<ImageView>(R.id.bottom_menu_right_image)
            viewVar.setTag(viewHolder)
        } else {
            viewVar = convertView
            // Assumes every recycled view came from the branch above and carries a ViewHolder tag.
            // A view with any other tag makes this cast throw.
            viewHolder = convertView.getTag() as ViewHolder
        }
        // A null item at this position throws here, because the item is force-unwrapped.
        viewHolder.itemTextView!!.setText(item!!.itemText)
        viewHolder.itemTextView!!.setContentDescription(item.itemDescription)
        viewHolder.itemRightArrowView!!.setImageResource(R.drawable.chevron_right_blue)
        return viewVar
    }

    private inner class ViewHolder {
        var itemIconImageView: ImageView? = null
        var itemRightArrowView: ImageView? = null
        var itemTextView: TextView? = null
    }
}
