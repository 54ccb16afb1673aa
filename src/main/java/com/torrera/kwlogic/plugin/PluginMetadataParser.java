/*
 * Reads output-metadata.json from assets and maps it with Gson into Metadata, whose shortcut
 * getters read only the first entry of elements; missing or empty text yields null instead.
 */
package com.torrera.kwlogic.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrera.kwlogic.utils.FileUtils;

import java.util.List;

public class PluginMetadataParser {
    private static final String METADATA_FILE = "output-metadata.json";

    public static Metadata parser(Context context) {
        String json = FileUtils.readStringFromAssets(context, METADATA_FILE);
        if (TextUtils.isEmpty(json))
            return null;
        return new Gson().fromJson(json, Metadata.class);
    }


    public static class Metadata {

        private List<ElementsEntity> elements;

        public List<ElementsEntity> getElements() {
            return elements;
        }

        /**
         * elements must be non-empty: an empty list throws IndexOutOfBoundsException, and JSON
         * without elements leaves the list null.
         */
        public String getOutputFile() {
            return elements.get(0).outputFile;
        }

        public int getVersionCode() {
            return elements.get(0).versionCode;
        }
        public String getVersionName() {
            return elements.get(0).versionName;
        }

        /**
         * Gson fills these fields by matching JSON keys to field names, so renaming a field breaks
         * parsing.
         */
        public static class ElementsEntity {

            private int versionCode;
            private String outputFile;
            private String versionName;

            public int getVersionCode() {
                return versionCode;
            }

            public String getOutputFile() {
                return outputFile;
            }

            public String getVersionName() {
                return versionName;
            }
        }
    }

}
