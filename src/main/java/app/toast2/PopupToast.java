/*
 * Builds a long-duration toast for the given text: either the platform's standard text toast, or
 * one inflated from a system layout whose text view allows up to MAX_POPUP_LINES lines.
 */
package app.toast2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.strings.StringDecoder;

public class PopupToast extends Toast {
    /**
     * Caps the text view in the layout-based toast at ten lines, so longer text is cut off.
     */
    private static final int MAX_POPUP_LINES = 10;

    public PopupToast(Context context) {
        super(context);
    }

    public static Toast makePopupToast(Context context, CharSequence text, boolean simple) {
        if (simple == true) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            return toast;
        }
        else {
            // Builds the toast from a system layout so that the text can span several lines
            Toast toast = new Toast(context);

            LayoutInflater inflate = (LayoutInflater)context.getSystemService(StringDecoder.decode("q6HD"));
            Resources resources = Resources.getSystem();
            int id, id2;
            // Looks up the id by name, type and package in the system resources, not the app's
            // own.
            id = resources.getIdentifier(StringDecoder.decode("q6HU"), StringDecoder.decode("q6Hu"), StringDecoder.decode("q6H7"));
            View toast_layout = inflate.inflate(id, null);
            id2 = Resources.getSystem().getIdentifier(StringDecoder.decode("q6Hs"), StringDecoder.decode("q6Hm"), StringDecoder.decode("q6H7"));
            // The text is set on this view inside the inflated layout, not on a new view.
            TextView tv = toast_layout.findViewById(id2);
            tv.setMaxLines(MAX_POPUP_LINES);
            tv.setText(text);
            toast.setView(toast_layout);
            toast.setDuration(Toast.LENGTH_LONG);
            return toast;
        }
    }
}
