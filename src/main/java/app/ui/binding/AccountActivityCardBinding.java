package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * A view binding for the account activity recycler card view item layout.
 *
 * @see app.build.R
 */
public final class AccountActivityCardBinding implements ViewBinding {
    /**
     * The layout components of an account activity card view item.
     */
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ConstraintLayout clAccountActivityBottomDetails;
    @NonNull
    public final ConstraintLayout clAccountActivityRecyclerCardView;
    @NonNull
    public final ImageView imgBottomMenuRight;
    @NonNull
    public final TextView tvBasePoints;
    @NonNull
    public final TextView tvBonus;
    @NonNull
    public final TextView tvCheckIn;
    @NonNull
    public final TextView tvCheckInValue;
    @NonNull
    public final TextView tvNights;
    @NonNull
    public final TextView tvNightsValue;
    @NonNull
    public final TextView tvRewards;
    @NonNull
    public final TextView tvRewardsActivityResortName;
    @NonNull
    public final TextView tvRewardsActivityTotalPoints;
    @NonNull
    public final TextView tvTransaction;
    @NonNull
    public final TextView tvTransactionValue;

    /**
     * A reference back to the root CardView.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Construct the binding class.
     *
     * @param rootView                          The backing resource root for the view.
     * @param cardView                          The root card view.
     * @param clAccountActivityBottomDetails    The bottom details layout of the view.
     * @param clAccountActivityRecyclerCardView The card content layout.
     * @param imgBottomMenuRight                The right-hand image of the bottom menu.
     * @param tvBasePoints                      The base points text.
     * @param tvBonus                           The bonus text.
     * @param tvCheckIn                         The check-in label.
     * @param tvCheckInValue                    The check-in value.
     * @param tvNights                          The nights label.
     * @param tvNightsValue                     The number of nights.
     * @param tvRewards                         The rewards label.
     * @param tvRewardsActivityResortName       The resort name being displayed.
     * @param tvRewardsActivityTotalPoints      The total points of the activity.
     * @param tvTransaction                     The transaction label.
     * @param tvTransactionValue                The transaction value.
     */
    private AccountActivityCardBinding(@NonNull CardView rootView, @NonNull CardView cardView, @NonNull ConstraintLayout clAccountActivityBottomDetails, @NonNull ConstraintLayout clAccountActivityRecyclerCardView, @NonNull ImageView imgBottomMenuRight, @NonNull TextView tvBasePoints, @NonNull TextView tvBonus, @NonNull TextView tvCheckIn, @NonNull TextView tvCheckInValue, @NonNull TextView tvNights, @NonNull TextView tvNightsValue, @NonNull TextView tvRewards, @NonNull TextView tvRewardsActivityResortName, @NonNull TextView tvRewardsActivityTotalPoints, @NonNull TextView tvTransaction, @NonNull TextView tvTransactionValue) {
        // bind passes the inflated root as both rootView and cardView, so the two fields always
        // hold the same CardView. The root is never looked up by id the way the children are.
        this.rootView = rootView;
        this.cardView = cardView;
        this.clAccountActivityBottomDetails = clAccountActivityBottomDetails;
        this.clAccountActivityRecyclerCardView = clAccountActivityRecyclerCardView;
        this.imgBottomMenuRight = imgBottomMenuRight;
        this.tvBasePoints = tvBasePoints;
        this.tvBonus = tvBonus;
        this.tvCheckIn = tvCheckIn;
        this.tvCheckInValue = tvCheckInValue;
        this.tvNights = tvNights;
        this.tvNightsValue = tvNightsValue;
        this.tvRewards = tvRewards;
        this.tvRewardsActivityResortName = tvRewardsActivityResortName;
        this.tvRewardsActivityTotalPoints = tvRewardsActivityTotalPoints;
        this.tvTransaction = tvTransaction;
        this.tvTransactionValue = tvTransactionValue;
    }

    /**
     * Returns the view given to bind, which is the same object as the public cardView field.
     */
    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflate and return a binding instance for the card view item layout.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @return A binding instance for the given view.
     */
    @NonNull
    public static AccountActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no layout params come from a container, so the root's XML width and
        // height attributes are ignored until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the card view item layout and bind its contents to a new {@link AccountActivityCardBinding} object.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @param parent   A view group belonging to the view to inflate into.
     * @param attach   Whether to attach the view directly to the parent view group.
     * @return A binding instance for the given view.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static AccountActivityCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // attachToRoot is always false, so inflate returns the layout root and not the parent,
        // which is what bind expects. The parent is still passed so the root gets layout params
        // that match it. Attaching is done by hand on the next line.
        View view = inflater.inflate(R.layout.account_activity_recycler_card_view_item, parent, false);
        // When attach is true, parent must be non-null; otherwise this line throws
        // NullPointerException before any binding happens.
        if (attach) parent.addView(view);
        return bind(view);
    }

    /**
     * Bind the UI elements of the card view item.
     *
     * @param view The root view whose children are to be bound.
     * @return A binding instance for the card view item.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static AccountActivityCardBinding bind(@NonNull View view) {
        //Assign local view root.
        CardView rootView = (CardView) view;

        // Tracks the id being looked up, for the error message.
        int id = R.id.cl_account_activity_bottom_details;
        // The root cast above throws ClassCastException if the layout root is not a CardView.
        // Children are then looked up in a fixed order, and the first missing one ends the search.
        // id is set before each lookup so the exception names exactly that child, so keep each
        // assignment next to its lookup when reordering. findChildViewById searches below the root
        // and does not match the root itself.
        ConstraintLayout clAccountActivityBottomDetails = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.cl_account_activity_bottom_details);
        // Each found view is in scope only inside its branch, so the constructor is reached only
        // when every @NonNull field has a non-null value.
        if (clAccountActivityBottomDetails != null) {
            id = R.id.cl_account_activity_recycler_card_view;
            ConstraintLayout clAccountActivityRecyclerCardView = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.cl_account_activity_recycler_card_view);
            if (clAccountActivityRecyclerCardView != null) {
                id = R.id.img_bottom_menu_right;
                // Each cast assumes the layout declares this id with a compatible view type. A
                // mismatch throws ClassCastException, not the NullPointerException below.
                ImageView imgBottomMenuRight = (ImageView) ViewBindings.findChildViewById(view, R.id.img_bottom_menu_right);
                if (imgBottomMenuRight != null) {
                    id = R.id.tv_base_points;
                    TextView tvBasePoints = (TextView) ViewBindings.findChildViewById(view, R.id.tv_base_points);
                    if (tvBasePoints != null) {
                        id = R.id.tv_bonus;
                        TextView tvBonus = (TextView) ViewBindings.findChildViewById(view, R.id.tv_bonus);
                        if (tvBonus != null) {
                            id = R.id.tv_check_in;
                            TextView tvCheckIn = (TextView) ViewBindings.findChildViewById(view, R.id.tv_check_in);
                            if (tvCheckIn != null) {
                                id = R.id.tv_check_in_value;
                                TextView tvCheckInValue = (TextView) ViewBindings.findChildViewById(view, R.id.tv_check_in_value);
                                if (tvCheckInValue != null) {
                                    id = R.id.tv_nights;
                                    TextView tvNights = (TextView) ViewBindings.findChildViewById(view, R.id.tv_nights);
                                    if (tvNights != null) {
                                        id = R.id.tv_nights_value;
                                        TextView tvNightsValue = (TextView) ViewBindings.findChildViewById(view, R.id.tv_nights_value);
                                        if (tvNightsValue != null) {
                                            id = R.id.tv_rewards;
                                            TextView tvRewards = (TextView) ViewBindings.findChildViewById(view, R.id.tv_rewards);
                                            if (tvRewards != null) {
                                                id = R.id.tv_rewards_activity_resort_name;
                                                TextView tvRewardsActivityResortName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_rewards_activity_resort_name);
                                                if (tvRewardsActivityResortName != null) {
                                                    id = R.id.tv_rewards_activity_total_points;
                                                    TextView tvRewardsActivityTotalPoints = (TextView) ViewBindings.findChildViewById(view, R.id.tv_rewards_activity_total_points);
                                                    if (tvRewardsActivityTotalPoints != null) {
                                                        id = R.id.tv_transaction;
                                                        TextView tvTransaction = (TextView) ViewBindings.findChildViewById(view, R.id.tv_transaction);
                                                        if (tvTransaction != null) {
                                                            id = R.id.tv_transaction_value;
                                                            TextView tvTransactionValue = (TextView) ViewBindings.findChildViewById(view, R.id.tv_transaction_value);
                                                            if (tvTransactionValue != null) {
                                                                // rootView appears twice because the card root fills
                                                                // both the root slot and the cardView slot.
                                                                return new AccountActivityCardBinding(rootView, rootView, clAccountActivityBottomDetails, clAccountActivityRecyclerCardView, imgBottomMenuRight, tvBasePoints, tvBonus, tvCheckIn, tvCheckInValue, tvNights, tvNightsValue, tvRewards, tvRewardsActivityResortName, tvRewardsActivityTotalPoints, tvTransaction, tvTransactionValue);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with id holding the first missing child.
        // getResourceName returns the package:type/entry form of that id.
        String missingId = view.getResources().getResourceName(id);
        // The decoded prefix is joined with the resource name, so the message identifies which
        // child was missing.
        throw new NullPointerException(StringDecoder.decode("6c3").concat(missingId));
    }
}
