package com.torrera.yuanshenmap.zennorio.provider;

import android.database.MatrixCursor;

/**
 * The cursor GameProvider answers with: no rows, the answer travels in its extras.
 */
public class GameCursor extends MatrixCursor {

    public GameCursor() {
        super(new String[0]);
    }
}
