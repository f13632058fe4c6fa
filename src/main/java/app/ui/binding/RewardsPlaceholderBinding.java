package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * A view binding for placeholder rewards layouts.
 *
 * @see app.build.R
 */
public final class RewardsPlaceholderBinding implements ViewBinding {
    /**
     * The components of the placeholder rewards layout UI.
     */
    @NonNull
    public final LinearLayout placeholderIndicators;
    @NonNull
    public final View placeholderNightsCompleted;
    @NonNull
    public final View placeholderProgressGrid;
    @NonNull
    public final View placeholderRewardsDescription;
    @NonNull
    public final View placeholderRewardsStatus;
    @NonNull
    public final View placeholderRewardsTitle;
    @NonNull
    public final View placeholderTerms;

    /**
     * The root components of this view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Construct the binding class.
     *
     * @param rootView                      The backing resource root for the view.
     * @param placeholderIndicators         Placeholder for the indicators.
     * @param placeholderNightsCompleted    Placeholder for the nights completed.
     * @param placeholderProgressGrid       Placeholder for the progress grid.
     * @param placeholderRewardsDescription Placeholder for the rewards description.
     * @param placeholderRewardsStatus      Placeholder for the rewards status.
     * @param placeholderRewardsTitle       Placeholder for the rewards title.
     * @param placeholderTerms              Placeholder for the terms.
     */
    private RewardsPlaceholderBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout placeholderIndicators, @NonNull View placeholderNightsCompleted, @NonNull View placeholderProgressGrid, @NonNull View placeholderRewardsDescription, @NonNull View placeholderRewardsStatus, @NonNull View placeholderRewardsTitle, @NonNull View placeholderTerms) {
        // Unlike the other bindings, no child field shares the root here; rootView comes only from
        // the cast in bind.
        this.rootView = rootView;
        this.placeholderIndicators = placeholderIndicators;
        this.placeholderNightsCompleted = placeholderNightsCompleted;
        this.placeholderProgressGrid = placeholderProgressGrid;
        this.placeholderRewardsDescription = placeholderRewardsDescription;
        this.placeholderRewardsStatus = placeholderRewardsStatus;
        this.placeholderRewardsTitle = placeholderRewardsTitle;
        this.placeholderTerms = placeholderTerms;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the placeholder rewards binding class.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @return A binding instance for the given view.
     */
    @NonNull
    public static RewardsPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout params are not applied at inflation.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the placeholder rewards layout and bind its contents to a new binding object.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @param parent   A view group belonging to the view to inflate into.
     * @param attach   Whether to attach the view directly to the parent view group.
     * @return A binding instance for the given view.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static RewardsPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // attachToRoot stays false so bind receives the layout root, not the parent.
        View view = inflater.inflate(R.layout.layout_rewards_placeholder, parent, false);
        // A true attach with a null parent throws NullPointerException here.
        if (attach) parent.addView(view);
        return bind(view);
    }

    /**
     * Bind the children of the placeholder rewards layout.
     *
     * @param view The root view whose children are to be bound.
     * @return A binding instance for the placeholder layout.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static RewardsPlaceholderBinding bind(@NonNull View view) {
        // Tracks the id being looked up, for the error message.
        int id = R.id.placeholder_indicators;
        // The only cast among the lookups is to LinearLayout; a different view type under this id
        // throws ClassCastException. id is set before each lookup so the exception names the first
        // missing child.
        LinearLayout placeholderIndicators = (LinearLayout) ViewBindings.findChildViewById(view, R.id.placeholder_indicators);
        if (placeholderIndicators != null) {
            id = R.id.placeholder_nights_completed;
            // This and the following placeholders are typed as plain View, so any view class
            // satisfies them and no cast can fail. Only their presence is checked.
            View placeholderNightsCompleted = ViewBindings.findChildViewById(view, R.id.placeholder_nights_completed);
            if (placeholderNightsCompleted != null) {
                id = R.id.placeholder_progress_grid;
                View placeholderProgressGrid = ViewBindings.findChildViewById(view, R.id.placeholder_progress_grid);
                if (placeholderProgressGrid != null) {
                    id = R.id.placeholder_rewards_description;
                    View placeholderRewardsDescription = ViewBindings.findChildViewById(view, R.id.placeholder_rewards_description);
                    if (placeholderRewardsDescription != null) {
                        id = R.id.placeholder_rewards_status;
                        View placeholderRewardsStatus = ViewBindings.findChildViewById(view, R.id.placeholder_rewards_status);
                        if (placeholderRewardsStatus != null) {
                            id = R.id.placeholder_rewards_title;
                            View placeholderRewardsTitle = ViewBindings.findChildViewById(view, R.id.placeholder_rewards_title);
                            if (placeholderRewardsTitle != null) {
                                id = R.id.placeholder_terms;
                                View placeholderTerms = ViewBindings.findChildViewById(view, R.id.placeholder_terms);
                                if (placeholderTerms != null) {
                                    // The root is cast only after all seven children are found. A
                                    // root that is not a ConstraintLayout therefore throws
                                    // ClassCastException here and never produces the missing-view
                                    // message.
                                    return new RewardsPlaceholderBinding((ConstraintLayout) view, placeholderIndicators, placeholderNightsCompleted, placeholderProgressGrid, placeholderRewardsDescription, placeholderRewardsStatus, placeholderRewardsTitle, placeholderTerms);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; id is the first child that was not found.
        String missingId = view.getResources().getResourceName(id);
        // The decoded prefix is joined with the package:type/entry name of the missing id.
        throw new NullPointerException(StringDecoder.decode("6cF").concat(missingId));
    }
}
