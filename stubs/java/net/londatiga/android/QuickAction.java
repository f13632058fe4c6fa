package net.londatiga.android;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Stand-in for the QuickAction popup library (shipped as source only, served by no registry): a
 * popup window; the older places program only declares it and dismisses it.
 */
public class QuickAction extends PopupWindow {

    public QuickAction(Context context) {
        super(context);
    }
}
