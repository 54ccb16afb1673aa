/*
 * Scans the binary AndroidManifest.xml through an AssetManager and maps each receiver, service and
 * activity class name to a list of its intent-filter action names. The parser walks tags in
 * document order and remembers the current component between its start and end tags, so nested
 * action tags are attached to it. Any parse error is printed, and whatever was collected so far is
 * returned.
 */
package com.m4399.framework.utils;

import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import androidx.collection.ArrayMap;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * android:name="com.common.lib.service.SOSOLocationService">
 * <intent-filter>
 * <action android:name="com.common.lib.service.SOSOLocationService.action.SOSO_LOCATION"></action>
 * </intent-filter>
 */
public class AndroidManifestUtils {

    /**
     * Each list starts with the component name itself, e.g. ".push.Receiver" in package
     * com.example becomes key com.example.push.Receiver mapped to [com.example.push.Receiver,
     * action1, ...].
     */
    public static ArrayMap<String, List<String>> getActionMap(AssetManager asset, String packageName) {
        ArrayMap<String, List<String>> actionMap = new ArrayMap<>();

        try {
            XmlResourceParser resourceParser = asset.openXmlResourceParser("AndroidManifest.xml");
            if (resourceParser != null) {
                int eventType = resourceParser.getEventType();
                String tagname = null;
                String componentKey = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagname = resourceParser.getName();
                        if ("receiver".equals(tagname) || "service".equals(tagname) || "activity".equals(tagname)) {
                            componentKey = resourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                            // Relative names beginning with a dot are prefixed with packageName; a
                            // component without android:name throws here and ends the scan through
                            // the catch.
                            if (componentKey.startsWith(".")) {
                                componentKey = packageName + componentKey;
                            }
                            List<String> actions = new ArrayList<>();
                            actions.add(componentKey);
                            // A duplicate component name replaces the earlier entry and its
                            // actions.
                            actionMap.put(componentKey, actions);
                        } else if ("action".equals(tagname) && componentKey != null) {
                            List<String> actions = actionMap.get(componentKey);
                            if (actions != null) {
                                actions.add(resourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        tagname = resourceParser.getName();
                        if ("receiver".equals(tagname) || "service".equals(tagname) || "activity".equals(tagname)) {
                            // Cleared so action tags outside any component are ignored.
                            componentKey = null;
                        }
                    }
                    eventType = resourceParser.next();
                }
                resourceParser.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionMap;
    }
}
