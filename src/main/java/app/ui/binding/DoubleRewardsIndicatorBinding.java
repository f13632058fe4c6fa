/*
 * Gives typed access to the views of the double_rewards_indicator layout: its root and four
 * descendant views. Either inflate overload inflates the layout and passes its root to bind. bind
 * looks up each required descendant by id in a fixed order, then either returns a fully filled
 * instance or throws at the first id it cannot find. Every field is final and set once by the
 * private constructor, so a returned instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class DoubleRewardsIndicatorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clDoubleOfferItemLayout;

    @NonNull
    public final ConstraintLayout clIndicationDoublePoints;

    @NonNull
    public final ImageView imgDoubleOfferArrowIndicationOne;

    @NonNull
    public final TextView textOfferType;

    @NonNull
    public final TextView textOfferValue;

    /**
     * Private, so the only way to get an instance is through bind, after every view has been
     * found.
     */
    private DoubleRewardsIndicatorBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clDoubleOfferItemLayout, @NonNull ConstraintLayout clIndicationDoublePoints,
            @NonNull ImageView imgDoubleOfferArrowIndicationOne, @NonNull TextView textOfferType,
            @NonNull TextView textOfferValue) {
        this.rootView = rootView;
        this.clDoubleOfferItemLayout = clDoubleOfferItemLayout;
        this.clIndicationDoublePoints = clIndicationDoublePoints;
        this.imgDoubleOfferArrowIndicationOne = imgDoubleOfferArrowIndicationOne;
        this.textOfferType = textOfferType;
        this.textOfferValue = textOfferValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DoubleRewardsIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DoubleRewardsIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root rather than parent, while
        // a non-null parent still supplies layout parameters; attaching is done separately below.
        View root = inflater.inflate(R.layout.double_rewards_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DoubleRewardsIndicatorBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks straight to the throw, and id always holds the last id tried;
        // if text_offer_type is absent, id is R.id.text_offer_type at the break.
        missingId: {
            id = R.id.cl_double_offer_item_layout;
            ConstraintLayout clDoubleOfferItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (clDoubleOfferItemLayout == null) {
                break missingId;
            }

            // findChildViewById searches only the root's descendants, so the field for the root's
            // own id is the root itself, cast; a non-ConstraintLayout root throws
            // ClassCastException here.
            ConstraintLayout clIndicationDoublePoints = (ConstraintLayout) rootView;

            id = R.id.img_double_offer_arrow_indication_one;
            ImageView imgDoubleOfferArrowIndicationOne = ViewBindings.findChildViewById(rootView, id);
            if (imgDoubleOfferArrowIndicationOne == null) {
                break missingId;
            }

            id = R.id.text_offer_type;
            TextView textOfferType = ViewBindings.findChildViewById(rootView, id);
            if (textOfferType == null) {
                break missingId;
            }

            id = R.id.text_offer_value;
            TextView textOfferValue = ViewBindings.findChildViewById(rootView, id);
            if (textOfferValue == null) {
                break missingId;
            }

            return new DoubleRewardsIndicatorBinding((ConstraintLayout) rootView, clDoubleOfferItemLayout,
                    clIndicationDoublePoints, imgDoubleOfferArrowIndicationOne, textOfferType, textOfferValue);
        }
        // The message is the decoded prefix followed by the missing view's resource name, in
        // package:type/entry form.
        throw new NullPointerException(StringDecoder.decode("6cW").concat(rootView.getResources().getResourceName(id)));
    }
}
