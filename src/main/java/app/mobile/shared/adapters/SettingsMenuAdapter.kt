package app.mobile.shared.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.mobile.core.menu.SettingsMenuItem
import app.ui.binding.MenuItemBinding

/** Rows of a second-level menu: each item's text in a menu_item row. */
class SettingsMenuAdapter(context: Context, resource: Int, private val items: List<SettingsMenuItem>) :
    ArrayAdapter<SettingsMenuItem>(context, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = MenuItemBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.bottomMenuItemText.text = items[position].itemText
        return binding.root
    }
}
