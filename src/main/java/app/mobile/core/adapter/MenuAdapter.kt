package app.mobile.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.build.R
import app.client.build.menu.BottomMenuItem
import app.ui.binding.MenuItemBinding

/** Rows of the older menu screen: each item's text with a chevron, in a menu_item row. */
class MenuAdapter(context: Context, resource: Int, private val items: List<BottomMenuItem>) :
    ArrayAdapter<BottomMenuItem>(context, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = MenuItemBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.bottomMenuItemText.text = items[position].itemText
        binding.bottomMenuItemText.contentDescription = items[position].itemText
        binding.bottomMenuRightImage.setImageResource(R.drawable.chevron_right_blue)
        return binding.root
    }
}
