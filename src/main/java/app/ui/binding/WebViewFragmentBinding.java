package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
 * A view binding for the Web View screen.
 *
 * @see app.build.R
 */
public final class WebViewFragmentBinding implements ViewBinding {
    /**
     * The controlling components of the Web View UI.
     */
    @NonNull
    public final ConstraintLayout clWebViewToolBar;
    @NonNull
    public final View dividerWebView;
    @NonNull
    public final ImageView imgBtnWebViewBackArrow;
    @NonNull
    public final ImageView imgWebViewCloseIcon;
    @NonNull
    public final TextView tvWebViewToolBarTitle;
    @NonNull
    public final TextView txtCloseText;
    @NonNull
    public final ConstraintLayout webviewFragmentLayout;
    @NonNull
    public final WebView webviewView;

    /**
     * The root components of the binding.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Construct the binding class.
     *
     * @param rootView               Root component of the UI.
     * @param clWebViewToolBar       Layout container for the tool bar.
     * @param dividerWebView         Divider of the web view screen.
     * @param imgBtnWebViewBackArrow Back arrow button.
     * @param imgWebViewCloseIcon    Close icon of the web view.
     * @param tvWebViewToolBarTitle  Tool bar title text.
     * @param txtCloseText           Close text.
     * @param webviewFragmentLayout  Parent component containing the view.
     * @param webviewView            Web view showing the content.
     */
    private WebViewFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clWebViewToolBar, @NonNull View dividerWebView, @NonNull ImageView imgBtnWebViewBackArrow, @NonNull ImageView imgWebViewCloseIcon, @NonNull TextView tvWebViewToolBarTitle, @NonNull TextView txtCloseText, @NonNull ConstraintLayout webviewFragmentLayout, @NonNull WebView webviewView) {
        // bind passes the same ConstraintLayout as rootView and webviewFragmentLayout, so both
        // fields always hold the root.
        this.rootView = rootView;
        this.clWebViewToolBar = clWebViewToolBar;
        this.dividerWebView = dividerWebView;
        this.imgBtnWebViewBackArrow = imgBtnWebViewBackArrow;
        this.imgWebViewCloseIcon = imgWebViewCloseIcon;
        this.tvWebViewToolBarTitle = tvWebViewToolBarTitle;
        this.txtCloseText = txtCloseText;
        this.webviewFragmentLayout = webviewFragmentLayout;
        this.webviewView = webviewView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate and return a binding instance of the web view layout.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @return A binding instance for the given view.
     */
    @NonNull
    public static WebViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout params are not applied at inflation.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the web view layout and bind its elements to a new WebViewFragmentBinding object.
     *
     * @param inflater The layout inflater to use to inflate the view.
     * @param parent   A view group belonging to the view to inflate into.
     * @param attach   Whether to attach the view directly to the parent view group.
     * @return A binding instance for the web view layout.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static WebViewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // attachToRoot stays false so bind receives the layout root, not the parent.
        View view = inflater.inflate(R.layout.webview_fragment_layout, parent, false);
        // A true attach with a null parent throws NullPointerException here.
        if (attach) parent.addView(view);
        return bind(view);
    }

    /**
     * Bind the UI elements of the web view layout.
     *
     * @param view The root view whose children are to be bound.
     * @return A binding instance for the web view layout.
     * @throws NullPointerException If an expected child view is missing.
     */
    @NonNull
    public static WebViewFragmentBinding bind(@NonNull View view) {
        // Tracks the id being looked up, for the error message.
        int id = R.id.cl_web_view_tool_bar;
        // Children are looked up in a fixed order; id is set before each one so the exception
        // names the first missing child. The root's own layout is never looked up, because
        // findChildViewById does not match the root.
        ConstraintLayout clWebViewToolBar = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.cl_web_view_tool_bar);
        if (clWebViewToolBar != null) {
            id = R.id.divider_web_view;
            // Typed as plain View, so any view class is accepted under this id and no cast is
            // made.
            View dividerWebView = ViewBindings.findChildViewById(view, R.id.divider_web_view);
            if (dividerWebView != null) {
                id = R.id.img_btn_web_view_back_arrow;
                ImageView imgBtnWebViewBackArrow = (ImageView) ViewBindings.findChildViewById(view, R.id.img_btn_web_view_back_arrow);
                if (imgBtnWebViewBackArrow != null) {
                    id = R.id.img_web_view_close_icon;
                    ImageView imgWebViewCloseIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.img_web_view_close_icon);
                    if (imgWebViewCloseIcon != null) {
                        id = R.id.tv_web_view_tool_bar_title;
                        TextView tvWebViewToolBarTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_web_view_tool_bar_title);
                        if (tvWebViewToolBarTitle != null) {
                            id = R.id.txt_close_text;
                            TextView txtCloseText = (TextView) ViewBindings.findChildViewById(view, R.id.txt_close_text);
                            if (txtCloseText != null) {
                                //The root also serves as the webview fragment layout; bind the final UI component.
                                ConstraintLayout root = (ConstraintLayout) view;
                                // The root cast sits between lookups. A root that is not a
                                // ConstraintLayout throws ClassCastException after six children
                                // were found and before the web view is checked.
                                id = R.id.webview_view;
                                WebView webviewView = (WebView) ViewBindings.findChildViewById(view, R.id.webview_view);
                                if (webviewView != null) {
                                    // root fills both the rootView and webviewFragmentLayout
                                    // slots.
                                    return new WebViewFragmentBinding(root, clWebViewToolBar, dividerWebView, imgBtnWebViewBackArrow, imgWebViewCloseIcon, tvWebViewToolBarTitle, txtCloseText, root, webviewView);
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
        throw new NullPointerException(StringDecoder.decode("6cc").concat(missingId));
    }
}
