package com.draletro.ui.storage;

import java.io.File;
import java.io.IOException;

/**
 * on uri to file result
 *
 */
public interface FileCallback {

    /**
     * Outcome of a save or uri lookup: a file, an IOException, or no file.
     */
    void onSuccess(File file);

    void onError(IOException exception);

    void onNoFile();
}
