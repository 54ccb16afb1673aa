package com.torrera.yuanshenmap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import com.torrera.yuanshenmap.dialog.TermsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * "Start the app" under Robolectric: launches the manifest's LAUNCHER activity (or -Dactivity=fully.qualified.Name),
 * with -Ddata=<uri> as the intent's data and -Dextras=key=value,key=value as string extras; optionally touches
 * -Dclick=<id name> at its centre N times (-Dclicks=N) on the screen reached after a second, having touched 同意 on a
 * first start's terms dialog first; prints the visible texts of the screen on top and writes target/screenshots/start.png.
 * The stand-in for the game's servers (stubs/com/torrera/servers) listens meanwhile. With -Dwait=<seconds> the app
 * runs on for that long: the services and activities it starts are started, each dialog that shows is printed and
 * written to target/screenshots/dialog-N.png, and -Ddialogclick=<id name> is touched at its centre in it when it holds
 * that view on screen; -Dlog=true prints the app's log.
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
        AppRun.startServers();
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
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
            opened.add(c.get());
            String click = System.getProperty("click");
            int wait = Integer.getInteger("wait", 0);
            Activity activity = run(click == null ? wait : 0);
            if (click != null) {
                // a first start shows the terms dialog over the guide: a new user touches 同意 on it first
                Dialog dialog = AppRun.showingDialog();
                if (dialog instanceof TermsDialog) AppRun.touch(dialog.findViewById(R.id.dialog_terms_tv_ok));
                View target = activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName()));
                if (target == null) throw new AssertionError("no view " + click + " on " + activity.getClass().getName());
                for (int i = 0; i < Integer.getInteger("clicks", 1); i++) AppRun.touch(target);
                activity = run(wait);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getName() + ": visible texts ==");
            for (String t : AppScreen.visibleTexts(root)) System.out.println(t);
            System.out.println("== screenshot: " + screenshot(root).getAbsolutePath());
        }
    }

    /** The screen as a user sees it: the activity's window, and over it the dialog showing, each where it lies. */
    private static File screenshot(View root) throws IOException {
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Dialog dialog = AppRun.showingDialog();
        for (View window : dialog == null ? List.of(root) : List.of(root, dialog.getWindow().getDecorView())) {
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    private final List<Activity> opened = new ArrayList<>();
    private Dialog clicked;
    private String lastTexts, lastToast;
    private int count;

    /**
     * Runs the app on for the given seconds, one at least, so that a screen that finishes at once (LaunchActivity, which
     * GuideActivity starts) has finished; returns the activity on top then: the newest one that has not finished.
     */
    private Activity run(int seconds) throws Exception {
        String click = System.getProperty("dialogclick");
        AppRun.runUntil(() -> {
            try {
                Activity now = AppRun.follow();
                if (now != null && !opened.contains(now)) {
                    opened.add(now);
                    System.out.println("== started " + now.getClass().getName());
                }
                String toast = ShadowToast.getTextOfLatestToast();
                if (toast != null && !toast.equals(lastToast)) {
                    lastToast = toast;
                    System.out.println("== toast: " + toast);
                }
                Dialog dialog = AppRun.showingDialog();
                View root = dialog == null ? null : dialog.getWindow().getDecorView();
                String texts = root == null ? null : AppScreen.visibleTexts(root).toString();
                if (texts != null && !texts.equals(lastTexts)) {
                    lastTexts = texts;
                    System.out.println("== dialog " + dialog.getClass().getName() + ": " + texts);
                    System.out.println("== screenshot: " + AppScreen.screenshot(root, "dialog-" + ++count).getAbsolutePath());
                }
                int id = click == null || dialog == null ? 0 : dialog.getContext().getResources().getIdentifier(click, "id", dialog.getContext().getPackageName());
                View target = id == 0 ? null : dialog.findViewById(id);
                if (target != null && target.isShown() && target.getWidth() > 0 && dialog != clicked) {
                    clicked = dialog;
                    AppRun.touch(target);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return false;
        }, Math.max(seconds, 1) * 1000L);
        for (int i = opened.size() - 1; i > 0; i--) {
            if (!opened.get(i).isFinishing()) return opened.get(i);
        }
        return opened.get(0);
    }
}
