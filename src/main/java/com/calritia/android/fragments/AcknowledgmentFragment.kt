/*
 * Shows an acknowledgement screen whose body text comes from an AcknowledgementViewModel, with a
 * back arrow that leaves the screen. onCreate obtains the ViewModel first, because onCreateView
 * uses it when it starts observing. onCreateView inflates the layout, finds the views, wires the
 * back button and subscribes to the LiveData. The titles and the body are filled in only when the
 * LiveData emits.
 */
package com.calritia.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.AcknowledgementViewModel
import com.calritia.android.R

class AcknowledgmentFragment : Fragment() {

    private var mView: View? = null
    private var mAcknowledgementTextTitle: TextView? = null
    private var mAcknowledgementTextTitleSub: TextView? = null
    private var mAcknowledgementText: TextView? = null
    private var mBackButton: ImageButton? = null

    private lateinit var viewModel: AcknowledgementViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so the same instance
        // survives configuration changes. It is assigned here because the lateinit property would
        // throw if onCreateView read it first.
        viewModel = ViewModelProvider(this)[AcknowledgementViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mView = inflater.inflate(
            com.calritia.android.R.layout.acknowledgement_fragment_layout,
            container, false
        )
        mAcknowledgementTextTitle = mView!!.findViewById(R.id.tv_acknowledgement_title)
        mAcknowledgementText = mView!!.findViewById(R.id.tv_acknowledgement_details)
        mAcknowledgementTextTitleSub = mView!!.findViewById(R.id.tv_acknowledgement_sub_title)
        mBackButton = mView!!.findViewById(R.id.btn_ack_back_arrow)

        // The button fades from 30% to full opacity over 4000 ms, and popBackStack is requested
        // right after the animation starts.
        mBackButton?.setOnClickListener { v ->
            val anim: Animation = AlphaAnimation(0.3f, 1.0f)
            anim.duration = 4000
            v.startAnimation(anim)
            parentFragmentManager.popBackStack()
        }
        observeAcknowledgementText()
        return mView
    }

    private fun observeAcknowledgementText() {
        // Observing with viewLifecycleOwner ties the observer to the view, not the fragment, so
        // each recreated view gets exactly one live observer. Both titles are reset from string
        // resources on every emission, while the body shows the emitted value as is.
        viewModel.acknowledgementText.observe(viewLifecycleOwner) { acknowledgmentText ->
            mAcknowledgementTextTitle?.setText(R.string.acknowledgment)
            mAcknowledgementTextTitleSub?.setText(R.string.acknowledgment_title_sub)
            mAcknowledgementText?.text = acknowledgmentText
        }
    }
}
