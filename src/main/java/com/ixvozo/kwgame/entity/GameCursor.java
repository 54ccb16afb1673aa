package com.ixvozo.kwgame.entity;

import android.database.MatrixCursor;
import android.os.Bundle;

/**
 * A cursor with no rows: providers hand their answer back in its extras.
 */
public class GameCursor extends MatrixCursor {

    private Bundle extras = Bundle.EMPTY;

    public GameCursor() {
        super(new String[0]);
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras == null ? Bundle.EMPTY : extras;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }
}
