package com.torrera.gamecp.file;

import android.app.Activity;
import android.content.Intent;

import java.util.regex.Pattern;

/**
 * Stand-in for the file-picker library that gamecp embeds (no registry serves it): the builder collects
 * the options and start() opens FilePickerActivity for a result; the chosen file's path comes back in
 * the "result_file_path" extra.
 */
public class MaterialFilePicker {

    private Activity activity;
    private Integer requestCode;
    private final Intent options = new Intent();

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialFilePicker withCloseMenu(boolean closeMenu) {
        options.putExtra(FilePickerActivity.ARG_CLOSEABLE, closeMenu);
        return this;
    }

    public MaterialFilePicker withPath(String path) {
        options.putExtra(FilePickerActivity.ARG_CURRENT_PATH, path);
        return this;
    }

    public MaterialFilePicker withRootPath(String rootPath) {
        options.putExtra(FilePickerActivity.ARG_START_PATH, rootPath);
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean show) {
        options.putExtra(FilePickerActivity.ARG_SHOW_HIDDEN, show);
        return this;
    }

    /**
     * Only the pattern's text reaches the picker, so flags given to Pattern.compile, such as
     * CASE_INSENSITIVE, are lost; the library keeps the Pattern itself.
     */
    public MaterialFilePicker withFilter(Pattern pattern) {
        options.putExtra(FilePickerActivity.ARG_FILTER, pattern.pattern());
        return this;
    }

    public MaterialFilePicker withFilterDirectories(boolean directoriesFilter) {
        options.putExtra(FilePickerActivity.ARG_FILTER_DIRECTORIES, directoriesFilter);
        return this;
    }

    public MaterialFilePicker withTitle(String title) {
        options.putExtra(FilePickerActivity.ARG_TITLE, title);
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        if (activity == null || requestCode == null) {
            throw new IllegalStateException("withActivity and withRequestCode come before start");
        }
        Intent intent = new Intent(options).setClass(activity, FilePickerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
