package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * A view binding for a reward tooltip UI layout.
 *
 * @see app.build.R
 */
public final class RewardToolTipBinding implements ViewBinding {
    /**
     * The main UI components of the reward tooltip.
     */
    @NonNull
    public final TextView tooltipDescription;
    @NonNull
    public final View tooltipDivider;
    @NonNull
    public final TextView tooltipTitle;

    /**
     * The root reference of the UI component.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Construct the reward tooltip binding class.
     *
     * @param rootView           Root component of the tooltip UI.
     * @param tooltipDescription Description text of the tooltip.
     * @param tooltipDivider     Divider of the tooltip.
     * @param tooltipTitle       Title text of the tooltip.
     */
    private RewardToolTipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tooltipDescription, @NonNull View tooltipDivider, @NonNull TextView tooltipTitle) {
        // rootView comes only from the cast in bind; none of the three children is the root.
        this.rootView = rootView;
        this.tooltipDescription = tooltipDescription;
        this.tooltipDivider = tooltipDivider;
        this.tooltipTitle = tooltipTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the tooltip layout.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @return A binding instance for the given view.
     */
    @NonNull
    public static RewardToolTipBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout params are not applied at inflation.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the tooltip layout and bind its contents to a new binding object.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @param parent   A view group belonging to the view to inflate into.
     * @param attach   Whether to attach the view directly to the parent view group.
     * @return A binding instance for the tooltip view.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static RewardToolTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // attachToRoot stays false so bind receives the layout root, not the parent.
        View view = inflater.inflate(R.layout.reward_tool_tip, parent, false);
        // A true attach with a null parent throws NullPointerException here.
        if (attach) parent.addView(view);
        return bind(view);
    }

    /**
     * Bind the display UI elements of the tooltip.
     *
     * @param view Parent container for the view.
     * @return A binding instance for the tooltip.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static RewardToolTipBinding bind(@NonNull View view) {
        // Tracks the id being looked up, for the error message.
        int id = R.id.tooltip_description;
        // Lookups run description, divider, title; id is set before each so the exception names
        // the first missing child.
        TextView tooltipDescription = (TextView) ViewBindings.findChildViewById(view, R.id.tooltip_description);
        if (tooltipDescription != null) {
            id = R.id.tooltip_divider;
            // Typed as plain View, so any view class is accepted for the divider and no cast is
            // made.
            View tooltipDivider = ViewBindings.findChildViewById(view, R.id.tooltip_divider);
            if (tooltipDivider != null) {
                id = R.id.tooltip_title;
                TextView tooltipTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tooltip_title);
                if (tooltipTitle != null) {
                    // The root is cast only after all three children are found, so a root of
                    // another type throws ClassCastException here, not the missing-view exception.
                    return new RewardToolTipBinding((ConstraintLayout) view, tooltipDescription, tooltipDivider, tooltipTitle);
                }
            }
        }
        // Reached only after a null lookup; id is the first child that was not found.
        String missingId = view.getResources().getResourceName(id);
        // The decoded prefix is joined with the package:type/entry name of the missing id.
        throw new NullPointerException(StringDecoder.decode("6cC").concat(missingId));
    }
}
