package app.shared.core.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.build.R
import app.shared.core.model.RateItem
import app.ui.binding.RateItemBinding
import app.ui.binding.SelectRateBinding
import stringguard.runtime.StringLookup

/**
 * Picks the search rate from the rates list; the picked rate, with the code typed in its row,
 * goes back to the search screen. Started with the index of the rate picked before.
 */
class RateSelectActivity : Activity() {

    private lateinit var rates: Array<String>
    private val codes = HashMap<Int, String>()
    private var selected = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SelectRateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        rates = resources.getStringArray(R.array.rates_menu)
        selected = (intent.getSerializableExtra(StringLookup.lookup("18694")) as Int?) ?: 0
        binding.rvSelectActivityRates.layoutManager = LinearLayoutManager(this)
        binding.rvSelectActivityRates.adapter = RatesAdapter()
        binding.btnSelectActivityBackArrow.setOnClickListener { finish() }
        binding.btnSelectActivityGoBack.setOnClickListener { finish() }
        binding.btnSelectActivityRatesApply.setOnClickListener {
            // a code being typed is kept when its field loses focus
            currentFocus?.clearFocus()
            val rate = RateItem(rates[selected], true)
            rate.index = selected
            rate.inputValue = codes[selected]
            setResult(RESULT_OK, Intent().putExtra(StringLookup.lookup("18692"), rate))
            finish()
        }
    }

    private inner class RatesAdapter : RecyclerView.Adapter<RatesAdapter.Row>() {

        inner class Row(val binding: RateItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(RateItemBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount() = rates.size

        override fun onBindViewHolder(holder: Row, position: Int) {
            holder.binding.bottomMenuItemText.text = rates[position]
            holder.binding.bottomMenuLeftImage.isChecked = position == selected
            holder.binding.bottomMenuLeftImage.setOnClickListener {
                val before = selected
                selected = holder.bindingAdapterPosition
                notifyItemChanged(before)
                notifyItemChanged(selected)
            }
            holder.binding.etInputField.setText(codes[position])
            holder.binding.etInputField.setOnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) codes[holder.bindingAdapterPosition] = (view as android.widget.EditText).text.toString()
            }
        }
    }
}
