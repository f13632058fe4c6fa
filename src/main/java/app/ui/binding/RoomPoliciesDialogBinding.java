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

/**
 * A view binding for the room policies alert dialog.
 *
 * @see app.build.R
 */
public final class RoomPoliciesDialogBinding implements ViewBinding {
    /**
     * The components of the room policies UI.
     */
    @NonNull
    public final ConstraintLayout clAlertDialogRoomPolicies;
    @NonNull
    public final ImageView imgRoomPoliciesCloseIcon;
    @NonNull
    public final TextView tvRoomCancellationPolicy;
    @NonNull
    public final TextView tvRoomCancellationPolicyDescription;
    @NonNull
    public final TextView tvRoomPaymentPolicy;
    @NonNull
    public final TextView tvRoomPaymentPolicyDescription;

    /**
     * The root components of the binding.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Construct the binding class.
     *
     * @param rootView                            The backing resource root for the view.
     * @param clAlertDialogRoomPolicies           The main container for the dialog.
     * @param imgRoomPoliciesCloseIcon            Icon to close the dialog.
     * @param tvRoomCancellationPolicy            Header of the cancellation policy.
     * @param tvRoomCancellationPolicyDescription Cancellation policy text.
     * @param tvRoomPaymentPolicy                 Header of the payment policy.
     * @param tvRoomPaymentPolicyDescription      Payment policy text.
     */
    private RoomPoliciesDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clAlertDialogRoomPolicies, @NonNull ImageView imgRoomPoliciesCloseIcon, @NonNull TextView tvRoomCancellationPolicy, @NonNull TextView tvRoomCancellationPolicyDescription, @NonNull TextView tvRoomPaymentPolicy, @NonNull TextView tvRoomPaymentPolicyDescription) {
        // bind passes the same ConstraintLayout as rootView and clAlertDialogRoomPolicies, so that
        // container field is always the root itself.
        this.rootView = rootView;
        this.clAlertDialogRoomPolicies = clAlertDialogRoomPolicies;
        this.imgRoomPoliciesCloseIcon = imgRoomPoliciesCloseIcon;
        this.tvRoomCancellationPolicy = tvRoomCancellationPolicy;
        this.tvRoomCancellationPolicyDescription = tvRoomCancellationPolicyDescription;
        this.tvRoomPaymentPolicy = tvRoomPaymentPolicy;
        this.tvRoomPaymentPolicyDescription = tvRoomPaymentPolicyDescription;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate and return a binding instance for the room policies dialog layout.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @return A binding instance for the given view.
     */
    @NonNull
    public static RoomPoliciesDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout params are not applied at inflation.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the room policies dialog layout and bind its contents to a new {@link RoomPoliciesDialogBinding} object.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @param parent   A view group belonging to the view to inflate into.
     * @param attach   Whether to attach the view directly to the parent view group.
     * @return A binding instance for the given view.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static RoomPoliciesDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // attachToRoot stays false so the returned view is the layout root that bind needs. The
        // parent, when given, still supplies matching layout params.
        View view = inflater.inflate(R.layout.alert_dialog_room_policies, parent, false);
        // attach set to true with a null parent throws NullPointerException here.
        if (attach) parent.addView(view);
        return bind(view);
    }

    /**
     * Bind the UI elements of the room policies dialog.
     *
     * @param view The root view whose children are to be bound.
     * @return A binding instance for the dialog.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static RoomPoliciesDialogBinding bind(@NonNull View view) {
        // This throws ClassCastException before any child lookup if the layout root is not a
        // ConstraintLayout.
        ConstraintLayout rootView = (ConstraintLayout) view;

        // Tracks the id being looked up, for the error message.
        int id = R.id.img_room_policies_close_icon;
        // Lookups run in a fixed order, and id is set before each one so the exception names the
        // first missing child. The root container is not looked up, because findChildViewById
        // never matches the root.
        ImageView imgRoomPoliciesCloseIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.img_room_policies_close_icon);
        if (imgRoomPoliciesCloseIcon != null) {
            id = R.id.tv_room_cancellation_policy;
            TextView tvRoomCancellationPolicy = (TextView) ViewBindings.findChildViewById(view, R.id.tv_room_cancellation_policy);
            if (tvRoomCancellationPolicy != null) {
                id = R.id.tv_room_cancellation_policy_description;
                TextView tvRoomCancellationPolicyDescription = (TextView) ViewBindings.findChildViewById(view, R.id.tv_room_cancellation_policy_description);
                if (tvRoomCancellationPolicyDescription != null) {
                    id = R.id.tv_room_payment_policy;
                    TextView tvRoomPaymentPolicy = (TextView) ViewBindings.findChildViewById(view, R.id.tv_room_payment_policy);
                    if (tvRoomPaymentPolicy != null) {
                        id = R.id.tv_room_payment_policy_description;
                        TextView tvRoomPaymentPolicyDescription = (TextView) ViewBindings.findChildViewById(view, R.id.tv_room_payment_policy_description);
                        if (tvRoomPaymentPolicyDescription != null) {
                            // rootView is passed twice because the root also serves as
                            // clAlertDialogRoomPolicies.
                            return new RoomPoliciesDialogBinding(rootView, rootView, imgRoomPoliciesCloseIcon, tvRoomCancellationPolicy, tvRoomCancellationPolicyDescription, tvRoomPaymentPolicy, tvRoomPaymentPolicyDescription);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; id is the first child that was not found.
        String missingId = view.getResources().getResourceName(id);
        // The decoded prefix is joined with the package:type/entry name of the missing id.
        throw new NullPointerException(StringDecoder.decode("6cP").concat(missingId));
    }
}
