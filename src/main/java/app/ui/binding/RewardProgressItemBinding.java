package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * A view binding for the reward progress item layout.
 *
 * @see app.build.R
 */
public final class RewardProgressItemBinding implements ViewBinding {
    /**
     * The components of the reward progress item UI.
     */
    @NonNull
    public final ConstraintLayout clRewardsItemLayout;
    @NonNull
    public final ImageView imgRewardsIcon;

    /**
     * The root components of the binding.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Construct the reward progress item binding.
     *
     * @param rootView            Root component of the item layout.
     * @param clRewardsItemLayout Parent of the reward item UI.
     * @param imgRewardsIcon      Image icon instance of the reward item.
     */
    private RewardProgressItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRewardsItemLayout, @NonNull ImageView imgRewardsIcon) {
        // bind passes the same root as rootView and clRewardsItemLayout, so that layout field is
        // always the root itself.
        this.rootView = rootView;
        this.clRewardsItemLayout = clRewardsItemLayout;
        this.imgRewardsIcon = imgRewardsIcon;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate and return a binding instance for the given view.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @return A binding instance for the item view.
     */
    @NonNull
    public static RewardProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout params are not applied at inflation.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the reward progress item layout and bind its contents to a new {@link RewardProgressItemBinding} object.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @param parent   A view group belonging to the view to inflate into.
     * @param attach   Whether to attach the view directly to the parent view group.
     * @return A binding instance for the item view.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static RewardProgressItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // attachToRoot stays false so bind receives the layout root, not the parent.
        View view = inflater.inflate(R.layout.reward_progress_item, parent, false);
        // A true attach with a null parent throws NullPointerException here.
        if (attach) parent.addView(view);
        return bind(view);
    }

    /**
     * Bind the UI elements of the reward progress item.
     *
     * @param view Parent container for the view.
     * @return A binding instance for the item view.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static RewardProgressItemBinding bind(@NonNull View view) {
        //Reference the displayable view.
        ConstraintLayout rootView = (ConstraintLayout) view;

        // With a single child lookup no id tracking variable is needed; the failure message names
        // img_rewards_icon directly.
        ImageView imgRewardsIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.img_rewards_icon);
        if (imgRewardsIcon != null) {
            // rootView is passed twice because the root also fills clRewardsItemLayout.
            return new RewardProgressItemBinding(rootView, rootView, imgRewardsIcon);
        }

        // Reached only when the icon is missing; the decoded prefix is joined with its
        // package:type/entry name.
        String missingId = view.getResources().getResourceName(R.id.img_rewards_icon);
        throw new NullPointerException(StringDecoder.decode("6cT").concat(missingId));
    }
}
