/*
 * Shows one editable row per room in a room search, each with plus and minus buttons for adults
 * and children. Rooms sit in a map keyed by room number starting at 1, so adapter position 0 binds
 * key 1. A button click checks the room's own limit, hands the room number to the matching
 * callback from the owner, which applies the change, and then redraws every row. Each bind
 * recomputes the button backgrounds from the same limit checks, so a button whose guard would
 * ignore a click is drawn with the disabled background.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.build.MainApplication
import app.build.R
import app.data.result.model.search.RoomOccupancy
import app.ui.binding.RoomsLayoutBinding

/**
 * rooms is a var so the owner can swap in a new map; after a swap the owner has to notify the
 * adapter itself, because only the click handlers here call notifyDataSetChanged.
 */
class RoomOccupancyAdapter(
    var rooms: Map<Int, RoomOccupancy>,
    val removeAdult: (Int) -> Unit,
    val removeChildren: (Int) -> Unit,
    val addAdult: (Int) -> Unit,
    val addChildren: (Int) -> Unit
): RecyclerView.Adapter<RoomOccupancyAdapter.RoomViewHolder>(){
    inner class RoomViewHolder(val binding: RoomsLayoutBinding) : RecyclerView.ViewHolder(binding.root){
        fun bind(position: Int){
            // A missing key skips every update, leaving the row's views as they were from their
            // previous bind.
            val room = rooms[position]
            if(room != null) {
                // The label is the string resource formatted with the room number, for example 2
                // for the second row.
                binding.room1.text =  binding.root.context.resources.getString(R.string.room_search,position)
                binding.roomAdultCount.text = room.adults.toString()
                binding.roomChildrenCount.text = room.children.toString()

                // The handlers capture this bind's room object and read its limits at click time;
                // notifyDataSetChanged then rebinds all rows so counts and backgrounds reflect
                // whatever the callback changed.
                binding.roomAddAdultsButton.setOnClickListener{
                       if(room.canAddAdult()) {
                           addAdult(position)
                           notifyDataSetChanged()
                       }
                }

                binding.roomAddChildrenButton.setOnClickListener{
                    if(room.canAddChildren()) {
                        addChildren(position)
                        notifyDataSetChanged()
                    }
                }

                binding.roomSubtractAdultsButton.setOnClickListener {
                    if(room.canRemoveAdult()) {
                        removeAdult(position)
                        notifyDataSetChanged()
                    }
                }

                binding.roomSubtractChildrenButton.setOnClickListener {
                    if(room.canRemoveChildren()) {
                        removeChildren(position)
                        notifyDataSetChanged()
                    }
                }

                // Background drawables are loaded from the application context rather than the
                // view's context.
                if(room.canAddAdult()){
                    binding.roomAddAdultsButton.background = ContextCompat.getDrawable(
                        MainApplication.context, R.drawable.button_bg_round_enabled)
                }else{
                    binding.roomAddAdultsButton.background = ContextCompat.getDrawable(
                        MainApplication.context, R.drawable.button_bg_round_disabled)
                }

                if(room.canAddChildren()){
                    binding.roomAddChildrenButton.background = ContextCompat.getDrawable(
                        MainApplication.context, R.drawable.button_bg_round_enabled)
                }else{
                    binding.roomAddChildrenButton.background =ContextCompat.getDrawable(
                        MainApplication.context, R.drawable.button_bg_round_disabled)
                }

                if(room.canRemoveAdult()){
                    binding.roomSubtractAdultsButton.background = ContextCompat.getDrawable(
                        MainApplication.context, R.drawable.button_bg_round_enabled)
                }else{
                    binding.roomSubtractAdultsButton.background =ContextCompat.getDrawable(
                        MainApplication.context, R.drawable.button_bg_round_disabled)
                }

                if(room.canRemoveChildren()){
                    binding.roomSubtractChildrenButton.background =ContextCompat.getDrawable(
                        MainApplication.context, R.drawable.button_bg_round_enabled)
                }else{
                    binding.roomSubtractChildrenButton.background = ContextCompat.getDrawable(
                        MainApplication.context, R.drawable.button_bg_round_disabled)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        val itemBinding = RoomsLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RoomViewHolder(itemBinding)
    }

    /**
     * The row count equals the map size, which lines up with the bound keys only when they run
     * from 1 through size.
     */
    override fun getItemCount(): Int {
        return rooms.size
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        // Converts the zero-based adapter position to the one-based room key, so position 0 binds
        // room 1.
        holder.bind(position + 1)
    }
}
