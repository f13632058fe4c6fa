/*
 * Binds the progress_layout layout, whose root is a LinearLayout, to its single ImageView. inflate
 * produces the root and bind looks up that one id, returning an instance or throwing a
 * NullPointerException that names the id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.build.R;

import app.strings.StringDecoder;

public final class ProgressLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageViewLoading;

    /**
     * Private; instances come only from bind once imageViewLoading has been found.
     */
    private ProgressLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageViewLoading) {
        this.rootView = rootView;
        this.imageViewLoading = imageViewLoading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching returns the layout's root itself, which bind expects.
        View root = inflater.inflate(R.layout.progress_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.imageViewLoading;
            ImageView imageViewLoading = ViewBindings.findChildViewById(rootView, id);
            if (imageViewLoading == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after the lookup
            // has succeeded.
            return new ProgressLayoutBinding((LinearLayout) rootView, imageViewLoading);
        }
        // If imageViewLoading is absent, the message ends with that id's resource name.
        throw new NullPointerException(StringDecoder.decode("6cS").concat(rootView.getResources().getResourceName(id)));
    }
}
