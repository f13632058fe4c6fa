/*
 * Renders each Boolean entry as one segment of a progress strip. The first position gets a
 * left-end drawable, the last position gets a right-end drawable, and every other position gets a
 * middle drawable. Each drawable is the blue variant when the entry is true and the grey variant
 * otherwise.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import app.build.R

class RewardProgressAdapter(context: Context, courseModelArrayList: ArrayList<Boolean?>) :
    ArrayAdapter<Boolean>(context, 0, courseModelArrayList) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // A recycled row view is reused when one is offered, so the layout is only inflated for
        // new rows.
        val cView = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.reward_progress_item, parent, false)

        val courseModel = getItem(position)

        // Both null and false entries count as not visited and get a grey segment.
        val isVisited = courseModel == true

        val clContentWrapper = cView.findViewById<ConstraintLayout>(R.id.cl_rewards_item_layout)

        if (position == 0) {
            if (isVisited) {
                clContentWrapper?.setBackgroundResource(R.drawable.left_rectangular_blue)
            } else {
                clContentWrapper?.setBackgroundResource(R.drawable.left_rectangular_grey)
            }
        } else if (position == count - 1) {
            if (isVisited) {
                clContentWrapper?.setBackgroundResource(R.drawable.right_rectangular_blue)
            } else {
                clContentWrapper?.setBackgroundResource(R.drawable.right_rectangular_grey)
            }
        } else {
            if (isVisited) {
                clContentWrapper?.setBackgroundResource(R.drawable.rectangular_progress_bar_blue)
            } else {
                clContentWrapper?.setBackgroundResource(R.drawable.rectangular_progress_bar_grey)
            }
        }

        return cView
    }

}
