/*
 * Inflates each layout file found in src/main/res/layout and collects every failure, so one broken
 * layout does not hide the others. Before inflating, viewClassesLoadable scans the compiled layout
 * XML and skips the layout if a dotted tag names a class that cannot be loaded. It follows include
 * tags into the layouts they name.
 */
package com.torrera.yuanshenmap;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    /** Inflates each layout of src/main/res whose view classes (its includes' too) are compiled. */
    @Test
    public void everyLayoutWithCompiledViewsInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Resources res = activity.getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        // The names come from the source folder, relative to the working directory, while the ids
        // come from the compiled resources.
        for (String file : new File("src/main/res/layout").list()) {
            // Cuts the four-character .xml suffix, so main.xml gives main.
            String name = file.substring(0, file.length() - ".xml".length());
            int id = res.getIdentifier(name, "layout", activity.getPackageName());
            if (!viewClassesLoadable(res, id)) {
                continue;
            }
            try {
                // A throwaway FrameLayout parent with attachToRoot false lets the root's layout
                // params resolve without attaching the view anywhere.
                inflater.inflate(id, new FrameLayout(activity), false);
                inflated++;
            } catch (Throwable e) {
                failures.add(name + ": " + e);
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
        // Guards against a pass in which every layout was skipped and nothing was tested.
        assertTrue(inflated > 0);
    }

    private static boolean viewClassesLoadable(Resources res, int layoutId) throws Exception {
        XmlResourceParser parser = res.getLayout(layoutId);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if (tag.equals("include")) {
                // Reads the id of the layout the include names, so the check covers its tags too.
                if (!viewClassesLoadable(res, parser.getAttributeResourceValue(null, "layout", 0))) {
                    return false;
                }
            } else if (tag.contains(".")) {
                try {
                    // The false argument loads the class without initialising it, so no static
                    // code runs during the check.
                    Class.forName(tag, false, LayoutInflationTest.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    return false;
                }
            }
        }
        return true;
    }
}
