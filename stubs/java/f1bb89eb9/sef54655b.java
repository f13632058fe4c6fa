package f1bb89eb9;

import android.text.Html;
import android.text.Spanned;

/**
 * Stand-in for the app-protection runtime's HTML helper: the code passes it HTML fragments and
 * appends the result to plain text, so it answers with the fragment rendered by Html.fromHtml.
 */
public final class sef54655b {

    private sef54655b() {
    }

    public static Spanned wd2726514(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
