package app.build;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What an activity's screen shows: its visible texts, the ids of its visible controls, and a PNG of it. */
public final class ScreenDump {

    private ScreenDump() {
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of a view's visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        walk(view, out, true);
        return out;
    }

    static List<String> controls(Activity activity) {
        List<String> out = new ArrayList<>();
        walk(activity.getWindow().getDecorView(), out, false);
        return out;
    }

    private static void walk(View view, List<String> out, boolean texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (texts && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (!texts && view.isClickable() && view.getId() != View.NO_ID) {
            try {
                out.add(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                out.add(String.valueOf(view.getId()));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), out, texts);
            }
        }
    }

    /** Measures and lays the view out at phone size. */
    public static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Prints the texts and controls and writes target/screenshots/NAME.png; returns the file. */
    static File print(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        layOut(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName());
        System.out.println("texts: " + texts(activity));
        System.out.println("controls: " + controls(activity));
        System.out.println("screenshot: " + file.getAbsolutePath());
        return file;
    }
}
