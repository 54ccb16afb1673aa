package com.ixvozo.kwgame.process.ipc;

/**
 * Lazily creates one instance on the first get() and returns it from then on.
 */
public abstract class Singleton<T> {

    private volatile T instance;

    protected abstract T create();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
