package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

/**
 * A view binding for the row header layout.
 *
 * @see app.build.R
 */
public final class RowHeaderBinding implements ViewBinding {
    /**
     * Component containing the header text.
     */
    @NonNull
    public final TextView textHeader;

    /**
     * The root component of the binding to receive the header.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Construct the row header binding class.
     *
     * @param rootView   Root component of the binding.
     * @param textHeader The header text.
     */
    private RowHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView textHeader) {
        // rootView comes only from the cast in bind; textHeader is the single required child.
        this.rootView = rootView;
        this.textHeader = textHeader;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate and return a binding instance for the given view.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @return A binding instance for the header.
     */
    @NonNull
    public static RowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout params are not applied at inflation.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the row header layout and bind its contents to a new binding object.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @param parent   A view group belonging to the view to inflate into.
     * @param attach   Whether to attach the view directly to the parent view group.
     * @return A binding instance for the header.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static RowHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // attachToRoot stays false so bind receives the layout root, not the parent.
        View view = inflater.inflate(R.layout.row_header, parent, false);
        // A true attach with a null parent throws NullPointerException here.
        if (attach) parent.addView(view);
        return bind(view);
    }

    /**
     * Bind the UI elements of the row header.
     *
     * @param view Parent container for the view.
     * @return A binding instance for the header.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static RowHeaderBinding bind(@NonNull View view) {
        // With one lookup no id tracking is needed; a view under this id that is not a TextView
        // throws ClassCastException.
        TextView textHeader = (TextView) ViewBindings.findChildViewById(view, R.id.text_header);
        if (textHeader != null) {
            // The root cast happens only after the header is found, so a root that is not a
            // RelativeLayout throws ClassCastException here.
            return new RowHeaderBinding((RelativeLayout) view, textHeader);
        }
        // Reached only when text_header is missing; the decoded prefix is joined with its
        // package:type/entry name.
        String missingId = view.getResources().getResourceName(R.id.text_header);
        throw new NullPointerException(StringDecoder.decode("6cN").concat(missingId));
    }
}
