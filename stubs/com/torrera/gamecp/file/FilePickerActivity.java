package com.torrera.gamecp.file;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the file-picker library's screen (see MaterialFilePicker): it lists the folder it is
 * given, folders first, hidden entries only when asked and files only when their name matches the
 * filter ("..", shown below the root path, goes up). A folder opens; a file is the result.
 */
public class FilePickerActivity extends AppCompatActivity {

    public static final String ARG_START_PATH = "arg_start_path";
    public static final String ARG_CURRENT_PATH = "arg_current_path";
    public static final String ARG_FILTER = "arg_filter";
    public static final String ARG_FILTER_DIRECTORIES = "arg_filter_directories";
    public static final String ARG_SHOW_HIDDEN = "arg_show_hidden";
    public static final String ARG_CLOSEABLE = "arg_closeable";
    public static final String ARG_TITLE = "arg_title";
    public static final String RESULT_FILE_PATH = "result_file_path";

    private ListView listView;
    private File root;
    private File current;
    private final List<File> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        root = new File(String.valueOf(intent.getStringExtra(ARG_START_PATH)));
        String path = intent.getStringExtra(ARG_CURRENT_PATH);
        current = path != null ? new File(path) : root;
        if (intent.getStringExtra(ARG_TITLE) != null) {
            setTitle(intent.getStringExtra(ARG_TITLE));
        }
        listView = new ListView(this);
        listView.setOnItemClickListener((parent, view, position, id) -> open(entries.get(position)));
        setContentView(listView);
        show(current);
    }

    private void open(File file) {
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getAbsolutePath()));
            finish();
        }
    }

    /**
     * Lists dir with the picker's options.
     */
    private List<File> list(File dir) {
        Intent intent = getIntent();
        String filter = intent.getStringExtra(ARG_FILTER);
        // The filter arrives as regex text and is compiled here without flags, whereas the library
        // hands its picker a filter object.
        Pattern pattern = filter == null ? null : Pattern.compile(filter);
        boolean filterDirectories = intent.getBooleanExtra(ARG_FILTER_DIRECTORIES, true);
        boolean showHidden = intent.getBooleanExtra(ARG_SHOW_HIDDEN, false);
        List<File> dirs = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (!showHidden && child.isHidden()) {
                    continue;
                }
                boolean matches = pattern == null || pattern.matcher(child.getName()).matches();
                if (child.isDirectory()) {
                    if (!filterDirectories || matches) {
                        dirs.add(child);
                    }
                } else if (matches) {
                    files.add(child);
                }
            }
        }
        dirs.addAll(files);
        return dirs;
    }

    private void show(File dir) {
        current = dir;
        entries.clear();
        List<String> names = new ArrayList<>();
        if (!dir.equals(root) && dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        for (File file : list(dir)) {
            entries.add(file);
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra(ARG_CLOSEABLE, false)) {
            menu.add(Menu.NONE, android.R.id.closeButton, Menu.NONE, android.R.string.cancel)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.closeButton) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
