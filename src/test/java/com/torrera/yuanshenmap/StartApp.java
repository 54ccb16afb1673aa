package com.torrera.yuanshenmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start the app" under Robolectric: launches the manifest's LAUNCHER activity (or -Dactivity=fully.qualified.Name),
 * with -Ddata=<uri> as the intent's data and -Dextras=key=value,key=value as string extras; optionally taps
 * -Dclick=<id name> N times (-Dclicks=N); prints the visible texts and writes target/screenshots/start.png.
 *   mvn -o -q test -Dtest=StartApp [-Dactivity=...] [-Ddata=zennorio://open?data=...] [-Dextras=action=kbupdate]
 * Its name does not match Surefire's *Test pattern, so a plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        Intent intent = name != null
                ? new Intent().setClassName(ctx, name)
                : ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) throw new AssertionError("no LAUNCHER activity in the manifest; pass -Dactivity=...");
        String data = System.getProperty("data");
        if (data != null) intent.setData(Uri.parse(data));
        String extras = System.getProperty("extras");
        if (extras != null) {
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup()) {
            Activity activity = c.get();
            String click = System.getProperty("click");
            if (click != null) {
                int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
                for (int i = 0; i < Integer.getInteger("clicks", 1); i++) activity.findViewById(id).performClick();
            }
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + cls.getName() + ": visible texts ==");
            for (String t : AppScreen.visibleTexts(root)) System.out.println(t);
            System.out.println("== screenshot: " + AppScreen.screenshot(root, "start").getAbsolutePath());
        }
    }
}
