/*
 * Renders a view tree to a PNG file and gathers the non-empty texts of its visible text views, so
 * a test can print or check what a screen shows. The screenshot goes under the screenshot.dir
 * property, or target/screenshots by default.
 */
package com.torrera.yuanshenmap;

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

/** Test helper: render a view tree to PNG (needs @GraphicsMode(NATIVE)) and list its visible texts. */
public final class AppScreen {
    private AppScreen() {}

    public static File screenshot(View root, String name) throws IOException {
        // A root that has not been laid out has width or height 0, which createBitmap rejects, so
        // Math.max gives it a 1×1 image instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        // An existing folder makes mkdirs return false, which is ignored here.
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    public static List<String> visibleTexts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A GONE or INVISIBLE view hides its whole subtree, so the walk stops here.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        // Texts come out in pre-order: a parent before its children, and siblings in child index
        // order.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
