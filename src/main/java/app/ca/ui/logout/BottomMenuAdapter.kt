/*
 * Supplies the rows of a list of MenuItem values. Each row shows the item's localized title in
 * upper case, uses the same text as its accessibility description, and carries one fixed chevron
 * image. A recycled row view is rebound instead of inflated again.
 */
package app.ca.ui.logout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.build.R
import app.ui.binding.MenuItemBinding
import java.util.Locale

class BottomMenuAdapter(private val context: Context, resourceId: Int, private val inflater: LayoutInflater,
                        private val items: List<MenuItem>) : ArrayAdapter<MenuItem>(context, resourceId, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val menuItem = items[position]
        // A recycled view is bound in place, so it must come from this same row layout.
        val binding = if (convertView == null) MenuItemBinding.inflate(inflater, parent, false)
        else MenuItemBinding.bind(convertView)
        binding.bottomMenuItemText.text = menuItemTitle(menuItem)
        binding.bottomMenuItemText.contentDescription = menuItemTitle(menuItem)
        binding.bottomMenuRightImage.setImageResource(R.drawable.chevron_right_blue)
        return binding.root
    }

    /**
     * There is no else branch, so every new MenuItem value needs its own branch here. Titles are
     * upper-cased with the device's default locale.
     */
    private fun menuItemTitle(item: MenuItem): String = when (item) {
        MenuItem.CUSTOMER_SERVICE -> context.getString(R.string.customer_service).uppercase(Locale.getDefault())
        MenuItem.PREFERENCES -> context.getString(R.string.preferences).uppercase(Locale.getDefault())
        MenuItem.MOBILE_KEY -> context.getString(R.string.label_mobile_key).uppercase(Locale.getDefault())
        MenuItem.ABOUT -> context.getString(R.string.about_bw_to_go).uppercase(Locale.getDefault())
        MenuItem.LEGAL -> context.getString(R.string.legal).uppercase(Locale.getDefault())
    }
}
